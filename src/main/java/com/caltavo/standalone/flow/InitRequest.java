/*
 * Posts the init parameters to session/init under RequestParams.baseUrl and, when the reply is
 * JSON, stores the token, session id and channel id in SdkConfig for later orders. HttpClient
 * delivers the reply on the main thread, and failures are only logged.
 */
package com.caltavo.standalone.flow;

import android.app.Activity;

import com.caltavo.standalone.base.SdkConfig;
import com.caltavo.standalone.base.SdkLog;
import com.caltavo.standalone.net.HttpCallback;
import com.caltavo.standalone.net.HttpClient;
import com.caltavo.standalone.net.JsonParser;
import com.caltavo.standalone.net.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话初始化：服务器返回用户 token、会话 id 和计费渠道
 */
public class InitRequest extends BaseRequest {

    Activity activity;

    public InitRequest(Activity activity) {
        this.activity = activity;
    }

    public void send(Map params) {
        HttpClient.getInstance().post(RequestParams.baseUrl + "session/init", params, new HttpCallback() {
            @Override
            public void onResponse(String url, String result) {
                HashMap map;
                try {
                    // A body that is not valid JSON goes to onError, so SdkConfig is left
                    // unchanged.
                    map = JsonParser.parse(new JSONObject(result));
                } catch (JSONException e) {
                    onError(e.toString());
                    return;
                }
                // A key missing from the reply stores null over the earlier value, and a
                // non-string value makes the cast throw ClassCastException.
                SdkConfig.getInstance().setUserToken((String) map.get("token"));
                SdkConfig.getInstance().setSessionId((String) map.get("session_id"));
                SdkConfig.getInstance().setChannelId((String) map.get("channel_id"));
            }

            @Override
            public void onError(String error) {
                SdkLog.e("CaltaVo", InitRequest.class, "session init failed: " + error);
            }
        });
    }
}
