/*
 * Logs a login marker, then registers the channel proxy as the user listener on the login channel
 * and starts login with the extra object.
 */
package com.belsanex.cn.ganga.impl;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.utils.ByteConstants;

/**
 * 登录任务 - 执行渠道登录
 */
final class LoginTask implements Runnable {

	private final Activity activity;
	private final Object extra;
	
	private DelayedTaskPoster poster;

	LoginTask(DelayedTaskPoster poster,Activity activity, Object extra) {
		this.poster=poster;
		
		this.activity = activity;
		this.extra = extra;
	}

	@Override
	public final void run() {
		Log.w(poster.sdk.TAG, IUtils.bytesToString(ByteConstants.LOG_LOGIN));
		
		// The listener is set immediately before login, so the proxy is registered by the time
		// login starts.
		poster.sdk.getLoginChannel(activity).setUserListener(activity, poster.sdk);
		poster.sdk.getLoginChannel(activity).login(activity, extra);
	}
	
}
