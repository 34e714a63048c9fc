/*
 * Runnable that logs a fixed message and asks the channel from ChannelProxy.getPayChannel for the
 * Context to pay with the stored PayInfo.
 */
package com.belsanex.cn.ganga.impl;

import android.content.Context;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.utils.ByteConstants;

/**
 * 支付任务 - 执行渠道支付
 */
final class PayTask implements Runnable {

	private final Context context;
	private final PayInfo payInfo;

	private ChannelProxy sdk;
	
	
	PayTask(
			ChannelProxy sdk,
			final Context context,
			final PayInfo payInfo) {

		this.sdk=sdk;
		
		
		this.context = context;
		this.payInfo = payInfo;
	}

	@Override
	public final void run() {
		// The log is outside the try, so it is written even if the channel lookup or pay throws
		// later; such Exceptions are logged and not rethrown.
		Log.w(sdk.TAG, IUtils.bytesToString(ByteConstants.LOG_PAY));
		
		try {
			sdk.getPayChannel(context).pay(context, payInfo);
		} catch (Exception e) {
			Log.w(sdk.TAG, IUtils.bytesToString(ByteConstants.LOG_PAY) + " e = " + e.toString());
		}
	}
	
}
