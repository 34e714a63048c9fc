/*
 * Wraps the game's exit listener for ExitRunnable. When the channel confirms exit, it destroys
 * SFAdapterProvider's adapter if that differs from the channel adapter, then any factory replaced
 * by createPayAdapter. It forwards the flag to the game's listener last.
 */
package com.belsanex.cn.ganga.offline.channel;

import android.app.Activity;

import com.belsanex.cn.ganga.offline.basic.SFIAdapterFactory;
import com.belsanex.cn.ganga.offline.helper.SFGameExitListener;

final class ExitCallback implements SFGameExitListener {
  private final Activity activity;
  private final SFGameExitListener listener;

  /**
   * @param exitRunnable
   * @param activity
   * @param listener
   */
  ExitCallback(ExitRunnable exitRunnable, Activity activity, SFGameExitListener listener) {
    this.activity = activity;
    this.listener = listener;
  }

  @Override
  public final void onGameExit(boolean isExit) {
    // On a cancelled exit neither destroy step runs; the game's listener still receives false.
    if (isExit && !ChannelBridge.isUsingDefaultAdapter(activity)) {
      ChannelBridge.getBasicAdapter(activity, true).onDestroy(activity);
    }
    // 退出上一个渠道
    SFIAdapterFactory factory;
    if (isExit && (factory = ChannelAdapterFactory.getInstance().getPreviousFactory()) != null) {
      factory.createBasicAdapter(activity, "").onDestroy(activity);
    }
    // 让游戏最后处理相关业务
    listener.onGameExit(isExit);
  }

}
