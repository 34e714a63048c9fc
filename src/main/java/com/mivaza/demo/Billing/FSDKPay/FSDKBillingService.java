/*
 * Turns a purchase request into an FPay payment and answers every other billing request at once
 * with success. Buy parses the developer payload into PaymentParams. On the SDK main thread it
 * copies those fields into a PayParams, sends that to HQMsgManager and then to FPay. Buy replies
 * itself only when that fails, with code 102. The purchase result comes back later through the SDK
 * listener's pay callback.
 */
package com.mivaza.demo.Billing.FSDKPay;

import com.bribenex.sdk.PayParams;
import com.bribenex.sdk.SDK;
import com.bribenex.sdk.components.FPay;
import com.bribenex.sdk.utils.HQMsgManager;
import com.mivaza.demo.Billing.BillingService;
import com.mivaza.demo.Billing.PaymentParams;
import com.mivaza.demo.utils.LogUtils;

/**
 * Billing back end that hands purchases to the FPay component. Setup, pending checks, the product
 * list and finishing a transaction all report code 0 at once.
 */
public class FSDKBillingService extends BillingService {

    private static final String TAG = "FSDKPay";
    /**
     * Nothing is ever pending on this back end, so the check replies with an empty JSON array.
     */
    @Override
    public void PendingTransCheck(String objectName, String methodName) {
        super.PendingTransCheck(objectName, methodName);
        OnPendingTransCheckComplete(0, "[]");
    }

    @Override
    public void Buy(String objectName, String methodName, String productId, String developerPayload) {
        super.Buy(objectName, methodName, productId, developerPayload);
        try{
            // If building PaymentParams throws, the catch below reports code 102, the same failure
            // code the listener's pay callback uses for an unsuccessful status.
            final PaymentParams paymentParams = new PaymentParams(developerPayload);
            LogUtils.d(TAG, "FSDK pps: " + paymentParams);

            // The PayParams object is filled and handed over on the SDK main thread, and success
            // is not reported from here.
            SDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    PayParams payParams = new PayParams();
                    payParams.setProductId(paymentParams.getProductId());
                    payParams.setProductName(paymentParams.getProductName());
                    payParams.setPrice(paymentParams.getProductPrice());
                    payParams.setOrderId(paymentParams.getOrderId());
                    payParams.setExchangeRate(paymentParams.getExchangeRate());
                    payParams.setExtension(paymentParams.getExtension());//透传消息
                    payParams.setServerId(paymentParams.getServerId());
                    payParams.setServerName(paymentParams.getServerName());
                    payParams.setNotifyUri(paymentParams.getNotifyUrl());
                    // The channel comes from the SDK's current channel, not from the payload.
                    payParams.setChannel(SDK.getInstance().getCurrChannel());
                    payParams.setBuyNum(paymentParams.getBuyNum());
                    payParams.setRoleId(paymentParams.getRoleId());
                    payParams.setRoleLevel(paymentParams.getRoleLevel());
                    payParams.setDeviceId(paymentParams.getDeviceId());
                    payParams.setDeviceInfo(paymentParams.getDeviceInfo());
                    // HQMsgManager gets the order before FPay.pay starts the payment.
                    HQMsgManager.getInstance().payData(payParams);//用于发送报文

                    FPay.getInstance().pay(payParams);
                }
            });
        } catch (Exception e) {
            LogUtils.d(TAG, "FSDK buy has error!");
            e.printStackTrace();
            OnPurchaseCompleted(102, "FSDK buy has error!");
        }
    }

    /**
     * Nothing is consumed on the SDK side, so finishing a transaction only replies 0 with an empty
     * message.
     */
    @Override
    public void FinishTranscation(String objectName, String methodName, String purchaseInfo) {
        super.FinishTranscation(objectName, methodName, purchaseInfo);
        OnFinishTranscationCompleted(0, "");
    }

    @Override
    public void ListProductsInfo(String objectName, String methodName, String productIDs) {
        super.ListProductsInfo(objectName, methodName, productIDs);
        // The SDK has no product catalogue to query, so the list is always empty.
        OnListProductsInfoComplete(0, "[]");
    }

    @Override
    public void Init(String objectName, String methodName, String publicKey) {
        super.Init(objectName, methodName, publicKey);
        OnSetupCompleted(0, "");
    }
}
