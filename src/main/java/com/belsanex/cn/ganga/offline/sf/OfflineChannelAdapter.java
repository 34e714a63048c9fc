/*
 * Offline payment channel that ties the base adapter's lifecycle to PaymentBridge. Initialization
 * runs the base setup and then starts the bridge's setup task under the adapter name given at
 * construction. Destruction asks the payment service to exit, which the bridge does only once its
 * initialized flag is set. Pause, resume and UI calls just defer to the base class, music is
 * always reported as enabled, and viewMoreGames launches a browsable view intent.
 */
package com.belsanex.cn.ganga.offline.sf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belsanex.cn.ganga.offline.basic.SFBasicAdapterBase;

/**
 * SF 离线支付渠道。
 * 
 */
public final class OfflineChannelAdapter extends SFBasicAdapterBase {

    /** 适配器名称 */
    private String sdkName;

    /**
     * 构造方法。
     */
    public OfflineChannelAdapter(String sdkName) {
        // Passed unchanged to PaymentBridge.initPayment on each onInit call.
        this.sdkName = sdkName;
    }

    @Override
    public final void onInit(final Context context) {
        super.onInit(context);
        // Until this setup marks the bridge as initialized, payment calls log an error and fail or
        // return false.
        PaymentBridge.initPayment(context,sdkName);
    }

    /**
     * 渠道销毁方法。
     */
    @Override
    public final void onDestroy(Context context) {
        super.onDestroy(context);
        PaymentBridge.exitPayment(context);
    }

    @Override
    public final void onPause(Context context) {
        super.onPause(context);
    }

    @Override
    public final void onResume(Context context) {
        super.onResume(context);
    }
    
    @Override
    public final boolean isMusicEnabled(Context context) {
        return true;
    }
    
    /**
     * 在浏览器中打开更多游戏的网址
     */
    @Override
    public final void viewMoreGames(Context context) {
        String url = new String();
        if (context != null) {
            try {
                Intent intentURL = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intentURL.addCategory(Intent.CATEGORY_BROWSABLE);
                // Prefers the stock browser activity, but if that component does not resolve on
                // this device, the component is cleared so the system picks any app that handles
                // the intent.
                intentURL.setComponent(new ComponentName("com.android.browser",
                        "com.android.browser.BrowserActivity"));
                if (context.getPackageManager().resolveActivity(intentURL, 0) == null) {
                    intentURL.setComponent(null);
                }
                context.startActivity(intentURL);
            } catch (Exception e) {
                // Any exception, such as no activity able to handle the intent, is only printed,
                // so this method never throws.
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void showUI(Context context) {
        super.showUI(context);
    }
}
