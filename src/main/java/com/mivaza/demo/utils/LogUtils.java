/*
 * Thin wrappers over android.util.Log that log every message under the single tag "_SDK" and drop
 * it when the static Debug flag is false. The two-argument forms prefix the message with the minor
 * label in brackets: ("Pay", "ok") logs "[Pay]ok".
 */
package com.mivaza.demo.utils;

import android.util.Log;

public class LogUtils {
	public static final String TAG = "_SDK";
	
	/**
	 * Public and mutable, so any caller can turn all output from these methods off at runtime; it
	 * starts as true.
	 */
	public static boolean Debug = true;

	public static void d(String msg) {
		if (Debug)
			Log.d(TAG, msg);
	}

	public static void d(String minor, String msg) {
		if (Debug)
			Log.d(TAG, "[" + minor + "]" + msg);
	}

	public static void e(String msg) {
		if (Debug)
			Log.e(TAG, msg);
	}

	public static void e(String minor, String msg) {
		if (Debug)
			Log.e(TAG, "[" + minor + "]" + msg);
	}

	public static void i(String msg) {
		if (Debug)
			Log.i(TAG, msg);
	}

	public static void i(String minor, String msg) {
		if (Debug)
			Log.i(TAG, "[" + minor + "]" + msg);
	}

	public static void v(String msg) {
		if (Debug)
			Log.v(TAG, msg);
	}

	public static void v(String minor, String msg) {
		if (Debug)
			Log.v(TAG, "[" + minor + "]" + msg);
	}

	public static void w(String msg) {
		if (Debug)
			Log.w(TAG, msg);
	}

	public static void w(String minor, String msg) {
		if (Debug)
			Log.w(TAG, "[" + minor + "]" + msg);
	}

}
