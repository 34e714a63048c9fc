/*
 * Copies each top-level key of a JSON object into a HashMap with its value read through optString,
 * so every value in the map is a string.
 */
package com.caltavo.standalone.net;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

public class JsonParser {

    /**
     * 把返回的 JSON 对象转成 key-字符串值 的表
     */
    public static HashMap parse(JSONObject json) {
        HashMap map = new HashMap();
        Iterator keys = json.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            map.put(key, json.optString(key));
        }
        return map;
    }
}
