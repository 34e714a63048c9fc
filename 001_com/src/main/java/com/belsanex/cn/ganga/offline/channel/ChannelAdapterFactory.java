package com.belsanex.cn.ganga.offline.channel;

import android.content.Context;
import android.util.Log;

import com.belsanex.cn.ganga.offline.basic.SFBasicAdapter;
import com.belsanex.cn.ganga.offline.basic.SFIAdapterFactory;
import com.belsanex.cn.ganga.offline.basic.SFILogoAdapter;
import com.belsanex.cn.ganga.offline.basic.SFPayAdapter;
import com.belsanex.cn.ganga.offline.core.ChannelResolver;
import com.belsanex.cn.ganga.offline.core.ConfigKeys;
import com.belsanex.cn.ganga.offline.sf.AdapterProvider;
import com.belsanex.cn.ganga.offline.sf.SFChannelAdapterAHelper;

import java.util.Iterator;

public final class ChannelAdapterFactory implements SFIAdapterFactory {
	private static ChannelAdapterFactory instance;
	private SFIAdapterFactory basicFactory;
	private SFIAdapterFactory logoFactory;
	private SFIAdapterFactory previousFactory = null;

	public final SFIAdapterFactory getPreviousFactory() {
		return previousFactory;
	}

	public static ChannelAdapterFactory getInstance() {
		if (instance == null) {
			instance = new ChannelAdapterFactory();
		}
		return instance;
	}

	@Override
	public final SFBasicAdapter createBasicAdapter(Context context, String arg) {
		if (this.basicFactory == null) {
			String adapterName;
			if (!(adapterName = ChannelResolver.getInstance().resolveAdapterName(context))
					.equals(SFChannelAdapterAHelper.class.getName())) {
				this.basicFactory = ChannelAdapterFactory.createFactory(context,
						adapterName);
				if (this.basicFactory == null) {
					new Exception("APK Exception");
				}
			} else {
				AdapterProvider.init();
				this.basicFactory = AdapterProvider.getFactory();
			}
		}
		return basicFactory.createBasicAdapter(context, arg);
	}

	@Override
	public final SFPayAdapter createPayAdapter(Context context, String arg) {
		if (this.basicFactory == null) {
			String adapterName;
			if (!(adapterName = ChannelResolver.getInstance().resolveAdapterName(context))
					.equals(SFChannelAdapterAHelper.class.getName())) {
				this.basicFactory = ChannelAdapterFactory.createFactory(context,
						adapterName);
			} else {
				AdapterProvider.init();
				this.basicFactory = AdapterProvider.getFactory();
			}
		} else if ((this.basicFactory.getId() != CommonInterface
				.parseHexId(new String(ConfigKeys.sfChannelId)))
				&& (ChannelResolver.getInstance().isSdkChannel(context))) {
			// keep the channel factory so it can still be destroyed on exit
			this.previousFactory = this.basicFactory;
			AdapterProvider.init();
			this.basicFactory = AdapterProvider.getFactory();
		}
		return basicFactory.createPayAdapter(context, arg);
	}

	@Override
	public final SFILogoAdapter createLogoAdapter(Context context, String arg) {
		if (this.logoFactory == null) {
			AdapterProvider.init();
			ChannelResolver resolver = ChannelResolver.getInstance();
			if (resolver.channelId == null) {
				String defaultName = resolver.resolveChannel(context);
				if ((resolver.loadChannelInfo())
						&& (resolver.channelInfo.start == 1)
						&& (resolver.channels != null)) {
					Iterator iterator = resolver.channels.iterator();
					while (iterator.hasNext()) {
						ChannelInfo info = (ChannelInfo) iterator.next();
						if (resolver.channelInfo.channelId != info.channelId) {
							continue;
						}
						resolver.channelId = info.key;
						break;
					}
					if ((resolver.channelId == null)
							&& (resolver.channelInfo.channelId == CommonInterface
									.parseHexId(new String(ConfigKeys.sfChannelId)))) {
						resolver.channelId = SFChannelAdapterAHelper.class.getName();
					}
				}
				if (resolver.channelId == null) {
					resolver.channelId = defaultName;
				}
			}
			String adapterName;
			if (!(adapterName = resolver.channelId).equals(SFChannelAdapterAHelper.class
					.getName())) {
				this.logoFactory = ChannelAdapterFactory.createFactory(context,
						adapterName);
				if (this.logoFactory == null) {
					Log.v("LOGO", "APK Exception");
				}
			} else {
				AdapterProvider.init();
				this.logoFactory = AdapterProvider.getFactory();
			}
		}
		return logoFactory.createLogoAdapter(context, arg);
	}

	private static SFIAdapterFactory createFactory(Context context, String arg) {
		try {
			Class loader;
			SFIAdapterFactory factory;
			if (!((factory = (SFIAdapterFactory) (loader = context
					.getClassLoader().loadClass(arg)).newInstance()) instanceof SFIAdapterFactory)) {
				return null;
			}
			return factory;
		} catch (Throwable e) {
			return null;
		}
	}

	@Override
	public final long getId() {
		return 0;
	}

	@Override
	public final int getType() {
		return 0;
	}
}
