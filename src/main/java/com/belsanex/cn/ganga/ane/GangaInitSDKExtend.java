/*
 * Runs SFOnlineHelper.onCreate for the context's activity. Each init response is forwarded as an
 * "initResponse" status event whose data is a nested object holding tag and value.
 */
package com.belsanex.cn.ganga.ane;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlineInitListener;

import org.json.JSONException;
import org.json.JSONObject;

public class GangaInitSDKExtend implements FREFunction {

	@Override
	public FREObject call(final FREContext context, FREObject[] args) {
		Log.w(GangaContext.TAG, "GangaInitSDKExtend calling...");
		SFOnlineHelper.onCreate(context.getActivity(), new SFOnlineInitListener() {
			
			@Override
			public void onResponse(String tag, String value) {
				Log.w(GangaContext.TAG, " init response tag = " + tag + " value = " + value);
				JSONObject jobj = new JSONObject();
				try {
					jobj.put("callbackType", "initResponse");
					JSONObject jdata = new JSONObject();
					jdata.put("tag", tag);
					jdata.put("value", value);
					// data is a nested JSON object rather than a string, so the receiver must read
					// one more level to reach tag and value.
					jobj.put("data", jdata);
					Log.w(GangaContext.TAG, "dispatchStatusEventAsync initResponse");
					// The context is the final parameter captured for later responses and is not
					// null-checked here.
					context.dispatchStatusEventAsync(jobj.toString(), "");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				
			}
		});
		
		return null;
	}
}
