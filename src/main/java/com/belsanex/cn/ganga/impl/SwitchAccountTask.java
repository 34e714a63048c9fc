/*
 * Runnable that only logs a warning: a decoded byte-constant message followed by the extra object.
 * run makes no other call, so nothing is asked of the channel.
 */
package com.belsanex.cn.ganga.impl;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.utils.ByteConstants;

/**
 * SwitchAccount 任务 - 渠道接口没有对应方法，只记录日志
 */
final class SwitchAccountTask implements Runnable {

	private final Activity activity;
	private final Object extra;
	private ChannelProxy sdk;

	SwitchAccountTask(ChannelProxy sdk, final Activity activity, final Object extra) {
		this.sdk=sdk;

		this.activity = activity;
		this.extra = extra;
	}

	@Override
	public final void run() {
		Log.w(sdk.TAG, IUtils.bytesToString(ByteConstants.LOG_SWITCH_ACCOUNT) + " " + extra);
	}

}
