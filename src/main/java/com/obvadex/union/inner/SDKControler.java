/*
 * Holds process-wide static state for the SDK: the application context, the configuration read
 * from manifest meta-data, the channel plugin and an optional inner plugin, the logged-in user,
 * the current activity and the listener callbacks. Other code must call
 * setApplicationCreated(true), setContext and setChannelSDKPlugin before init(). init() builds
 * SdkConfig, prepares folders and the channel id, then notifies the plugins. getSDKPlugin decides
 * which plugin callers talk to. Most getters return a default such as 0, "" or 1 when the config
 * or user is absent.
 */
package com.obvadex.union.inner;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.obvadex.union.api.OnLoginListener;
import com.obvadex.union.api.OnLogoutListener;
import com.obvadex.union.api.OnPayListener;
import com.obvadex.union.api.OnSwitchAccountListener;
import com.obvadex.union.api.SdkConfig;
import com.obvadex.union.api.UserInfo;
import com.obvadex.union.link.AbsSdkPlugin;
import com.obvadex.union.link.MySdkPlugin;
import com.obvadex.union.utils.AppUtil;
import com.obvadex.union.utils.LogUtil;
import com.obvadex.union.utils.ResourceUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public class SDKControler {
    /**
     * Current version, reported by getSDKVersionName; the older version read from the eg_ver raw
     * resource is separate.
     */
    private static final String SDK_VERSION_NAME = "1.1.3";
    private static final int SDK_VERSION_CODE = 113;

    /**
     * 当前激活中的渠道SDK
     */
    private static AbsSdkPlugin mSDKPlugin;
    /**
     * 内部插件（可为null）
     */
    private static AbsSdkPlugin mEGameInnerSDKPlugin;
    /**
     * 是否优先使用内部插件
     */
    private static boolean mSwitchToEGameInnnerSdkPlugin;

    /**
     * init() throws while this is still false.
     */
    private static boolean mEgApplicationCreated;
    /**
     * True only after an init() that found a channel plugin; a later init() without one resets it
     * to false.
     */
    private static boolean mIsInit;


    /**
     * init() dereferences this without a null check, so setContext must come before it.
     */
    private static Context mContext;
    private static SdkConfig mSDKConfig;
    private static String mSDKParams;
    /**
     * Held weakly so a destroyed activity can be collected; getCurrentActivity may then return
     * null.
     */
    private static WeakReference<Activity> mWeakCurrentActivity;
    /**
     * Unlike the current activity, this is a strong reference and stays until replaced.
     */
    private static Activity mGameMainActivity;
    /**
     * A non-null value is what isLogin treats as logged in; the user getters fall back to "" when
     * it is null.
     */
    private static UserInfo mCurrentUser;

    private static OnLoginListener mOnLoginListener;
    private static OnLogoutListener mOnLogoutListener;
    private static OnSwitchAccountListener mOnSwitchAccountListener;
    private static OnPayListener mOnPayListener;


    public static void setApplicationCreated(boolean applicationCreated) {
        mEgApplicationCreated = applicationCreated;
    }

    public static boolean isApplicationCreated() {
        return mEgApplicationCreated;
    }

    public static void setChannelSDKPlugin(AbsSdkPlugin sdkPlugin) {
        mSDKPlugin = sdkPlugin;
    }

    public static AbsSdkPlugin getChannelSDKPlugin() {
        return mSDKPlugin;
    }

    public static void setEGameInnerSDKPlugin(AbsSdkPlugin sdkPlugin) {
        mEGameInnerSDKPlugin = sdkPlugin;
    }

    public static AbsSdkPlugin getEGameInnerSDKPlugin() {
        return mEGameInnerSDKPlugin;
    }

    public static void setSwitchToEGameInnnerSdkPlugin(boolean b) {
        mSwitchToEGameInnnerSdkPlugin = b;
    }

    /**
     * @return may be null
     */
    public static AbsSdkPlugin getSDKPlugin() {
        // The inner plugin is used only when both conditions hold; with the switch on but no inner
        // plugin set, the channel plugin is returned, and that may itself be null.
        if (mSwitchToEGameInnnerSdkPlugin && mEGameInnerSDKPlugin != null) {
            return mEGameInnerSDKPlugin;
        } else {
            return mSDKPlugin;
        }
    }

    /**
     * 返回SDK参数字符串，可为null
     */
    public static String getSDKParams() {
        return mSDKParams;
    }

    public static void setSDKParams(String sdkParams) {
        mSDKParams = sdkParams;
    }

    public static UserInfo getCurrentUser() {
        return mCurrentUser;
    }

    public static void setCurrentUser(UserInfo currentUser) {
        mCurrentUser = currentUser;
    }

    public static Activity getCurrentActivity() {
        return mWeakCurrentActivity != null ? mWeakCurrentActivity.get() : null;
    }

    public static void setCurrentActivity(Activity activity) {
        // Clearing the old reference before replacing it; passing null leaves a reference whose
        // get() returns null.
        if (mWeakCurrentActivity != null) {
            mWeakCurrentActivity.clear();
        }
        mWeakCurrentActivity = new WeakReference<Activity>(activity);
    }


    public static Activity getGameMainActivity() {
        return mGameMainActivity;
    }

    public static void setGameMainActivity(Activity gameMainActivity) {
        mGameMainActivity = gameMainActivity;
    }

    public static boolean isLogin() {
        return mCurrentUser != null;
    }

    public static void setContext(Context context) {
        mContext = context;
    }

    public static Context getContext() {
        return mContext;
    }

    public static SdkConfig getSDKConfig() {
        return mSDKConfig;
    }

    public static void setOnLoginListener(OnLoginListener onLoginListener) {
        mOnLoginListener = onLoginListener;
    }

    public static void setOnLogoutListener(OnLogoutListener onLogoutListener) {
        mOnLogoutListener = onLogoutListener;
    }

    public static OnLoginListener getOnLoginListener() {
        return mOnLoginListener;
    }

    public static OnLogoutListener getOnLogoutListener() {
        // getIdentifier returns 0 when no such resource exists, so a raw eg_logout resource in the
        // app package suppresses the listener and callers must handle null; with no context the
        // stored listener is returned.
        if (mContext != null && mContext.getResources().getIdentifier("eg_logout", "raw", mContext.getPackageName()) != 0) {
            return null; // 存在eg_logout资源时不返回监听器
        }
        return mOnLogoutListener;
    }

    public static OnSwitchAccountListener getOnSwitchAccountListener() {
        // Same rule as the logout listener, keyed on a raw eg_switch resource.
        if (mContext != null && mContext.getResources().getIdentifier("eg_switch", "raw", mContext.getPackageName()) != 0) {
            return null; // 存在eg_switch资源时不返回监听器
        }
        return mOnSwitchAccountListener;
    }

    public static void setOnSwitchAccountListener(OnSwitchAccountListener onSwitchAccountListener) {
        mOnSwitchAccountListener = onSwitchAccountListener;
    }

    public static OnPayListener getOnPayListener() {
        return mOnPayListener;
    }

    public static void setOnPayListener(OnPayListener onPayListener) {
        mOnPayListener = onPayListener;
    }

    /**
     * 获取旧版本的sdk版本名（raw资源eg_ver），默认1.0.0
     */
    public static String getOldSDKVersionName(Context context) {
        // A missing resource (id 0), an unreadable file or invalid JSON lands in the catch and
        // yields "1.0.0"; valid JSON without "vn" gives the same default.
        try {
            String json = ResourceUtil.getFileFromRaw(context, context.getResources().getIdentifier("eg_ver", "raw", context.getPackageName()));
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.optString("vn", "1.0.0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "1.0.0";
    }

    /**
     * 获取旧版本的sdk版本号（raw资源eg_ver），默认100
     */
    public static int getOldSDKVersionCode(Context context) {
        // Same fallback rules as the version name, with 100 as the default and "vc" as the key.
        try {
            String json = ResourceUtil.getFileFromRaw(context, context.getResources().getIdentifier("eg_ver", "raw", context.getPackageName()));
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.optInt("vc", 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 100;
    }

    public static boolean init() {
        if (!isApplicationCreated()) {
            throw new IllegalArgumentException("EgApplication没有实例化. 请继承EgApplication，或者在游戏方的Application的onCreate里调用EgSDK.onApplicationCreate函数");
        }
        try {
            // metaData is null when the manifest has none, and that NullPointerException is
            // caught; so is every other failure here, and each is rethrown as
            // IllegalArgumentException. Bundle.getInt returns 0 for a missing key.
            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            long appId = appInfo.metaData.getInt("eg_appid");
            String appKey = appInfo.metaData.getString("eg_appkey");
            int orientation = appInfo.metaData.getInt("eg_orientation");
            String extra = appInfo.metaData.getString("eg_extra");

            mSDKConfig = new SdkConfig();
            mSDKConfig.setAppId(appId);
            mSDKConfig.setAppKey(appKey);
            // Any nonzero value is normalized to 1, so 2 becomes 1 and a missing entry stays 0.
            mSDKConfig.setOrientation(orientation == 0 ? 0 : 1);
            mSDKConfig.setExtra(extra);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException("sdk初始化失败，请检查参数是否配置正确.");
        }


        // Reached only after the config was built, so setChannelId below always has a non-null
        // mSDKConfig.
        FolderManager.initSystemFolder(); // the system folder
        String channelId = AppUtil.getChannelId();
        mSDKConfig.setChannelId(channelId);

        LogUtil.debug("--appid=" + mSDKConfig.getAppId());
        // The key is masked, so the log shows only whether it is null.
        LogUtil.debug("--appkey=" + (mSDKConfig.getAppKey() == null ? "null" : "***"));
        LogUtil.debug("--channelid=" + mSDKConfig.getChannelId());
        LogUtil.debug("--orientation=" + mSDKConfig.getOrientation());


        // Without a channel plugin, init returns false and neither plugin is notified, even when
        // an inner plugin is set.
        if (mSDKPlugin != null) {
            LogUtil.debug("--sdkPlugin=" + mSDKPlugin.getClass().getName());
            LogUtil.debug("--sdkId=" + mSDKPlugin.getSdkId());
            LogUtil.debug("--sdkParams=" + mSDKPlugin.getSDKParams());
            // 按需初始化变速模块
            if (AppUtil.needOpenSpeedChange(mContext)) {
                AppUtil.initSpeedChangeModule(mContext);
            }
            // The channel plugin is notified first, then the inner plugin if one exists.
            mSDKPlugin.onUSDKInit();
            if (mEGameInnerSDKPlugin != null) {
                mEGameInnerSDKPlugin.onUSDKInit();
            }
            mIsInit = true;
            return true;
        } else {
            LogUtil.debug("--sdkPlugin is null.");
            mIsInit = false;
            return false;
        }
    }


    /**
     * Matches the process whose name equals the package name and whose importance is
     * IMPORTANCE_FOREGROUND; a null process list counts as background.
     */
    private static boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) mContext.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = mContext.getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }


    public static boolean isInit() {
        return mIsInit;
    }

    public static long getAppId() {
        // Before init these fall back to 0, "", "" and orientation 1. The default of 1 differs
        // from the 0 that init stores for missing orientation meta-data.
        return mSDKConfig != null ? mSDKConfig.getAppId() : 0;
    }

    public static String getAppKey() {
        return mSDKConfig != null ? mSDKConfig.getAppKey() : "";
    }

    public static String getChannelId() {
        return mSDKConfig != null ? mSDKConfig.getChannelId() : "";
    }


    public static int getOrientation() {
        return mSDKConfig != null ? mSDKConfig.getOrientation() : 1;
    }

    /**
     * 当前使用的插件是否为MySdkPlugin
     */
    public static boolean isDebugMode() {
        // Follows getSDKPlugin, so it reports on the inner plugin whenever that one is active.
        return getSDKPlugin() != null && (getSDKPlugin() instanceof MySdkPlugin);
    }

    public static String getUserId() {
        // Returns "" rather than null when nobody is logged in; the user name and token getters
        // below do the same.
        return mCurrentUser != null ? mCurrentUser.getUserId() : "";
    }

    public static String getUserName() {
        return mCurrentUser != null ? mCurrentUser.getUserName() : "";
    }

    public static String getTokenInner() {
        return mCurrentUser != null ? mCurrentUser.getTokenInner() : "";
    }

    /**
     * 获取当前sdk的版本号
     */
    public static int getSDKVersionCode() {
        return SDK_VERSION_CODE;
    }

    /**
     * 获取当前sdk的版本名
     */
    public static String getSDKVersionName() {
        return SDK_VERSION_NAME;
    }
}
