/*
 * Empty lifecycle hooks that SDK forwards to; subclasses override only the events they need.
 */
package com.bribenex.sdk;

/**
 * 渠道插件通过 SDK.setActivityCallback 注册的生命周期回调，默认什么都不做
 */
public class ActivityCallbackAdapter {

	public void onDestroy() {
	}

	public void onPause() {
	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onStop() {
	}
}
