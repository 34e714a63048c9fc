/*
 * On message 4 from UserManagerImpl.login, shows a dialog on the stored activity that lets the
 * user pick a simulated login failure or success.
 */
package com.belsanex.cn.ganga.sfonline.stub;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class LoginHandler extends Handler {
	
	private UserManagerImpl owner;
	private final Activity activity;
	
	LoginHandler(UserManagerImpl owner, Looper looper, final Activity activity) {
		super(looper);
		this.owner = owner;
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		// Other message codes are ignored; the dialog builder needs the activity as its context in
		// order to show.
		if (msg.what == 4) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	        builder.setTitle("登陆选择");
	        builder.setPositiveButton("模拟失败", new LoginFailClickListener(owner));
	        builder.setNegativeButton("模拟成功", new LoginSuccessClickListener(owner, activity));
	        builder.create().show();
		}
	}
}
