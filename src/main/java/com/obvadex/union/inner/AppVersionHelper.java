/*
 * Resolves the app's version code and name once, preferring a JSON config file in assets and
 * falling back to the installed package's info. It hands the result out through a lazily created
 * shared instance. The constructor runs the lookup with the context held by SDKControler, so that
 * context must be set before the first getInstance call. The result is kept in a static field, so
 * later constructions reuse it, and the getters return "" or 0 when no source gave a value.
 */
package com.obvadex.union.inner;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.obvadex.union.utils.AppUtil;
import com.obvadex.union.utils.LogUtil;
import com.obvadex.union.utils.ResourceUtil;

import org.json.JSONObject;

public class AppVersionHelper {

    private final static String TAG = "AppVersionHelper";

    /**
     * Assets file read by getVersionFromAssets; it must hold a JSON object with versionCode and
     * versionName keys.
     */
    private final static String CONFIG = "expgame_version.cfg";
    /**
     * Shared lookup result; stays null when neither source yields anything, in which case the next
     * construction tries both sources again.
     */
    private static VersionInfo sVersionInfo;
    private static AppVersionHelper mInstance;

    public static AppVersionHelper getInstance() {
        if (mInstance == null) {
            synchronized (AppVersionHelper.class) {
                mInstance = new AppVersionHelper();
            }
        }
        return mInstance;
    }

    private AppVersionHelper() {
        init(SDKControler.getContext());
    }

    private void init(Context context) {
        //读取配置文件获取versionCode和versionName
        if (sVersionInfo != null) {
            return;
        }
        //获取assets的配置文件
        sVersionInfo = getVersionFromAssets(context);
        // A parsed config wins even when its code is 0 or its name is empty, so package info is
        // consulted only when the config is absent, lacks the key text or fails to parse.
        if (sVersionInfo != null) {
            return;
        }

        //读取系统的versionCode和versionName
        sVersionInfo = getVersionFromSys(context);
    }

    /**
     * Returns "" rather than null when no name was found or it is empty.
     */
    public String getVersionName() {
        if (sVersionInfo != null && !TextUtils.isEmpty(sVersionInfo.getVersionName())) {
            return sVersionInfo.getVersionName();
        }
        return "";
    }

    /**
     * Non-positive codes are reported as 0, the same as no result at all.
     */
    public int getVersionCode() {
        if (sVersionInfo != null && sVersionInfo.getVersionCode() > 0) {
            return sVersionInfo.getVersionCode();
        }
        return 0;
    }


    /**
     * Returns null for an empty file, for text missing either key word, or for invalid JSON. The
     * contains checks are plain substring tests, so any text mentioning both words reaches the
     * parser; keys absent from the parsed object then give optInt 0 and optString "".
     */
    private VersionInfo getVersionFromAssets(Context context) {
        VersionInfo info = null;
        String cfg = ResourceUtil.getFileFromAssets(context, CONFIG);
        if (!TextUtils.isEmpty(cfg) && cfg.contains("versionCode") && cfg.contains("versionName")) {
            try {
                LogUtil.debug("AppVersionHelper","egsupersdk game --> 获取assets的配置文件，config= " + cfg);
                JSONObject json = new JSONObject(cfg);
                info = new VersionInfo();
                info.setVersionCode(json.optInt("versionCode"));
                info.setVersionName(json.optString("versionName"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * Only a positive versionCode is accepted; with no package info or a code of 0 this returns
     * null and both getters fall back to their defaults.
     */
    private VersionInfo getVersionFromSys(Context context) {
        VersionInfo info = null;
        PackageInfo pi = AppUtil.getPackageInfo(context);
        if (pi != null && pi.versionCode > 0) {
            info = new VersionInfo();
            info.setVersionCode(pi.versionCode);
            info.setVersionName(pi.versionName);
            LogUtil.debug("AppVersionHelper","egsupersdk game --> 获取默认版本号,code= " + pi.versionCode + ",name=" + pi.versionName);
        }
        return info;
    }

    private static class VersionInfo {
        private int mVersionCode;
        private String mVersionName;

        public int getVersionCode() {
            return mVersionCode;
        }

        public void setVersionCode(int versionCode) {
            mVersionCode = versionCode;
        }

        public String getVersionName() {
            return mVersionName;
        }

        public void setVersionName(String versionName) {
            mVersionName = versionName;
        }
    }
}
