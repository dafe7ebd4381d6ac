/*
 * Plain holder for the game's settings. Setters store each value as given, with no checks. appId
 * is a long, while the key, extra and channel id are strings.
 */
package com.obvadex.union.api;

/**
 * The game's settings read from the manifest meta-data at init.
 */
public class SdkConfig {
    private long appId;
    private String appKey;
    private int orientation;
    private String extra;
    private String channelId;

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
