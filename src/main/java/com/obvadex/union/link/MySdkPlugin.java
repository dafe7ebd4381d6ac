/*
 * Each game call is recorded in VerifyUtil before the base behaviour runs: a status flag, and for
 * pay, role and exit calls a descriptive string too. Login shows an InnerLoginDialog that is given
 * this plugin. Pay is recorded and then reported failed through notifyPayFailed.
 */
package com.obvadex.union.link;

import android.app.Activity;
import android.content.Context;

import com.obvadex.union.api.OnExitListener;
import com.obvadex.union.api.PayInfo;
import com.obvadex.union.api.RoleInfo;
import com.obvadex.union.api.UserInfo;
import com.obvadex.union.utils.Rx;
import com.obvadex.union.utils.VerifyUtil;
import com.obvadex.union.widgets.FloatViewHelper;
import com.obvadex.union.widgets.InnerLoginDialog;

/**
 * The SDK's built-in plugin, used when no channel plugin loads: it logs in against the SDK's
 * server and records the game's calls for VerifyActivity.
 */
public class MySdkPlugin extends AbsSdkPlugin {

    public MySdkPlugin(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Activity activity) {
        // super runs first so the activity is current before the create status is recorded.
        super.onCreate(activity);
        VerifyUtil.putBoolean(VerifyUtil.CREATE_STATUS, true);
    }

    @Override
    public void login(Activity activity) {
        // This plugin is passed in, along with a FloatViewHelper for the same activity.
        new InnerLoginDialog(activity, this, new FloatViewHelper(activity)).show();
    }

    @Override
    public void setCurrentUser(UserInfo user) {
        super.setCurrentUser(user);
        // The login flag is set only once a user is stored, not when the dialog opens.
        VerifyUtil.putBoolean(VerifyUtil.LOGIN_STATUS, true);
    }

    /**
     * No payment channel stands behind this plugin, so a payment is recorded and then reported
     * failed.
     */
    @Override
    public void pay(Activity activity, PayInfo payInfo) {
        VerifyUtil.putBoolean(VerifyUtil.PAY_STATUS, true);
        VerifyUtil.putString(VerifyUtil.PAY_INFO, payInfo.toString());
        // The game's onPayFailed receives this resource string through EventDispatcher.
        notifyPayFailed(activity.getString(Rx.string.eg_pay_failed));
    }

    @Override
    public void onEnterGame(RoleInfo roleInfo) {
        VerifyUtil.putBoolean(VerifyUtil.ROLE_ENTER_STATUS, true);
        // toString throws on a null role here, unlike exit below.
        VerifyUtil.putString(VerifyUtil.ROLE_INFO_ENTER, roleInfo.toString());
    }

    @Override
    public void onRoleInfoChange(RoleInfo roleInfo) {
        VerifyUtil.putBoolean(VerifyUtil.ROLE_CHANGE_STATUS, true);
        VerifyUtil.putString(VerifyUtil.ROLE_INFO_CHANGE, roleInfo.toString());
    }

    @Override
    public void exit(Activity activity, RoleInfo roleInfo, OnExitListener listener) {
        VerifyUtil.putBoolean(VerifyUtil.EXIT_STATUS, true);
        // String.valueOf turns a null role into "null" instead of throwing.
        VerifyUtil.putString(VerifyUtil.EXIT_ROLE_INFO, String.valueOf(roleInfo));
        // Recording happens first, so the call is logged even if the dialog is never answered.
        super.exit(activity, roleInfo, listener);
    }
}
