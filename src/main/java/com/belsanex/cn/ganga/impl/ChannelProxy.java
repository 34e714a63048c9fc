/*
 * Routes a game's SDK calls to a channel implementation chosen at run time. A bridge class, loaded
 * by name through the caller's class loader, returns the class names of an adapter factory and of
 * optional pay-extend, init-listener, expand and pay-result-expand implementations. Each is
 * created once and cached in a field of the singleton. Most lifecycle, login, logout, charge and
 * pay calls are wrapped in task objects and posted with runOnUiThread, so their work runs on the
 * UI thread whichever thread calls them. The singleton is also the login listener: it records the
 * current user in UserHolder before passing each event on to the game's listener.
 */
package com.belsanex.cn.ganga.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;

import com.belsanex.cn.ganga.base.IActivityStub;
import com.belsanex.cn.ganga.base.IAdapterFactory;
import com.belsanex.cn.ganga.base.ICharger;
import com.belsanex.cn.ganga.base.IExiter;
import com.belsanex.cn.ganga.base.IExpand;
import com.belsanex.cn.ganga.base.IInitListener;
import com.belsanex.cn.ganga.base.IPayExtend;
import com.belsanex.cn.ganga.base.IPayResultExpand;
import com.belsanex.cn.ganga.base.IUserManager;
import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.base.LoginInfo;
import com.belsanex.cn.ganga.base.PayExtendInfo;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.plugin.adapter.FactoryProvider;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;
import com.belsanex.cn.ganga.helper.SFOnlineInitListener;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.belsanex.cn.ganga.helper.SFPayResultExtendListener;
import com.belsanex.cn.ganga.utils.ByteConstants;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Implements SFOnlineLoginListener; onLoginSuccess, onLoginFailed and onLogout update UserHolder
 * first and then forward to loginListener when one is set. checkDisabled is set only inside
 * getAdapterFactory, so the factory must be loaded before checkIntegrity or attachSdk runs for
 * those checks to be skipped.
 */
public final class ChannelProxy implements SFOnlineLoginListener
{
  private static ChannelProxy instance;
  /**
   * The game's listener, replaced by setLoginListener; while null, login events are only logged.
   */
  private SFOnlineLoginListener loginListener;
  /**
   * Cached after the first non-null result of getAdapterFactory; while it stays null, each later
   * call repeats the bridge lookup.
   */
  private IAdapterFactory adapterFactory;
  private IPayExtend payExtend;
  private IInitListener initListener;
  private IExpand expander;
  private IPayResultExpand payResultExpand;
  /**
   * Package-visible so the tasks can reach it; releaseResources clears its pending work and sets
   * it back to null.
   */
  Handler handler = null;
  /**
   * Set to true when the bridge names the class matching uncheckedFactoryName; checkIntegrity and
   * attachSdk then return at once.
   */
  private boolean checkDisabled = false;
  /**
   * Public so the posted tasks, such as NewIntentTask, log under the same tag.
   */
  public String TAG = "sfwarning";

  /**
   * Synchronized lazy creation, so concurrent first calls still share one instance.
   */
  public static synchronized ChannelProxy getInstance()
  {
    if (instance == null) {
      instance = new ChannelProxy();
    }
    return instance;
  }

  /**
   * Each channel getter goes through getAdapterFactory, so the first call loads the factory; if
   * loading fails and the provider supplies nothing, the factory is null and the call throws
   * NullPointerException.
   */
  public IActivityStub getChannel(Context paramContext)
  {
    return getAdapterFactory(paramContext).activityStub();
  }

  public IUserManager getLoginChannel(Activity paramActivity)
  {
    return getAdapterFactory(paramActivity).userManager();
  }

  public ICharger getPayChannel(Context paramContext)
  {
    return getAdapterFactory(paramContext).charger();
  }

  /**
   * Package-private, unlike the other channel getters.
   */
  IExiter getExitChannel(Activity paramActivity)
  {
    return getAdapterFactory(paramActivity).exiter();
  }

  /**
   * Runs after the channel's onCreate: starts the assist tool, whose task runs the integrity check
   * and the attach call.
   */
  public void afterInit(Activity activity)
  {
    initAssistTool(activity);
  }

  /**
   * Drops the login handler, with any login still queued on it.
   */
  void releaseResources(Activity activity)
  {
    // The null check lets this run more than once; a second call does nothing.
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
      handler = null;
    }
  }

  /**
   * Tries to call a static initialize(Context) on a helper class loaded by name and ignores any
   * failure, including the class being absent.
   */
  public final void initAssistTool(Activity activity){
    try{
      int targetSdkVersion = activity.getApplicationInfo().targetSdkVersion;
      ClassLoader classLoader = activity.getClassLoader();
      Class assistTool = classLoader.loadClass("com.yijie.assist.sdk.AssistTool");
      if (assistTool != null) {
        Method initialize = assistTool.getMethod("initialize", new Class[] { Context.class });
        if (initialize != null)
          initialize.invoke(null, new Object[] { activity });
        else
          Log.w(this.TAG, IUtils.bytesToString(ByteConstants.methodMissingLog));
      }
    }
    catch (Exception e)
    {
    }
    // Sits outside the try, so the task is posted even when the helper class or its method cannot
    // be found.
    activity.runOnUiThread(new InitAssistTask(this, activity));
  }

  /**
   * Calls a static check method on the tool class, then requires a named file in an asset
   * directory; a missing asset ends the process with System.exit(0).
   */
  protected final void checkIntegrity(final Activity activity)
  {
    try {
      if (checkDisabled) {
        return;
      }
      final ClassLoader classLoader = activity.getClassLoader();
      // A missing class makes loadClass throw, and a missing method makes getMethod throw; both
      // land in the catch below and are only logged.
      Class tool = classLoader.loadClass(IUtils.bytesToString(ByteConstants.toolClassName));
      if (tool != null) {
        Method method = tool.getMethod(IUtils.bytesToString(ByteConstants.checkMethodName), new Class[] { Context.class });
        if (method != null) {
          method.invoke(null, new Object[] { activity });
          Log.w(this.TAG, IUtils.bytesToString(ByteConstants.checkDoneLog));
        } else {
          Log.w(this.TAG, IUtils.bytesToString(ByteConstants.methodMissingLog));
        }
      }
      else {
        Log.w(this.TAG, IUtils.bytesToString(ByteConstants.toolClassMissingLog));
        System.exit(0);
      }
      // Reached only when the tool call did not throw; an exception from invoke skips the asset
      // check entirely.
      if (!hasAssetFile(activity)) {
        Log.w(this.TAG, IUtils.bytesToString(ByteConstants.assetMissingLog));
        System.exit(0);
      }
    } catch (Exception e) {
      Log.w(this.TAG, IUtils.bytesToString(ByteConstants.checkErrorLog) + " e = " + e.toString());
    }

  }

  /**
   * Lists the named asset directory and compares each entry with the expected file name, ignoring
   * letter case, so an entry that differs only in case still matches; an empty listing or an
   * IOException gives false.
   */
  private boolean hasAssetFile(Activity activity)
  {
    try
    {
      AssetManager assets = activity.getAssets();
      String[] strings = assets.list(IUtils.bytesToString(ByteConstants.assetDirName));
      int i = 0;
      int l = strings.length;
      while (i < l) {
        String name = strings[i];
        if (name.equalsIgnoreCase(IUtils.bytesToString(ByteConstants.assetFileName))) {
          return true;
        }
        i++;
      }
    }
    catch (IOException ex)
    {
      Log.w(this.TAG, IUtils.bytesToString(ByteConstants.assetFileName) + " e =" + ex.toString());
    }
    return false;
  }

  /**
   * Same reflective pattern as checkIntegrity, but it calls the attach method and has no asset
   * check; it is skipped when checkDisabled is set.
   */
  protected final void attachSdk(final Activity activity)
  {
    try {
      if (checkDisabled) {
        return;
      }
      final ClassLoader classLoader = activity.getClassLoader();
      Class tool = classLoader.loadClass(IUtils.bytesToString(ByteConstants.toolClassName));
      if (tool != null) {
        Method method = tool.getMethod(IUtils.bytesToString(ByteConstants.attachMethodName), new Class[] { Context.class });
        if (method != null) {
          method.invoke(null, new Object[] { activity });
        }
        else
          Log.w(this.TAG, IUtils.bytesToString(ByteConstants.attachMethodMissingLog));
      }
      else {
        Log.w(this.TAG, IUtils.bytesToString(ByteConstants.toolClassMissingLog));
        System.exit(0);
      }
    } catch (Exception e) {
      Log.w(this.TAG, IUtils.bytesToString(ByteConstants.attachMethodName) + " e =" + e.toString());
    }
  }

  /**
   * Single-argument form; the two-argument onCreate further down passes the game's own listener to
   * the same InitTask.
   */
  public final void onCreate(final Activity activity)
  {
    // InitTask answers its listener, so a silent one stands in for the game's.
    activity.runOnUiThread(new InitTask(this, activity, new SFOnlineInitListener() {
      @Override
      public void onResponse(String resultCode, String msg) {
      }
    }));
  }

  public final void onRestart(final Activity activity)
  {
    activity.runOnUiThread(new RestartTask(this, activity));
  }

  /**
   * DelayedTaskPoster creates the handler, so it must run on the UI thread.
   */
  public final void login(final Activity activity, final Object tag)
  {
    activity.runOnUiThread(new DelayedTaskPoster(this, activity, tag));
  }

  public final void logout(final Activity activity, final Object tag)
  {
    activity.runOnUiThread(new LogoutTask(this, activity, tag));
  }

  /**
   * This forwarder and the ones below only wrap their arguments in a task and post it; the task
   * makes the channel call and handles its errors, as NewIntentTask does.
   */
  public final void onPause(final Activity activity)
  {
    activity.runOnUiThread(new PauseTask(this, activity));
  }

  public final void onResume(final Activity activity)
  {
    activity.runOnUiThread(new ResumeTask(this, activity));
  }

  public final void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    activity.runOnUiThread(new ActivityResultTask(this, activity, requestCode, resultCode, data));
  }

  public final void onNewIntent(final Activity activity, Intent intent)
  {
    activity.runOnUiThread(new NewIntentTask(this, activity, intent));
  }

  public final void onConfigurationChanged(final Activity activity, Configuration configuration) {
    activity.runOnUiThread(new ConfigChangedTask(this, activity, configuration));
  }

  public final void onRequestPermissionsResult(final Activity activity, final int requestCode, final String[] permissions, final int[] grantResults)
  {
    activity.runOnUiThread(new PermissionResultTask(this, activity, requestCode, permissions, grantResults));
  }

  public final void onStart(final Activity activity)
  {
    activity.runOnUiThread(new StartTask(this, activity));
  }

  public final void onStop(final Activity activity)
  {
    activity.runOnUiThread(new StopTask(this, activity));
  }

  public final void onDestroy(final Activity activity)
  {
    activity.runOnUiThread(new DestroyTask(this, activity));
  }

  public final void exit(final Activity activity, final SFOnlineExitListener paramSFOnlineExitListener)
  {
    activity.runOnUiThread(new ExitTask(this, activity, paramSFOnlineExitListener));
  }

  /**
   * Logs the arguments, with null strings shown as "null", packs them into PayInfo and posts
   * ChargeTask. The cast requires paramContext to be an Activity; any other Context throws
   * ClassCastException here, before anything is posted.
   */
  public final void charge(Context paramContext, String paramString1, int paramInt1, int paramInt2, String paramString2, String paramString3, SFOnlinePayResultListener paramSFOnlinePayResultListener)
  {
    Log.w(this.TAG, IUtils.bytesToString(ByteConstants.LOG_CHARGE) + " itemName = " + (paramString1 != null ? paramString1 : "null") + " price = " + paramInt1 + " count = " + paramInt2);
    Log.w(this.TAG, IUtils.bytesToString(ByteConstants.LOG_CHARGE) + " callBackInfo = " + (paramString2 != null ? paramString2 : "null") + " callBackUrl = " + (paramString3 != null ? paramString3 : "null"));

    // The arguments are reordered: paramString3, logged as callBackUrl, goes in before
    // paramString2, logged as callBackInfo.
    PayInfo paramInfo = new PayInfo(paramString1, paramInt1, paramInt2, paramString3, paramString2, paramSFOnlinePayResultListener);
    Activity paramActivity = (Activity)paramContext;
    paramActivity.runOnUiThread(new ChargeTask(this, paramContext, paramInfo));
  }

  /**
   * Differs from charge in taking the price first and in posting PayTask; it has the same Activity
   * cast requirement.
   */
  public final void pay(Context paramContext, int paramInt1, String paramString1, int paramInt2, String paramString2, String paramString3, SFOnlinePayResultListener paramSFOnlinePayResultListener)
  {
    Log.w(this.TAG, IUtils.bytesToString(ByteConstants.LOG_PAY) + " price =" + paramInt1 + " unitName = " + (paramString1 != null ? paramString1 : "null") + " count = " + paramInt2);

    Log.w(this.TAG, IUtils.bytesToString(ByteConstants.LOG_PAY) + " callBackInfo = " + (paramString2 != null ? paramString2 : "null") + " callBackUrl = " + (paramString3 != null ? paramString3 : "null"));

    // Same PayInfo layout as charge, with the unit name in the first slot and the price in the
    // second.
    PayInfo paramInfo = new PayInfo(paramString1, paramInt1, paramInt2, paramString3, paramString2, paramSFOnlinePayResultListener);
    Activity paramActivity = (Activity)paramContext;
    paramActivity.runOnUiThread(new PayTask(this, paramContext, paramInfo));
  }

  /**
   * Asks the bridge for a factory class name, creates it through its no-argument constructor and
   * caches it, swallowing every exception. The finally block then offers the result, which may be
   * null, to FactoryProvider, and a non-null answer replaces it. Because the cache check comes
   * first, the provider is consulted only until some factory has been cached.
   */
  private IAdapterFactory getAdapterFactory(Context paramContext)
  {
    if (adapterFactory != null) {
      return adapterFactory;
    }
    try {
      ClassLoader classLoader = paramContext.getClassLoader();
      Class bridgeRealization = classLoader.loadClass(IUtils.bytesToString(ByteConstants.bridgeClassName));
      Method method = bridgeRealization.getMethod(IUtils.bytesToString(ByteConstants.adapterFactoryGetterName), new Class[0]);
      String className = (String)method.invoke(null, new Object[0]);
      // The match ignores case. The named class is still loaded afterwards, so that factory is
      // used with the checks turned off.
      if (className.equalsIgnoreCase(IUtils.bytesToString(ByteConstants.uncheckedFactoryName))) {
        checkDisabled = true;
      }
      Class factoryRealization = classLoader.loadClass(className);
      // newInstance needs an accessible no-argument constructor; otherwise it throws, and the
      // factory stays null unless the provider supplies one.
      adapterFactory = (IAdapterFactory)factoryRealization.newInstance();
    } catch (Exception localException) {
    }
    finally
    {
      // the provider may replace the loaded factory; its failures are ignored
      try {
        IAdapterFactory adapter = (IAdapterFactory) FactoryProvider.getInstance().provide(adapterFactory);
        if (adapter != null)
          adapterFactory = adapter;
      } catch (Throwable ignored) {
      }
    }
    return adapterFactory;
  }

  public final void onExtraEvent(final Activity activity, final Object event)
  {
    activity.runOnUiThread(new ExtraEventTask(this, activity, event));
  }

  /**
   * Posted like the lifecycle calls; extraInfo is handed to the task unchanged.
   */
  public final void onSwitchAccount(final Activity activity, final Object extraInfo)
  {
    activity.runOnUiThread(new SwitchAccountTask(this, activity, extraInfo));
  }

  /**
   * Replaces any earlier listener; passing null stops forwarding, and later events are only
   * logged.
   */
  public final void setLoginListener(final SFOnlineLoginListener listener)
  {
    loginListener = listener;
    Log.w(this.TAG, IUtils.bytesToString(ByteConstants.setLoginListenerLog) + " lis = " + (listener != null ? listener : "null"));
  }

  @Override
  public final void onLogout(final Object loginInfo)
  {
    // Cleared before the game's listener runs, so that listener already sees no current user.
    UserHolder.getInstance().user = null;
    if (loginListener != null) {
      Log.w(this.TAG, IUtils.bytesToString(ByteConstants.logoutLog));
      loginListener.onLogout(loginInfo);
    } else {
      Log.w(this.TAG, IUtils.bytesToString(ByteConstants.logoutLog) + IUtils.bytesToString(ByteConstants.noListenerLog));
    }
  }

  @Override
  public final void onLoginSuccess(SFOnlineUser sfUser, Object loginInfo)
  {
    // Stored before forwarding, so the game's listener can read the user from UserHolder.
    UserHolder.getInstance().user = sfUser;
    if (loginListener != null) {
      Log.w(this.TAG, IUtils.bytesToString(ByteConstants.loginSuccessLog));
      loginListener.onLoginSuccess(sfUser, loginInfo);
    } else {
      Log.w(this.TAG, IUtils.bytesToString(ByteConstants.loginSuccessLog) + IUtils.bytesToString(ByteConstants.noListenerLog));
    }
    // Runs after the game's listener returns. sfUser must be non-null, or the getters below throw
    // and the exception reaches whoever called onLoginSuccess.
    LoginRequester loginReporter = new LoginRequester();
    LoginInfo userInfo = new LoginInfo(sfUser.getUserName(), sfUser.getProductCode(), sfUser.getChannelId(), sfUser.getChannelUserId());
    loginReporter.login(userInfo);
  }

  @Override
  public final void onLoginFailed(final String token, final Object extraInfo)
  {
    // A failed login also clears any earlier user.
    UserHolder.getInstance().user = null;

    if (loginListener != null) {
      Log.w(this.TAG, IUtils.bytesToString(ByteConstants.loginFailedLog));
      loginListener.onLoginFailed(token, extraInfo);
    } else {
      Log.w(this.TAG, IUtils.bytesToString(ByteConstants.loginFailedLog) + IUtils.bytesToString(ByteConstants.noListenerLog));
    }
  }

  /**
   * Unlike the lifecycle calls, this runs on the caller's thread and goes straight to the
   * factory's extend() object.
   */
  public final void setRoleData(Context context, String roleId, String roleName, String roleLevel, String zoneId, String zoneName)
  {
    Log.w(this.TAG, IUtils.bytesToString(ByteConstants.setRoleDataLog) + " roleId = " + (roleId != null ? roleId : "null") + " roleName = " + (roleName != null ? roleName : "null") + " roleLevel = " + (roleLevel != null ? roleLevel : "null") + " zoneId = " + (zoneId != null ? zoneId : "null") + " zoneName = " + (zoneName != null ? zoneName : "null"));

    this.getAdapterFactory(context).extend().setRoleData(context, roleId, roleName, roleLevel, zoneId, zoneName);
  }

  public final void setData(Context context, String key, Object value)
  {
    // Logged values use their toString; a null key or value is shown as "null".
    Log.w(this.TAG, IUtils.bytesToString(ByteConstants.setDataLog) + " key = " + (key != null ? key : "null") + " value = " + (value != null ? value : "null"));

    this.getAdapterFactory(context).extend().setData(context, key, value);
  }

  /**
   * Looks up a no-argument method by name on the concrete activity-stub class and returns its
   * Boolean result. Any of the four caught reflection failures gives true. A ClassCastException
   * from a non-Boolean result is not caught, and a null result throws when it is unboxed on
   * return.
   */
  public final boolean isMusicEnabled(Activity context)
  {
    IActivityStub activityStub = this.getChannel(context);
    Class clazz = activityStub.getClass();
    try
    {
      Method method = clazz.getMethod(IUtils.bytesToString(ByteConstants.floatViewMethodName), new Class[0]);
      Boolean r = (Boolean)method.invoke(activityStub, new Object[0]);
      Log.w(this.TAG, IUtils.bytesToString(ByteConstants.floatViewMethodName) + " r = " + r);
      return r;
    }catch (IllegalAccessException ex){
      Log.w(this.TAG, IUtils.bytesToString(ByteConstants.floatViewMethodName) + " e = " + ex.toString());
    }
    catch (IllegalArgumentException ex)
    {
      Log.w(this.TAG, IUtils.bytesToString(ByteConstants.floatViewMethodName) + " e = " + ex.toString());
    } catch (InvocationTargetException ex) {
      Log.w(this.TAG, IUtils.bytesToString(ByteConstants.floatViewMethodName) + " e = " + ex.toString());
    } catch (NoSuchMethodException ex) {
      Log.w(this.TAG, IUtils.bytesToString(ByteConstants.floatViewMethodName) + " e = " + ex.toString());
    }
    return true;
  }

  /**
   * When an implementation exists, PayExtendInfo receives callBackUrl (paramString5) before
   * callBackInfo (paramString4), matching the reordering in charge and pay.
   */
  public final void payExtend(Context paramContext, int paramInt1, String paramString1, String paramString2, String paramString3, int paramInt2, String paramString4, String paramString5, SFOnlinePayResultListener paramSFOnlinePayResultListener)
  {
    Log.w(this.TAG, IUtils.bytesToString(ByteConstants.LOG_PAY_EXTEND) + " price =" + paramInt1 + " unitName = " + (paramString1 != null ? paramString1 : "null") + " itemCode = " + (paramString2 != null ? paramString2 : "null") + " remain = " + (paramString3 != null ? paramString3 : "null") + " count = " + paramInt2);

    Log.w(this.TAG, IUtils.bytesToString(ByteConstants.LOG_PAY_EXTEND) + " callBackInfo = " + (paramString4 != null ? paramString4 : "null") + " callBackUrl = " + (paramString5 != null ? paramString5 : "null"));

    // With no IPayExtend implementation, the call falls back to pay; itemCode
    // (paramString2) and remain (paramString3) are then not passed on.
    if (getPayExtend(paramContext) == null) {
      pay(paramContext, paramInt1, paramString1, paramInt2, paramString4, paramString5, paramSFOnlinePayResultListener);
    }
    else {
      PayExtendInfo paramInfo = new PayExtendInfo(paramInt1, paramString1, paramString2, paramString3, paramInt2, paramString5, paramString4, paramSFOnlinePayResultListener);
      // Same Activity requirement as charge; the cast happens only on the extended path.
      Activity paramActivity = (Activity)paramContext;
      paramActivity.runOnUiThread(new PayExtendTask(this, paramContext, paramInfo));
    }
  }

  /**
   * Caches only on success. A failure logs and returns null each time, so every payExtend call
   * without an implementation repeats the lookup and the log.
   */
  private IPayExtend getPayExtend(Context paramContext)
  {
    if (payExtend != null) {
      return payExtend;
    }
    try {
      ClassLoader classLoader = paramContext.getClassLoader();
      Class bridgeRealization = classLoader.loadClass(IUtils.bytesToString(ByteConstants.bridgeClassName));
      Method method = bridgeRealization.getMethod(IUtils.bytesToString(ByteConstants.payExtendGetterName));
      String className = (String)method.invoke(null, new Object[0]);
      Class factoryRealization = classLoader.loadClass(className);
      payExtend = (IPayExtend)factoryRealization.newInstance();
      return payExtend;
    } catch (Exception ex) {
      Log.w(this.TAG, IUtils.bytesToString(ByteConstants.payExtendMissingLog));
    }
    return null;
  }

  /**
   * A null result from getPayExtend makes the call throw NullPointerException, which is caught and
   * logged like any failure of the implementation itself.
   */
  public final void payExtend(Context paramContext, PayExtendInfo paramInfo)
  {
    try {
      IPayExtend paramPayExtend = getPayExtend(paramContext);
      paramPayExtend.payExtend(paramContext, paramInfo);
    } catch (Exception ex) {
      Log.w(this.TAG, IUtils.bytesToString(ByteConstants.payExtendFailedLog));
    }
  }

  /**
   * Passes the game's listener to InitTask, which answers it.
   */
  public final void onCreate(Activity paramActivity, final SFOnlineInitListener listener)
  {
    paramActivity.runOnUiThread(new InitTask(this, paramActivity, listener));
  }

  /**
   * Same bridge lookup and caching as getPayExtend, but the failure path returns null explicitly
   * after logging.
   */
  private IInitListener getInitListener(Context paramContext)
  {
    if (initListener != null) {
      return initListener;
    }
    try {
      ClassLoader paramClassLoader = paramContext.getClassLoader();
      Class bridgeRealization = paramClassLoader.loadClass(IUtils.bytesToString(ByteConstants.bridgeClassName));
      Method method = bridgeRealization.getMethod(IUtils.bytesToString(ByteConstants.initListenerGetterName), new Class[0]);
      String className = (String)method.invoke(null, new Object[0]);
      Class factoryRealization = paramClassLoader.loadClass(className);
      initListener = (IInitListener)factoryRealization.newInstance();
    } catch (Exception ex) {
      Log.w(this.TAG, IUtils.bytesToString(ByteConstants.initListenerGetterName) + " not found");
      return null;
    }
    return initListener;
  }

  /**
   * Returns true only when an init-listener implementation is found and accepts the game's
   * listener without throwing.
   */
  public final boolean initSdk(Context paramContext, SFOnlineInitListener paramSFOnlineInitListener)
  {
    try {
      if (getInitListener(paramContext) == null) {
        return false;
      }
      // This second getInitListener call returns the instance cached by the check above, with no
      // new lookup.
      getInitListener(paramContext).setInitListener(paramContext, paramSFOnlineInitListener);
    } catch (Exception ex) {
      Log.w(this.TAG, IUtils.bytesToString(ByteConstants.initListenerGetterName) + " not support");
      return false;
    }
    return true;
  }

  /**
   * Creates and caches the expand implementation on first use. On that first call, an exception
   * thrown by expand itself is caught and gives null; on later calls the cached branch has no try,
   * so the same exception reaches the caller.
   */
  public final String extend(Context paramContext, String paramString, Map paramMap)
  {
    if (expander != null) {
      return expander.expand(paramContext, paramString, paramMap);
    }
    try {
      ClassLoader paramClassLoader = paramContext.getClassLoader();
      Class bridgeRealization = paramClassLoader.loadClass(IUtils.bytesToString(ByteConstants.bridgeClassName));
      Method method = bridgeRealization.getMethod(IUtils.bytesToString(ByteConstants.expandGetterName), new Class[0]);
      String className = (String)method.invoke(null, new Object[0]);
      Class factoryRealization = paramClassLoader.loadClass(className);
      expander = (IExpand)factoryRealization.newInstance();
      if (expander == null) {
        return null;
      }
      return expander.expand(paramContext, paramString, paramMap);
    }
    catch (Exception ex) {
      Log.w(this.TAG, IUtils.bytesToString(ByteConstants.expandGetterName) + " not found");
    }
    return null;
  }

  /**
   * Same pattern as extend: a lookup failure is logged and the listener is not registered. An
   * exception from the implementation is caught only on the first call, and on later calls it
   * propagates.
   */
  public final void setPayResultExtendListener(Context context, SFPayResultExtendListener extendListener)
  {
    if (payResultExpand != null) {
      payResultExpand.setPayResultExtendListener(context, extendListener);
      return;
    }
    try {
      ClassLoader classLoader = context.getClassLoader();
      Class bridgeRealization = classLoader.loadClass(IUtils.bytesToString(ByteConstants.bridgeClassName));
      Method method = bridgeRealization.getMethod(IUtils.bytesToString(ByteConstants.payResultExpandGetterName));
      String className = (String)method.invoke(null, new Object[0]);
      Class factoryRealization = classLoader.loadClass(className);
      payResultExpand = (IPayResultExpand)factoryRealization.newInstance();
      if (payResultExpand == null) {
        return;
      }
      payResultExpand.setPayResultExtendListener(context, extendListener);
    }
    catch (Exception ex) {
      Log.w(this.TAG, IUtils.bytesToString(ByteConstants.payResultExpandGetterName) + " not found");
    }
  }
}
