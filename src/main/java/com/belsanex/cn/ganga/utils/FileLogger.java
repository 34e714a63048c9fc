/*
 * Static logging switch. Most public methods return at once while enabled is false. Otherwise
 * messages go to the Android log and, when writeLogFile is set, to a text file appended under
 * Utils.getStorageDir(). The file writer opens lazily on the first file write, stays open for the
 * life of the process, and is flushed after each entry.
 */
package com.belsanex.cn.ganga.utils;

import android.util.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Calendar;

/**
 * 日志工具类
 * 
 */
public final class FileLogger {
	private static boolean enabled = false;
	private static boolean writeLogFile = false; // 是否写日志文件
	private static String logFileName = "sflog.txt";
	private static FileOutputStream logStream;
	private static PrintWriter logWriter;

	private static boolean openLogFile() {
		// An open writer is reused. If opening fails, the next write tries again.
		if (logWriter != null) 
			return true;
		try {
			// Append mode keeps entries from earlier runs. The storage directory is resolved only
			// when the file is first opened.
			logStream = new FileOutputStream(Utils.getStorageDir() + "/" + logFileName, true);
			logWriter = new PrintWriter(logStream);
			Calendar c = Calendar.getInstance();
			// Marks the start of a session using Calendar's toString.
			logWriter.println("##" + c +"##");
			return true;
		} catch (FileNotFoundException x) {
			return false;
		}
	}

	public static void log(String message, Throwable exc) {
		if (!enabled)
			return;
		Log.v("idle", message, exc);
		if(writeLogFile) {
			writeLog(message, exc);
		}
	}

	public static void logInt(int v) {
		log(v + "", null);
	}

	public static void logKeyValue(String key, int value) {
		log(key + " = " + value, null);
	}

	public static void logKeyValue(String key, String value) {
		log(key + " = " + value, null);
	}

	public static void log(String message) {
		log(message, null);
	}

	public static void logException(Throwable exc) {
		// These marker lines depend only on writeLogFile, so they are written even when enabled is
		// false.
		if(writeLogFile)
			writeLog("*****************************\ufffd\ufffd\ufffd\ufffd\ufffd\ucce3\ufffd\ufffd\u02bc****************************", null);
		log(null, exc);
		if(writeLogFile)
			writeLog("*********************************\ufffd\ufffd\ufffd\ufffd*****************************", null);
	}

	private static void writeLog(String message, Throwable exc) {
		if(!writeLogFile)
			return;
		if (!openLogFile())
			return;
		if (message != null) {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			// The time uses Date's hour, minute and second getters without zero padding, so it can
			// read like 9:5:3.
			logWriter.println("[" +c.getTime().getHours()+":"+c.getTime().getMinutes()+":"+c.getTime().getSeconds()+"]  "+message);
		}
		if (exc != null)
			exc.printStackTrace(logWriter);
		logWriter.flush();
	}
	
	public static int logVerbose(String tag, String msg) {
		if (!enabled)
			return 0;
		// The message goes through log under the tag "idle" and also straight to Log.v under the
		// caller's tag, so it appears twice in logcat.
		String message = "\ufffd\ufffd" + tag + "\ufffd\ufffd    "+ msg;
		log(message, null);
		return Log.v(tag, msg);
	}

	public static int logError(String tag, String msg) {
		if (!enabled)
			return 0;
		return Log.e(tag, msg);
	}

	public static int logError(String tag, String msg, Throwable tr) {
		if (!enabled)
			return 0;
		return Log.e(tag, msg, tr);
	}

	public static int logWarning(String tag, String msg) {
		if (!enabled)
			return 0;
		return Log.w(tag, msg);
	}

	public static int logWarning(String tag, String msg, Throwable tr) {
		if (!enabled)
			return 0;
		return Log.w(tag, msg, tr);
	}
}
