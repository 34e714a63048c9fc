/*
 * Runnable that CommonInterface.recharge posts to the UI thread. It asks the channel pay adapter
 * to recharge and logs the key and amount. When the adapter returns false, it reports the failure
 * to the listener itself.
 */
package com.belsanex.cn.ganga.offline.channel;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.offline.basic.SFPayAdapter;
import com.belsanex.cn.ganga.offline.basic.SFUtilsInterface;
import com.belsanex.cn.ganga.offline.core.ConfigKeys;
import com.belsanex.cn.ganga.offline.helper.SFIPayResultListener;

final class RechargeTask implements Runnable {
    private final Activity activity;
    private final String rechargeKey;
    private final String rechargeType;
    private final int amount;
    private final String rechargeDesc;
    private final SFIPayResultListener listener;

    /**
     * amount comes third here, ahead of rechargeType, so callers must keep this order rather than
     * the order of CommonInterface.recharge.
     */
    RechargeTask(Activity activity, String rechargeKey, int amount, String rechargeType,
            String rechargeDesc, SFIPayResultListener listener) {
        this.activity = activity;
        this.rechargeKey = rechargeKey;
        this.amount = amount;
        this.rechargeType = rechargeType;
        this.rechargeDesc = rechargeDesc;
        this.listener = listener;
    }

    @Override
    public final void run() {
        SFPayAdapter payAdapter = ChannelAdapterFactory.getInstance().createPayAdapter(
                activity, "SFCommonInterfaceAdapter");
        // The listener is also handed to the adapter, which is given the chance to report the
        // outcome.
        boolean success = payAdapter.recharge(this.activity, this.rechargeKey,
                this.amount, this.rechargeType, this.rechargeDesc, this.listener);
        Log.w("sfwarning",
                SFUtilsInterface.bts(ConfigKeys.rechargeLogPrefix) + "" + this.rechargeKey + " price = " + this.amount);
        // Only a false return produces a local callback: onFailed("no support") runs after the
        // first log line, followed by a second log line. On true nothing more is done here.
        if (!success) {
            this.listener.onFailed("no support");
            Log.w("sfwarning", SFUtilsInterface.bts(ConfigKeys.rechargeLogPrefix) + " no support");
        }
    }
}
