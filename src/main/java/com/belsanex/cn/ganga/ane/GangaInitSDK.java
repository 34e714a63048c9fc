package com.belsanex.cn.ganga.ane;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Native function "initSDK". It starts the SDK and sets the login listener, so the results of
 * login and logout reach ActionScript as "loginSuccess", "loginFailed" and "logout" events.
 */
public class GangaInitSDK implements FREFunction {

	@Override
	public FREObject call(final FREContext context, FREObject[] args) {
		Log.w(GangaContext.TAG, "GangaInitSDK calling...");
		SFOnlineHelper.onCreate(context.getActivity());
		SFOnlineHelper.setLoginListener(context.getActivity(), new SFOnlineLoginListener() {

			@Override
			public void onLoginSuccess(SFOnlineUser user, Object tag) {
				JSONObject jdata = new JSONObject();
				try {
					jdata.put("id", String.valueOf(user.getId()));
					jdata.put("channelid", user.getChannelId());
					jdata.put("channeluserid", user.getChannelUserId());
					jdata.put("username", user.getUserName());
					jdata.put("token", user.getToken());
					jdata.put("productcode", user.getProductCode());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				dispatch(context, "loginSuccess", jdata);
			}

			@Override
			public void onLoginFailed(String message, Object tag) {
				dispatch(context, "loginFailed", message);
			}

			@Override
			public void onLogout(Object tag) {
				dispatch(context, "logout", tag);
			}
		});
		return null;
	}

	/** Sends {"callbackType": type, "data": data} with an empty level, like the other functions. */
	private static void dispatch(FREContext context, String type, Object data) {
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("callbackType", type);
			jobj.put("data", data);
			Log.w(GangaContext.TAG, "dispatchStatusEventAsync " + type);
			context.dispatchStatusEventAsync(jobj.toString(), "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
