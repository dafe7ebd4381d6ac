/*
 * Forwards the Application's attach, create and configuration-change calls to an
 * ApplicationHelper. The helper is built in attachBaseContext, which Android calls before
 * onCreate, so it exists for the later calls.
 */
package com.obvadex.union.api;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.obvadex.union.inner.ApplicationHelper;

/**
 * The Application a game extends (or names in its manifest) to start the SDK.
 */
public class EgApplication extends Application {

    private ApplicationHelper mHelper;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        mHelper = new ApplicationHelper(this);
        mHelper.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mHelper.onCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mHelper.onConfigurationChanged(newConfig);
    }
}
