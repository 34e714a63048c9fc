/*
 * Runnable that CommonInterface.setPaid posts to the UI thread. It fetches the channel pay
 * adapter, marks txnId as paid and logs the fixed setPaid prefix.
 */
package com.belsanex.cn.ganga.offline.channel;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.offline.basic.SFPayAdapter;
import com.belsanex.cn.ganga.offline.basic.SFUtilsInterface;
import com.belsanex.cn.ganga.offline.core.ConfigKeys;

final class SetPaidTask implements Runnable {
    private final Activity activity;
    private final String txnId;

    SetPaidTask(Activity activity, String txnId) {
        this.activity = activity;
        this.txnId = txnId;
    }

    @Override
    public final void run() {
        SFPayAdapter adapter = ChannelAdapterFactory.getInstance()
                .createPayAdapter(this.activity, "SFCommonInterfaceAdapter");
        adapter.setPaid(this.activity, this.txnId);
        // Only the prefix is logged; the transaction id is not included.
        Log.w("sfwarning", SFUtilsInterface.bts(ConfigKeys.setPaidLogPrefix));
    }
}
