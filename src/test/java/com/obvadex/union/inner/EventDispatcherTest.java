/*
 * Checks that the dispatcher delivers login and pay results to the game, and that the registered
 * listener is cleared only when the result is a success. The test idles the Robolectric main
 * looper after each notify call, so the assertions see what the dispatcher delivers on that
 * looper. The assertions rely on a new Game being the registered listener as soon as it is made.
 */
package com.obvadex.union.inner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.obvadex.union.TestSupport;
import com.obvadex.union.api.PayInfo;
import com.obvadex.union.api.UserInfo;
import com.obvadex.union.stub.SdkServerStub;

import java.util.Arrays;

import org.junit.Test;

public class EventDispatcherTest extends TestSupport {

    @Test
    public void loginFailureKeepsTheListenerAndSuccessClearsIt() {
        Game game = new Game();
        UserInfo user = new UserInfo();
        user.setUserId("u1");

        // A failure leaves the game registered, so a later result still reaches it.
        EventDispatcher.notifyLoginFailed("refused");
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(game, SDKControler.getOnLoginListener());

        // A null user is handled as a failed login. The game gets the message "登录失败.", second in
        // the expected list, and stays registered.
        EventDispatcher.notifyLoginSuccess(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(game, SDKControler.getOnLoginListener());

        // A success with a real user clears the listener, so the game must register again before
        // any later login.
        EventDispatcher.notifyLoginSuccess(user);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(SDKControler.getOnLoginListener());
        assertEquals(Arrays.asList("login failed: refused", "login failed: 登录失败.", "login success"), game.results);
        // The user id reaches the game under key_user_id in the data of the last callback.
        assertEquals("u1", game.lastData.getString("key_user_id"));
    }

    @Test
    public void payFailureKeepsTheListenerAndSuccessCarriesTheOrderId() throws Exception {
        SdkServerStub.start();
        Activity activity = gameActivity();
        Game game = new Game();
        PayInfo payInfo = new PayInfo();
        payInfo.setOrderId("order-7");
        payInfo.setPrice(6);
        // Paying through PayHelper against SdkServerStub gives the game its first result. The
        // listener is still set after that result, so it was not a success.
        PayHelper.getInstance().pay(activity, payInfo);
        waitFor(game.results, 1);
        assertSame(game, SDKControler.getOnPayListener());

        // notifyPaySuccess takes no order id. The game gets order-7 from the PayInfo of the pay
        // call above, so the success must come after that call.
        EventDispatcher.notifyPaySuccess();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("pay success", game.results.get(1));
        assertEquals("order-7", game.lastData.getString("key_order_id"));
        assertNull(SDKControler.getOnPayListener());
    }
}
