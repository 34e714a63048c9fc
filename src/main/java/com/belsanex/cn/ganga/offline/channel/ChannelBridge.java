/*
 * Static entry points the game calls for init, lifecycle, payment, exit, music and extension
 * requests. Most calls wrap their work in a Runnable posted with runOnUiThread, so they return at
 * once and the adapter work runs on the UI thread. Each runnable gets the channel adapter through
 * ChannelAdapterFactory. For lifecycle events it repeats the event on SFAdapterProvider's adapter
 * when the two are different objects. Reflective lookups through the provider class named in
 * ConfigKeys supply the optional init-listener adapter and extension handler, and each is cached
 * in a static field after its first success.
 */
package com.belsanex.cn.ganga.offline.channel;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.belsanex.cn.ganga.offline.core.ConfigKeys;
import com.belsanex.cn.ganga.offline.basic.SFBasicAdapter;
import com.belsanex.cn.ganga.offline.basic.SFPayAdapter;
import com.belsanex.cn.ganga.offline.basic.SFUtilsInterface;
import com.belsanex.cn.ganga.offline.helper.IExtend;
import com.belsanex.cn.ganga.base.IPayResultExpand;
import com.belsanex.cn.ganga.offline.helper.SFGameExitListener;
import com.belsanex.cn.ganga.offline.helper.SFIPayResultListener;
import com.belsanex.cn.ganga.offline.helper.SFOfflineInitListener;
import com.belsanex.cn.ganga.offline.sf.SFAdapterProvider;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * 桥梁。
 */
public class ChannelBridge {

  public static IPayResultExpand payResultExpand;

  public int extraInt;
  public long extraLong;

  /**
   * Runs at once on the calling thread, unlike pay, and may resolve or swap the pay delegate as a
   * side effect.
   */
  public static boolean isPaid2(Activity activity, String id) {
    SFPayAdapter payAdpt = ChannelAdapterFactory.getInstance().createPayAdapter(activity,
        "SFCommonInterfaceAdapter");
    return payAdpt.isPaid(activity, id);
  }

  /**
   * 支付调用
   * 
   * @param activity
   * @param id
   */
  public static void pay(final Activity activity, final String id, final SFIPayResultListener listener) {
    // When SFUtilsInterface.ip() is true the request is dropped. Otherwise sp(true) is called
    // before posting, and each UnityPayCallback result callback calls sp(false).
    if (SFUtilsInterface.ip()) {
      return;
    }
    SFUtilsInterface.sp(true);
    activity.runOnUiThread(new PayRunnable(activity, id, listener));
  }

  /**
   * 设置已支付状态.
   * 
   * @param activity
   * @param id
   */
  public static void setPaid(final Activity activity, final String id) {
    activity.runOnUiThread(new SetPaidRunnable(activity, id));
  }

  public static void recharge(final Activity activity, final String id, final int price,
      final String name, final String desc, final SFIPayResultListener listener) {
    activity.runOnUiThread(new RechargeRunnable(activity, id, price, name, desc, listener));
  }

  /**
   * 销毁渠道资源
   */
  public static void destroy(final Activity activity) {
    activity.runOnUiThread(new DestroyRunnable(activity));
  }

  /**
   * 游戏退出的时候调用，进行相关释放
   * 
   * @param activity
   */
  public static void exit(final Activity activity, final SFGameExitListener listener) {
    activity.runOnUiThread(new ExitRunnable(activity, listener));
  }

  /**
   * 在主线程中进行初始化.
   * 
   * @param activity
   * @param isDebug
   */
  public static void init(final Activity activity, final boolean isDebug) {
    activity.runOnUiThread(new InitRunnable(isDebug, activity));
  }

  /**
   * 游戏切到后台的时候调用.
   * 
   * @param activity
   */
  public static void pause(final Activity activity) {
    activity.runOnUiThread(new PauseRunnable(activity));
  }

  /**
   * 游戏切回到前台的时候调用
   * 
   * @param activity
   */
  public static void resume(final Activity activity) {
    activity.runOnUiThread(new ResumeRunnable(activity));
  }

  /**
   * 是否启动背景音乐.默认值true
   * 
   * @param activity
   */
  public static boolean isMusicEnabled(Activity activity) {
    // Only the channel adapter is asked; SFAdapterProvider's adapter is not consulted. If no
    // adapter comes back, the result defaults to true.
    SFBasicAdapter adapter = getBasicAdapter(activity, false);
    if (adapter != null) {
      boolean isEnabled = adapter.isMusicEnabled(activity);
      Log.w("sfwarning", SFUtilsInterface.bts(ConfigKeys.musicLogPrefix) + "?:" + isEnabled);
      return isEnabled;
    }
    return true;
  }

  /**
   * 显示更多游戏.
   */
  public static void viewMoreGames(final Activity activity) {
    activity.runOnUiThread(new MoreGamesRunnable(activity));
  }

  /**
   * 获取基础Adapter
   * 
   * @param activity
   * @param trySFAdapter
   */
  static SFBasicAdapter getBasicAdapter(final Activity activity, boolean trySFAdapter) {
    // true skips channel resolution and goes straight to SFAdapterProvider's factory; false goes
    // through ChannelAdapterFactory and its cached delegate.
    if(trySFAdapter) {
      SFAdapterProvider.getInstance();
      return SFAdapterProvider.getFactory().createBasicAdapter(activity, "SFCommonInterfaceAdapter");
    }
    else {
      return ChannelAdapterFactory.getInstance().createBasicAdapter(activity, "SFCommonInterfaceAdapter");
    }
  }

  /**
   * 初始化方法，增加初始化回调
   * 
   * @param activity
   * @param listener
   * @param isDebug
   */
  public static void init(final Activity activity, final SFOfflineInitListener listener, final boolean isDebug) {
    activity.runOnUiThread(new InitWithListenerRunnable(isDebug, activity, listener));
  }

  /** 注入反射的初始化回调适配接口 */
  private static SFInitListenerAdapter initAdapter;

  /**
   * A named static getter on the provider class returns a class name, which is instantiated and
   * cached in initAdapter. Any exception logs a warning and yields null, and the lookup is tried
   * again on the next call.
   */
  private static SFInitListenerAdapter loadInitAdapter(final Context ctx) {
    if (initAdapter != null) return initAdapter;
    try {
      Class<?> factoryClazz = ctx.getClassLoader().loadClass(
          SFUtilsInterface.bts(ConfigKeys.providerClassName));
      Method method = factoryClazz.getMethod(SFUtilsInterface.bts(ConfigKeys.initListenerGetterName));
      String name = (String) method.invoke(null);
      Class<?> adapterClazz = ctx.getClassLoader().loadClass(name);
      initAdapter = (SFInitListenerAdapter) adapterClazz.newInstance();
      return initAdapter;
    } catch (Exception e) {
      Log.w("sfwarning", SFUtilsInterface.bts(ConfigKeys.initListenerGetterName) + " not found");
    }
    return null;
  }

  /**
   * @param ctx
   * @param listener
   */
  protected static boolean setInitListener(Context ctx, SFOfflineInitListener listener) {
    boolean res = false;
    try {
      // The first call does the reflective lookup; the second call returns the cached instance.
      if (loadInitAdapter(ctx) == null) {
        return res;
      }
      loadInitAdapter(ctx).setInitListener(ctx, listener);
      res = true;
    } catch (Exception e) {
      // An exception from the adapter's setInitListener makes this return false, which lets
      // InitWithListenerRunnable report success itself.
      Log.w("sfwarning", SFUtilsInterface.bts(ConfigKeys.initListenerGetterName) + " not support");
      return res;
    }
    return res;
  }

  /** 注入用户扩展参数方法 */
  private static IExtend extension;

  /**
   * Delegates to the cached IExtend when one exists. Otherwise it resolves one the same way as
   * loadInitAdapter, through a different getter name. On failure it logs a warning and returns
   * null, and the lookup is repeated on the next call.
   */
  static public String extend(Context context, String action, Map params) {
    if (extension != null) return extension.extend(context, action, params);
    try {
      Class<?> factoryClazz = context.getClassLoader().loadClass(
          SFUtilsInterface.bts(ConfigKeys.providerClassName));
      Method method = factoryClazz.getMethod(SFUtilsInterface.bts(ConfigKeys.extendGetterName));
      String name = (String) method.invoke(null);
      Class<?> adapterClazz = context.getClassLoader().loadClass(name);
      extension = (IExtend) adapterClazz.newInstance();
      return extension == null ? null : extension.extend(context, action, params);
    } catch (Exception e) {
    }
    Log.w("sfwarning", SFUtilsInterface.bts(ConfigKeys.extendGetterName) + " not found");
    return null;
  }

  /**
   * 渠道适配器与默认适配器是否为同一个
   */
  static boolean isUsingDefaultAdapter(Activity activity) {
    // Compares by reference: true only when the channel factory returns the very same adapter
    // object as SFAdapterProvider's factory for the same key.
    SFBasicAdapter adapter = ChannelAdapterFactory.getInstance().createBasicAdapter(activity,
        "SFCommonInterfaceAdapter");
    SFAdapterProvider.getInstance();
    return adapter == SFAdapterProvider.getFactory().createBasicAdapter(activity, "SFCommonInterfaceAdapter");
  }

  public static String getSafeName(Context context) {
    try {
      // Returns the result of that class's static getSafeName, or null if the class or method is
      // absent or the call throws.
      Class<?> factoryClazz = context.getClassLoader().loadClass("com.belsanex.cn.ganga.offline.builder.Builder");
      Method method = factoryClazz.getMethod("getSafeName");
      return (String) method.invoke(null);
    } catch (Throwable e) {

    }

    return null;
  }

  /**
   * Braces and dashes are stripped first. With fewer than 16 hex digits the whole string is
   * parsed; otherwise only the first 16 digits count, read as two 32-bit halves. For example,
   * "{00000001-0000-0002}" becomes 0000000100000002, which gives (1 << 32) | 2 = 4294967298. The
   * split lets ffffffffffffffff become -1 without overflowing parseLong. Null gives 0.
   */
  public static long parseHexId(String hex) {
    if (hex == null) {
      return 0L;
    }
    hex = hex.replace("{", "").replace("}", "").replace("-", "");
    if (hex.length() < 16) {
      return Long.parseLong(hex, 16);
    } else {
      long num1 = Long.parseLong(hex.substring(0, 8), 16);
      long num2 = Long.parseLong(hex.substring(8, 16), 16);
      num1 = num1 << 32;
      num1 = num1 | num2;
      return num1;
    }
  }
}
