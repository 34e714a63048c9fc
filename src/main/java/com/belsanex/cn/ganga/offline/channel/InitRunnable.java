/*
 * Posted by ChannelBridge.init without a listener. It passes the debug flag to
 * DeviceUtils.setReady, then initializes the channel adapter and, when it is a different object,
 * SFAdapterProvider's adapter, in that order.
 */
package com.belsanex.cn.ganga.offline.channel;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.offline.core.ConfigKeys;
import com.belsanex.cn.ganga.offline.core.DeviceUtils;
import com.belsanex.cn.ganga.offline.basic.SFUtilsInterface;

/**
 * 初始化runnable实现
 *
 */
final class InitRunnable implements Runnable {

  private final Activity activity;
  private final boolean isDebug;

  /**
   * @param isDebug
   * @param activity
   */
  InitRunnable(boolean isDebug, Activity activity) {
    this.isDebug = isDebug;
    this.activity = activity;
  }

  @Override
  public final void run() {
    DeviceUtils.setReady(isDebug);

    Log.w("sfwarning", SFUtilsInterface.bts(ConfigKeys.INIT_LOG));
    ChannelBridge.getBasicAdapter(activity, false).onInit(activity);
    if (!ChannelBridge.isUsingDefaultAdapter(activity)) {
      ChannelBridge.getBasicAdapter(activity, true).onInit(activity);
    }
  }
}
