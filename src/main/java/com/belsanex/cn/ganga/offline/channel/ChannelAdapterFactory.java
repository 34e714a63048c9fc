/*
 * Chooses and caches the adapter factory that every channel call is routed through. It also
 * implements SFIAdapterFactory, so callers only deal with the shared instance from getInstance.
 * Basic and pay adapters share one delegate, resolved on first use from the name ChannelResolver
 * returns: the SFChannelAdapterAHelper class name selects SFAdapterProvider's factory, and any
 * other name is loaded by reflection. Logo adapters use a separate logoDelegate, whose name comes
 * from online channel data when that data is present. When a pay request finds the SDK channel
 * active but the delegate's id differs, the old delegate is kept in previousDelegate and replaced
 * by SFAdapterProvider's factory.
 */
package com.belsanex.cn.ganga.offline.channel;

import android.content.Context;
import android.util.Log;

import com.belsanex.cn.ganga.offline.core.ChannelResolver;
import com.belsanex.cn.ganga.offline.core.ConfigKeys;
import com.belsanex.cn.ganga.offline.basic.SFBasicAdapter;
import com.belsanex.cn.ganga.offline.basic.SFIAdapterFactory;
import com.belsanex.cn.ganga.offline.basic.SFILogoAdapter;
import com.belsanex.cn.ganga.offline.basic.SFPayAdapter;
import com.belsanex.cn.ganga.offline.sf.SFAdapterProvider;
import com.belsanex.cn.ganga.offline.sf.SFChannelAdapterAHelper;

import java.util.List;

public final class ChannelAdapterFactory implements SFIAdapterFactory {

  /**
   * Created lazily on the first getInstance call and then shared for the rest of the process.
   */
  private static ChannelAdapterFactory instance;

  /**
   * Serves both basic and pay adapters; it stays null until the first createBasicAdapter or
   * createPayAdapter call resolves it.
   */
  private SFIAdapterFactory delegate;

  private SFIAdapterFactory logoDelegate;

  /**
   * Set only by createPayAdapter when it swaps in the SDK channel factory; ExitCallback destroys
   * this factory's basic adapter on a confirmed exit.
   */
  private SFIAdapterFactory previousDelegate = null;

  /**
   * @return the previousDelegate
   */
  public final SFIAdapterFactory getPreviousFactory() {
    return previousDelegate;
  }

  public static ChannelAdapterFactory getInstance() {
    if (instance == null) {
      instance = new ChannelAdapterFactory();
    }
    return instance;
  }

  @Override
  public final SFBasicAdapter createBasicAdapter(Context ctx, String key) {
    if (delegate == null) {
      String adapterName = ChannelResolver.getInstance().resolveAdapterName(ctx);
      // A match with the helper class name selects the built-in provider factory instead of a
      // reflective load.
      if (adapterName.equals(SFChannelAdapterAHelper.class.getName())) {
        SFAdapterProvider.getInstance();
        delegate = SFAdapterProvider.getFactory();
      } else {
        delegate = loadFactory(ctx, adapterName);
        if (delegate == null) {
          // Here a failed load is fatal; createPayAdapter makes the same load and does not throw.
          throw new RuntimeException("APK Exception");
        }
      }
    }
    return delegate.createBasicAdapter(ctx, key);
  }

  @Override
  public final long getId() {
    // This wrapper reports 0 for both id and type; createPayAdapter compares against
    // delegate.getId() instead.
    return 0;
  }

  @Override
  public final int getType() {
    return 0;
  }

  @Override
  public final SFPayAdapter createPayAdapter(Context context, String key) {

    if (delegate == null) {
      String adapterName = ChannelResolver.getInstance().resolveAdapterName(context);
      if (adapterName.equals(SFChannelAdapterAHelper.class.getName())) {
        SFAdapterProvider.getInstance();
        delegate = SFAdapterProvider.getFactory();
      } else {
        delegate = loadFactory(context, adapterName);
      }
    } else if ((delegate.getId() != ChannelBridge.parseHexId(new String(ConfigKeys.SDK_CHANNEL_ID)))
        && ChannelResolver.getInstance().isSdkChannel(context)) {
      previousDelegate = delegate;
      SFAdapterProvider.getInstance();
      delegate = SFAdapterProvider.getFactory();
    }
    return delegate.createPayAdapter(context, key);
  }

  @Override
  public final SFILogoAdapter createLogoAdapter(Context ctx, String key) {
    if (logoDelegate == null) {
      logoDelegate = loadLogoDelegate(ctx);
    }
    return logoDelegate.createLogoAdapter(ctx, key);
  }

  /**
   * 装载LOGO适配器到这里来
   * 
   * @param ctx
   * @return
   */
  private SFIAdapterFactory loadLogoDelegate(Context ctx) {
    // The provider singleton is touched before any lookup, as every other path does before it
    // calls getFactory.
    SFAdapterProvider.getInstance();
    ChannelResolver resolver = ChannelResolver.getInstance();
    // The chosen logo name is cached on the shared ChannelResolver, so this lookup runs only once per
    // process.
    if (resolver.channelId == null) {
      String defaultName = resolver.resolveChannel(ctx);
      // 有在线配置时，按在线渠道ID查找关联的LOGO适配器
      if (resolver.loadChannelInfo() && resolver.channelInfo.extraInt == 1 && resolver.channels != null) {
        for (ChannelInfo entry : (List<ChannelInfo>) resolver.channels) {
          if (resolver.channelInfo.extraLong == entry.channelId) {
            resolver.channelId = entry.key;
            break;
          }
        }
        // If no list entry matched but extraLong equals the SDK channel id, the built-in helper
        // class name is used.
        if (resolver.channelId == null
            && resolver.channelInfo.extraLong == ChannelBridge.parseHexId(new String(ConfigKeys.SDK_CHANNEL_ID))) {
          resolver.channelId = SFChannelAdapterAHelper.class.getName();
        }
      }
      // Otherwise fall back to the name from resolveChannel.
      if (resolver.channelId == null) {
        resolver.channelId = defaultName;
      }
    }

    SFIAdapterFactory delegate;
    String logoName = resolver.channelId;
    if (logoName.equals(SFChannelAdapterAHelper.class.getName())) {
      SFAdapterProvider.getInstance();
      delegate = SFAdapterProvider.getFactory();
    } else {
      delegate = loadFactory(ctx, logoName);
      // A failed load is only logged, and null is returned to createLogoAdapter.
      if (delegate == null) {
        Log.v("LOGO", "APK Exception");
      }
    }
    return delegate;
  }

  /**
   * 通过反射加载适配器工厂
   * 
   * @param ctx
   * @param name
   * @return
   */
  private static SFIAdapterFactory loadFactory(Context ctx, String name) {
    // Returns null when the class cannot be loaded or instantiated, or when the instance is not an
    // SFIAdapterFactory. Every Throwable is swallowed, so each caller decides whether null is
    // fatal.
    SFIAdapterFactory factory = null;
    try {
      Class<?> adapterClazz = ctx.getClassLoader().loadClass(name);
      Object loaded = adapterClazz.newInstance();
      if (loaded instanceof SFIAdapterFactory) {
        factory = (SFIAdapterFactory) loaded;
      }
    } catch (Throwable e) {

    }
    return factory;
  }


}
