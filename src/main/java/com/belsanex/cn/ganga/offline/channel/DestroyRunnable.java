/*
 * Posted by ChannelBridge.destroy: sends onDestroy to the channel adapter and logs. It then sends
 * onDestroy to SFAdapterProvider's adapter only when that is a different object, so a shared
 * adapter is destroyed once.
 */
package com.belsanex.cn.ganga.offline.channel;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.offline.core.ConfigKeys;
import com.belsanex.cn.ganga.offline.basic.SFUtilsInterface;

final class DestroyRunnable implements Runnable {

  private final Activity activity;

  /**
   * @param activity
   */
  DestroyRunnable(Activity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {

    ChannelBridge.getBasicAdapter(activity, false).onDestroy(activity);

    Log.w("sfwarning", SFUtilsInterface.bts(ConfigKeys.DESTROY_LOG));
    if (!ChannelBridge.isUsingDefaultAdapter(activity)) {
      ChannelBridge.getBasicAdapter(activity, true).onDestroy(activity);
    }
  }
}
