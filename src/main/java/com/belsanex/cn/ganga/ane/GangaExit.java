/*
 * Starts the SDK exit flow and reports its outcome as an "exitApp" status event. call stores the
 * context in a field before calling SFOnlineHelper.exit. The listener is an instance field and
 * reads that stored context when the SDK answers, so it sees the context from the most recent call
 * on this instance.
 */
package com.belsanex.cn.ganga.ane;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class GangaExit implements FREFunction {

	/**
	 * Set on each call and read only by exitListener. It is null until call has run, and then the
	 * listener sends nothing.
	 */
	private FREContext mContext;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		Log.w(GangaContext.TAG, "GangaExit ");
		
		mContext = context;
		SFOnlineHelper.exit(context.getActivity(), exitListener);
		return null;
	}

	SFOnlineExitListener exitListener = new SFOnlineExitListener() {

		@Override
		public void onSDKExit(boolean isSDKExit) {
			// Both outcomes use callbackType "exitApp". The data field tells them apart:
			// "onSDKExitSuccess" when isSDKExit is true, otherwise "onSDKExitFail".
			Log.w(GangaContext.TAG, "GangaExit onSDKExit bool = " + isSDKExit);
			String result = null;
			if (isSDKExit) {
				result = "onSDKExitSuccess";
			} else {
				result = "onSDKExitFail";
			}
			
			JSONObject jobj = new JSONObject();
			try {
				Log.w(GangaContext.TAG, "dispatchStatusEventAsync exitApp str = " + result);
				jobj.put("callbackType", "exitApp");
				if (result != null) {
					jobj.put("data", result);
				}
				if (mContext != null) {
					mContext.dispatchStatusEventAsync(jobj.toString(), "");
				}
			} catch (JSONException e) {
				Log.w(GangaContext.TAG, "dispatchStatusEventAsync e = " + e.toString());
				e.printStackTrace();
			}
			

		}

		@Override
		public void onNoExiterProvide() {
			
			JSONObject jobj = new JSONObject();
			try {
				Log.w(GangaContext.TAG, "dispatchStatusEventAsync exitApp onNoExiterProvide");
				jobj.put("callbackType", "exitApp");
				jobj.put("data", "onNoExiterProvide");
				if (mContext != null) {
					mContext.dispatchStatusEventAsync(jobj.toString(), "");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
}
