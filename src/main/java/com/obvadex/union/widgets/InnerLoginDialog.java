/*
 * Presents a username/password login dialog and runs the login request off the UI thread. The
 * fields start filled with the last credentials that logged in successfully, or with built-in
 * defaults. Pressing OK first checks that neither field is empty, then sends a cmd-102 request
 * with the password RSA-encrypted. On success it stores the user in the plugin, broadcasts login
 * success, saves the typed credentials and shows the float view. Every result found, and every
 * exception, goes through handleResult, which shows a toast and closes the dialog; the cancel
 * button swaps this dialog for the register dialog.
 */
package com.obvadex.union.widgets;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.obvadex.union.api.UserInfo;
import com.obvadex.union.base.AbsResponse;
import com.obvadex.union.link.MySdkPlugin;
import com.obvadex.union.save.AppPreferences;
import com.obvadex.union.utils.RSAUtil;
import com.obvadex.union.utils.Rx;
import com.obvadex.union.utils.ToastUtil;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class InnerLoginDialog extends AbsDialog {

    private EditText mEtUserName;
    private EditText mEtPassword;

    private MySdkPlugin mSDKPlugin;

    /**
     * Fallback credentials, used only when either saved value is empty.
     */
    private final String mTestName = "easygame";
    private final String mTestPwd = "123456";

    private FloatViewHelper mHelper;

    public InnerLoginDialog(Activity activity, MySdkPlugin sdkPlugin, FloatViewHelper helper) {
        super(activity);

        this.mSDKPlugin = sdkPlugin;
        this.mHelper = helper;

        setCanceledOnTouchOutside(false);

        // The saved pair is used only when both the name and the password are non-empty; otherwise
        // both fields get the defaults, so a half-saved pair is never shown. This code needs
        // mEtUserName and mEtPassword to be set already, which means createContentView must have
        // run inside super(activity). Giving those fields an initializer would reset them after
        // that call.
        String debugName = AppPreferences.getInstance().getDebugUserName();
        String debugPwd = AppPreferences.getInstance().getDebugUserPwd();
        if (TextUtils.isEmpty(debugName) || TextUtils.isEmpty(debugPwd)) {
            mEtUserName.setText(mTestName);
            mEtPassword.setText(mTestPwd);
        } else {
            mEtUserName.setText(debugName);
            mEtPassword.setText(debugPwd);
        }

        setTitleBarVisible(View.GONE);
        setCancelBtnVisible(true);
        setOkBtnText(activity.getString(Rx.string.eg_login));
        setCancelBtnText("注册");
        // Field initializers run after super(activity) returns and before this line, so
        // mOkBtnListener and mCancelBtnListener are already set here.
        setOkButtonClickListener(mOkBtnListener, false);
        setCancelButtonClickListener(mCancelBtnListener, true);
    }

    @Override
    protected View createContentView() {
        // Also attaches a watcher to the username field, so the password field is cleared whenever
        // the username becomes empty.
        View contentView = getLayoutInflater().inflate(Rx.layout.eg_dialog_login, null);
        mEtUserName = (EditText) contentView.findViewById(Rx.id.eg_et_username);
        mEtPassword = (EditText) contentView.findViewById(Rx.id.eg_et_password);

        mEtUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // clearing the user name also clears the password
                if(TextUtils.isEmpty(mEtUserName.getText().toString())) {
                    mEtPassword.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        return contentView;
    }

    /**
     * Both checks stop before anything is sent, and leave the dialog open with the button still
     * enabled.
     */
    private View.OnClickListener mOkBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (TextUtils.isEmpty(mEtUserName.getText().toString())) {
                ToastUtil.showMsg(mActivity.getString(Rx.string.eg_username_cannot_be_empty));
                return;
            }

            if (TextUtils.isEmpty(mEtPassword.getText().toString())) {
                ToastUtil.showMsg(mActivity.getString(Rx.string.eg_pwd_cannot_be_empty));
                return;
            }

            // The button stays disabled from here on; the dialog is closed through handleResult
            // instead of being re-enabled.
            setOkBtnText("登录中..");
            setOkBtnEnabled(false);

            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    try {

                        Thread.sleep(1000);

                        // The password is sent only in its RSA-encrypted form; the username is
                        // sent as typed.
                        Hashtable<String, Object> params = new Hashtable<>();
                        params.put("cmd", 102);
                        params.put("username", mEtUserName.getText().toString());
                        String pwd = mEtPassword.getText().toString();
                        String encryptPwd = RSAUtil.getRSAEncrypt(pwd);
                        params.put("password", encryptPwd);

                        String result = MySdkPlugin.httpRequest(params);
                        // The reply must be a JSON array whose entries each have cmd, code and
                        // message. Only the first entry with cmd 102 is handled; for example, in
                        // [{cmd:101,…},{cmd:102,…}] the second entry is used and the loop then
                        // ends. If no entry matches, nothing is reported and the dialog stays open
                        // with the button disabled.
                        JSONArray jsonArray = new JSONArray(result);
                        int jsonLength = jsonArray.length();

                        for (int i = 0; i < jsonLength; i++) {

                            JSONObject jsObj = jsonArray.getJSONObject(i);
                            int cmd = jsObj.getInt("cmd");
                            int code = jsObj.getInt("code");
                            String message = jsObj.getString("message");

                            if (cmd == 102) {

                                if (code == AbsResponse.CODE_SUCCESS) {
                                    UserInfo user = new UserInfo();
                                    // optString gives "" for a missing key, optDouble gives NaN
                                    // for a missing coin, and the user counts as new only when
                                    // isappreg is exactly 1.
                                    JSONObject dataJsObj = jsObj.getJSONObject("data");
                                    user.setUserId(dataJsObj.optString("userid"));
                                    user.setUserName(dataJsObj.optString("username"));
                                    user.setNickName(dataJsObj.optString("nickname"));
                                    user.setUnixTime(dataJsObj.optString("unixtime"));
                                    user.setTokenInner(dataJsObj.optString("token"));
                                    user.setToken(dataJsObj.optString("apptoken"));
                                    user.setCoinNum(dataJsObj.optDouble("coin"));
                                    user.setNewUser(dataJsObj.optInt("isappreg", 0) == 1);

                                    mSDKPlugin.setCurrentUser(user);
                                    MySdkPlugin.notifyLoginSuccess(user);
                                    // The credentials are saved only after a successful login, so
                                    // the next dialog prefills the pair that worked.
                                    AppPreferences.getInstance().setDebugUserName(mEtUserName.getText().toString());
                                    AppPreferences.getInstance().setDebugUserPwd(mEtPassword.getText().toString());

                                    // The float view is added only if it is not already showing,
                                    // so it is never added twice; it is then marked as shown in
                                    // both cases.
                                    MySdkPlugin.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!FloatViewHelper.isShowing()) {
                                                mHelper.addFloatView();
                                            }
                                            mHelper.setShow(true);
                                        }
                                    });
                                    handleResult(mActivity.getString(Rx.string.eg_login_success), InnerLoginDialog.this);
                                } else {
                                    MySdkPlugin.notifyLoginFailed(message);
                                    handleResult(message, InnerLoginDialog.this);
                                }
                                break;
                            }
                        }

                    } catch (Exception e) {
                        MySdkPlugin.notifyLoginFailed(e.getMessage());
                        handleResult(mActivity.getString(Rx.string.eg_login_unusual), InnerLoginDialog.this);
                    }
                }
            });
            thread.start();
        }
    };

    private View.OnClickListener mCancelBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The register dialog is shown before this one is dismissed.
            new InnerRegisterDialog(mActivity, mSDKPlugin, mHelper).show();
            dismiss();
        }
    };

    /**
     * The toast is shown first; the dismiss is posted to the UI thread and skipped when the dialog
     * is null or already hidden, so repeated calls do no harm.
     */
    void handleResult(String message, final AbsDialog dialog) {
        ToastUtil.showMsg(message);

        MySdkPlugin.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
