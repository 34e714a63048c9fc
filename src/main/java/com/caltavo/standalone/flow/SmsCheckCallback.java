/*
 * Handles the reply to a payment check. Only replies for result type 2, the failed-payment check,
 * are parsed as JSON, and a parse error is only printed.
 */
package com.caltavo.standalone.flow;

import com.caltavo.standalone.net.HttpCallback;
import com.caltavo.standalone.net.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

class SmsCheckCallback implements HttpCallback {
    final SmsCheckRequest owner;

    SmsCheckCallback(SmsCheckRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String url, String result) {
        if (owner.resultType == 2) {
            try {
                JsonParser.parse(new JSONObject(result));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(String error) {

    }
}
