// Stand-in for the channel SDK's KyzhLib (com.kyzh.sdk2): the channel's sign-in and billing are not
// rebuilt. init keeps the keys; a login makes a uid and a token of its own; a payment is never
// made, so it always answers unpaid. The channel SDK itself cannot be had here.
package com.kyzh.sdk2.init;

import android.app.Activity;
import android.text.TextUtils;

import com.kyzh.sdk2.listener.AccountListener;
import com.kyzh.sdk2.listener.GuestLoginListener;
import com.kyzh.sdk2.listener.InitListener;
import com.kyzh.sdk2.listener.PayListener;

import java.util.UUID;

public class KyzhLib {

    private static String sAppId;
    private static String sLoginKey;
    private static String sPayKey;

    public static void init(Activity activity, String appId, String loginKey, String payKey,
                            boolean firstSwitch, boolean secondSwitch, InitListener listener) {
        if (TextUtils.isEmpty(appId)) {
            sAppId = null;
            listener.error();
            return;
        }
        sAppId = appId;
        sLoginKey = loginKey;
        sPayKey = payKey;
        listener.success();
    }

    /**
     * The uid is the same for one app and login key; the token is new for each login.
     */
    public static void startLogin(AccountListener listener) {
        if (sAppId == null) {
            listener.error("not initialized");
            return;
        }
        String uid = String.valueOf(Math.abs((sAppId + sLoginKey).hashCode()));
        listener.success(UUID.randomUUID().toString(), uid);
    }

    public static void pushRoleInfo(String roleName, String roleId, String roleLevel, String areaId,
                                    String serverId, String serverName, GuestLoginListener listener) {
        listener.success();
    }

    public static void startPay(Activity activity, String cpOrderId, String serverId, String money,
                                String charId, String extInfo, PayListener listener) {
        listener.error("unpaid: no payment is made by the channel stand-in");
    }
}
