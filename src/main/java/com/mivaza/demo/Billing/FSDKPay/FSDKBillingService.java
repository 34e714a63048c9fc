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
    @Override
    public void PendingTransCheck(String extra, String unity_type) {
        super.PendingTransCheck(extra, unity_type);
        // An empty JSON array means this service never reports pending transactions.
        OnPendingTransCheckComplete(0, "[]");
    }

    @Override
    public void Buy(String productID, String quantity, String extra, String unity_type) {
        super.Buy(productID, quantity, extra, unity_type);
        try{
            final PaymentParams pps = new PaymentParams(unity_type);
            LogUtils.d(TAG, "FSDK pps: " + pps);

            // The payment runs on the main thread. An exception thrown inside the Runnable is
            // outside this try, which only covers building PaymentParams and posting.
            SDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    PayParams payparams = new PayParams();
                    payparams.setProductId(pps.getProductId());
                    payparams.setProductName(pps.getProductName());
                    payparams.setPrice(pps.getProductPrice());
                    payparams.setOrderId(pps.getOrderId());
                    payparams.setExchangeRate(pps.getExchangeRate());
                    payparams.setExtension(pps.getExtension());//透传消息
                    payparams.setServerId(pps.getServerId());
                    payparams.setServerName(pps.getServerName());
                    payparams.setNotifyUri(pps.getNotifyUrl());
                    payparams.setChannel(SDK.getInstance().getCurrChannel());
                    payparams.setBuyNum(pps.getBuyNum());
                    payparams.setRoleId(pps.getRoleId());
                    payparams.setRoleLevel(pps.getRoleLevel());
                    payparams.setDeviceId(pps.getDeviceId());
                    payparams.setDeviceInfo(pps.getDeviceInfo());
                    // The order data goes to HQMsgManager before FPay.pay starts the payment.
                    HQMsgManager.getInstance().payData(payparams);//用于发送报文

                    FPay.getInstance().pay(payparams);
                }
            });
        } catch (Exception e) {
            LogUtils.d(TAG, "FSDK buy has error!");
            e.printStackTrace();
            // 102 is the same failure code FSDKListener.payCallBack uses for failed payments.
            OnPurchaseCompleted(102, "FSDK buy has error!");
        }
    }

    @Override
    public void FinishTranscation(String id, String extra, String unity_type) {
        super.FinishTranscation(id, extra, unity_type);
        OnFinishTranscationCompleted(0, "");
    }

    @Override
    public void ListProductsInfo(String objectName, String methodName, String productIDs) {
        super.ListProductsInfo(objectName, methodName, productIDs);
        // The SDK has no product catalogue to query, so the list is always empty.
        OnListProductsInfoComplete(0, "[]");
    }

    @Override
    public void Init(String id, String extra, String unity_type) {
        super.Init(id, extra, unity_type);
        OnSetupCompleted(0, "");
    }
}
