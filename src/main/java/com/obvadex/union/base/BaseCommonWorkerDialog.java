/*
 * Extends the dialog base with a dedicated background thread. Each instance starts its own
 * HandlerThread in the constructor. Messages sent through the background helpers are routed to
 * handleBackgroundMessage on that thread. Detaching the dialog quits that thread's looper, so
 * background messages sent afterwards are not handled.
 */
package com.obvadex.union.base;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class BaseCommonWorkerDialog extends BaseCommonDialog{

    /**
     * Named after the concrete subclass. Field initialisers run before the constructor body, so
     * the thread already exists when it is started there.
     */
    private HandlerThread mHandlerThread = new HandlerThread("dialog worker:" + getClass().getSimpleName());
    private BackgroundHandler mBackgroundHandler;

    public BaseCommonWorkerDialog(Activity activity) {
        this(activity, 0);
    }

    public BaseCommonWorkerDialog(Activity activity, int theme) {
        super(activity, theme);
        // The thread must be started before getLooper, which waits until the looper is ready.
        mHandlerThread.start();
        mBackgroundHandler = new BackgroundHandler(this, mHandlerThread.getLooper());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mBackgroundHandler != null && mBackgroundHandler.getLooper() != null) {
            // quit drops messages still queued, delayed ones included, and lets the thread end.
            // Background sends after this are not delivered.
            mBackgroundHandler.getLooper().quit();
        }
    }

    protected void sendBackgroundMessage(Message msg) {
        mBackgroundHandler.sendMessage(msg);
    }

    protected void sendBackgroundMessageDelayed(Message msg, long delayMillis) {
        mBackgroundHandler.sendMessageDelayed(msg, delayMillis);
    }

    protected void sendEmptyBackgroundMessage(int what) {
        mBackgroundHandler.sendEmptyMessage(what);
    }

    protected void sendEmptyBackgroundMessageDelayed(int what, long delayMillis) {
        mBackgroundHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    protected void removeBackgroundMessages(int what) {
        mBackgroundHandler.removeMessages(what);
    }

    protected Message obtainBackgroundMessage() {
        return mBackgroundHandler.obtainMessage();
    }

    /**
     * Runs on the worker looper and skips messages once the dialog has been collected.
     */
    private static class BackgroundHandler extends Handler {

        private final WeakReference<BaseCommonWorkerDialog> mDialogReference;

        BackgroundHandler(BaseCommonWorkerDialog dialog, Looper looper) {
            super(looper);
            mDialogReference = new WeakReference<BaseCommonWorkerDialog>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mDialogReference == null || mDialogReference.get() == null) {
                return;
            }

            mDialogReference.get().handleBackgroundMessage(msg);
        }
    }
}
