/*
 * Drives the built-in MySdkPlugin through its own screens against SdkServerStub. It covers login
 * and register dialogs, pay, the verify screen and the float button. Before each test a game
 * activity is opened, a new plugin with id 10000 is installed as the channel plugin, and a Game is
 * made to collect each callback as text. loginDialog asks the plugin to log in and takes the
 * newest dialog. submit fills the name and password fields and clicks OK, so each test acts as a
 * player would.
 */
package com.obvadex.union.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obvadex.union.TestSupport;
import com.obvadex.union.api.PayInfo;
import com.obvadex.union.api.RoleInfo;
import com.obvadex.union.inner.SDKControler;
import com.obvadex.union.link.AbsSdkPlugin;
import com.obvadex.union.link.MySdkPlugin;
import com.obvadex.union.stub.SdkServerStub;
import com.obvadex.union.utils.Rx;
import com.obvadex.union.utils.VerifyUtil;

import java.time.Duration;
import java.util.Hashtable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BuiltInPluginTest extends TestSupport {

    private Activity activity;
    private MySdkPlugin plugin;
    private Game game;

    @Before
    public void startWithTheBuiltInPlugin() throws Exception {
        SdkServerStub.start();
        activity = gameActivity();
        plugin = new MySdkPlugin(RuntimeEnvironment.getApplication());
        plugin.setSdkId("10000");
        SDKControler.setChannelSDKPlugin(plugin);
        game = new Game();
    }

    @Test
    public void anEmptyUserNameIsRefusedBeforeAnyRequest() {
        Dialog dialog = loginDialog();

        // An empty name is refused on the spot with a toast. The OK button stays enabled and keeps
        // its login label, which shows no request was started.
        submit(dialog, "", "secret");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(Rx.string.eg_username_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        Button ok = (Button) dialog.findViewById(Rx.id.eg_common_dialog_btn_ok);
        assertTrue("nothing was sent", ok.isEnabled());
        assertEquals(activity.getString(Rx.string.eg_login), ok.getText().toString());
    }

    @Test
    public void aRegisteredUserLogsInIsRememberedAndGetsTheFloatButton() throws Exception {
        // nanoTime gives a new name on each run, because the server keeps registered names for the
        // whole process.
        String name = "player" + System.nanoTime();
        // Command 104 registers the name directly with the server, so the server's lookup by name,
        // command 102, finds it when the dialog logs in.
        Hashtable<String, Object> register = new Hashtable<String, Object>();
        register.put("cmd", 104);
        register.put("username", name);
        AbsSdkPlugin.httpRequest(register);

        submit(loginDialog(), name, "secret");

        waitFor(game.results, 1);
        assertEquals("login success", game.results.get(0));
        assertEquals(name, game.lastData.getString("key_user_name"));
        assertEquals(name, SDKControler.getUserName());
        // The float button is polled for, since it may appear after the login result.
        waitUntil("the float button", FloatViewHelper::isShowing);
        // A new login dialog shows the name of the last login in the user name field.
        assertEquals(name, ((EditText) loginDialog().findViewById(Rx.id.eg_et_username)).getText().toString());
    }

    @Test
    public void anUnknownUserFailsToLogIn() throws Exception {
        submit(loginDialog(), "nobody" + System.nanoTime(), "secret");

        waitFor(game.results, 1);
        // The server's reason reaches the game after the "login failed:" prefix.
        assertEquals("login failed: 用户不存在", game.results.get(0));
    }

    @Test
    public void registerLogsANewNameInAndRefusesATakenOne() throws Exception {
        String name = "new" + System.nanoTime();
        // Cancel on the login dialog opens the register dialog, which the test then takes as the
        // newest dialog.
        loginDialog().findViewById(Rx.id.eg_common_dialog_btn_cancel).performClick();
        Dialog register = ShadowDialog.getLatestDialog();
        assertTrue(register instanceof InnerRegisterDialog);

        submit(register, name, "secret");
        waitFor(game.results, 1);
        assertEquals("login success", game.results.get(0));

        // The successful login cleared the listener, so the game registers again before the second
        // try.
        SDKControler.setOnLoginListener(game);
        // A second register dialog, built directly for the same plugin, tries the same name, and
        // the server refuses it.
        InnerRegisterDialog again = new InnerRegisterDialog(activity, plugin, new FloatViewHelper(activity));
        again.show();
        submit(again, name, "secret");
        waitFor(game.results, 2);
        assertEquals("login failed: 用户名已存在", game.results.get(1));
    }

    @Test
    public void payIsRecordedAndNeverReportedPaid() throws Exception {
        PayInfo payInfo = new PayInfo();
        payInfo.setOrderId("order-1");

        // The plugin reports failure with its own eg_pay_failed text, yet stores true under
        // PAY_STATUS.
        plugin.pay(activity, payInfo);

        waitFor(game.results, 1);
        assertEquals("pay failed: " + activity.getString(Rx.string.eg_pay_failed), game.results.get(0));
        assertTrue(VerifyUtil.getBoolean(VerifyUtil.PAY_STATUS, false));
    }

    @Test
    public void verifyActivityShowsWhichCallsWereSeen() {
        // PAUSE_STATUS and PAY_INFO are reset first, so the screen reflects only the onCreate and
        // onEnterGame calls below.
        VerifyUtil.putBoolean(VerifyUtil.PAUSE_STATUS, false);
        VerifyUtil.putString(VerifyUtil.PAY_INFO, null);
        RoleInfo role = new RoleInfo();
        role.setRoleName("hero");
        plugin.onCreate(activity);
        plugin.onEnterGame(role);

        VerifyActivity.data.set(true);
        Activity verify = Robolectric.buildActivity(VerifyActivity.class).setup().get();
        // The screen is read after 600 ms of main looper time, by which point its status texts are
        // filled in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertEquals("已验证", text(verify, Rx.id.eg_tv_create_status));
        assertEquals("已验证", text(verify, Rx.id.eg_tv_role_enter_result_status));
        assertEquals("未验证", text(verify, Rx.id.eg_tv_pause_status));
        assertTrue(text(verify, Rx.id.eg_tv_role_info_enter).contains("hero"));
        assertEquals(View.VISIBLE, verify.findViewById(Rx.id.eg_tv_role_info_enter).getVisibility());
        // PAY_INFO was cleared, so the pay info line is hidden while the role line shows the role
        // name.
        assertEquals(View.GONE, verify.findViewById(Rx.id.eg_tv_pay_info).getVisibility());
    }

    @Test
    public void theFloatButtonOpensVerifyActivity() {
        // The test clicks the decor view's last child, which the float button is expected to be.
        new FloatViewHelper(activity).addFloatView();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();

        decor.getChildAt(decor.getChildCount() - 1).performClick();

        // Robolectric records the intent rather than starting the activity, so the next started
        // activity names VerifyActivity.
        assertEquals(VerifyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private Dialog loginDialog() {
        plugin.login(activity);
        // The main looper is idled so the dialog that login shows is created before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof InnerLoginDialog);
        return dialog;
    }

    private static void submit(Dialog dialog, String name, String password) {
        ((EditText) dialog.findViewById(Rx.id.eg_et_username)).setText(name);
        ((EditText) dialog.findViewById(Rx.id.eg_et_password)).setText(password);
        dialog.findViewById(Rx.id.eg_common_dialog_btn_ok).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
