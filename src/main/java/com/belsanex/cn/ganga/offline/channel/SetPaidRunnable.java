/*
 * Posted by ChannelBridge.setPaid: marks an id as paid through the current pay adapter on the UI
 * thread, then logs.
 */
package com.belsanex.cn.ganga.offline.channel;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.offline.core.ConfigKeys;
import com.belsanex.cn.ganga.offline.basic.SFPayAdapter;
import com.belsanex.cn.ganga.offline.basic.SFUtilsInterface;

final class SetPaidRunnable implements Runnable {

  private final Activity activity;
  private final String id;

  /**
   * @param activity
   * @param id
   */
  SetPaidRunnable(Activity activity, String id) {
    this.activity = activity;
    this.id = id;
  }

  @Override
  public final void run() {
    // Going through createPayAdapter means this call can also trigger the SDK channel swap.
    SFPayAdapter adapter = ChannelAdapterFactory.getInstance().createPayAdapter(activity,
        "SFCommonInterfaceAdapter");
    adapter.setPaid(activity, id);
    Log.w("sfwarning", SFUtilsInterface.bts(ConfigKeys.setPaidLogPrefix));
  }
}
