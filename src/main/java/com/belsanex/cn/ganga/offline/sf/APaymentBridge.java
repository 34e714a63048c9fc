package com.belsanex.cn.ganga.offline.sf;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.belsanex.apay.core.loader.AIdleServiceLoader;
import com.belsanex.apay.core.payment.IAPayment;
import com.belsanex.apay.core.payment.IPaymentResultListener;

import java.util.Map;

/**
 * <p>
 * <b>Package: </b> com.belsanex.cn.ganga.offline.sf
 * </p>
 * <p>
 * <b>FileName: </b> APaymentBridge.java
 * </p>
 * <p>
 * <b>Description: </b> The bridge for APayment interface.
 * </p>
 * 
 */
public final class APaymentBridge {

    /**
     * <b>initialized: </b> initialization.
     */
    public static boolean initialized = false;
    
    /**
     * <b>messageHandler: </b> Initialize message processor.
     */
    static Handler messageHandler = new InitMessageHandler();

    /**
     * <p>
     * <b>Function: </b> Initialize asynchronously.
     * </p>
     * <p>
     * <b>Description: </b> Initialize asynchronously.
     * </p>
     * 
     * @param context
     * @param adapterName
     *            sdk
     */
    public static void initAsync(Context context, String adapterName) {
        // Returns at once; initialized stays false until InitTask finishes. The static handler
        // binds to the Looper of the thread that first loads this class, and init results are
        // delivered on that thread.
        new InitTask(adapterName).execute(context);
    }

    /**
     * <p>
     * <b>Function: </b> exit APay SDK
     * </p>
     * <p>
     * <b>Description: </b> exit APay SDK
     * </p>
     * 
     * @param context
     */
    public static void exit(Context context) {
        // Before init completes, exit does nothing but log.
        if (!initialized) {
            Log.e("APayment", "APayment is no run onInit 1111");
            return;
        }
        AIdleServiceLoader.getInstance(context).getService().onExit(context);
    }

    /**
     * <p>
     * <b>Function: </b> Invoke pay in APay SDK.
     * </p>
     * <p>
     * <b>Description: </b> Invoke pay in APay SDK.
     * </p>
     * 
     * @param context
     * @param idCode
     * @param listener
     * @param handler
     * @param map
     */
    public static void pay2(Context context, String idCode,
            IPaymentResultListener listener, Handler handler, Map map) {
        // When not initialized, the listener still gets Failure, but on a new thread rather than
        // the caller's. Callers must not assume the callback arrives on the UI thread.
        if (!initialized) {
            if (listener != null) {
                new Thread(new PaymentFailureRunnable(listener)).start();
            }
            Log.e("APayment", "APayment is no run onInit 2222");
            return;
        }
        // A payment object is requested from the loaded service on every call. The same numeric
        // argument is used at all three call sites.
        IAPayment apayment = (IAPayment) AIdleServiceLoader.getInstance(context)
                .getService().createObject(81985529214100803L);
        apayment.pay(context, idCode, listener, handler, map);
    }

    /**
     * <p>
     * <b>Function: </b> Invoke ispaid in A SDK.
     * </p>
     * <p>
     * <b>Description: </b> Invoke ispaid in A SDK.
     * </p>
     * 
     * @param context
     * @param idCode
     * @return
     */
    public static boolean isPaid3(Context context, String idCode) {
        // Returns false (not paid) while init is pending or has failed.
        if (!initialized) {
            Log.e("APayment", "APayment is no run onInit 333");
            return false;
        }
        IAPayment apayment = (IAPayment) AIdleServiceLoader.getInstance(context)
                .getService().createObject(81985529214100803L);
        return apayment.isPaid(context, idCode);
    }

    /**
     * <p>
     * <b>Function: </b> Invoke setpaid in A SDK.
     * </p>
     * <p>
     * <b>Description: </b> Invoke setpaid in A SDK.
     * </p>
     * 
     * @param context
     * @param idCode
     * @param bool
     */
    public static void setPaid2(Context context, String idCode, boolean bool) {
        // A setPaid call made before init is dropped, and the paid state is not recorded.
        if (!initialized) {
            Log.e("APayment", "APayment is no run onInit 4444");
            return;
        }
        IAPayment apayment = (IAPayment) AIdleServiceLoader.getInstance(context)
                .getService().createObject(81985529214100803L);
        apayment.setPaid(context, idCode, bool);
    }
}
