/*
 * Routes payment calls to the pay service that AIdleServiceLoader loads, once InitTask has set
 * isInit. Each of pay, isPaid and setPaid first checks isInit. When it is false, the call logs and
 * falls back to a default. Otherwise co fetches the payment object from the service and the call
 * is forwarded to it.
 */
package com.belsanex.android.ahelper;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.belsanex.apay.core.loader.AIdleServiceLoader;
import com.belsanex.apay.core.payment.APaymentResult;
import com.belsanex.apay.core.payment.IAPayment;
import com.belsanex.apay.core.payment.IPaymentResultListener;

import java.util.Map;

/**
 * Static facade over the pay service; every call is guarded by {@link #isInit}.
 */
public final class APayment {

    /**
     * Set to true by InitTask only after a service was found and its onInit ran.
     */
    public static boolean isInit = false;

    public static void putLongToSharedPreferences(Context context, String key, long value) {
        // Stored in the private preferences file "APayment", and apply() writes it in the
        // background.
        context.getSharedPreferences("APayment", Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    /** The service object with this id, null when no service is running. */
    public static Object co(Context context, long id) {
        if (!isInit) {
            return null;
        }
        return AIdleServiceLoader.getInstance(context).getService().createObject(id);
    }

    public static void pay(Context context, String code, IPaymentResultListener listener, Handler handler, Map map) {
        if (!isInit) {
            Log.e("APayment", "APayment is not initialized: pay");
            if (listener != null) {
                // A caller waiting on the listener still gets an answer, Failure, instead of no
                // callback at all.
                listener.onPaymentCompleted(APaymentResult.Failure);
            }
            return;
        }
        ((IAPayment) co(context, 81985529214100803L)).pay(context, code, listener, handler, map);
    }

    public static boolean isPaid(Context context, String code) {
        if (!isInit) {
            Log.e("APayment", "APayment is not initialized: isPaid");
            // While uninitialized, every code reads as not paid.
            return false;
        }
        return ((IAPayment) co(context, 81985529214100803L)).isPaid(context, code);
    }

    public static void setPaid(Context context, String code, boolean paid) {
        if (!isInit) {
            Log.e("APayment", "APayment is not initialized: setPaid");
            // The paid flag is not recorded anywhere until initialization succeeds.
            return;
        }
        ((IAPayment) co(context, 81985529214100803L)).setPaid(context, code, paid);
    }
}
