/*
 * Runnable that logs a fixed message and then calls ChannelProxy.payExtend with the stored Context
 * and PayExtendInfo instead of looking up a channel itself.
 */
package com.belsanex.cn.ganga.impl;

import android.content.Context;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.base.PayExtendInfo;
import com.belsanex.cn.ganga.utils.ByteConstants;

/**
 * 扩展支付任务 - 执行渠道扩展支付
 */
final class PayExtendTask implements Runnable {

	private final Context context;
	private final PayExtendInfo payExtendInfo;
	
	private ChannelProxy sdk;

	PayExtendTask(
			ChannelProxy sdk,
			final Context context,
			final PayExtendInfo payExtendInfo) {

		this.sdk=sdk;
		
		this.context = context;
		this.payExtendInfo = payExtendInfo;
	}

	@Override
	public final void run() {
		
		try {
			Log.w(sdk.TAG, IUtils.bytesToString(ByteConstants.LOG_PAY_EXTEND));
			
			sdk.payExtend(context, payExtendInfo);
		} catch (Exception e) {
			// An Exception from payExtend is logged with its text and swallowed, so whoever posted
			// the task gets no signal that the call failed.
			Log.w(sdk.TAG, IUtils.bytesToString(ByteConstants.LOG_PAY_EXTEND) + " e = " + e.toString());
		}
	}
	
}
