/*
 * Posts an order status check to pay/sms_check with params from the caller. PayResultListener sets
 * resultType to 1 after a successful payment and 2 after a failed one. SmsCheckCallback reads it
 * to decide whether to parse the reply.
 */
package com.caltavo.standalone.flow;

import android.app.Activity;

import com.caltavo.standalone.api.PayCallBack;
import com.caltavo.standalone.net.HttpClient;
import com.caltavo.standalone.net.RequestParams;

import java.util.Map;

public class SmsCheckRequest extends BaseRequest {
    private PayCallBack payCallBack;
    private Activity activity;
    int resultType;

    public SmsCheckRequest(Activity activity, PayCallBack payCallBack, int type) {
        this.activity = activity;
        this.payCallBack = payCallBack;
        this.resultType = type;
    }

    public void send(Map params) {
        HttpClient.getInstance().post(RequestParams.baseUrl + "pay/sms_check", params, new SmsCheckCallback(this));
    }

}
