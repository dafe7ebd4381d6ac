/*
 * Non-UI base that pairs a main-thread handler with a private background HandlerThread, so
 * subclasses can move work between them. Work is sent to the background, handled in
 * handleBackgroundMessage, and results are sent back to handleUiMessage on the main thread. Each
 * handler holds the worker weakly and skips messages once it is collected. The background thread
 * runs until destroy is called.
 */
package com.obvadex.union.base;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class BaseWorker {

    /**
     * Bound to the main looper explicitly, so a worker can be constructed from any thread.
     */
    private Handler mUiHandler = new UiHandler(this);

    /**
     * One thread per instance, named after the concrete subclass and started in the constructor.
     */
    private HandlerThread mHandlerThread = new HandlerThread("background worker:" + getClass().getSimpleName());
    private BackgroundHandler mBackgroundHandler;

    public BaseWorker() {
        mHandlerThread.start();
        // getLooper blocks until the just-started thread has prepared its looper, so the handler
        // is ready when construction returns.
        mBackgroundHandler = new BackgroundHandler(this, mHandlerThread.getLooper());
    }

    /**
     * Stops the background looper; background messages are no longer handled afterwards.
     */
    protected void destroy() {
        // Only the background looper is quit. Messages already queued on the main handler are
        // still delivered while the worker is reachable.
        if (mBackgroundHandler != null && mBackgroundHandler.getLooper() != null) {
            mBackgroundHandler.getLooper().quit();
        }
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
     * Empty hook run on the background thread for each message sent through the background
     * helpers.
     */
    public void handleBackgroundMessage(Message msg) {

    }

    /**
     * Forwards to handleUiMessage on the main thread. The weak reference lets a worker with
     * pending messages still be collected.
     */
    private static class UiHandler extends Handler {

        private final WeakReference<BaseWorker> mReference;

        public UiHandler(BaseWorker worker) {
            super(Looper.getMainLooper());
            mReference = new WeakReference<BaseWorker>(worker);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mReference == null || mReference.get() == null) {
                return;
            }

            mReference.get().handleUiMessage(msg);
        }
    }

    /**
     * Does the same forwarding as the UI handler, but on the worker's own looper and to
     * handleBackgroundMessage.
     */
    private static class BackgroundHandler extends Handler {

        private final WeakReference<BaseWorker> mReference;

        BackgroundHandler(BaseWorker worker, Looper looper) {
            super(looper);
            mReference = new WeakReference<BaseWorker>(worker);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mReference == null || mReference.get() == null) {
                return;
            }

            mReference.get().handleBackgroundMessage(msg);
        }
    }

    /**
     * Empty hook run on the main thread; override it to react to results sent back from the
     * background.
     */
    public void handleUiMessage(Message msg) {
    }
}
