/*
 * Forwards host Application lifecycle callbacks into the SDK. The constructor creates a proxy
 * application plugin, and attachBaseContext and onConfigurationChanged pass straight through to
 * it. onCreate runs SDK start-up: it installs a crash handler, builds the channel plugin, stores
 * the context, plugin and params in SDKControler, then calls the proxy and channel hooks before
 * SDKControler.init. Afterwards it counts a start, requests push messages from the main process
 * only, and requests text config.
 */
package com.obvadex.union.inner;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.obvadex.union.link.AbsSdkPlugin;
import com.obvadex.union.link.ISdkApplication;
import com.obvadex.union.save.AppPreferences;
import com.obvadex.union.utils.AppUtil;
import com.obvadex.union.utils.LogUtil;
import com.obvadex.union.utils.MainProcessUtil;
import com.obvadex.union.utils.Rx;

public class ApplicationHelper {

    /**
     * May be null when no proxy plugin was created; every forward checks for that before calling
     * it.
     */
    private ISdkApplication mProxyApplication;
    private Application mApp;

    public ApplicationHelper(Application app) {
        mApp = app;
        Rx.init(mApp);
        mProxyApplication = PluginsManager.createProxyApplicationPlugin(mApp);
    }

    /**
     * Replaces the app and re-runs Rx.init but keeps the proxy plugin that was built from the
     * first app.
     */
    public void setApplication(Application app) {
        mApp = app;
        Rx.init(mApp);
    }

    public void attachBaseContext(Context base) {
        Log.d("egsdk", "EgApplication.attachBaseContext");
        if (mProxyApplication != null) {
            // The proxy receives the stored application, not the base context passed in.
            mProxyApplication.onProxyAttachBaseContext(mApp);
        }
    }

    public void onCreate() {
        Log.d("egsdk", "EgApplication.onCreate");
        initEgApplication();
    }

    void initEgApplication() {
        Log.d("egsdk", "EgApplication.initEgApplication.");
        CrashHandler.getInstance().init(mApp);
        // A null app ends start-up here with IllegalArgumentException, before any SDKControler
        // state is set.
        if (mApp == null) {
            throw new IllegalArgumentException("app is null.");
        }

        Log.d("egsdk", "--currentUsdkVer=" + SDKControler.getSDKVersionName() + ", cpUsdkVer=" + SDKControler.getOldSDKVersionName(mApp));

        AbsSdkPlugin plugin = PluginsManager.createSDKPlugin(mApp);

        //初始化SDKControler
        SDKControler.setApplicationCreated(true);
        // Context, plugin and params must be in SDKControler before the hooks and init run, since
        // later code such as AppVersionHelper and requestPushMessage reads the context from
        // SDKControler.
        SDKControler.setContext(mApp);
        SDKControler.setChannelSDKPlugin(plugin);
        SDKControler.setSDKParams(PluginsManager.readSDKParams(mApp));

        // 回调代理的application
        if (mProxyApplication != null) {
            mProxyApplication.onProxyCreate();
        }
        if (plugin != null) {
            // 回调渠道的 Application
            plugin.onApplicationCreate(mApp);
        }

        // The init result is only logged; the start count, push request and text config request
        // run either way.
        if (SDKControler.init()) {
            LogUtil.debug("EgSDK.initEgApplication->sdk初始化成功.");
        } else {
            LogUtil.debug("EgSDK.initEgApplication->sdk初始化失败.");
        }
        AppPreferences.getInstance().addStartTimes();
        requestPushMessage();
        AppUtil.requestTextConfig(mApp);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.d("egsdk", "EgApplication.onConfigurationChanged");
        if (mProxyApplication != null) {
            mProxyApplication.onProxyConfigurationChanged(newConfig);
        }
    }

    public ISdkApplication getSDKApplication() {
        return mProxyApplication;
    }

    private static void requestPushMessage() {
        // Other processes of the app skip this, so push messages are requested only from the main
        // process.
        if (MainProcessUtil.isMainProcess(SDKControler.getContext())) {
            LogUtil.debug("--requestPushMessage");
            AppUtil.requestPushMessage();
        }
    }
}
