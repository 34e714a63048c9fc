/*
 * Initializes the payment service on a background thread. The result is posted as message 0
 * (success) or 1 (fail) to APaymentBridge.messageHandler, which calls the stored init listener. It
 * then sets the flags that gate every APaymentBridge call.
 */
package com.belsanex.cn.ganga.offline.sf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import com.belsanex.apay.core.loader.AIdleServiceLoader;
import com.belsanex.android.ahelper.APayment;

/**
 * <p>
 * <b>Package: </b> com.belsanex.cn.ganga.offline.sf
 * </p>
 * <p>
 * <b>FileName: </b> InitTask.java
 * </p>
 * <p>
 * <b>Description: </b> Initialize asynchronously.
 * </p>
 * 
 */
final class InitTask extends AsyncTask<Context, Void, Void> {

    private final String adapterName;

    /**
     * Initialize asynchronously.
     * 
     * @param adapterName
     *            SDK
     */
    InitTask(String adapterName) {
        this.adapterName = adapterName;
    }

    @Override
    protected final Void doInBackground(Context... params) {
        // Only the first context passed to execute is used.
        Context context = params[0];
        AIdleServiceLoader.getInstance(context).setContect(context);
        if (AIdleServiceLoader.getInstance(context).getService() != null) {
            AIdleServiceLoader.getInstance(context).getService()
                    .onInit(context);
            // No success message is sent for the adapter name "SFOtherAdapter", but failures are
            // always reported when a listener is set.
            if ((SFInitListenerFactory.getInitListener() != null)
                    && (!adapterName.equals("SFOtherAdapter"))) {
                Message message = new Message();
                message.what = 0;
                // Posting through the handler runs the listener on the handler's thread, not on
                // this background thread.
                APaymentBridge.messageHandler.sendMessage(message);
            }
            APaymentBridge.initialized = true;
            APayment.isInit = true;
        } else {
            if (SFInitListenerFactory.getInitListener() != null) {
                Message message = new Message();
                message.what = 1;
                APaymentBridge.messageHandler.sendMessage(message);
            }
            // False here makes later pay, isPaid, setPaid and exit calls log an error and return
            // early.
            APaymentBridge.initialized = false;
            APayment.isInit = false;
        }
        return null;
    }
}
