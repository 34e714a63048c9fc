/*
 * Runnable that logs a fixed message, then forwards onStop for the stored Activity to the channel
 * that ChannelProxy.getChannel picks.
 */
package com.belsanex.cn.ganga.impl;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.utils.ByteConstants;

/**
 * Stop 任务 - 执行渠道 Stop 方法
 */
final class StopTask implements Runnable {

	private final Activity activity;
	
	private ChannelProxy sdk;

	StopTask(ChannelProxy sdk, final Activity activity) {

		this.sdk=sdk;
		
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			Log.w(sdk.TAG, IUtils.bytesToString(ByteConstants.LOG_STOP));
			
			sdk.getChannel(activity).onStop(activity);
		} catch (Exception e) {
			// An Exception from the lookup or from onStop is logged with its text and swallowed.
			Log.w(sdk.TAG, IUtils.bytesToString(ByteConstants.LOG_STOP) + " e = " + e.toString());
		}
	}
	
}
