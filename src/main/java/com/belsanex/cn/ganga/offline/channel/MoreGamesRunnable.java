/*
 * Posted to the UI thread by ChannelBridge.viewMoreGames, this asks the adapter from
 * ChannelAdapterFactory, not the built-in provider, to show more games, then logs the action.
 */
package com.belsanex.cn.ganga.offline.channel;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.offline.core.ConfigKeys;
import com.belsanex.cn.ganga.offline.basic.SFBasicAdapter;
import com.belsanex.cn.ganga.offline.basic.SFUtilsInterface;

final class MoreGamesRunnable implements Runnable {

  private final Activity activity;

  /**
   * @param activity
   */
  MoreGamesRunnable(Activity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    SFBasicAdapter adapter = ChannelBridge.getBasicAdapter(activity, false);
    // With no adapter, nothing is shown and nothing is logged.
    if (adapter == null) return;
    adapter.viewMoreGames(activity);
    // Logged only after viewMoreGames returns, so a throw from the adapter skips this line.
    Log.w("sfwarning", SFUtilsInterface.bts(ConfigKeys.MORE_GAMES_LOG));
  }
}
