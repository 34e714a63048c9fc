/*
 * Posted by ChannelBridge.recharge: asks the pay adapter for a priced purchase and turns an
 * unsupported recharge into a failure callback.
 */
package com.belsanex.cn.ganga.offline.channel;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.offline.core.ConfigKeys;
import com.belsanex.cn.ganga.offline.basic.SFPayAdapter;
import com.belsanex.cn.ganga.offline.basic.SFUtilsInterface;
import com.belsanex.cn.ganga.offline.helper.SFIPayResultListener;

final class RechargeRunnable implements Runnable {

  private final Activity activity;
  private final String id;
  private final int price;
  private final String name;
  private final String disc;
  private final SFIPayResultListener listener;

  /**
   * @param activity
   * @param id
   * @param price
   * @param name 
   * @param disc 
   * @param listener
   */
  RechargeRunnable(Activity activity, String id, int price, String name, String disc, SFIPayResultListener listener) {
    this.activity = activity;
    this.id = id;
    this.price = price;
    this.name = name;
    this.disc = disc;
    this.listener = listener;
  }

  @Override
  public final void run() {
    SFPayAdapter adapter = ChannelAdapterFactory.getInstance().createPayAdapter(activity,
        "SFCommonInterfaceAdapter");
    // The adapter's boolean result marks whether it handled the recharge; price is passed through
    // unchanged as an int.
    boolean supportRecharge = adapter.recharge(activity, id, price, name, disc, listener);
    Log.w("sfwarning", SFUtilsInterface.bts(ConfigKeys.rechargeLogPrefix) + " id = " + id + " price = "
        + price);
    // In the unsupported case the listener gets onFailed("no support"). With UnityPayCallback as
    // the listener, Unity receives {"result":"1","customParams":"no support"}.
    if (!supportRecharge) {
      listener.onFailed("no support");
      Log.w("sfwarning", SFUtilsInterface.bts(ConfigKeys.rechargeLogPrefix) + " no support");
    }
  }
}
