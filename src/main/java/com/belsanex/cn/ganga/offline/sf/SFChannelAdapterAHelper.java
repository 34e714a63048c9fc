/*
 * Factory that creates one basic, pay and logo adapter on first request and caches each on this
 * factory instance. It reports the channel id taken from ConfigKeys and a fixed type of 15.
 */
package com.belsanex.cn.ganga.offline.sf;

import android.content.Context;

import com.belsanex.cn.ganga.offline.basic.SFBasicAdapter;
import com.belsanex.cn.ganga.offline.basic.SFIAdapterFactory;
import com.belsanex.cn.ganga.offline.basic.SFILogoAdapter;
import com.belsanex.cn.ganga.offline.basic.SFPayAdapter;
import com.belsanex.cn.ganga.offline.channel.ChannelBridge;
import com.belsanex.cn.ganga.offline.core.ConfigKeys;

/**
 * Creates the basic, pay and logo adapters of this channel.
 * 
 */
public class SFChannelAdapterAHelper implements SFIAdapterFactory {

	private SFBasicAdapter basicAdapter;
	private SFPayAdapter payAdapter;
	private SFILogoAdapter logoAdapter;

	@Override
	public SFBasicAdapter createBasicAdapter(Context context, String adapterName) {
		try {
			// adapterName matters only on the first call, and later calls return the cached
			// adapter whatever name they pass.
			if (basicAdapter == null) {
				basicAdapter = new ChannelBasicAdapter(adapterName);
			}
			return basicAdapter;
		} catch (final Throwable e) {
			e.printStackTrace();
		}
		// Null is returned only when construction throws.
		return null;
	}

	@Override
	public SFPayAdapter createPayAdapter(Context context, String adapterName) {
		try {
			if (payAdapter == null) {
				payAdapter = new PayAdapter();
			}
			return payAdapter;
		} catch (final Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public SFILogoAdapter createLogoAdapter(Context context, String adapterName) {
		try {
			if (logoAdapter == null) {
				logoAdapter = new LogoAdapter();
			}
			return logoAdapter;
		} catch (final Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public long getId() {
		// The configured channel id is turned into a String and parsed by ChannelBridge.parseHexId
		// on every call.
		return ChannelBridge.parseHexId(new String(ConfigKeys.SDK_CHANNEL_ID));
	}

	@Override
	public int getType() {
		return 15;
	}
}
