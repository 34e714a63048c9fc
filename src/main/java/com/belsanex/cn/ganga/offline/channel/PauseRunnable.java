/*
 * Posted by ChannelBridge.pause: forwards onPause to the channel adapter and logs. It repeats the
 * call on SFAdapterProvider's adapter only when that is a separate object, so a shared adapter is
 * paused once.
 */
package com.belsanex.cn.ganga.offline.channel;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.offline.core.ConfigKeys;
import com.belsanex.cn.ganga.offline.basic.SFUtilsInterface;

final class PauseRunnable implements Runnable {

  private final Activity activity;

  /**
   * @param activity
   */
  PauseRunnable(Activity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    ChannelBridge.getBasicAdapter(activity, false).onPause(activity);
    Log.w("sfwarning", SFUtilsInterface.bts(ConfigKeys.PAUSE_LOG));
    if (!ChannelBridge.isUsingDefaultAdapter(activity)) {
      ChannelBridge.getBasicAdapter(activity, true).onPause(activity);
    }
  }
}
