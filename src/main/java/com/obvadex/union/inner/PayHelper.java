/*
 * Runs one payment at a time. pay checks the Activity and PayInfo and prepares a progress dialog.
 * It then either hands the order id straight to the main-thread handler or queues a request on a
 * private background thread. The background handler asks the SDK plugin for pay data, falls back
 * to a PayTask server request, and reports the result to the main-thread handler. That handler
 * shows and hides the dialog, copies the response into the stored PayInfo and calls
 * AppUtil.invokePay. The Activity, PayInfo, dialog and isPaying flag are shared by both threads of
 * the singleton.
 */
package com.obvadex.union.inner;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.obvadex.union.api.PayInfo;
import com.obvadex.union.link.AbsSdkPlugin;
import com.obvadex.union.link.AbsSdkPlugin.PayResponse;
import com.obvadex.union.save.AppPreferences;
import com.obvadex.union.task.PayTask;
import com.obvadex.union.utils.AppUtil;
import com.obvadex.union.utils.LogUtil;
import com.obvadex.union.utils.Rx;
import com.obvadex.union.utils.ToastUtil;

public class PayHelper {
    /**
     * Codes 16 to 19 are handled by the main-looper handler and 32 by the background handler, so
     * the two sets of messages never overlap.
     */
    private static final int MSG_UI_SHOW_LOADING_DIALOG = 16;
    private static final int MSG_UI_REQUEST_PAY_DATA_SUCCESS = 17;
    private static final int MSG_UI_REQUEST_PAY_DATA_FAILED = 18;
    private static final int MSG_UI_HIDE_LOADING_DIALOG = 19;
    private static final int MSG_BACK_REQUEST_PAY_DATA = 32;
    private static PayHelper mInstance;//单例模式
    private ProgressDialog mProgressDialog;
    private Activity mActivity;
    /**
     * This handler is bound to the main looper, so dialog and toast work runs on the UI thread.
     * Messages are handled in posting order, so a show posted before a hide is processed first.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UI_SHOW_LOADING_DIALOG:
                    if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                        mProgressDialog.show();
                    }
                    break;
                case MSG_UI_HIDE_LOADING_DIALOG:
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                        // The reference is cleared after dismissing, so a later show does nothing
                        // until pay creates a new dialog.
                        mProgressDialog = null;
                    }
                    break;
                case MSG_UI_REQUEST_PAY_DATA_SUCCESS:
                    // If there is no stored Activity, no PayInfo or no payload, the payment cannot
                    // be launched, and only a toast ending in "(internal error)" is shown.
                    if (mActivity != null && mPayParams != null && msg.obj != null) {
                        // A PayResponse comes from the background request. A String is the order
                        // id that pay posts directly for internal plugins.
                        if (msg.obj instanceof PayResponse || msg.obj instanceof String) {
                            //调用各渠道支付插件进行支付
                            if (msg.obj instanceof PayResponse) {
                                //支付回来的数据，添加id信息
                                PayResponse payResponse = (PayResponse) msg.obj;
                                // The server fields are written into the shared PayInfo before
                                // invokePay so the channel plugin sees them, and they remain in
                                // mPayParams afterwards.
                                mPayParams.setServerPayData(payResponse.getPayData());
                                mPayParams.setServerOrderId(payResponse.getOrderId());
                                mPayParams.setServerExt(payResponse.getExt());
                                mPayParams.setFlagMsg(payResponse.getFlagMsg());
                                LogUtil.debug("--serverPayData=" + mPayParams.getServerPayData());
                                AppUtil.invokePay(mActivity, mPayParams);
                            } else {
                                //支付回来的数据，添加id信息
                                String payData = (String) msg.obj;
                                // On the internal-plugin path the caller's own order id becomes
                                // the server pay data.
                                mPayParams.setServerPayData(payData);
                                LogUtil.debug("--eg_serverPayData=" + mPayParams.getServerPayData());
                                AppUtil.invokePay(mActivity, mPayParams);
                            }
                        } else {
                            ToastUtil.showMsg(SDKControler.getContext().
                                    getString(Rx.string.eg_order_submit_failed_and_try) + "(internal error)");
                        }
                    } else {
                        ToastUtil.showMsg(SDKControler.getContext()
                                .getString(Rx.string.eg_order_submit_failed_and_try) + "(internal error)");
                    }
                    //清空Activity对象
                    mActivity = null;
                    // The Activity is dropped and isPaying is reset on this outcome, which lets
                    // the next pay call start a new background request.
                    isPaying = false;
                    break;
                case MSG_UI_REQUEST_PAY_DATA_FAILED:
                    ToastUtil.showMsg(SDKControler.getContext()
                            .getString(Rx.string.eg_order_submit_failed_and_try));
                    //清空Activity对象
                    mActivity = null;
                    isPaying = false;
                    break;
            }
        }
    };

    /**
     * This is the last accepted PayInfo. It is kept after the payment completes, and getOutOrderId
     * reads it.
     */
    private PayInfo mPayParams;

    private HandlerThread mHandlerThread;
    private BackgroundHandler mBackgroundHandler;

    /**
     * Set only on the background-request path of pay. It blocks a second request while one is in
     * flight and is cleared by the success or failure case.
     */
    private boolean isPaying = false;

    /**
     * The background thread is started once, when the singleton is first created, and its looper
     * serves every pay data request.
     */
    private PayHelper() {
        mHandlerThread = new HandlerThread("PayHelper:" + getClass().getSimpleName());
        mHandlerThread.start();
        mBackgroundHandler = new BackgroundHandler(mHandlerThread.getLooper());
    }

    /**
     * Lazily creates the single instance. The method is synchronized, so concurrent first calls
     * share one instance and one background thread.
     */
    public synchronized static PayHelper getInstance() {
        if (mInstance == null) {
            mInstance = new PayHelper();
        }
        return mInstance;
    }

    /**
     * The checks run in this order: Activity, PayInfo, non-empty order id. Any failure shows a
     * toast and returns before shared state changes.
     */
    public synchronized void pay(Activity context, PayInfo payInfo) {
        if (context == null) {
            ToastUtil.showMsg("activity is null.");
            return;
        }
        if (payInfo == null) {
            ToastUtil.showMsg("payInfo is null.");
            return;
        }
        if (TextUtils.isEmpty(payInfo.getOrderId())) {
            ToastUtil.showMsg(context.getString(Rx.string.eg_order_cannot_be_empty));
            return;
        }
        LogUtil.debug("--payInfo=" + payInfo.toString());
        mActivity = context;
        mPayParams = payInfo;
        //设置当前Activity
        SDKControler.setCurrentActivity(context);
        // A new dialog is built on every accepted call and replaces any earlier reference.
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage(mActivity.getString(Rx.string.eg_submitting_order_and_waiting));

        // When the stored old SDK version code is below 111, the price is multiplied by 100 in
        // place on the caller's PayInfo, so a price of 6 becomes 600.
        if (SDKControler.getOldSDKVersionCode(SDKControler.getContext()) < 111) {
            int oldPrice = payInfo.getPrice();
            payInfo.setPrice(oldPrice * 100);
        }

        // Internal plugins skip the network request and the isPaying check, and their order id
        // goes straight to the success case.
        if (AppUtil.isInternalPlugin(SDKControler.getSDKPlugin())) {
            mUiHandler.obtainMessage(MSG_UI_REQUEST_PAY_DATA_SUCCESS,
                    mPayParams.getOrderId()).sendToTarget();
        } else {
            // A call made while a request is in flight has already replaced mActivity, mPayParams
            // and the dialog above. It only shows the waiting toast.
            if(isPaying){
                ToastUtil.showMsg(mActivity.getString(Rx.string.eg_submitting_order_and_waiting));
            }else{
                isPaying = true;
                mBackgroundHandler.sendEmptyMessage(MSG_BACK_REQUEST_PAY_DATA);
            }
        }
    }

    /**
     * Returns the caller's order id from the last accepted PayInfo, or an empty string if pay has
     * never accepted one.
     */
    public synchronized String getOutOrderId() {
        //返回游戏CP配置的外部订单号
        if (mPayParams != null) {
            return mPayParams.getOrderId();
        }
        return "";
    }

    /**
     * This call blocks and is made from the background handler. If the plugin's own requestPayData
     * returns a successful response, that response is used. Otherwise the plugin's pay info JSON,
     * or an empty string when there is no plugin, is sent as the version argument to PayTask.
     */
    private AbsSdkPlugin.PayResponse requestPayResponse() {
        String version = "";
        AbsSdkPlugin plugin = SDKControler.getSDKPlugin();
        if (plugin != null) {
            version = plugin.getPayInfoJson();
            PayResponse response = plugin.requestPayData(mPayParams);
            if (response != null && response.isSuccess()) {
                return response;
            }
        }
        String userId = SDKControler.getUserId();
        long appId = SDKControler.getAppId();
        int price = mPayParams.getPrice();
        String priceUnitDesc = mPayParams.getPriceUnitDesc();
        String orderId = mPayParams.getOrderId();
        String serverId = mPayParams.getServerId();
        String roleId = mPayParams.getRoleId();
        String roleName = mPayParams.getRoleName();
        String ext1 = mPayParams.getExt1();
        String ext2 = mPayParams.getExt2();
        String serverName = mPayParams.getServerName();
        Context context = SDKControler.getContext();
        int lastPayType = AppPreferences.getInstance().getLastPayType();
        // The installed state of two apps, checked by package name, and the inner-SDK login state
        // are sent to the server as 1 or 0 flags.
        boolean isAlipayAppInstalled = AppUtil.checkAppExistSimple(context, "com.eg.android.AlipayGphone");
        boolean isWechatAppInstalled = AppUtil.checkAppExistSimple(context, "com.tencent.mm");
        boolean isSDKLogin = AppUtil.isInnerSdkLogin();
        PayTask task = new PayTask();
        return task.request(userId, appId, price, priceUnitDesc, orderId,
                serverId, roleId, roleName, serverName, ext1, ext2, version,
                lastPayType, isAlipayAppInstalled ? 1 : 0, isWechatAppInstalled ? 1 : 0,
                isSDKLogin ? 1 : 0);
    }

    /**
     * Runs on mHandlerThread's looper, which keeps the blocking request off the main thread.
     */
    private class BackgroundHandler extends Handler {

        public BackgroundHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_BACK_REQUEST_PAY_DATA:
                    // When no PayInfo is stored, nothing is posted back, so no dialog or toast
                    // appears and isPaying keeps its value.
                    if (mPayParams != null) {
                        //显示loading dialog
                        mUiHandler.sendEmptyMessage(MSG_UI_SHOW_LOADING_DIALOG);
                        //请求支付信息
                        AbsSdkPlugin.PayResponse payResponse = requestPayResponse();
                        //隐藏loading dialog
                        mUiHandler.sendEmptyMessage(MSG_UI_HIDE_LOADING_DIALOG);
                        // The hide message is posted before the result, so the dialog is dismissed
                        // before the payment is invoked or the failure toast appears. A null or
                        // unsuccessful response counts as failure.
                        if (payResponse != null && payResponse.isSuccess()) {
                            mUiHandler.obtainMessage(MSG_UI_REQUEST_PAY_DATA_SUCCESS,
                                    payResponse).sendToTarget();
                        } else {
                            mUiHandler.sendEmptyMessage(MSG_UI_REQUEST_PAY_DATA_FAILED);
                        }
                    }
                    break;
            }
        }
    }
}
