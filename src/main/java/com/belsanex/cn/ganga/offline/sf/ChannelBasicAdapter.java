/*
 * Basic adapter for the channel. Its lifecycle hooks call the base class, and on init and destroy
 * also start and exit the payment service through APaymentBridge. Music is always reported as on,
 * and viewMoreGames opens a fixed web page in a browser.
 */
package com.belsanex.cn.ganga.offline.sf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belsanex.cn.ganga.offline.basic.SFBasicAdapterBase;

/**
 * <p>
 * <b>Package: </b> com.belsanex.cn.ganga.offline.sf
 * </p>
 * <p>
 * <b>FileName: </b> ChannelBasicAdapter.java
 * </p>
 * <p>
 * <b>Description: </b> Adapter of basic SFBasicAdapterBase.
 * </p>
 * 
 */

public final class ChannelBasicAdapter extends SFBasicAdapterBase {

    private String adapterName;

    /**
     * Initialize the <b>adapterName</b>.
     * 
     * @param adapterName
     *            adapter name
     */
    public ChannelBasicAdapter(String adapterName) {
        this.adapterName = adapterName;
    }

    @Override
    public final void onInit(Context context) {
        super.onInit(context);
        // This returns before the payment service is ready, because InitTask runs in the
        // background. Until it sets APaymentBridge.initialized, pay reports Failure on a new
        // thread and isPaid returns false.
        APaymentBridge.initAsync(context, adapterName);
    }

    @Override
    public final void onDestroy(Context context) {
        super.onDestroy(context);
        // If the async init never succeeded, exit only logs an error and returns.
        APaymentBridge.exit(context);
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
    public final void showUI(Context context) {
        super.showUI(context);
    }

    @Override
    public final boolean isMusicEnabled(Context context) {
        // The answer is always true, and no setting or context is read.
        return true;
    }

    @Override
    public final void viewMoreGames(Context context) {
        // The address is kept as raw bytes and turned into a String with the platform default
        // charset.
        byte[] urlBytes = new byte[] { 104, 116, 116, 112, 58, 47, 47, 109, 46,
                107, 103, 97, 109, 101, 46, 99, 111, 109, 46, 99, 110, 47, 105,
                110, 100, 101, 120, 46, 104, 116, 109, 108 };
        Uri url = Uri.parse(new String(urlBytes));
        // A null context makes this a no-op instead of throwing.
        if (context != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, url);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Targets the stock browser activity by name. Where it is not installed, the
                // plain view intent goes to any browser.
                ComponentName componentName = new ComponentName(
                        "com.android.browser",
                        "com.android.browser.BrowserActivity");
                intent.setComponent(componentName);
                if (context.getPackageManager().resolveActivity(intent, 0) == null) {
                    intent.setComponent(null);
                }
                // An ActivityNotFoundException, raised when nothing handles the view intent, is
                // caught below and only printed.
                context.startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
