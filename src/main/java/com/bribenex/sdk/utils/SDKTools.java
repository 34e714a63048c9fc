/*
 * Android helpers that check for a connected network, load a UTF-8 properties file from assets
 * into a map, and read one application meta-data value as text. The loaders return an empty map or
 * null instead of throwing when the source is missing.
 */
package com.bribenex.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class SDKTools {

	private static final String TAG = "SDKTools";

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null ConnectivityManager and a missing active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 读取 assets 下的 properties 文件（UTF-8）；文件不存在时返回空 Map
	 */
	public static Map<String, String> getAssetPropConfig(Context context, String file) {
		Map<String, String> map = new HashMap<String, String>();
		Properties props = new Properties();
		try {
			InputStream in = context.getAssets().open(file);
			try {
				props.load(new InputStreamReader(in, "UTF-8"));
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// A missing or unreadable asset is only logged, and any keys parsed before a failure
			// are still copied into the map below.
			Log.w(TAG, "no asset " + file);
		}
		for (String key : props.stringPropertyNames()) {
			map.put(key, props.getProperty(key));
		}
		return map;
	}

	/**
	 * 读取 Application 的 meta-data；没有时返回 null
	 */
	public static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Object value = info.metaData == null ? null : info.metaData.get(key);
			// Non-string meta-data such as numbers or booleans is turned into text with
			// String.valueOf.
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
