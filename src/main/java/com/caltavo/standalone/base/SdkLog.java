/*
 * Info messages are printed only while DebugSwitch.enabled is true, errors always; each message is
 * prefixed with the simple name of the given class.
 */
package com.caltavo.standalone.base;

import android.util.Log;

public class SdkLog {

    public static void i(String tag, Class cls, String msg) {
        if (DebugSwitch.enabled) {
            Log.i(tag, cls.getSimpleName() + ": " + msg);
        }
    }

    public static void e(String tag, Class cls, String msg) {
        Log.e(tag, cls.getSimpleName() + ": " + msg);
    }
}
