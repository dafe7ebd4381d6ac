/*
 * Lazy singleton over one SharedPreferences file. Each call fetches that file again from
 * SDKControler's current context. Writes use apply, so they are visible in memory at once and
 * saved to disk later. Getters return 0 or an empty string for keys never stored.
 */
package com.obvadex.union.save;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvadex.union.inner.SDKControler;

/**
 * The SDK's own settings, kept in SharedPreferences of the SDK's context.
 */
public class AppPreferences {

    private static final String PREFERENCES_NAME = "eg_app_preferences";
    private static final String KEY_START_TIMES = "start_times";
    private static final String KEY_HAS_CONFIRM_PRIVACY_POLICY = "has_confirm_privacy_policy";
    private static final String KEY_LAST_PAY_TYPE = "last_pay_type";
    private static final String KEY_DEBUG_USER_NAME = "debug_user_name";
    private static final String KEY_DEBUG_USER_PWD = "debug_user_pwd";

    private static AppPreferences sInstance;

    /**
     * Synchronized so concurrent first calls still create a single instance.
     */
    public synchronized static AppPreferences getInstance() {
        if (sInstance == null) {
            sInstance = new AppPreferences();
        }
        return sInstance;
    }

    /**
     * Read from the SDK's current context each time, so a new Application gets its own file.
     */
    private SharedPreferences getPreferences() {
        return SDKControler.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public int getStartTimes() {
        return getPreferences().getInt(KEY_START_TIMES, 0);
    }

    /**
     * Reads then writes: a stored 0 becomes 1 and a stored 4 becomes 5.
     */
    public void addStartTimes() {
        getPreferences().edit().putInt(KEY_START_TIMES, getStartTimes() + 1).apply();
    }

    public void setHasConfirmPrivacyPolicy(boolean confirmed) {
        getPreferences().edit().putBoolean(KEY_HAS_CONFIRM_PRIVACY_POLICY, confirmed).apply();
    }

    /**
     * 0 when no pay type has been stored.
     */
    public int getLastPayType() {
        return getPreferences().getInt(KEY_LAST_PAY_TYPE, 0);
    }

    /**
     * An empty string when nothing is stored.
     */
    public String getDebugUserName() {
        return getPreferences().getString(KEY_DEBUG_USER_NAME, "");
    }

    public void setDebugUserName(String userName) {
        getPreferences().edit().putString(KEY_DEBUG_USER_NAME, userName).apply();
    }

    public String getDebugUserPwd() {
        return getPreferences().getString(KEY_DEBUG_USER_PWD, "");
    }

    public void setDebugUserPwd(String userPwd) {
        getPreferences().edit().putString(KEY_DEBUG_USER_PWD, userPwd).apply();
    }
}
