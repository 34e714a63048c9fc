package com.belsanex.cn.ganga.offline.sf;

import android.content.Context;
import android.util.Log;

import com.belsanex.apay.core.payment.APaymentResult;
import com.belsanex.apay.core.payment.IPaymentResultListener;
import com.belsanex.android.ahelper.APaymentExtended;
import com.belsanex.android.ahelper.APaymentUnity;
import com.belsanex.cn.ganga.offline.core.ConfigKeys;
import com.belsanex.cn.ganga.offline.core.DeviceUtils;
import com.belsanex.cn.ganga.offline.basic.SFPayAdapter;
import com.belsanex.cn.ganga.offline.basic.SFUtilsInterface;
import com.belsanex.cn.ganga.offline.helper.SFIPayResultListener;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * <b>Package: </b> com.belsanex.cn.ganga.offline.sf
 * </p>
 * <p>
 * <b>FileName: </b> PayAdapter.java
 * </p>
 * <p>
 * <b>Description: </b> Payment Adapter.
 * </p>
 * 
 */
public final class PayAdapter implements IPaymentResultListener, SFPayAdapter {

    /**
     * Only one listener is held. A new pay or recharge replaces it, so results of an earlier
     * request still pending go to the newer listener.
     */
    private SFIPayResultListener payResultListener;

    /**
     * Query this item is paid or not.
     * 
     * @param context
     * @param paycode
     *            merchandise code
     * @return true if item has been paid
     */
    @Override
    public final boolean isPaid(Context context, String paycode) {
        return APaymentBridge.isPaid3(context, paycode);
    }

    @Override
    public final void pay(final Context context, final String paycode,
            final SFIPayResultListener listener) {
        try {
            payResultListener = listener;
            // This object acts as the result listener; the handler and extra map are null for item
            // purchases.
            APaymentBridge.pay2(context, paycode, this, null, null);
        } catch (Throwable e) {
            // If anything throws, sp(false) runs and the listener gets a failure, as when the
            // payment service answers Failure.
            SFUtilsInterface.sp(false);
            onPaymentCompleted(APaymentResult.Failure);
        }
    }

    /**
     * <p>
     * <b>Function: </b> Set this item is paied.
     * </p>
     * <p>
     * <b>Description: </b> Set this item is paied.
     * </p>
     * 
     * @param context
     * @param paycode
     *            merchandise code
     */
    @Override
    public final void setPaid(Context context, String paycode) {
        // Outside Unity mode the call goes through the bridge, which drops it before init; Unity
        // mode calls APaymentUnity directly.
        if (!DeviceUtils.isReady()) {
            APaymentBridge.setPaid2(context, paycode, true);
        } else {
            APaymentUnity.setPaid(context, paycode, true);
        }
    }

    @Override
    public final void onPaymentCompleted(APaymentResult result) {
        // A result arriving with no listener set is dropped, and sp(false) is skipped as well.
        if (payResultListener == null) {
            return;
        }
        SFUtilsInterface.sp(false);
        switch (result) {
            case Success:
                payResultListener.onSuccess("");
                Log.w("sfwarning", SFUtilsInterface.bts(ConfigKeys.PAY_SUCCESS_LOG));
                break;
            // A balance shortfall is reported to the game as an ordinary failure. Results not
            // listed here produce no callback.
            case OutOfBanance:
            case Failure:
                payResultListener.onFailed("");
                Log.w("sfwarning", SFUtilsInterface.bts(ConfigKeys.PAY_FAILED_LOG));
                break;
            case Canceled:
                payResultListener.onCanceled("");
                Log.w("sfwarning", SFUtilsInterface.bts(ConfigKeys.PAY_CANCELED_LOG));
                break;
        }
    }

    @Override
    public final void showUI(Context context) {
        // not use
    }

    /**
     * <p>
     * <b>Function: </b> call service.
     * </p>
     * <p>
     * <b>Description: </b> call service.
     * </p>
     * 
     * @param context
     *            context
     * @param param
     *            param byte array
     * @return null
     */
    @Override
    public final byte[] call(Context context, byte[] param) {
        // The result of the call is discarded; null is always returned.
        APaymentExtended.call(DeviceUtils.getAppId(), param);
        return null;
    }

    @Override
    public final boolean recharge(Context context, String paycode, int money, String orderIdInfor, 
            String mfrsInfor, SFIPayResultListener listener) {
        try {
            payResultListener = listener;
            Map map = new HashMap();
            // Recharge reuses pay2 with code "0" and ignores the paycode argument; the amount,
            // description and user text travel in the map. Returns true once the request is handed
            // over. It returns false only if something throws, and then the listener is not
            // called.
            map.put("@CHARGE", money);
            map.put("@DESC", orderIdInfor);
            map.put("@APPUSER", mfrsInfor);
            APaymentBridge.pay2(context, "0", this, null, map);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

}
