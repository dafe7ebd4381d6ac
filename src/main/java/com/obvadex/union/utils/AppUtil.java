/*
 * Gathers facts about the app and device for the SDK and starts its background requests. Channel
 * id and package info come from the package manager, the eg_speed and eg_region switches from raw
 * resources, and device identifiers from system services. Most string lookups hand back "" in
 * place of null or a refused call. Pay and plugin checks go through SDKControler.
 */
package com.obvadex.union.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.obvadex.union.api.PayInfo;
import com.obvadex.union.inner.AppVersionHelper;
import com.obvadex.union.inner.SDKControler;
import com.obvadex.union.link.AbsSdkPlugin;
import com.obvadex.union.task.PushMessageTask;
import com.obvadex.union.task.TextConfigTask;

public class AppUtil {

    /**
     * The manifest meta-data eg_channelid, "" when absent.
     */
    public static String getChannelId() {
        Context context = SDKControler.getContext();
        try {
            // GET_META_DATA is needed here; without it the returned metaData bundle stays null.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all. The value is
            // fetched as Object because a numeric meta-data value comes back as an Integer, so 123
            // becomes "123" through String.valueOf.
            Object channelId = appInfo.metaData == null ? null : appInfo.metaData.get("eg_channelid");
            return channelId == null ? "" : String.valueOf(channelId);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The speed module is wanted only when the app ships a raw resource eg_speed.
     */
    public static boolean needOpenSpeedChange(Context context) {
        // getIdentifier returns 0 when no such resource exists, so shipping any raw file named
        // eg_speed switches the module on.
        return context.getResources().getIdentifier("eg_speed", "raw", context.getPackageName()) != 0;
    }

    public static void initSpeedChangeModule(Context context) {
        ToastUtil.showMsg(context.getString(Rx.string.eg_using_accelerate_mode));
    }

    /**
     * Asks the SDK's server for push messages off the main thread; a text message is shown as a
     * long toast.
     */
    public static void requestPushMessage() {
        // The request runs on a thread of its own so the network call stays off the caller's
        // thread. Title and content are joined with a newline into one toast.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PushMessageTask.MessageResponse response = new PushMessageTask().request();
                if (response != null && response.isSuccess() && response.textMessage != null) {
                    ToastUtil.showMsgLong(response.textMessage.title + "\n" + response.textMessage.content);
                }
            }
        }).start();
    }

    public static void requestTextConfig(Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                TextConfigTask.TextConfigResponse response = new TextConfigTask().request();
                // The reply is only logged; nothing else reads it here.
                LogUtil.debug("--requestTextConfig: " + (response == null ? "no reply" : response.getRespMsg()));
            }
        }).start();
    }

    public static String getMachineSN(Context context) {
        try {
            // Build.getSerial throws SecurityException when the app lacks permission, which turns
            // into "".
            return Build.getSerial();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId may return null, or throw without the phone-state permission; both end
            // as "".
            String deviceId = tm.getDeviceId();
            return deviceId == null ? "" : deviceId;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImei2(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Index 1 asks for the IMEI of the second SIM slot.
            String imei = tm.getImei(1);
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getUtdid(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * The active network's type name, "" when offline.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network yields "", as does a missing connectivity service.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }

    public static int getVersionCode() {
        return AppVersionHelper.getInstance().getVersionCode();
    }

    public static String getVersionName() {
        return AppVersionHelper.getInstance().getVersionName();
    }

    /**
     * The text of the raw resource eg_region, "" when the app ships none.
     */
    public static String getRegionFromRaw(Context context) {
        int id = context.getResources().getIdentifier("eg_region", "raw", context.getPackageName());
        // An id of 0 means no such resource. A read failure inside ResourceUtil can still make
        // this null.
        return id == 0 ? "" : ResourceUtil.getFileFromRaw(context, id);
    }

    public static void invokePay(Activity activity, PayInfo payInfo) {
        // Forwards to whichever plugin SDKControler currently holds.
        SDKControler.getSDKPlugin().pay(activity, payInfo);
    }

    public static boolean isInternalPlugin(AbsSdkPlugin plugin) {
        // Compares by identity, so only the very instance SDKControler returns counts.
        return plugin != null && plugin == SDKControler.getEGameInnerSDKPlugin();
    }

    public static boolean checkAppExistSimple(Context context, String packageName) {
        try {
            // Flags 0 is enough, because only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Whether a user is logged in through the built-in MySdkPlugin.
     */
    public static boolean isInnerSdkLogin() {
        // True only when SDKControler reports debug mode and a login at the same time.
        return SDKControler.isDebugMode() && SDKControler.isLogin();
    }
}
