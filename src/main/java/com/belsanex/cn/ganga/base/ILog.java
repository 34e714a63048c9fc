/*
 * Static logging facade that forwards every call to FileLogger. The level methods v, e and w
 * return FileLogger's int result, and the log and l methods return nothing.
 */
package com.belsanex.cn.ganga.base;

import com.belsanex.cn.ganga.utils.FileLogger;

public class ILog {
    public static void log(String str, Throwable throwable) {
        FileLogger.log(str, throwable);
    }

    public static void log(int i) {
        FileLogger.logInt(i);
    }

    public static void log(String key, int value) {
        FileLogger.logKeyValue(key, value);
    }

    /**
     * l is the String-valued key/value form, and log(String, int) is the int-valued one. Both
     * reach FileLogger.logKeyValue overloads.
     */
    public static void l(String key, String value) {
        FileLogger.logKeyValue(key, value);
    }

    public static void log(String str) {
        FileLogger.log(str);
    }

    public static void log(Throwable throwable) {
        FileLogger.logException(throwable);
    }

    /**
     * v, e and w take a key and message like the other key/value methods, and the three-argument w
     * and e also pass on a Throwable.
     */
    public static int v(String key, String value) {
        return FileLogger.logVerbose(key, value);
    }

    public static int e(String key, String value) {
        return FileLogger.logError(key, value);
    }

    public static int w(String key, String value) {
        return FileLogger.logWarning(key, value);
    }

    public static int w(String key, String value, Throwable throwable) {
        return FileLogger.logWarning(key, value, throwable);
    }

    public static int e(String key, String value, Throwable throwable) {
        return FileLogger.logError(key, value, throwable);
    }
}
