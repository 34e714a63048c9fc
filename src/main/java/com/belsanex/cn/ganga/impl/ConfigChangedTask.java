/*
 * Wraps a configuration change in a Runnable that logs a fixed message and then passes the
 * Activity and the new Configuration to the channel that ChannelProxy.getChannel returns for that
 * Activity.
 */
package com.belsanex.cn.ganga.impl;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.utils.ByteConstants;

/**
 * Configuration Changed 任务 - 执行渠道 Configuration Changed 方法
 */
final class ConfigChangedTask implements Runnable {

	private final Configuration newConfig;
	private final Activity activity;
	
	private ChannelProxy sdk;

	ConfigChangedTask(ChannelProxy sdk,final Activity activity,
			Configuration newConfig) {

		this.sdk=sdk;
		
		this.activity = activity;
		this.newConfig = newConfig;
	}

	@Override
	public final void run() {
		try {
			Log.w(sdk.TAG, IUtils.bytesToString(ByteConstants.LOG_CONFIGURATION_CHANGED));
			
			sdk.getChannel(activity).onConfigurationChanged(activity, newConfig);
		} catch (Exception e) {
			// An Exception from the lookup or the channel call is logged with its text and not
			// rethrown.
			Log.w(sdk.TAG, IUtils.bytesToString(ByteConstants.LOG_CONFIGURATION_CHANGED) + " e = " + e.toString());
		}
	}
	
}
