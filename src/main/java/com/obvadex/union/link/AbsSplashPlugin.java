/*
 * Base holding a splash plugin's settings. Setters store each value as given into protected fields
 * that subclasses read. The launch activity, orientation and full-screen flag are kept as unparsed
 * strings, while the delay is a long.
 */
package com.obvadex.union.link;

import android.content.Context;

/**
 * Base of the splash plugin a channel names in assets/eg_splash.bin; holds the settings read from
 * that file.
 */
public abstract class AbsSplashPlugin {
    protected Context mContext;
    protected String mGameLaunchActivityString;
    protected String mScreenOrientationString;
    protected String mIsFullScreen;
    /**
     * Stored as given; its unit is not fixed here.
     */
    protected long mDelayTime;
    protected String mExtra;

    public AbsSplashPlugin(Context context) {
        mContext = context;
    }

    public void setGameLaunchActivityString(String gameLaunchActivityString) {
        mGameLaunchActivityString = gameLaunchActivityString;
    }

    public void setScreenOrientationString(String screenOrientationString) {
        mScreenOrientationString = screenOrientationString;
    }

    public void setIsFullScreen(String isFullScreen) {
        mIsFullScreen = isFullScreen;
    }

    public void setDelayTime(long delayTime) {
        mDelayTime = delayTime;
    }

    public void setExtra(String extra) {
        mExtra = extra;
    }
}
