/*
 * Delivers login and payment outcomes to the listeners registered in SDKControler, posting each
 * callback to the main thread through one shared main-looper Handler. Each notify method reads the
 * listener on the calling thread at call time; if none is set, it only logs. Exceptions thrown by
 * a listener are caught and logged. Login and payment success clear their listener once it returns
 * normally, so a registration hears one success. Failure and cancel leave the listener registered.
 */
package com.obvadex.union.inner;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.obvadex.union.api.OnLoginListener;
import com.obvadex.union.api.OnPayListener;
import com.obvadex.union.api.UserInfo;
import com.obvadex.union.save.AppPreferences;
import com.obvadex.union.utils.AppUtil;
import com.obvadex.union.utils.LogUtil;

public final class EventDispatcher {

    /**
     * Bound to the main looper, so posted runnables run on the UI thread in the order they were
     * posted, even when a notify method is called from a background thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    // 根据不同的 状态返回
    public synchronized static void notifyLoginSuccess(UserInfo userInfo) {

        LogUtil.debug("--notifyLoginSuccess.");

        if (userInfo != null) {
            LogUtil.debug("egsdk", userInfo.toString());
        } else {
            // With no user there is no login to hand on, so the listener hears of a failure.
            notifyLoginFailed("登录失败.");
            return;
        }
        final OnLoginListener listener = SDKControler.getOnLoginListener();
        if (listener != null) {
            // The Bundle is built on the calling thread; the listener receives six string entries
            // taken from the user's getters.
            final Bundle data = new Bundle();
            data.putString("key_sid", userInfo.getSid());
            data.putString("key_user_id", userInfo.getUserId());
            data.putString("key_token", userInfo.getToken());
            data.putString("key_user_name", userInfo.getUserName());
            data.putString("key_user_nickname", userInfo.getNickName());
            data.putString("key_unix_time", userInfo.getUnixTime());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        //保存隐私协议的状态
                        AppPreferences.getInstance().setHasConfirmPrivacyPolicy(true);
                        listener.onLoginSuccess(data);
                        // Reached only if onLoginSuccess returns without throwing; an exception
                        // skips this and leaves the listener set for a later notification.
                        SDKControler.setOnLoginListener(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.debug("--notifyLoginSuccess error: " + e.getMessage());
                    }
                    // Sits outside the try block, so it runs whether or not the listener threw,
                    // but only while SDKControler has a current activity.
                    Activity activity = SDKControler.getCurrentActivity();
                    if (activity != null) {
                        AppUtil.needOpenSpeedChange(activity);
                    }
                }
            });
        } else {
            LogUtil.debug("--notifyLoginSuccess error: listener is null.");
        }
    }

    public synchronized static void notifyLoginFailed(final String msg) {
        LogUtil.debug("--notifyLoginFailed. msg=" + msg);
        // Unlike the success path, the listener is not cleared, so a later success or failure can
        // still reach it.
        final OnLoginListener listener = SDKControler.getOnLoginListener();
        if (listener != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.onLoginFailed(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.debug("--notifyLoginFailed error: " + e.getMessage());
                    }
                }
            });
        } else {
            LogUtil.debug("--notifyLoginFailed error: listener is null.");
        }
    }

    public synchronized static void notifyPaySuccess() {
        LogUtil.debug("--notifyPaySuccess.");
        final OnPayListener listener = SDKControler.getOnPayListener();
        if (listener != null) {
            final Bundle data = new Bundle();
            // The order id is read from PayHelper when notify is called, not when the posted
            // callback runs.
            data.putString("key_order_id", PayHelper.getInstance().getOutOrderId());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.onPaySuccess(data);
                        // Cleared only after onPaySuccess returns normally; if it throws, the
                        // listener stays registered.
                        SDKControler.setOnPayListener(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            LogUtil.debug("--notifyPaySuccess error: listener is null.");
        }
    }

    public synchronized static void notifyPayFailed(final String msg) {
        LogUtil.debug("--notifyPayFailed. msg=" + msg);
        final OnPayListener listener = SDKControler.getOnPayListener();
        if (listener != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.onPayFailed(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            LogUtil.debug("--notifyPayFailed error: listener is null.");
        }
    }

    public synchronized static void notifyPayCancel() {
        LogUtil.debug("--notifyPayCancel.");
        // Cancel, like failure, leaves the pay listener registered.
        final OnPayListener listener = SDKControler.getOnPayListener();
        if (listener != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.onPayCancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            LogUtil.debug("--notifyPayCancel error: listener is null.");
        }
    }

    /**
     * Always posts, even on the main thread, so the callback runs after the current message
     * finishes rather than inline.
     */
    public static void runOnUiThread(Runnable runnable) {
        mHandler.post(runnable);
    }

    /**
     * The delay is in milliseconds, measured by the Handler from the moment of posting.
     */
    public static void runOnUiThreadDelayed(Runnable runnable, long delay) {
        mHandler.postDelayed(runnable, delay);
    }
}
