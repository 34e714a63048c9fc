/*
 * Shared JSON key names and the result codes sent to Unity, plus a helper that wraps one string
 * under one key.
 */
package com.mivaza.demo.Social.Listener;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialResult {
	public static final String KEY_SOCIAL_ERROR = "Error";
	public static final String KEY_SOCIAL_RESULT = "SocialResult";
	public static final String KEY_SOCIAL_DATA = "SocialData";
	public static final String KEY_SOCIAL_FRIENDS = "Friends";
	public static final String KEY_SOCIAL_PLATFORM = "SocialPlatform";

	public enum SocialResultCode{
		/**
		 * The JSON sent to Unity carries these numbers from getValue, not the names: SUCCESS is 0,
		 * ERROR is 1 and CANCEL is 2.
		 */
		SUCCESS(0), ERROR(1), CANCEL(2);
		private int value = 0;

		private SocialResultCode(int value) {
			this.value = value;
		}
		public int getValue(){
			return this.value;
		}
		public boolean isRest(){
			return false;
		}
	}

	/**
	 * On a JSONException the trace is printed and an empty object is returned, never null.
	 */
	public static JSONObject StringToJSONObject(String key,String value){
		JSONObject retData = new JSONObject();
		try {
			retData.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return retData;
	}
}
