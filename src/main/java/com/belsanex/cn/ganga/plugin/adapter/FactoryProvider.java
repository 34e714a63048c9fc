package com.belsanex.cn.ganga.plugin.adapter;

/**
 * Hook through which a plug-in may replace the adapter factory that ChannelProxy loaded. Nothing
 * registers a replacement, so the loaded factory is handed back unchanged.
 */
public final class FactoryProvider {
    private static FactoryProvider instance;

    public static synchronized FactoryProvider getInstance() {
        if (instance == null) {
            instance = new FactoryProvider();
        }
        return instance;
    }

    public Object provide(Object loaded) {
        return loaded;
    }
}
