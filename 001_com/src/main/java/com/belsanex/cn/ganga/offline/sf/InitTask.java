package com.belsanex.cn.ganga.offline.sf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import com.belsanex.sdk.service.loader.AIdleServiceLoader;
import com.belsanex.android.ahelper.APayment;

/**
 * 渠道加载初始化。
 * 
 */
final class InitTask extends AsyncTask<Context, Void, Void> {

    private final String adapterName;
    InitTask(String adapterName) {
        super();
        this.adapterName = adapterName;
    }

    /** 完成渠道的最终加载与初始化 */
    @Override
    protected final Void doInBackground(Context... paramContexts) {
        final Context context = paramContexts[0];

        AIdleServiceLoader.getInstance(context).setContect(context);
        
        if (AIdleServiceLoader.getInstance(context).getService() != null) {
            AIdleServiceLoader.getInstance(context).getService().onInit(context);
            if (SFInitListenerFactory.getInitListener() != null && !this.adapterName.equals("SFOtherAdapter")) {
                final Message message = new Message();
                message.what = 0;
                PaymentBridge.resultHandler.sendMessage(message);
            }
            PaymentBridge.initialized = true;
            APayment.isInit = true;
        } else {
            if (SFInitListenerFactory.getInitListener() != null) {
                final Message message = new Message();
                message.what = 1;
                PaymentBridge.resultHandler.sendMessage(message);
            }
            PaymentBridge.initialized = false;
            APayment.isInit = false;
        }
        return null;
    }
}
