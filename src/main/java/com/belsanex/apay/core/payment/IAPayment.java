/*
 * Payment calls that APayment forwards to the object co returns; each takes the caller's Context
 * and a product code.
 */
package com.belsanex.apay.core.payment;

import android.content.Context;
import android.os.Handler;

import java.util.Map;

/**
 * The payment object of the pay service (createObject(81985529214100803L)).
 */
public interface IAPayment {
    void pay(Context context, String code, IPaymentResultListener listener, Handler handler, Map map);

    boolean isPaid(Context context, String code);

    void setPaid(Context context, String code, boolean paid);
}
