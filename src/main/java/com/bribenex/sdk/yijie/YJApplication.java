/*
 * Passes each IApplicationListener proxy callback straight to the matching SFOnlineApplication
 * lifecycle method, so whoever calls these hooks runs the base class's create, attach and
 * configuration handling.
 */
package com.bribenex.sdk.yijie;

import android.content.Context;
import android.content.res.Configuration;

import com.bribenex.sdk.IApplicationListener;
import com.belsanex.cn.ganga.helper.SFOnlineApplication;

public class YJApplication extends SFOnlineApplication implements IApplicationListener{

	@Override
	public void onProxyCreate() {
		super.onCreate();
	}

	@Override
	public void onProxyAttachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	@Override
	public void onProxyConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
