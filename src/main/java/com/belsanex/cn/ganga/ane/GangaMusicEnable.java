/*
 * Asks SFOnlineHelper whether music is enabled and reports the answer in an "isMusicEnable" status
 * event.
 */
package com.belsanex.cn.ganga.ane;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class GangaMusicEnable implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		Log.w(GangaContext.TAG, "GangaMusicEnable calling...");
		boolean enabled = SFOnlineHelper.isMusicEnabled(context.getActivity());

		JSONObject jobj = new JSONObject();
		try {
			jobj.put("callbackType", "isMusicEnable");
			// The flag is stored as a JSON boolean, so the event string holds an unquoted true or
			// false rather than text.
			jobj.put("data", enabled);
			if (context != null) {
				Log.w(GangaContext.TAG, "dispatchStatusEventAsync isMusicEnable");
				context.dispatchStatusEventAsync(jobj.toString(), "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}
}
