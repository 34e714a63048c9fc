/*
 * Forwards a generic extension request to SFOnlineHelper.extend along with a set of numbered
 * listeners. The first argument is the request data, and the second gives how many listeners to
 * create. Each listener reports a response as an "expandcallback" event carrying its own key, tag
 * and value. The value that extend returns directly goes out as a separate "expandreturn" event.
 */
package com.belsanex.cn.ganga.ane;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.belsanex.cn.ganga.helper.SFExpandListener;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GangaExtend implements FREFunction {

	@Override
	public FREObject call(final FREContext context, FREObject[] args) {
		Log.w(GangaContext.TAG, "GangaExtend calling...");
		String data = null;
		String callbackCount = null;
		try {
			data = args[0].getAsString();
			// The listener count arrives as a string or a number and is parsed with Integer.valueOf
			// below.
			try {
				callbackCount = args[1].getAsString();
			} catch (FRETypeMismatchException e) {
				callbackCount = String.valueOf(args[1].getAsInt());
			}

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		
		Log.w(GangaContext.TAG, "GangaExtend data = " + data + " callbackCount = " + callbackCount);
		
		HashMap<String, SFExpandListener> callbacks = new HashMap<String, SFExpandListener>();
		
		int count = Integer.valueOf(callbackCount);
		for (int i = 0; i < count; i++) {
			// Keys start at 1, so a count of 3 gives "callback1", "callback2" and "callback3". The
			// key is final, which lets each anonymous listener capture its own value.
			final String callbackKey = "callback" + String.valueOf(i + 1);
			SFExpandListener listener = new SFExpandListener () {

				@Override
				public void onResponse(String tag, String value) {
					Log.w(GangaContext.TAG, " extendResponse tag = " + tag + " value = " + value + " desp = " + callbackKey);
					JSONObject jobj = new JSONObject();
					try {
						jobj.put("callbackType", "expandcallback");
						JSONObject jdata = new JSONObject();
						// callbackIndex lets the receiver match a response to the listener slot it
						// registered.
						jdata.put("callbackIndex", callbackKey);
						jdata.put("tag", tag);
						jdata.put("value", value);
						jobj.put("data", jdata);
						// Uses the final context parameter captured by the closure; this listener
						// does not null-check it before dispatching.
						context.dispatchStatusEventAsync(jobj.toString(), "");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					
				}
				
			};
			callbacks.put(callbackKey, listener);
		}
		
		// The synchronous return value result is sent as an "expandreturn" event. Any exception while
		// building or sending it is ignored.
		String result = SFOnlineHelper.extend(context.getActivity(), data, callbacks);
		
		Log.w(GangaContext.TAG, "expandreturn = " + result );
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("callbackType", "expandreturn");
			jobj.put("data", result);
			if (context != null) {
				Log.w(GangaContext.TAG, "dispatchStatusEventAsync expandreturn");
			context.dispatchStatusEventAsync(jobj.toString(), "");
			}
		} catch (Exception e) {
			
		}
		return null;
	}
}
