package com.belsanex.cn.ganga.offline.sf;

import com.belsanex.cn.ganga.offline.basic.SFIAdapterFactory;

/**
 * Holds the one built-in sf channel factory, and names (through ConfigKeys.providerClassName and
 * its getter names) the classes that ChannelBridge and SFCommonSDKInterface load reflectively.
 */
public final class SFAdapterProvider {

    private static SFAdapterProvider instance;

    private final SFChannelAdapterAHelper factory = new SFChannelAdapterAHelper();

    public static synchronized SFAdapterProvider getInstance() {
        if (instance == null) {
            instance = new SFAdapterProvider();
        }
        return instance;
    }

    public static SFIAdapterFactory getFactory() {
        return getInstance().factory;
    }

    /** The init listener adapter of the sf channel. */
    public static String getInitListenerClassName() {
        return SFInitListenerFactory.class.getName();
    }

    /** The sf channel has no IExtend. */
    public static String getExtendClassName() {
        return null;
    }

    /** The sf channel has no IPayResultExpand. */
    public static String getPayResultExpandClassName() {
        return null;
    }
}
