/*
 * Tells whether the calling process is the app's main process by finding its own pid among the
 * running app processes.
 */
package com.obvadex.union.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class MainProcessUtil {

    /**
     * Whether this process's name is the package name.
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // No service or no process list counts as not main.
        if (am == null || am.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                // A secondary process is named like "package:suffix", so only the plain package
                // name matches.
                return context.getPackageName().equals(info.processName);
            }
        }
        // Our pid missing from the list also gives false.
        return false;
    }
}
