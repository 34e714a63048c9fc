/*
 * Payment adapter that forwards purchases, paid-state checks and recharges to PaymentBridge and
 * reports outcomes to one stored SFIPayResultListener. The adapter passes itself to the bridge as
 * the IPaymentResultListener, so onPaymentCompleted receives each result. It maps that result to
 * onSuccess, onCanceled or onFailed on the listener set by the latest pay or recharge call.
 * Because there is only one listener field, starting a second payment before the first completes
 * sends the first result to the second listener.
 */
package com.belsanex.cn.ganga.offline.sf;

import android.content.Context;
import android.util.Log;

import com.belsanex.apay.core.payment.APaymentResult;
import com.belsanex.apay.core.payment.IPaymentResultListener;
import com.belsanex.android.ahelper.APaymentExtended;
import com.belsanex.android.ahelper.APaymentUnity;
import com.belsanex.cn.ganga.offline.basic.SFPayAdapter;
import com.belsanex.cn.ganga.offline.basic.SFUtilsInterface;
import com.belsanex.cn.ganga.offline.core.ConfigKeys;
import com.belsanex.cn.ganga.offline.core.DeviceUtils;
import com.belsanex.cn.ganga.offline.helper.SFIPayResultListener;

import java.util.HashMap;
import java.util.Map;

/**
 * SF 离线支付实现。
 * 
 */
public final class OfflinePayAdapter implements IPaymentResultListener, SFPayAdapter {

    /** 支付监听对象 */
    private SFIPayResultListener resultListener;

    /**
     * 检测是否付费 。
     * 
     * @see com.belsanex.cn.ganga.offline.basic.SFPayAdapter#
     *      isPaid(android.content.Context, String)
     * @see PaymentBridge#isPaid3(Context, String)
     */
    @Override
    public final boolean isPaid(Context paramContext, String name) {
        return PaymentBridge.isPaid3(paramContext, name);
    }
    
    @Override
    public final void pay(Context context, String name, SFIPayResultListener listener) {
        try {
            // Stored before calling the bridge so the completion callback, which may come on
            // another thread, finds the listener.
            resultListener = listener;
            PaymentBridge.pay2(context, name, this, null, null);
        } catch (Throwable e) {
            SFUtilsInterface.sp(false);
            // A thrown error goes through the normal completion path, so the listener still gets
            // onFailed.
            onPaymentCompleted(APaymentResult.Failure);
        }
    }

    @Override
    public final void setPaid(Context paramContext, String name) {
        if (!DeviceUtils.isReady()) {
            PaymentBridge.setPaid2(paramContext, name, true);
            return;
        }
        APaymentUnity.setPaid(paramContext, name, true);
    }

    @Override
    public final void onPaymentCompleted(APaymentResult arg0) {
        // Results that arrive before any pay or recharge call has set a listener are dropped.
        if (resultListener == null) {
            return;
        }
        SFUtilsInterface.sp(false);
        switch(arg0) {
            case Success :
                resultListener.onSuccess("");
                Log.w("sfwarning", SFUtilsInterface.bts(ConfigKeys.PAY_SUCCESS_LOG));
                break;
            case Canceled :
                resultListener.onCanceled("");
                Log.w("sfwarning", SFUtilsInterface.bts(ConfigKeys.PAY_CANCELED_LOG));
                break;
            case Failure :
            // OutOfBanance is reported to the listener the same way as a plain failure.
            case OutOfBanance :
                resultListener.onFailed("");
                Log.w("sfwarning", SFUtilsInterface.bts(ConfigKeys.PAY_FAILED_LOG));
                break;
        }
    }

    @Override
    public final byte[] call(Context context, byte[] data) {
        APaymentExtended.call(DeviceUtils.getAppId(), data);
        // The data is forwarded, but the reply is not returned, so callers always get null.
        return null;
    }

    @Override
    public final boolean recharge(Context context, String productname, int money, String desc, String appuser, SFIPayResultListener listener) {
        try {
            this.resultListener = listener;
            // The amount, description and user travel in this map, and the item name passed to the
            // bridge is empty.
            Map map = new HashMap();
            map.put("@CHARGE", money);
            map.put("@DESC", desc);
            map.put("@APPUSER", appuser);
            PaymentBridge.pay2(context, "", this, null, map);
            return true;
        } catch (Throwable e) {
            // False means the bridge call threw; unlike pay, the listener is not notified in this
            // case.
            return false;
        }
    }

    @Override
    public final void showUI(Context context) {

    }
}
