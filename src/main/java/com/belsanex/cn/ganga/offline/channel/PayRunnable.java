/*
 * Runs one purchase on the UI thread on behalf of ChannelBridge.pay.
 */
package com.belsanex.cn.ganga.offline.channel;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.offline.core.ConfigKeys;
import com.belsanex.cn.ganga.offline.basic.SFPayAdapter;
import com.belsanex.cn.ganga.offline.basic.SFUtilsInterface;
import com.belsanex.cn.ganga.offline.helper.SFIPayResultListener;

final class PayRunnable implements Runnable {

  private final Activity activity;
  private final String id;
  private final SFIPayResultListener listener;

  PayRunnable(final Activity activity, final String id, final SFIPayResultListener listener) {
    this.activity = activity;
    this.id = id;
    this.listener = listener;
  }

  @Override
  public final void run() {
    // createPayAdapter may resolve the delegate or swap in the SDK channel factory, so the adapter
    // can differ between calls. The result reaches the listener from the adapter; this runnable
    // only logs the id afterwards.
    SFPayAdapter adapter = ChannelAdapterFactory.getInstance().createPayAdapter(activity,
        "SFCommonInterfaceAdapter");
    adapter.pay(activity, id, listener);
    Log.w("sfwarning", SFUtilsInterface.bts(ConfigKeys.payLogPrefix) + " id = " + id);
  }
}
