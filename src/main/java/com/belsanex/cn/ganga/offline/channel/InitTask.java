/*
 * Runs the offline SDK's init sequence with the flag, activity and listener fixed at construction.
 * It marks device readiness, registers the init listener and initialises the common adapter. It
 * then builds the channel factory's adapter and, when that differs from the provider factory's
 * adapter, also initialises a second provider adapter.
 */
package com.belsanex.cn.ganga.offline.channel;

import android.app.Activity;

import com.belsanex.cn.ganga.offline.basic.SFBasicAdapter;
import com.belsanex.cn.ganga.offline.core.DeviceUtils;
import com.belsanex.cn.ganga.offline.helper.SFOfflineInitListener;
import com.belsanex.cn.ganga.offline.sf.SFAdapterProvider;

final class InitTask implements Runnable {
	private final boolean flag;
	private final Activity activity;
	private final SFOfflineInitListener listener;

	InitTask(boolean flag, Activity activity, SFOfflineInitListener listener) {
		this.flag = flag;
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public final void run() {
		DeviceUtils.setReady(this.flag);
		// The returned value decides whether run() answers the listener itself further down.
		boolean registered = CommonInterface.registerInitListener(activity, listener);
		CommonInterface.getBasicAdapter(activity, false).onInit(activity);
		SFBasicAdapter channelAdapter = ChannelAdapterFactory.getInstance()
				.createBasicAdapter(activity, "SFCommonInterfaceAdapter");
		SFAdapterProvider.getInstance();
		// only a third-party channel also needs the default adapter initialised
		if (channelAdapter != SFAdapterProvider.getFactory().createBasicAdapter(activity,
				"SFCommonInterfaceAdapter")) {
			SFAdapterProvider.getInstance();
			SFAdapterProvider.getFactory()
					.createBasicAdapter(activity, "SFOtherAdapter")
					.onInit(activity);
			// Only an unregistered listener is answered here, with "success" and an empty message.
			// When the two adapters are the same object, run() makes no call to the listener at
			// all.
			if (!registered) {
				listener.onResponse("success", "");
			}
		}
	}
}
