package com.obvadex.union.link;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The proxy application plugin a channel names in assets/eg_application.bin; it receives the game
 * Application's lifecycle calls.
 */
public interface ISdkApplication {
    void onApplicationPluginCreate(String pluginConfig);

    void onProxyAttachBaseContext(Context base);

    void onProxyCreate();

    void onProxyConfigurationChanged(Configuration newConfig);
}
