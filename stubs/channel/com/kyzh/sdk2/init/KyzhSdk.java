// Stand-in for the channel SDK's KyzhSdk (com.kyzh.sdk2): it keeps the game's Application, as the
// 92hwan plugin hands it over. The channel SDK itself cannot be had here.
package com.kyzh.sdk2.init;

import android.app.Application;

public class KyzhSdk {

    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }
}
