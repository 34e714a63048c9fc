/*
 * Posted by ChannelBridge.exit: asks the channel adapter to handle exit with an ExitCallback
 * wrapping the game's listener.
 */
package com.belsanex.cn.ganga.offline.channel;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.offline.core.ConfigKeys;
import com.belsanex.cn.ganga.offline.basic.SFUtilsInterface;
import com.belsanex.cn.ganga.offline.helper.SFGameExitListener;

final class ExitRunnable implements Runnable {

  private final Activity activity;
  private final SFGameExitListener listener;

  /**
   * @param activity
   * @param listener
   */
  ExitRunnable(Activity activity, SFGameExitListener listener) {
    this.activity = activity;
    this.listener = listener;
  }

  @Override
  public final void run() {
    try {
      Log.w("sfwarning", SFUtilsInterface.bts(ConfigKeys.EXIT_LOG));
      ChannelBridge.getBasicAdapter(activity, false).onExit(activity, new ExitCallback(this, activity, listener));
    } catch (Throwable e) {
      listener.onGameExit(true);
    }
  }

}
