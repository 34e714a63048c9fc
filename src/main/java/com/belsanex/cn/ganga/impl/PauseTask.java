/*
 * Runnable that forwards onPause for the stored Activity to the channel from
 * ChannelProxy.getChannel.
 */
package com.belsanex.cn.ganga.impl;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.utils.ByteConstants;

/**
 * Pause 任务 - 执行渠道 Pause 方法
 */
final class PauseTask implements Runnable {

	private final Activity activity;
	private ChannelProxy sdk;
	
	PauseTask(ChannelProxy sdk,final Activity activity) {
		this.sdk=sdk;
		
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			sdk.getChannel(activity).onPause(activity);
		
			// This task logs after the channel call, so the plain message appears only if onPause
			// returned normally; on an Exception the catch logs instead.
			Log.w(sdk.TAG, IUtils.bytesToString(ByteConstants.LOG_PAUSE));
		} catch (Exception e) {
			Log.w(sdk.TAG, IUtils.bytesToString(ByteConstants.LOG_PAUSE) + " e=" + e.toString());
		}
	}
	
}
