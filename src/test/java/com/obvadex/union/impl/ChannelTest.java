/*
 * Runs the channel plugin that SDKControler hands out against SdkServerStub, with a Robolectric
 * game activity. It checks login, a refused token check, pay through PayHelper and through the
 * plugin directly, and the exit dialog. Outcomes are read from Game's results list, toasts or the
 * latest dialog. Each test first waits for the results or toast its calls produce.
 */
package com.obvadex.union.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.obvadex.union.TestSupport;
import com.obvadex.union.api.PayInfo;
import com.obvadex.union.api.RoleInfo;
import com.obvadex.union.inner.PayHelper;
import com.obvadex.union.inner.SDKControler;
import com.obvadex.union.link.AbsSdkPlugin;
import com.obvadex.union.stub.SdkServerStub;
import com.obvadex.union.utils.Rx;

import java.lang.reflect.Method;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ChannelTest extends TestSupport {

    private Activity activity;
    private AbsSdkPlugin plugin;
    private Game game;

    @Before
    public void startSession() throws Exception {
        // The stub starts before onCreate, so requests the plugin makes from then on have a server
        // to answer them.
        SdkServerStub.start();
        activity = gameActivity();
        plugin = SDKControler.getSDKPlugin();
        plugin.onCreate(activity);
        // Game registers itself as the login and pay listener, so this must come after the
        // plugin's setup and before any call that reports back.
        game = new Game();
    }

    @Test
    public void loginReachesTheGameWithTheVerifiedUser() throws Exception {
        plugin.login(activity);

        waitFor(game.results, 1);
        assertEquals("login success", game.results.get(0));
        String userId = game.lastData.getString("key_user_id");
        // The verified id carries a 92_ prefix and becomes SDKControler's current user id.
        assertTrue(userId, userId.startsWith("92_"));
        assertEquals(userId, SDKControler.getUserId());
        assertFalse(game.lastData.getString("key_token").isEmpty());
    }

    @Test
    public void aRefusedVerifyReachesOnLoginFailed() throws Exception {
        // tokenCheck is private, so it is reached by reflection. An empty session id gets a
        // refusal without a full login flow.
        Method tokenCheck = EGame92hwanSDKPlugin.class.getDeclaredMethod("tokenCheck", Activity.class, String.class, String.class);
        tokenCheck.setAccessible(true);

        tokenCheck.invoke(plugin, activity, "uid", "");

        waitFor(game.results, 1);
        assertEquals("login failed: sessionid is empty", game.results.get(0));
    }

    @Test
    public void payGetsTheOrderThenTheChannelAnswersUnpaid() throws Exception {
        PayInfo payInfo = payInfo("game-order", 6);

        PayHelper.getInstance().pay(activity, payInfo);

        waitFor(game.results, 1);
        assertTrue(game.results.get(0), game.results.get(0).startsWith("pay failed: unpaid"));
        // A price of 6 comes back as 600: the yuan amount is sent on in fen, and the same 600
        // shows in pay_money.
        assertEquals("an old SDK's price is in yuan, sent in fen", 600, payInfo.getPrice());
        // An S prefix marks an order id issued by the stub.
        assertTrue(payInfo.getServerOrderId().startsWith("S"));
        JSONObject payData = new JSONObject(payInfo.getServerPayData());
        assertEquals("game-order", payData.getString("cporderid"));
        assertEquals("600", payData.getString("pay_money"));
    }

    @Test
    public void payDataMissingAKeyReportsFailure() throws Exception {
        PayInfo payInfo = payInfo("game-order", 600);
        // This pay data holds only cporderid and serverid, so the plugin cannot start the channel
        // pay and reports the failure text.
        payInfo.setServerPayData("{\"cporderid\":\"game-order\",\"serverid\":\"s1\"}");

        plugin.pay(activity, payInfo);

        waitFor(game.results, 1);
        assertEquals("pay failed: 支付失败.", game.results.get(0));
    }

    @Test
    public void payHelperRefusesAnEmptyOrderAndReportsAFailedOne() throws Exception {
        PayInfo empty = payInfo("", 6);
        PayHelper.getInstance().pay(activity, empty);
        waitForToast(activity.getString(Rx.string.eg_order_cannot_be_empty));
        // An unchanged price of 6 shows the empty order stopped before the yuan-to-fen step.
        assertEquals("nothing was sent", 6, empty.getPrice());

        PayInfo refused = payInfo("game-order", 0);
        PayHelper.getInstance().pay(activity, refused);
        waitForToast(activity.getString(Rx.string.eg_order_submit_failed_and_try));
        // A zero price gets no order: no pay data is stored, and the failure appears only as a
        // toast, never as a listener result.
        assertNull(refused.getServerPayData());
        assertTrue(game.results.isEmpty());
    }

    @Test
    public void exitAsksFirstAndOnlyTheExitButtonExits() throws Exception {
        RoleInfo role = new RoleInfo();
        plugin.exit(activity, role, game);
        // Idling the looper lets the posted dialog show before it is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(Rx.string.eg_if_sure_to_exit_game),
                ((TextView) dialog.findViewById(Rx.id.eg_tv_dialog_message)).getText().toString());

        dialog.findViewById(Rx.id.eg_common_dialog_btn_cancel).performClick();
        // Cancel keeps AbsDialog's default of closing after its listener, and no exit is reported.
        assertFalse(dialog.isShowing());
        assertTrue(game.results.isEmpty());

        plugin.exit(activity, role, game);
        shadowOf(Looper.getMainLooper()).idle();
        // Only OK reaches onExit.
        ShadowDialog.getLatestDialog().findViewById(Rx.id.eg_common_dialog_btn_ok).performClick();
        assertEquals("exit", game.results.get(0));
    }

    /**
     * Fills the fields the pay path reads. The test chooses only the order id and price.
     */
    private static PayInfo payInfo(String orderId, int price) {
        PayInfo payInfo = new PayInfo();
        payInfo.setOrderId(orderId);
        payInfo.setPrice(price);
        payInfo.setServerId("s1");
        payInfo.setRoleId("r1");
        payInfo.setExt1("gift");
        return payInfo;
    }
}
