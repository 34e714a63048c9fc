/*
 * Initializes the channel on an activity. It sets up Utils with the application context, starts
 * the SDK, forwards onCreate to the channel, registers the proxy as the login user listener, and
 * finishes with afterInit.
 */
package com.belsanex.cn.ganga.impl;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.helper.SFOnlineInitListener;
import com.belsanex.cn.ganga.utils.ByteConstants;
import com.belsanex.cn.ganga.utils.Utils;

final class InitTask implements Runnable {

	private final Activity activity;
	private final SFOnlineInitListener listener;

	private ChannelProxy sdk;

	InitTask(ChannelProxy sdk, final Activity activity,
			final SFOnlineInitListener listener) {

		this.sdk = sdk;

		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public final void run() {
		Utils.init(activity.getApplicationContext());
		//判断是否需要等待初始化结果的回调
		boolean hasListener = sdk.initSdk(activity, listener);

		sdk.getChannel(activity).onCreate(activity);
		sdk.getLoginChannel(activity).setUserListener(activity, sdk);

		sdk.afterInit(activity);
		
		//如果渠道内部直接返回了初始化成功，则在此回调
		if(!hasListener){
			// Reached only when initSdk returned false. Otherwise the listener waits for the
			// channel's own response.
			listener.onResponse("success", "");
		}

		Log.w(sdk.TAG, IUtils.bytesToString(ByteConstants.LOG_INIT));
	}

}
