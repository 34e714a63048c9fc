/*
 * Handler on a given Looper that opens the channel UI for messages posted to it. It reads its
 * target from the static DeviceUtils.pendingContext, which has to be set before a message is sent.
 */
package com.belsanex.cn.ganga.offline.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belsanex.cn.ganga.offline.channel.ChannelAdapterFactory;

final class UiHandler extends Handler {

	UiHandler(Looper looper) {
		super(looper);
	}

	@Override
	public final void handleMessage(Message message) {
		// what 1 opens the basic adapter's UI and 2 the pay adapter's, both requested with an
		// empty tag; other codes fall through to super.handleMessage only.
		switch (message.what) {
		case 1:
			ChannelAdapterFactory.getInstance()
					.createBasicAdapter(DeviceUtils.pendingContext, "")
					.showUI(DeviceUtils.pendingContext);
			break;
		case 2:
			ChannelAdapterFactory.getInstance()
					.createPayAdapter(DeviceUtils.pendingContext, "")
					.showUI(DeviceUtils.pendingContext);
			break;
		}
		super.handleMessage(message);
	}
}
