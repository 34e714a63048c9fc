/*
 * Packs an activity-result callback into a Runnable so it can run later; when run it logs a fixed
 * message, then passes the Activity, request code, result code and Intent unchanged to the channel
 * that ChannelProxy.getChannel picks for that Activity.
 */
package com.belsanex.cn.ganga.impl;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.utils.ByteConstants;

/**
 * Activity Result 任务 - 执行渠道 Activity Result 方法
 */
final class ActivityResultTask implements Runnable {

	private final Intent data;
	private final Activity activity;
	private final int requestCode;
	private final int resultCode;
	
	private ChannelProxy sdk;

	ActivityResultTask(ChannelProxy sdk,final Activity activity, int requestCode,
			int resultCode, Intent data) {
		
		this.sdk=sdk;
		
		this.activity = activity;
		this.requestCode = requestCode;
		this.resultCode = resultCode;
		this.data = data;
	}

	@Override
	public final void run() {
		try {
			Log.w(sdk.TAG, IUtils.bytesToString(ByteConstants.LOG_ACTIVITY_RESULT));
			
			sdk.getChannel(activity).onActivityResult(activity, requestCode, resultCode, data);
		} catch (Exception e) {
			// Any Exception from the channel lookup or from the channel itself is only logged with
			// its text and is not rethrown, so the thread running this task carries on.
			Log.w(sdk.TAG, IUtils.bytesToString(ByteConstants.LOG_ACTIVITY_RESULT) + " e = " + e.toString());
		}
	}
	
}
