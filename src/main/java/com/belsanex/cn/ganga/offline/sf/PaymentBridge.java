/*
 * Static gateway to the payment service. initPayment starts an InitTask, and every other method
 * first checks the shared initialized flag. When the flag is unset, they log an error and do
 * nothing or return false. Once it is set, pay, paid checks and paid updates obtain the service
 * from AIdleServiceLoader and create the payment object through it.
 */
package com.belsanex.cn.ganga.offline.sf;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.belsanex.apay.core.loader.AIdleServiceLoader;
import com.belsanex.apay.core.payment.IAPayment;
import com.belsanex.apay.core.payment.IPaymentResultListener;

import java.util.Map;

/**
 * Offline SDK payment bridge
 * 
 */
public final class PaymentBridge {
    /**
     * Read by every method except initPayment; while it is false, those methods skip the service
     * entirely.
     */
    public static boolean initialized = false;
    static Handler resultHandler;
    static {
        // Created once, when the class loads, and converts init result codes into the init
        // listener callback.
        resultHandler = new InitResultHandler();
    }
    
    public static void initPayment(Context context,String adapterName) {
        new InitTask(adapterName).execute(context);
    }

    public static void exitPayment(Context context) {
        if (!initialized) {
            Log.e("APayment", "APayment is no run onInit 1111");
            return;
        }
        AIdleServiceLoader.getInstance(context).getService().onExit(context);
    }
    
    public static void pay2(Context context, String name, IPaymentResultListener listener, Handler handler, Map hash) {
        if (!initialized) {
            if (listener != null) {
                // The listener is handed to a PaymentFailureRunnable on a new thread, so any
                // callback it makes runs off the caller's thread.
                new Thread(new PaymentFailureRunnable(listener)).start();
            }
            Log.e("APayment", "APayment is no run onInit 2222");
            return;
        }
        ((IAPayment)AIdleServiceLoader.getInstance(context).getService().createObject(81985529214100803L)).pay(context, name, listener, handler, hash);
    }

    public static boolean isPaid3(Context context, String name) {
        if (!initialized) {
            Log.e("APayment", "APayment is no run onInit 333");
            return false;
        }
        return ((IAPayment)AIdleServiceLoader.getInstance(context).getService().createObject(81985529214100803L)).isPaid(context, name);
    }

    public static void setPaid2(Context context, String name, boolean flag) {
        if (!initialized) {
            Log.e("APayment", "APayment is no run onInit 4444");
            return;
        }
        ((IAPayment)AIdleServiceLoader.getInstance(context).getService().createObject(81985529214100803L)).setPaid(context, name, flag);
    }
}
