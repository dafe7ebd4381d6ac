/*
 * Dialog base that lets subclasses post messages to a handler and receive them in handleUiMessage.
 * It also gives helpers that show or hide the soft keyboard through the owning activity. The
 * handler holds the dialog only weakly, and pending messages are dropped once the dialog is
 * detached from its window.
 */
package com.obvadex.union.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

import java.lang.ref.WeakReference;

public class BaseCommonDialog extends Dialog {

    /**
     * Created during construction with no explicit looper, so it runs on the looper of the
     * constructing thread. Constructing on a thread without a looper throws.
     */
    private Handler mUiHandler = new UiHandler(this);

    protected Activity mActivity;

    public BaseCommonDialog(Activity activity) {
        this(activity, 0);
    }

    public BaseCommonDialog(Activity activity, int theme) {
        super(activity, theme);
        this.mActivity = activity;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears every queued message and callback, so none reaches handleUiMessage after the
        // dialog is detached.
        mUiHandler.removeCallbacksAndMessages(null);
    }

    protected void sendUiMessage(Message msg) {
        mUiHandler.sendMessage(msg);
    }

    protected void sendUiMessageDelayed(Message msg, long delayMillis) {
        mUiHandler.sendMessageDelayed(msg, delayMillis);
    }

    protected void sendEmptyUiMessage(int what) {
        mUiHandler.sendEmptyMessage(what);
    }

    protected void sendEmptyUiMessageDelayed(int what, long delayMillis) {
        mUiHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    protected void removeUiMessages(int what) {
        mUiHandler.removeMessages(what);
    }

    protected Message obtainUiMessage() {
        return mUiHandler.obtainMessage();
    }

    protected void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides only when a view in the dialog holds focus, because that view's window token is
        // needed.
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void showSoftInput() {
        InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED toggles the keyboard, so calling this while the keyboard is already shown
        // can hide it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Forwards messages to the dialog only while it is still reachable. The weak reference keeps
     * queued messages from holding the dialog in memory.
     */
    private static class UiHandler extends Handler {

        private final WeakReference<BaseCommonDialog> mDialogReference;

        public UiHandler(BaseCommonDialog dialog) {
            mDialogReference = new WeakReference<BaseCommonDialog>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mDialogReference == null || mDialogReference.get() == null) {
                return;
            }

            mDialogReference.get().handleUiMessage(msg);
        }
    }

    /**
     * Empty hook; the worker subclass's background handler calls it on its own thread.
     */
    public void handleBackgroundMessage(Message msg) {

    }

    /**
     * Empty hook called on the handler's thread for each UI message; subclasses override it.
     */
    public void handleUiMessage(Message msg){

    }
}
