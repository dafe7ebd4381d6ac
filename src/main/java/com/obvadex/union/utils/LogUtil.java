/*
 * Writes debug lines to Android's log, under the tag egsdk unless a tag is given.
 */
package com.obvadex.union.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "egsdk";

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
