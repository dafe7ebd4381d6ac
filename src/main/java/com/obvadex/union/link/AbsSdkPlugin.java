/*
 * Base of every plugin. The game calls login, pay, onEnterGame, onRoleInfoChange and exit here,
 * and the static notify methods pass results on to EventDispatcher. Subclasses must implement
 * login and pay, while the other hooks default to nothing. exit defaults to a confirm dialog.
 * httpRequest sends one parameter table to the SDK's server and returns the raw reply text.
 * tokenVerify builds on it to parse a verify reply into a TokenVerifyResponse, which
 * createUsdkUserInfo then maps to a UserInfo.
 */
package com.obvadex.union.link;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;

import com.obvadex.union.api.OnExitListener;
import com.obvadex.union.api.PayInfo;
import com.obvadex.union.api.RoleInfo;
import com.obvadex.union.api.UserInfo;
import com.obvadex.union.base.AbsResponse;
import com.obvadex.union.base.BaseRequestPackage;
import com.obvadex.union.base.BaseResponsePackage;
import com.obvadex.union.base.MyHttpClient;
import com.obvadex.union.base.ResponsePackage;
import com.obvadex.union.inner.EventDispatcher;
import com.obvadex.union.inner.ProtocolCmd;
import com.obvadex.union.inner.SDKControler;
import com.obvadex.union.utils.Rx;
import com.obvadex.union.widgets.MessageDialog;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base of every channel plugin: the game's calls arrive here, and results go back through
 * EventDispatcher.
 */
public abstract class AbsSdkPlugin {

    /**
     * The context given at construction. onCreate does not replace it; it registers the activity
     * with SDKControler instead.
     */
    protected Context mContext;
    /**
     * Used as the prefix in createUniqueKey.
     */
    private String mSdkId;
    private String mIsDebug;
    private String mExtra;

    public AbsSdkPlugin(Context context) {
        mContext = context;
    }

    public String getSdkId() {
        return mSdkId;
    }

    public void setSdkId(String sdkId) {
        mSdkId = sdkId;
    }

    public void setIsDebug(String isDebug) {
        mIsDebug = isDebug;
    }

    public void setExtra(String extra) {
        mExtra = extra;
    }

    public String getSDKParams() {
        return SDKControler.getSDKParams();
    }

    /**
     * Empty hook for subclasses to override.
     */
    public void onUSDKInit() {
    }

    public void onApplicationCreate(Application application) {
    }

    /**
     * Overrides must call super, or SDKControler keeps a stale or null current activity;
     * MySdkPlugin calls it first.
     */
    public void onCreate(Activity activity) {
        SDKControler.setCurrentActivity(activity);
    }

    public abstract void login(Activity activity);

    public abstract void pay(Activity activity, PayInfo payInfo);

    /**
     * Does nothing by default; plugins that track roles override it.
     */
    public void onEnterGame(RoleInfo roleInfo) {
    }

    public void onRoleInfoChange(RoleInfo roleInfo) {
    }

    /**
     * The SDK's own exit confirm, for channels that have none.
     */
    public void exit(Activity activity, RoleInfo roleInfo, final OnExitListener listener) {
        // The listener must not be null, because the OK click calls it directly.
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setMessage(activity.getString(Rx.string.eg_if_sure_to_exit_game));
        dialog.setTitleBarVisible(View.GONE);
        dialog.setOkBtnText(activity.getString(Rx.string.eg_exit_game));
        dialog.setCancelBtnText(activity.getString(Rx.string.eg_dialog_cancel));
        dialog.setOkButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onExit();
            }
        }, true);
        dialog.show();
    }

    public void setCurrentUser(UserInfo user) {
        SDKControler.setCurrentUser(user);
    }

    /**
     * These static forwarders let plugin code report results without holding a plugin instance.
     */
    public static void notifyLoginSuccess(UserInfo userInfo) {
        EventDispatcher.notifyLoginSuccess(userInfo);
    }

    public static void notifyLoginFailed(String msg) {
        EventDispatcher.notifyLoginFailed(msg);
    }

    public static void notifyPaySuccess() {
        EventDispatcher.notifyPaySuccess();
    }

    public static void notifyPayFailed(String msg) {
        EventDispatcher.notifyPayFailed(msg);
    }

    public static void runOnUiThread(Runnable runnable) {
        EventDispatcher.runOnUiThread(runnable);
    }

    /**
     * Sends one request of these params to the SDK's server and returns the reply's text; blocks,
     * so it is called off the main thread.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static String httpRequest(Hashtable<String, Object> params) throws Exception {
        // The request package takes a list of parameter tables, so the single table is wrapped in
        // a one-element list.
        ArrayList<Hashtable<String, Object>> listParams = new ArrayList<Hashtable<String, Object>>();
        listParams.add(params);
        BaseRequestPackage requestInfo = new BaseRequestPackage() {
        };
        requestInfo.setRequestParams(listParams);
        // handleResponse is left empty because only the raw reply text is wanted.
        BaseResponsePackage<AbsResponse> responseInfo = new BaseResponsePackage<AbsResponse>() {
            @Override
            protected void handleResponse(AbsResponse response, String src) {
            }
        };
        MyHttpClient.request(requestInfo, (ResponsePackage) responseInfo);
        AbsResponse response = new AbsResponse() {
        };
        // The reply is read into a throwaway AbsResponse just to get the source text back through
        // getSrcResp.
        responseInfo.getResponseData(response);
        return response.getSrcResp();
    }

    /**
     * The SDK's user key for a channel uid.
     */
    public String createUniqueKey(String uid) {
        // Joins the SDK id and uid with an underscore: "abc" and "42" give "abc_42", and a null id
        // gives "null_42".
        return getSdkId() + "_" + uid;
    }

    /**
     * Has the SDK's server verify a channel login; null when the request fails.
     */
    public TokenVerifyResponse tokenVerify(Activity activity, String userid, Hashtable<String, Object> params) {
        // Writes into the caller's table, overwriting any existing cmd or userid entries.
        params.put("cmd", ProtocolCmd.CMD_VERIFY_THIRD_TOKEN);
        params.put("userid", userid);
        try {
            String result = httpRequest(params);
            TokenVerifyResponse response = new TokenVerifyResponse();
            response.setSrcResp(result);
            // The reply is a JSON array of per-command replies. Only the first element whose cmd
            // matches is read, then the loop breaks. If none matches, the response comes back with
            // only its source text set.
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonResp = jsonArray.getJSONObject(i);
                if (jsonResp.getInt("cmd") == ProtocolCmd.CMD_VERIFY_THIRD_TOKEN) {
                    if (jsonResp.getInt("code") != AbsResponse.CODE_SUCCESS) {
                        response.setSuccess(false);
                        response.setMsg(jsonResp.getString("message"));
                    } else {
                        // A success reply without a data object throws here and ends in the catch,
                        // which returns null.
                        JSONObject data = jsonResp.getJSONObject("data");
                        response.userId = data.optString("userid");
                        response.userName = data.optString("username");
                        response.nickName = data.optString("nickname");
                        response.unixTime = data.optString("unixtime");
                        response.token = data.optString("token");
                        // Kept apart from token; createUsdkUserInfo swaps their roles in UserInfo.
                        response.appToken = data.optString("apptoken");
                        response.coin = data.optDouble("coin");
                        response.isAppReg = data.optInt("isappreg", 0) == 1;
                        response.setSuccess(true);
                    }
                    break;
                }
            }
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Maps apptoken to token and token to tokenInner. Strings missing from the reply arrive as
     * empty strings, because optString defaults to "".
     */
    public UserInfo createUsdkUserInfo(TokenVerifyResponse resp) {
        UserInfo user = new UserInfo();
        user.setUserId(resp.userId);
        user.setUserName(resp.userName);
        user.setNickName(resp.nickName);
        user.setUnixTime(resp.unixTime);
        user.setTokenInner(resp.token);
        user.setToken(resp.appToken);
        user.setCoinNum(resp.coin);
        user.setNewUser(resp.isAppReg);
        return user;
    }

    /**
     * Pay information this plugin sends with an order; a plugin with its own overrides it.
     */
    public String getPayInfoJson() {
        // Empty by default.
        return "";
    }

    /**
     * A plugin that fetches its own pay data overrides this; null lets PayHelper ask the SDK's
     * server.
     */
    public PayResponse requestPayData(PayInfo payInfo) {
        // Returning null here is the signal for PayHelper to fetch the data itself.
        return null;
    }

    /**
     * Filled by PayTask from the reply's orderid, paydata, ext and flagmsg values; missing values
     * become empty strings.
     */
    public static class PayResponse extends AbsResponse {
        private String payData;
        private String orderId;
        private String ext;
        private String flagMsg;

        public String getPayData() {
            return payData;
        }

        public void setPayData(String payData) {
            this.payData = payData;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getExt() {
            return ext;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        public String getFlagMsg() {
            return flagMsg;
        }

        public void setFlagMsg(String flagMsg) {
            this.flagMsg = flagMsg;
        }
    }

    /**
     * Public fields, written directly by tokenVerify and read by createUsdkUserInfo.
     */
    public static class TokenVerifyResponse extends AbsResponse {
        public String userId;
        public String userName;
        public String nickName;
        public String unixTime;
        public String token;
        public String appToken;
        public double coin;
        public boolean isAppReg;
    }
}
