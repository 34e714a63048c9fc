/*
 * Runs ChannelProxy.checkIntegrity and then attachSdk on the same activity, in that order, each
 * time it is executed.
 */
package com.belsanex.cn.ganga.impl;

import android.app.Activity;

/**
 * 辅助工具任务 - 执行完整性检查，然后挂接 SDK
 */
final class InitAssistTask implements Runnable {

	private final Activity activity;
	private ChannelProxy sdk;

	InitAssistTask(ChannelProxy sdk, final Activity activity) {
		this.sdk=sdk;

		this.activity = activity;
	}

	@Override
	public final void run() {
		sdk.checkIntegrity(activity);
		sdk.attachSdk(activity);
	}

}
