/*
 * Plays one game session against the SDK in a fixed order: login, pay, role report, exit. The
 * server stub is started and an activity is built and handed to the plugin before any SDK call.
 * Each listener callback goes through report, which appends one line to the shared results list.
 * After each step, waitForResults blocks until the list holds the expected running total. The
 * totals are 1, 2 and 3, so each step must report before the next one starts.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.obvadex.union.api.OnExitListener;
import com.obvadex.union.api.OnLoginListener;
import com.obvadex.union.api.OnPayListener;
import com.obvadex.union.api.PayInfo;
import com.obvadex.union.api.RoleInfo;
import com.obvadex.union.inner.PayHelper;
import com.obvadex.union.inner.SDKControler;
import com.obvadex.union.link.AbsSdkPlugin;
import com.obvadex.union.stub.SdkServerStub;
import com.obvadex.union.utils.Rx;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A game's side of one session: Robolectric boots the manifest's EgApplication with the shipped
 * assets (the 92hwan channel), and this plays login, pay, role report and exit through it.
 * Run it with: mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    /**
     * Filled only through report. The counts waited on are cumulative, so a step that reports
     * twice would let the next wait pass early.
     */
    private final List<String> results = new ArrayList<String>();

    @Test
    public void playOneSession() throws Exception {
        SdkServerStub.start();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        AbsSdkPlugin sdk = SDKControler.getSDKPlugin();
        // The base onCreate records this activity as current in SDKControler; plugins that
        // override it call super first.
        sdk.onCreate(game);

        SDKControler.setOnLoginListener(new OnLoginListener() {
            @Override
            public void onLoginSuccess(Bundle data) {
                report("login: success, user id " + data.getString("key_user_id") + ", token " + data.getString("key_token"));
            }

            @Override
            public void onLoginFailed(String msg) {
                report("login: failed, " + msg);
            }
        });
        sdk.login(game);
        // Only the count is checked, so a login failure also satisfies this wait.
        waitForResults(1);

        PayInfo payInfo = new PayInfo();
        payInfo.setOrderId("game-order-1");
        payInfo.setPrice(6);
        payInfo.setPriceUnitDesc("元");
        payInfo.setServerId("s1");
        payInfo.setServerName("一区");
        payInfo.setRoleId("r1");
        payInfo.setRoleName("勇者");
        payInfo.setExt1("gift-pack");
        SDKControler.setOnPayListener(new OnPayListener() {
            @Override
            public void onPaySuccess(Bundle data) {
                report("pay: success, order " + data.getString("key_order_id"));
            }

            @Override
            public void onPayFailed(String msg) {
                report("pay: failed, " + msg);
            }

            @Override
            public void onPayCancel() {
                report("pay: cancelled");
            }
        });
        // The running total of 2 is login's line plus whichever single pay callback fires:
        // success, failure or cancel.
        PayHelper.getInstance().pay(game, payInfo);
        waitForResults(2);

        RoleInfo role = new RoleInfo();
        role.setRoleId("r1");
        role.setRoleName("勇者");
        role.setRoleLevel("10");
        role.setServerId("s1");
        role.setServerName("一区");
        // onEnterGame has no callback, so no wait follows it.
        sdk.onEnterGame(role);

        sdk.exit(game, role, new OnExitListener() {
            @Override
            public void onExit() {
                report("exit: the player confirmed");
            }
        });
        // Runs the main looper's pending work so the dialog shown by exit exists before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // In AbsSdkPlugin.exit, the OK button's listener calls onExit, which reports the third
        // line.
        ShadowDialog.getLatestDialog().findViewById(Rx.id.eg_common_dialog_btn_ok).performClick();
        waitForResults(3);
    }

    /**
     * Synchronized so callbacks arriving on different threads add their lines one at a time.
     */
    private synchronized void report(String line) {
        System.out.println(line);
        results.add(line);
    }

    /**
     * Polls in 20 ms rounds, idling the main looper each round so posted callbacks can run. With a
     * 15000 ms deadline that is about 750 rounds before it throws.
     */
    private void waitForResults(int count) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (results.size() < count && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        if (results.size() < count) {
            throw new IllegalStateException("the SDK gave no answer");
        }
    }
}
