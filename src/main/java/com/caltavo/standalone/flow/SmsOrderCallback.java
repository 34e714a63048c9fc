/*
 * Takes the server's reply to the SMS order. It parses the reply, reads order_id and starts the
 * offline SDK payment for the requested product, with a PayResultListener that keeps the order id
 * for the later check. Unparseable JSON goes to onError, which reports "fail" to the host callback
 * if one is set.
 */
package com.caltavo.standalone.flow;

import com.belsanex.cn.ganga.offline.helper.SFCommonSDKInterface;
import com.caltavo.standalone.net.HttpCallback;
import com.caltavo.standalone.net.JsonParser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class SmsOrderCallback implements HttpCallback {

    final SmsOrderRequest owner;

    SmsOrderCallback(SmsOrderRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String url, String result) {
        HashMap map = null;
        try {
            map = JsonParser.parse(new JSONObject(result));
        } catch (JSONException e) {
            e.printStackTrace();
            onError(e.toString());
            return;
        }
        String orderId = (String) map.get("order_id");
        SFCommonSDKInterface.pay(owner.activity,
                owner.productId,
                new PayResultListener(this, orderId));
    }

    @Override
    public void onError(String error) {
        if (owner.payCallBack != null)
            owner.payCallBack.failed("fail");
    }
}
