/*
 * Init variant that also hands the game's init listener to the channel. After setReady it tries to
 * register the listener through ChannelBridge.setInitListener, and only then calls onInit on the
 * channel adapter.
 */
package com.belsanex.cn.ganga.offline.channel;

import android.app.Activity;

import com.belsanex.cn.ganga.offline.core.DeviceUtils;
import com.belsanex.cn.ganga.offline.helper.SFOfflineInitListener;
import com.belsanex.cn.ganga.offline.sf.SFAdapterProvider;

/**
 * 初始化runnable实现
 * 
 */
final class InitWithListenerRunnable implements Runnable {

  private final Activity activity;
  private final boolean isDebug;
  private final SFOfflineInitListener listener;

  /**
   * @param isDebug
   * @param activity
   * @param listener
   */
  InitWithListenerRunnable(boolean isDebug, Activity activity, SFOfflineInitListener listener) {
    this.isDebug = isDebug;
    this.activity = activity;
    this.listener = listener;
  }

  @Override
  public final void run() {
    DeviceUtils.setReady(this.isDebug);
    // 先设置初始化回调
    boolean hasSetListener = ChannelBridge.setInitListener(activity, listener);
    ChannelBridge.getBasicAdapter(activity, false).onInit(activity);
    // When both factories return the same adapter object, nothing in this method calls the
    // listener.
    if (!ChannelBridge.isUsingDefaultAdapter(activity)) {
      SFAdapterProvider.getInstance();
      // Unlike InitRunnable, this asks SFAdapterProvider's factory for the "SFOtherAdapter" key,
      // not the common key.
      SFAdapterProvider.getFactory().createBasicAdapter(activity, "SFOtherAdapter").onInit(activity);
      // 初始化回调没有设置成功时，直接回调成功
      if (!hasSetListener) {
        listener.onResponse("success", "");
      }
    }
  }
}
