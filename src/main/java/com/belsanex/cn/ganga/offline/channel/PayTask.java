/*
 * Runnable that CommonInterface.pay posts to the UI thread. Each run fetches the channel pay
 * adapter, starts the payment with the original listener, then logs the transaction id.
 */
package com.belsanex.cn.ganga.offline.channel;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.offline.basic.SFUtilsInterface;
import com.belsanex.cn.ganga.offline.core.ConfigKeys;
import com.belsanex.cn.ganga.offline.helper.SFIPayResultListener;

final class PayTask implements Runnable {
	private final Activity activity;
	private final String txnId;
	private final SFIPayResultListener listener;

	PayTask(Activity activity, String txnId, SFIPayResultListener listener) {
		this.activity = activity;
		this.txnId = txnId;
		this.listener = listener;
	}

	@Override
	public final void run() {
		ChannelAdapterFactory.getInstance()
				.createPayAdapter(activity, "SFCommonInterfaceAdapter")
				.pay(activity, txnId, listener);
		// The log line is written only after pay() returns, so an exception from the adapter skips
		// it.
		Log.w("sfwarning", SFUtilsInterface.bts(ConfigKeys.payLogPrefix)
				+ "" + txnId );
	}
}
