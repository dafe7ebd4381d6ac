package com.obvadex.union;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.obvadex.union.api.OnExitListener;
import com.obvadex.union.api.OnLoginListener;
import com.obvadex.union.api.OnPayListener;
import com.obvadex.union.inner.SDKControler;
import com.obvadex.union.utils.AppUtil;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the Robolectric tests: a game activity, the game's listeners recording what they get,
 * and a wait that runs the main looper while the SDK's threads work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {

    /**
     * The SDK's start asks its server for push messages and text config on threads of its own; a
     * test ends only once they have, so that their toasts land in this test and not the next.
     */
    @After
    public void finishTheStartRequests() throws Exception {
        // A thread started a moment ago may not show its first frame yet, so the requests count as
        // finished only once two looks in a row find none of them.
        final int[] quietLooks = {0};
        waitUntil("the start requests", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                quietLooks[0]++;
                for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
                    for (StackTraceElement frame : stack) {
                        if (frame.getClassName().startsWith(AppUtil.class.getName() + "$")) {
                            quietLooks[0] = 0;
                        }
                    }
                }
                return quietLooks[0] >= 2;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Activity gameActivity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Runs the main looper until the list holds that many entries, 15 s at the most.
     */
    public static void waitFor(final List<?> list, final int size) throws Exception {
        waitUntil("results " + list, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.size() >= size;
            }
        });
    }

    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("waited for " + what, condition.call());
    }

    public static void waitForToast(final String text) throws Exception {
        waitUntil("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * The game's listeners, registered with SDKControler; each result is one line.
     */
    public static class Game implements OnLoginListener, OnPayListener, OnExitListener {
        public final List<String> results = new CopyOnWriteArrayList<String>();
        public Bundle lastData;

        public Game() {
            SDKControler.setOnLoginListener(this);
            SDKControler.setOnPayListener(this);
        }

        @Override
        public void onLoginSuccess(Bundle data) {
            lastData = data;
            results.add("login success");
        }

        @Override
        public void onLoginFailed(String msg) {
            results.add("login failed: " + msg);
        }

        @Override
        public void onPaySuccess(Bundle data) {
            lastData = data;
            results.add("pay success");
        }

        @Override
        public void onPayFailed(String msg) {
            results.add("pay failed: " + msg);
        }

        @Override
        public void onPayCancel() {
            results.add("pay cancel");
        }

        @Override
        public void onExit() {
            results.add("exit");
        }
    }
}
