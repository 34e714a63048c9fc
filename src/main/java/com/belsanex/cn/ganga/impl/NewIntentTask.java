/*
 * Defers an Activity's new Intent to a Runnable that logs a fixed message and hands the Activity
 * and Intent to the channel that ChannelProxy.getChannel selects.
 */
package com.belsanex.cn.ganga.impl;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.utils.ByteConstants;

final class NewIntentTask implements Runnable {

	private final Intent intent;
	private final Activity activity;
	
	private ChannelProxy sdk;

	NewIntentTask(ChannelProxy sdk,final Activity activity, Intent intent) {
		
		this.sdk=sdk;
		
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public final void run() {
		try {
			Log.w(sdk.TAG, IUtils.bytesToString(ByteConstants.LOG_NEW_INTENT));
			
			sdk.getChannel(activity).onNewIntent(activity, intent);
		} catch (Exception e) {
			// An Exception here is logged with its text and not passed on to the thread that runs
			// the task.
			Log.w(sdk.TAG, IUtils.bytesToString(ByteConstants.LOG_NEW_INTENT) + " e = " + e.toString());
		}
	}
	
}
