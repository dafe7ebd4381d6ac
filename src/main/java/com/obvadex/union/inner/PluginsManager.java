/*
 * Builds plugin objects from JSON configuration files in the app's assets. Each reader loads an
 * asset file as text. Unless the text already contains both '{' and '}', it is first passed
 * through EncryptUtil.unEncrypt. The class name and settings are then read from the JSON, and the
 * named class is instantiated by reflection. Splash and proxy application creation return null
 * when any step fails, while SDK plugin creation falls back to a built-in plugin. readSDKParams
 * returns the decoded text without parsing it.
 */
package com.obvadex.union.inner;

import android.content.Context;
import android.text.TextUtils;

import com.obvadex.union.link.AbsSdkPlugin;
import com.obvadex.union.link.AbsSplashPlugin;
import com.obvadex.union.link.ISdkApplication;
import com.obvadex.union.link.MySdkPlugin;
import com.obvadex.union.utils.EncryptUtil;
import com.obvadex.union.utils.LogUtil;
import com.obvadex.union.utils.ResourceUtil;

import org.json.JSONObject;

import java.lang.reflect.Constructor;

public class PluginsManager {
    //asserts文件夹下存储各SDK的插件配置信息文件
    private static final String ASSETS_SDK_FILE = "eg_sdk.bin";
    //闪屏插件配置信息文件
    private static final String ASSETS_SPLASH_FILE = "eg_splash.bin";

    /**
     * Missing keys take defaults: orientation "0", full screen "1", delay 2000, and empty launch
     * activity and extra. The named class needs a constructor taking a Context and must be an
     * AbsSplashPlugin. A missing class, bad JSON or failed cast is printed and yields null.
     */
    public static AbsSplashPlugin createSplashPlugin(Context context) {
        String pluginStr = ResourceUtil.getFileFromAssets(context, ASSETS_SPLASH_FILE);
        // Text missing either brace is treated as encoded, and null text is also handed to
        // unEncrypt.
        if (pluginStr == null || !pluginStr.contains("{") || !pluginStr.contains("}")) {
            pluginStr = EncryptUtil.unEncrypt(pluginStr);
        }
        LogUtil.debug("PluginsManager.createSplashPlugin->pluginStr=" + pluginStr);
        if (!TextUtils.isEmpty(pluginStr)) {
            try {
                JSONObject jsonObject = new JSONObject(pluginStr);
                String pluginClassName = jsonObject.optString("plugin_name", "");
                String gameLaunchActivityString = jsonObject.optString("game_launch_activity", "");
                String screenOrientationString = jsonObject.optString("screen_orientation", "0");
                String isFullScreenString = jsonObject.optString("is_full_screen", "1");
                String extra = jsonObject.optString("extra", "");
                long delayTime = jsonObject.optLong("delay_time", 2 * 1000);
                Class<?> pluginClass = Class.forName(pluginClassName);
                Constructor<?> cons = pluginClass.getDeclaredConstructor(Context.class);
                AbsSplashPlugin plugin = (AbsSplashPlugin) cons.newInstance(context);
                plugin.setGameLaunchActivityString(gameLaunchActivityString);
                plugin.setScreenOrientationString(screenOrientationString);
                plugin.setIsFullScreen(isFullScreenString);
                plugin.setDelayTime(delayTime);
                plugin.setExtra(extra);

                return plugin;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The application plugin is created through a no-argument constructor and receives the whole
     * config text through onApplicationPluginCreate, so it can read its own keys. An empty
     * plugin_name returns null before any reflection.
     */
    public static ISdkApplication createProxyApplicationPlugin(Context context) {
        String pluginStr = ResourceUtil.getFileFromAssets(context, "eg_application.bin");
        if (pluginStr == null || !pluginStr.contains("{") || !pluginStr.contains("}")) {
            pluginStr = EncryptUtil.unEncrypt(pluginStr);
        }
        LogUtil.debug("PluginsManager.createProxyApplicationPlugin->pluginStr=" + pluginStr);
        if (!TextUtils.isEmpty(pluginStr)) {
            try {
                String pluginClassName = new JSONObject(pluginStr).optString("plugin_name", "");
                if (TextUtils.isEmpty(pluginClassName)) {
                    return null;
                }
                ISdkApplication application = (ISdkApplication) Class.forName(pluginClassName).newInstance();
                application.onApplicationPluginCreate(pluginStr);
                return application;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns a usable plugin in every case. If the text is empty, or any step throws before the
     * instance exists, a MySdkPlugin with sdk id "10000" is used.
     */
    public static AbsSdkPlugin createSDKPlugin(Context context) {
        String pluginStr = ResourceUtil.getFileFromAssets(context, ASSETS_SDK_FILE);
        if (pluginStr == null || !pluginStr.contains("{") || !pluginStr.contains("}")) {
            pluginStr = EncryptUtil.unEncrypt(pluginStr);
        }
        LogUtil.debug("PluginsManager.createSDKPlugin->pluginStr=" + pluginStr);
        AbsSdkPlugin plugin = null;
        if (!TextUtils.isEmpty(pluginStr)) {
            try {
                JSONObject jsonObject = new JSONObject(pluginStr);
                String pluginClassName = jsonObject.optString("plugin_name", "");
                String sdkId = jsonObject.optString("sdk_id", "");
                String isDebugString = jsonObject.optString("is_debug", "");
                String extra = jsonObject.optString("extra", "");
                boolean isDebug = "1".equals(isDebugString);
                // An empty or unknown plugin_name makes Class.forName throw. The exception is
                // caught below, plugin stays null, and the fallback is used.
                Class<?> pluginClass = Class.forName(pluginClassName);
                Constructor<?> cons = pluginClass.getDeclaredConstructor(Context.class);
                plugin = (AbsSdkPlugin) cons.newInstance(context);
                plugin.setSdkId(sdkId);
                // The plugin receives the raw is_debug string, not a boolean.
                plugin.setIsDebug(isDebugString);
                plugin.setExtra(extra);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (plugin == null) {
            plugin = new MySdkPlugin(context);
            plugin.setSdkId("10000");
        }
        return plugin;
    }

    public static AbsSdkPlugin createEgameInnerSDKPlugin(Context context) {
        return null;
    }

    /**
     * The text is decoded when it lacks braces but is neither parsed nor checked, so callers must
     * handle empty or malformed content.
     */
    public static String readSDKParams(Context context) {
        String sdkParams = ResourceUtil.getFileFromAssets(context, "eg_tsdk.bin");
        if (sdkParams == null || !sdkParams.contains("{") || !sdkParams.contains("}")) {
            sdkParams = EncryptUtil.unEncrypt(sdkParams);
        }
        LogUtil.debug("PluginsManager.readSDKParams->sdkParams=" + sdkParams);
        return sdkParams;
    }

}
