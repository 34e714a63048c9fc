/*
 * Posts an SMS order to pay/sms_order, using params the caller builds from the user token, channel
 * id and product id. The activity, product id and callback are package-visible so that
 * SmsOrderCallback and PayResultListener can read them.
 */
package com.caltavo.standalone.flow;

import android.app.Activity;

import com.caltavo.standalone.api.PayCallBack;
import com.caltavo.standalone.net.HttpClient;
import com.caltavo.standalone.net.RequestParams;

import java.util.Map;

public class SmsOrderRequest extends BaseRequest {

    String productId;
    PayCallBack payCallBack;
    Activity activity;

    public SmsOrderRequest(Activity activity, String productId, PayCallBack payCallBack) {
        this.activity = activity;
        this.productId = productId;
        this.payCallBack = payCallBack;
    }

    public void send(Map map) {
        HttpClient.getInstance().post(RequestParams.baseUrl + "pay/sms_order", map, new SmsOrderCallback(this));
    }


}
