/*
 * Static logging switch over Android logcat and an optional append-only file. enabled and
 * fileEnabled both start false. While enabled is false, log and the level helpers return without
 * output; otherwise log also appends to the file when fileEnabled is set. The file writer is
 * opened on first use and kept for later writes, each of which is flushed.
 */
package com.belsanex.cn.ganga.util;

import android.util.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Calendar;

public final class Logger {
    private static boolean enabled = false;
    private static boolean fileEnabled = false;
    private static String logFileName = "sflog.txt";
    private static FileOutputStream logStream;
    private static PrintWriter logWriter;

    /**
     * Opens the file under DeviceInfo.getAppDir() in append mode and writes a header of the
     * Calendar's toString between ## marks. A FileNotFoundException returns false and leaves
     * logWriter null, so the next write tries again.
     */
    private static boolean openLogFile() {
        if (null != logWriter) {
            return true;
        }
        try {
            logStream = new FileOutputStream(new StringBuilder(String.valueOf(DeviceInfo.getAppDir())).append("/").append(logFileName).toString(), true);
            logWriter = new PrintWriter(logStream);
            Calendar now = Calendar.getInstance();
            logWriter.println(new StringBuilder("##").append(now).append("##").toString());
            return true;
        }
        catch (FileNotFoundException e) {
            return false;
        }
    }

    public static void log(String message, Throwable throwable) {
        if (!enabled) {
            return;
        }
        // The logcat tag here is "idle" whatever the caller is.
        Log.v("idle", message, throwable);
        if (fileEnabled) {
            Logger.writeToFile(message, throwable);
        }
    }

    public static void logInt(int value) {
        Logger.log(new StringBuilder().append(value).toString(), null);
    }

    public static void logIntValue(String name, int value) {
        StringBuilder sb = new StringBuilder();
        sb.append(name);
        sb.append(" = ");
        sb.append(value);
        Logger.log(sb.toString(), null);
    }

    public static void logStringValue(String name, String value) {
        StringBuilder sb = new StringBuilder();
        sb.append(name);
        sb.append(" = ");
        sb.append(value);
        Logger.log(sb.toString(), null);
    }

    public static void logMessage(String message) {
        Logger.log(message, null);
    }

    /**
     * The banner lines around the exception depend only on fileEnabled, so they reach the file
     * even while enabled is false. The exception itself goes through log with a null message.
     */
    public static void logException(Throwable throwable) {
        if (fileEnabled) {
            Logger.writeToFile("*****************************\ufffd\ufffd\ufffd\ufffd\ufffd\ucce3\ufffd\ufffd\u02bc****************************", null);
        }
        Logger.log(null, throwable);
        if (fileEnabled) {
            Logger.writeToFile("*********************************\ufffd\ufffd\ufffd\ufffd*****************************", null);
        }
    }

    private static void writeToFile(String message, Throwable throwable) {
        if (!fileEnabled) {
            return;
        }
        if (!Logger.openLogFile()) {
            return;
        }
        // Lines are prefixed with an unpadded time, so 9:05:03 gives "[9:5:3]  message"; a stack
        // trace follows when throwable is set.
        if (null != message) {
            Calendar now = Calendar.getInstance();
            now.setTimeInMillis(System.currentTimeMillis());
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            sb.append(now.getTime().getHours());
            sb.append(":");
            sb.append(now.getTime().getMinutes());
            sb.append(":");
            sb.append(now.getTime().getSeconds());
            sb.append("]  ");
            sb.append(message);
            logWriter.println(sb.toString());
        }
        if (null != throwable) {
            throwable.printStackTrace(logWriter);
        }
        logWriter.flush();
    }

    public static int verbose(String tag, String msg) {
        if (!enabled) {
            return 0;
        }
        // The message goes to logcat twice: once through log under the idle tag with the caller's
        // tag folded into the text, and once under the caller's own tag. The value returned is
        // that of Log.v.
        Logger.log(new StringBuilder("\ufffd\ufffd").append(tag).append("\ufffd\ufffd    ").append(msg).toString(), null);
        return Log.v(tag, msg);
    }

    /**
     * Unlike verbose, error and the two warn methods write only to logcat, never to the file.
     */
    public static int error(String tag, String msg) {
        if (!enabled) {
            return 0;
        }
        return Log.e(tag, msg);
    }

    public static int warn(String tag, String msg) {
        if (!enabled) {
            return 0;
        }
        return Log.w(tag, msg);
    }

    public static int warnWithThrowable(String tag, String msg, Throwable tr) {
        if (!enabled) {
            return 0;
        }
        return Log.w(tag, msg, tr);
    }
}
