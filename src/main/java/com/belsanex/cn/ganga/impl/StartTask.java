/*
 * Runnable whose only effect is a warning log with a message decoded from ByteConstants.LOG_START;
 * the stored activity is never passed anywhere.
 */
package com.belsanex.cn.ganga.impl;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.utils.ByteConstants;

/**
 * Start 任务 - 渠道接口没有 onStart，只记录日志
 */
final class StartTask implements Runnable {

	private final Activity activity;
	private ChannelProxy sdk;

	StartTask(ChannelProxy sdk, final Activity activity) {
		this.sdk=sdk;

		this.activity = activity;
	}

	@Override
	public final void run() {
		Log.w(sdk.TAG, IUtils.bytesToString(ByteConstants.LOG_START));
	}

}
