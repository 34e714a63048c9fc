package com.belsanex.cn.ganga.ane;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.belsanex.cn.ganga.impl.StreamUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Native function "executeHttpGet". It reads a URL and fetches it with a GET on a worker thread,
 * since the runtime calls functions on the UI thread. The body is sent as an "executeHttpGet"
 * event; a failed request sends an empty body.
 */
public class GangaExecuteHttpGet implements FREFunction {

	@Override
	public FREObject call(final FREContext context, FREObject[] args) {
		Log.w(GangaContext.TAG, "GangaExecuteHttpGet calling...");
		final String url;
		try {
			url = args[0].getAsString();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return null;
		} catch (FRETypeMismatchException e) {
			e.printStackTrace();
			return null;
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
			return null;
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
			return null;
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				String body = "";
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					InputStream in = conn.getInputStream();
					try {
						body = new String(StreamUtils.read(in, -1, 4096, null), "UTF-8");
					} finally {
						in.close();
						conn.disconnect();
					}
				} catch (Exception e) {
					Log.w(GangaContext.TAG, "GangaExecuteHttpGet e = " + e.toString());
				}
				JSONObject jobj = new JSONObject();
				try {
					jobj.put("callbackType", "executeHttpGet");
					jobj.put("data", body);
					Log.w(GangaContext.TAG, "dispatchStatusEventAsync executeHttpGet");
					context.dispatchStatusEventAsync(jobj.toString(), "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
		return null;
	}
}
