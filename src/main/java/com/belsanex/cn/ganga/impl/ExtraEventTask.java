/*
 * Runnable that only writes a warning log: a message decoded from a byte constant by
 * IUtils.bytesToString, followed by the event.
 */
package com.belsanex.cn.ganga.impl;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.utils.ByteConstants;

/**
 * ExtraEvent 任务 - 渠道接口没有对应方法，只记录日志
 */
final class ExtraEventTask implements Runnable {

	private final Activity activity;
	private final Object event;
	private ChannelProxy sdk;

	ExtraEventTask(ChannelProxy sdk, final Activity activity, final Object event) {
		this.sdk=sdk;

		this.activity = activity;
		this.event = event;
	}

	@Override
	public final void run() {
		// The event goes through string concatenation, so a null event logs as "null".
		Log.w(sdk.TAG, IUtils.bytesToString(ByteConstants.LOG_EXTRA_EVENT) + " " + event);
	}

}
