/*
 * Forwards onRestart for the stored Activity to the channel from ChannelProxy.getChannel; with no
 * try block, exceptions reach whoever runs the task.
 */
package com.belsanex.cn.ganga.impl;

import android.app.Activity;

/**
 * Restart 任务 - 执行渠道 Restart 方法
 */
final class RestartTask implements Runnable {

	private final Activity activity;
	private ChannelProxy sdk;

	RestartTask(ChannelProxy sdk,final Activity activity) {
		
		this.sdk=sdk;
		this.activity = activity;
	}

	@Override
	public final void run() {
			sdk.getChannel(activity).onRestart(activity);
	}
	
}
