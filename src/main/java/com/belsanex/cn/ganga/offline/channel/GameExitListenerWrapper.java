/*
 * Wraps the game's exit listener so that, on a confirmed exit, adapters from the other factories
 * get onDestroy before the game is told. A false flag is forwarded with no cleanup.
 */
package com.belsanex.cn.ganga.offline.channel;

import android.app.Activity;

import com.belsanex.cn.ganga.offline.basic.SFBasicAdapter;
import com.belsanex.cn.ganga.offline.basic.SFIAdapterFactory;
import com.belsanex.cn.ganga.offline.helper.SFGameExitListener;
import com.belsanex.cn.ganga.offline.sf.SFAdapterProvider;

final class GameExitListenerWrapper implements SFGameExitListener {
	private final Activity activity;
	private final SFGameExitListener listener;

	GameExitListenerWrapper(ExitRunnable task, Activity activity,
			SFGameExitListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public final void onGameExit(boolean exitFlag) {
		if (exitFlag) {
			SFBasicAdapter channelAdapter = ChannelAdapterFactory.getInstance()
					.createBasicAdapter(this.activity,
							"SFCommonInterfaceAdapter");
			SFAdapterProvider.getInstance();
			// Reference comparison: the SF provider's adapter is destroyed only when it is a
			// different object from the channel adapter, so one shared instance is not destroyed
			// here.
			if (channelAdapter != SFAdapterProvider.getFactory().createBasicAdapter(
					this.activity, "SFCommonInterfaceAdapter")) {
				CommonInterface.getBasicAdapter(this.activity, true)
						.onDestroy(this.activity);
			}
		}
		if (exitFlag) {
			SFIAdapterFactory factory;
			// Only when ChannelAdapterFactory reports a previous factory is its adapter, requested
			// with an empty tag, destroyed.
			if ((factory = ChannelAdapterFactory.getInstance()
					.getPreviousFactory()) != null) {
				factory.createBasicAdapter(this.activity, "").onDestroy(
						this.activity);
			}
		}
		// The wrapped listener is called last, for both true and false.
		this.listener.onGameExit(exitFlag);
	}
}
