/*
 * Defers a permission-request result to a Runnable that logs a fixed message and passes the
 * Activity, request code, permission names and grant results unchanged to the channel chosen by
 * ChannelProxy.getChannel.
 */
package com.belsanex.cn.ganga.impl;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.utils.ByteConstants;

/**
 * Permission Result 任务 - 执行渠道 Permission Result 方法
 */
final class PermissionResultTask implements Runnable {

	private final String[] permissions;
	private final int requestCode;
	private final int[] grantResults;
	private final Activity activity;
	
	private ChannelProxy sdk;

	PermissionResultTask(ChannelProxy sdk,final Activity activity, int requestCode,
			String[] permissions, int[] grantResults) {
		
		this.sdk=sdk;
		
		this.activity = activity;
		this.requestCode = requestCode;
		// Both arrays are kept by reference, so the channel sees any change the caller makes to
		// them before run executes.
		this.permissions = permissions;
		this.grantResults = grantResults;
	}

	@Override
	public final void run() {
		try {
			Log.w(sdk.TAG, IUtils.bytesToString(ByteConstants.LOG_PERMISSIONS_RESULT));
			
			sdk.getChannel(activity).onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
		} catch (Exception e) {
			// An Exception from the lookup or the channel is logged with its text and not
			// rethrown.
			Log.w(sdk.TAG, IUtils.bytesToString(ByteConstants.LOG_PERMISSIONS_RESULT) + " e = " + e.toString());
		}
	}
	
}
