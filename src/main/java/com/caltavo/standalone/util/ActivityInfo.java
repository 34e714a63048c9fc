/*
 * Reads the calling activity's package name, and its version name from the package manager; any
 * failure in the version lookup gives an empty string.
 */
package com.caltavo.standalone.util;

import android.app.Activity;

public class ActivityInfo {

    public static String getPackageName(Activity activity) {
        return activity.getPackageName();
    }

    public static String getVersionName(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
