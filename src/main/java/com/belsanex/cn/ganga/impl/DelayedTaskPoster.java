/*
 * Runnable that schedules a LoginTask 200 ms later on ChannelProxy's shared handler, and creates
 * that Handler the first time it is missing.
 */
package com.belsanex.cn.ganga.impl;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.utils.ByteConstants;

public final class DelayedTaskPoster implements Runnable {

	private final Activity activity;
	private final Object extra;
	public final ChannelProxy sdk;

	DelayedTaskPoster(
			ChannelProxy sdk,
			final Activity activity,
			final Object extra) {

		this.sdk=sdk;
		this.activity = activity;
		this.extra = extra;
	}

	@Override
	public final void run() {
		try {
			// new Handler() binds to the calling thread's Looper, so the first run decides which
			// thread runs everything later posted through sdk.handler.
			if (sdk.handler == null)
				sdk.handler = new Handler();

			// 延时 200 毫秒后执行登录
			sdk.handler.postDelayed(new LoginTask(this, activity, extra), 200);
		} catch (Throwable e) {
			Log.w(sdk.TAG, IUtils.bytesToString(ByteConstants.LOG_LOGIN) + " e = "
					+ e.toString());
		}
	}
}
