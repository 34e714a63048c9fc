/*
 * Hooks a channel implements to receive Application events from a proxy Application.
 */
package com.bribenex.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 渠道 Application 的代理回调
 */
public interface IApplicationListener {

	void onProxyCreate();

	void onProxyAttachBaseContext(Context base);

	void onProxyConfigurationChanged(Configuration newConfig);
}
