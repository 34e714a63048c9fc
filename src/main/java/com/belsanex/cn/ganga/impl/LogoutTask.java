/*
 * Runnable that logs a fixed message and asks the channel from ChannelProxy.getLoginChannel for
 * the Activity to log out, passing the caller's extra object through as given.
 */
package com.belsanex.cn.ganga.impl;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.utils.ByteConstants;

/**
 * 登出任务 - 执行渠道登出
 */
final class LogoutTask implements Runnable {

	private final Activity activity;
	private final Object extra;

	private ChannelProxy sdk;
	
	LogoutTask(ChannelProxy sdk,Activity activity, Object extra) {
		this.sdk=sdk;
		
		this.activity = activity;
		this.extra = extra;
	}

	@Override
	public final void run() {
		try {
			Log.w(sdk.TAG, IUtils.bytesToString(ByteConstants.LOG_LOGOUT));
			
			sdk.getLoginChannel(activity).logout(activity, extra);
		} catch (Throwable e) {
			// The catch takes Throwable rather than Exception, so even an Error from the channel
			// ends as a log line here.
			Log.w(sdk.TAG, IUtils.bytesToString(ByteConstants.LOG_LOGOUT) + " e = " + e.toString());
		}
	}
	
}
