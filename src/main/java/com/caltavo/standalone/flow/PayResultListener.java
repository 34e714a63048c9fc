/*
 * Receives the offline SDK's payment outcome for one order and relays it to the host PayCallBack,
 * which is held on the SmsOrderRequest reached through owner.owner. Cancel reports "process" and
 * sends nothing to the server. Failure reports "fail" and success reports "success". Each then
 * posts a check for orderId with status "2" or "1" and a matching result type, even when the host
 * callback is null.
 */
package com.caltavo.standalone.flow;

import com.belsanex.cn.ganga.offline.helper.SFCommonSDKInterface;
import com.belsanex.cn.ganga.offline.helper.SFIPayResultListener;
import com.caltavo.standalone.base.SdkLog;
import com.caltavo.standalone.net.RequestParams;

class PayResultListener extends SFIPayResultListener {

    final SmsOrderCallback owner;
    final String orderId;

    PayResultListener(SmsOrderCallback owner, String orderId) {
        this.owner = owner;
        this.orderId = orderId;
    }

    @Override
    public void onCanceled(String result) {
        SdkLog.i("CaltaVo", SFCommonSDKInterface.class, "onCanceled :" + result);
        if (owner.owner.payCallBack != null)
            owner.owner.payCallBack.failed("process");
        // 用户取消
    }

    @Override
    public void onFailed(String result) {
        SdkLog.i("CaltaVo", SFCommonSDKInterface.class, "onFailed :" + result);
        if (owner.owner.payCallBack != null)
            owner.owner.payCallBack.failed("fail");
        // The type passed here, 2, is what makes SmsCheckCallback parse the reply.
        SmsCheckRequest request = new SmsCheckRequest(owner.owner.activity, owner.owner.payCallBack, 2);
        request.send(RequestParams.createCheckParams(orderId, "2"));
        // 支付失败
    }

    @Override
    public void onSuccess(String result) {
        SdkLog.i("CaltaVo", SFCommonSDKInterface.class, "onSuccess :" + result);
        // 支付成功
        if (owner.owner.payCallBack != null) {
            owner.owner.payCallBack.success("success");
        }
        SmsCheckRequest request = new SmsCheckRequest(owner.owner.activity, owner.owner.payCallBack, 1);
        request.send(RequestParams.createCheckParams(orderId, "1"));
    }
}
