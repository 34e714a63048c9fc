/*
 * Lazy singleton over org.json: toJson renders a value with JSONObject.wrap, and jsonDecodeObject
 * turns a JSON object's top-level keys into a HashMap.
 */
package com.bribenex.sdk.utils;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 编解码（org.json）
 */
public class HQJacksonManager {

	private static final String TAG = "HQJacksonManager";
	private static HQJacksonManager instance;

	public static HQJacksonManager getInstance() {
		if (null == instance) {
			instance = new HQJacksonManager();
		}
		return instance;
	}

	public String toJson(Object object) {
		// If wrap cannot convert the value it yields null, which String.valueOf renders as "null".
		return String.valueOf(JSONObject.wrap(object));
	}

	/**
	 * JSON 对象解码成 Map；不是 JSON 对象时返回 null
	 */
	public Object jsonDecodeObject(String json) {
		try {
			JSONObject object = new JSONObject(json);
			Map<String, Object> map = new HashMap<String, Object>();
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// Values keep their org.json types, so {"a":{"b":1}} maps "a" to a JSONObject, not
				// a Map.
				map.put(key, object.get(key));
			}
			return map;
		} catch (JSONException e) {
			Log.w(TAG, "not a json object: " + json);
			return null;
		}
	}
}
