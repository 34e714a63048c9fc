package com.belsanex.cn.ganga.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;

import com.belsanex.cn.ganga.base.IActivityStub;
import com.belsanex.cn.ganga.base.IAdapterFactory;
import com.belsanex.cn.ganga.base.IExpand;
import com.belsanex.cn.ganga.base.IInitListener;
import com.belsanex.cn.ganga.base.IPayExtend;
import com.belsanex.cn.ganga.base.IPayResultExpand;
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
import com.belsanex.cn.ganga.utils.StringTable;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Process-wide singleton that forwards host activity callbacks to a channel adapter loaded by
 * reflection. It also acts as the login listener so it can record the current user before passing
 * each event on to the game.
 */
public final class LifecycleBridge implements SFOnlineLoginListener
{
  /**
   * Created lazily; getInstance is synchronized so concurrent first calls share one bridge.
   */
  private static LifecycleBridge instance;
  private SFOnlineLoginListener loginListener;
  private IAdapterFactory adapterFactory;
  private IPayExtend payExtend;
  private IInitListener initListener;
  private IExpand expander;
  private IPayResultExpand payResultExpand;
  Handler handler = null;
  /**
   * Set only inside getAdapterFactory, so checkIntegrity and attachSdk skip their work only after
   * the factory has been resolved once.
   */
  private boolean checkDisabled = false;
  String logTag = "sfwarning";

  public static synchronized LifecycleBridge getInstance()
  {
    if (instance == null) {
      instance = new LifecycleBridge();
    }
    return instance;
  }

  IActivityStub getActivityStub(Context paramContext)
  {
    return getAdapterFactory(paramContext).activityStub();
  }

  /**
   * A failure to find or call the assist tool is swallowed, and InitAssistTask is still posted
   * either way.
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
          Log.w(this.logTag, IUtils.bytesToString(StringTable.methodMissingLog));
      }
    }
    catch (Exception e)
    {
    }
    // Posted even when the reflective initialize above failed.
    activity.runOnUiThread(new InitAssistTask(this, activity));
  }

  /**
   * Calls the tool's check method, then requires the asset file to be present. A missing asset
   * ends the process with System.exit(0). Any exception, including a class that cannot be loaded,
   * is only logged and the app keeps running.
   */
  protected final void checkIntegrity(final Activity activity)
  {
    try {
      if (checkDisabled) {
        return;
      }
      final ClassLoader classLoader = activity.getClassLoader();
      Class tool = classLoader.loadClass(IUtils.bytesToString(StringTable.toolClassName));
      if (tool != null) {
        Method method = tool.getMethod(IUtils.bytesToString(StringTable.checkMethodName), new Class[] { Context.class });
        if (method != null) {
          method.invoke(null, new Object[] { activity });
          Log.w(this.logTag, IUtils.bytesToString(StringTable.checkDoneLog));
        } else {
          Log.w(this.logTag, IUtils.bytesToString(StringTable.methodMissingLog));
        }
      }
      else {
        Log.w(this.logTag, IUtils.bytesToString(StringTable.toolClassMissingLog));
        System.exit(0);
      }
      // This check runs only after the tool call above returned normally, because an exception
      // jumps straight to the catch.
      if (!hasAssetFile(activity)) {
        Log.w(this.logTag, IUtils.bytesToString(StringTable.assetMissingLog));
        System.exit(0);
      }
    } catch (Exception e) {
      Log.w(this.logTag, IUtils.bytesToString(StringTable.checkErrorLog) + " e = " + e.toString());
    }

  }

  /**
   * Returns true when the asset directory lists an entry equal to the expected name, ignoring
   * case. An IOException is logged and counts as missing.
   */
  private boolean hasAssetFile(Activity activity)
  {
    try
    {
      AssetManager assets = activity.getAssets();
      String[] strings = assets.list(IUtils.bytesToString(StringTable.assetDirName));
      int i = 0;
      int l = strings.length;
      while (i < l) {
        String name = strings[i];
        if (name.equalsIgnoreCase(IUtils.bytesToString(StringTable.assetFileName))) {
          return true;
        }
        i++;
      }
    }
    catch (IOException ex)
    {
      Log.w(this.logTag, IUtils.bytesToString(StringTable.assetFileName) + " e =" + ex.toString());
    }
    return false;
  }

  /**
   * Same lookup as checkIntegrity but invokes the attach method. Reflection failures are logged
   * and do not stop the app.
   */
  protected final void attachSdk(final Activity activity)
  {
    try {
      if (checkDisabled) {
        return;
      }
      final ClassLoader classLoader = activity.getClassLoader();
      Class tool = classLoader.loadClass(IUtils.bytesToString(StringTable.toolClassName));
      if (tool != null) {
        Method method = tool.getMethod(IUtils.bytesToString(StringTable.attachMethodName), new Class[] { Context.class });
        if (method != null) {
          method.invoke(null, new Object[] { activity });
        }
        else
          Log.w(this.logTag, IUtils.bytesToString(StringTable.attachMethodMissingLog));
      }
      else {
        Log.w(this.logTag, IUtils.bytesToString(StringTable.toolClassMissingLog));
        System.exit(0);
      }
    } catch (Exception e) {
      Log.w(this.logTag, IUtils.bytesToString(StringTable.attachMethodName) + " e =" + e.toString());
    }
  }

  /**
   * Every lifecycle callback is wrapped in a task and handed to runOnUiThread. A call already on
   * the UI thread runs at once; any other call is queued.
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
    activity.runOnUiThread(new ConfigurationTask(this, activity, configuration));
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

  /**
   * The listener is handed to ExitTask unchanged.
   */
  public final void exit(final Activity activity, final SFOnlineExitListener paramSFOnlineExitListener)
  {
    activity.runOnUiThread(new ExitTask(this, activity, paramSFOnlineExitListener));
  }

  /**
   * paramContext is cast to Activity, so any other Context throws ClassCastException here. PayInfo
   * receives the callback URL (paramString3) before the callback info (paramString2), the reverse
   * of this method's parameter order.
   */
  public final void pay(Context paramContext, String paramString1, int paramInt1, int paramInt2, String paramString2, String paramString3, SFOnlinePayResultListener paramSFOnlinePayResultListener)
  {
    Log.w(this.logTag, IUtils.bytesToString(StringTable.payLog) + " itemName = " + (paramString1 != null ? paramString1 : "null") + " price = " + paramInt1 + " count = " + paramInt2);
    Log.w(this.logTag, IUtils.bytesToString(StringTable.payLog) + " callBackInfo = " + (paramString2 != null ? paramString2 : "null") + " callBackUrl = " + (paramString3 != null ? paramString3 : "null"));

    PayInfo paramInfo = new PayInfo(paramString1, paramInt1, paramInt2, paramString3, paramString2, paramSFOnlinePayResultListener);
    Activity paramActivity = (Activity)paramContext;
    paramActivity.runOnUiThread(new PayTask(this, paramContext, paramInfo));
  }

  public final void payWithUnit(Context paramContext, int paramInt1, String paramString1, int paramInt2, String paramString2, String paramString3, SFOnlinePayResultListener paramSFOnlinePayResultListener)
  {
    Log.w(this.logTag, IUtils.bytesToString(StringTable.payUnitLog) + " price =" + paramInt1 + " unitName = " + (paramString1 != null ? paramString1 : "null") + " count = " + paramInt2);

    Log.w(this.logTag, IUtils.bytesToString(StringTable.payUnitLog) + " callBackInfo = " + (paramString2 != null ? paramString2 : "null") + " callBackUrl = " + (paramString3 != null ? paramString3 : "null"));

    // Same PayInfo layout as pay, with the unit name in the first slot and the price in the
    // second.
    PayInfo paramInfo = new PayInfo(paramString1, paramInt1, paramInt2, paramString3, paramString2, paramSFOnlinePayResultListener);
    Activity paramActivity = (Activity)paramContext;
    paramActivity.runOnUiThread(new PayUnitTask(this, paramContext, paramInfo));
  }

  /**
   * The result is cached after the first non-null load. The finally block consults FactoryProvider
   * even when the reflective load threw, so the provider can supply a factory on its own. The
   * method returns null only if both paths yield nothing.
   */
  private IAdapterFactory getAdapterFactory(Context paramContext)
  {
    if (adapterFactory != null) {
      return adapterFactory;
    }
    try {
      ClassLoader classLoader = paramContext.getClassLoader();
      Class bridgeRealization = classLoader.loadClass(IUtils.bytesToString(StringTable.bridgeClassName));
      Method method = bridgeRealization.getMethod(IUtils.bytesToString(StringTable.adapterFactoryGetterName), new Class[0]);
      String className = (String)method.invoke(null, new Object[0]);
      // A factory whose name matches the unchecked name turns off checkIntegrity and attachSdk for
      // the rest of the process.
      if (className.equalsIgnoreCase(IUtils.bytesToString(StringTable.uncheckedFactoryName))) {
        checkDisabled = true;
      }
      Class factoryRealization = classLoader.loadClass(className);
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

  public final void onSwitchAccount(final Activity activity, final Object extraInfo)
  {
    activity.runOnUiThread(new SwitchAccountTask(this, activity, extraInfo));
  }

  public final void setLoginListener(final SFOnlineLoginListener listener)
  {
    loginListener = listener;
    Log.w(this.logTag, IUtils.bytesToString(StringTable.setLoginListenerLog) + " lis = " + (listener != null ? listener : "null"));
  }

  @Override
  public final void onLogout(final Object loginInfo)
  {
    // The stored user is cleared before the game listener is notified, so the listener already
    // sees no current user.
    UserHolder.getInstance().user = null;
    if (loginListener != null) {
      Log.w(this.logTag, IUtils.bytesToString(StringTable.logoutLog));
      loginListener.onLogout(loginInfo);
    } else {
      Log.w(this.logTag, IUtils.bytesToString(StringTable.logoutLog) + IUtils.bytesToString(StringTable.noListenerLog));
    }
  }

  @Override
  public final void onLoginSuccess(SFOnlineUser sfUser, Object loginInfo)
  {
    // The user is stored before notifying. The login report is sent whether or not a listener is
    // set, and sfUser must be non-null for the report.
    UserHolder.getInstance().user = sfUser;
    if (loginListener != null) {
      Log.w(this.logTag, IUtils.bytesToString(StringTable.loginSuccessLog));
      loginListener.onLoginSuccess(sfUser, loginInfo);
    } else {
      Log.w(this.logTag, IUtils.bytesToString(StringTable.loginSuccessLog) + IUtils.bytesToString(StringTable.noListenerLog));
    }
    LoginReporter loginReporter = new LoginReporter();
    LoginInfo userInfo = new LoginInfo(sfUser.getUserName(), sfUser.getProductCode(), sfUser.getChannelId(), sfUser.getChannelUserId());
    loginReporter.report(userInfo);
  }

  @Override
  public final void onLoginFailed(final String token, final Object extraInfo)
  {
    // A failed login also clears any previously stored user.
    UserHolder.getInstance().user = null;

    if (loginListener != null) {
      Log.w(this.logTag, IUtils.bytesToString(StringTable.loginFailedLog));
      loginListener.onLoginFailed(token, extraInfo);
    } else {
      Log.w(this.logTag, IUtils.bytesToString(StringTable.loginFailedLog) + IUtils.bytesToString(StringTable.noListenerLog));
    }
  }

  public final void submitRoleData(Context context, String roleId, String roleName, String roleLevel, String zoneId, String zoneName)
  {
    Log.w(this.logTag, IUtils.bytesToString(StringTable.setRoleDataLog) + " roleId = " + (roleId != null ? roleId : "null") + " roleName = " + (roleName != null ? roleName : "null") + " roleLevel = " + (roleLevel != null ? roleLevel : "null") + " zoneId = " + (zoneId != null ? zoneId : "null") + " zoneName = " + (zoneName != null ? zoneName : "null"));

    // Role data goes to the factory's extend() handler; no null check is made on the factory or on
    // its result.
    this.getAdapterFactory(context).extend().setRoleData(context, roleId, roleName, roleLevel, zoneId, zoneName);
  }

  public final void submitData(Context context, String key, Object value)
  {
    Log.w(this.logTag, IUtils.bytesToString(StringTable.setDataLog) + " key = " + (key != null ? key : "null") + " value = " + (value != null ? value : "null"));

    this.getAdapterFactory(context).extend().setData(context, key, value);
  }

  /**
   * Calls the float-view method, found by name on the stub's runtime class. Any reflection failure
   * is logged and the method answers true.
   */
  public final boolean isFloatViewShown(Activity context)
  {
    IActivityStub activityStub = this.getActivityStub(context);
    Class clazz = activityStub.getClass();
    try
    {
      Method method = clazz.getMethod(IUtils.bytesToString(StringTable.floatViewMethodName), new Class[0]);
      Boolean r = (Boolean)method.invoke(activityStub, new Object[0]);
      Log.w(this.logTag, IUtils.bytesToString(StringTable.floatViewMethodName) + " r = " + r);
      return r;
    }catch (IllegalAccessException ex){
      Log.w(this.logTag, IUtils.bytesToString(StringTable.floatViewMethodName) + " e = " + ex.toString());
    }
    catch (IllegalArgumentException ex)
    {
      Log.w(this.logTag, IUtils.bytesToString(StringTable.floatViewMethodName) + " e = " + ex.toString());
    } catch (InvocationTargetException ex) {
      Log.w(this.logTag, IUtils.bytesToString(StringTable.floatViewMethodName) + " e = " + ex.toString());
    } catch (NoSuchMethodException ex) {
      Log.w(this.logTag, IUtils.bytesToString(StringTable.floatViewMethodName) + " e = " + ex.toString());
    }
    return true;
  }

  public final void payExtended(Context paramContext, int paramInt1, String paramString1, String paramString2, String paramString3, int paramInt2, String paramString4, String paramString5, SFOnlinePayResultListener paramSFOnlinePayResultListener)
  {
    Log.w(this.logTag, IUtils.bytesToString(StringTable.payExtendLog) + " price =" + paramInt1 + " unitName = " + (paramString1 != null ? paramString1 : "null") + " itemCode = " + (paramString2 != null ? paramString2 : "null") + " remain = " + (paramString3 != null ? paramString3 : "null") + " count = " + paramInt2);

    Log.w(this.logTag, IUtils.bytesToString(StringTable.payExtendLog) + " callBackInfo = " + (paramString4 != null ? paramString4 : "null") + " callBackUrl = " + (paramString5 != null ? paramString5 : "null"));

    // With no IPayExtend implementation, the call falls back to payWithUnit; itemCode
    // (paramString2) and remain (paramString3) are then not passed on.
    if (getPayExtend(paramContext) == null) {
      payWithUnit(paramContext, paramInt1, paramString1, paramInt2, paramString4, paramString5, paramSFOnlinePayResultListener);
    }
    else {
      // The callback URL (paramString5) is placed before the callback info (paramString4) in
      // PayExtendInfo.
      PayExtendInfo paramInfo = new PayExtendInfo(paramInt1, paramString1, paramString2, paramString3, paramInt2, paramString5, paramString4, paramSFOnlinePayResultListener);
      Activity paramActivity = (Activity)paramContext;
      paramActivity.runOnUiThread(new PayExtendTask(this, paramContext, paramInfo));
    }
  }

  /**
   * Only a successful load is cached. A failed lookup is retried, and logged, on every call.
   */
  private IPayExtend getPayExtend(Context paramContext)
  {
    if (payExtend != null) {
      return payExtend;
    }
    try {
      ClassLoader classLoader = paramContext.getClassLoader();
      Class bridgeRealization = classLoader.loadClass(IUtils.bytesToString(StringTable.bridgeClassName));
      Method method = bridgeRealization.getMethod(IUtils.bytesToString(StringTable.payExtendGetterName));
      String className = (String)method.invoke(null, new Object[0]);
      Class factoryRealization = classLoader.loadClass(className);
      payExtend = (IPayExtend)factoryRealization.newInstance();
      return payExtend;
    } catch (Exception ex) {
      Log.w(this.logTag, IUtils.bytesToString(StringTable.payExtendMissingLog));
    }
    return null;
  }

  /**
   * A missing implementation or an exception thrown by it is logged and not rethrown.
   */
  protected final void doPayExtend(Context paramContext, PayExtendInfo paramInfo)
  {
    try {
      IPayExtend paramPayExtend = getPayExtend(paramContext);
      paramPayExtend.payExtend(paramContext, paramInfo);
    } catch (Exception ex) {
      Log.w(this.logTag, IUtils.bytesToString(StringTable.payExtendFailedLog));
    }
  }

  public final void setInitListener(Activity paramActivity, final SFOnlineInitListener listener)
  {
    paramActivity.runOnUiThread(new InitTask(this, paramActivity, listener));
  }

  /**
   * A failed lookup returns null and is not cached, so each later call tries reflection again.
   */
  private IInitListener getInitListener(Context paramContext)
  {
    if (initListener != null) {
      return initListener;
    }
    try {
      ClassLoader paramClassLoader = paramContext.getClassLoader();
      Class bridgeRealization = paramClassLoader.loadClass(IUtils.bytesToString(StringTable.bridgeClassName));
      Method method = bridgeRealization.getMethod(IUtils.bytesToString(StringTable.initListenerGetterName), new Class[0]);
      String className = (String)method.invoke(null, new Object[0]);
      Class factoryRealization = paramClassLoader.loadClass(className);
      initListener = (IInitListener)factoryRealization.newInstance();
    } catch (Exception ex) {
      Log.w(this.logTag, IUtils.bytesToString(StringTable.initListenerGetterName) + " not found");
      return null;
    }
    return initListener;
  }

  /**
   * Returns false when no implementation exists or when it throws, and true once the listener has
   * been handed over.
   */
  protected final boolean setInitListener2(Context paramContext, SFOnlineInitListener paramSFOnlineInitListener)
  {
    try {
      if (getInitListener(paramContext) == null) {
        return false;
      }
      getInitListener(paramContext).setInitListener(paramContext, paramSFOnlineInitListener);
    } catch (Exception ex) {
      Log.w(this.logTag, IUtils.bytesToString(StringTable.initListenerGetterName) + " not support");
      return false;
    }
    return true;
  }

  /**
   * The first successful instance is reused for later calls. Returns null when the class cannot be
   * resolved, and any exception from expand() is logged here.
   */
  public final String expand(Context paramContext, String paramString, Map paramMap)
  {
    if (expander != null) {
      return expander.expand(paramContext, paramString, paramMap);
    }
    try {
      ClassLoader paramClassLoader = paramContext.getClassLoader();
      Class bridgeRealization = paramClassLoader.loadClass(IUtils.bytesToString(StringTable.bridgeClassName));
      Method method = bridgeRealization.getMethod(IUtils.bytesToString(StringTable.expandGetterName), new Class[0]);
      String className = (String)method.invoke(null, new Object[0]);
      Class factoryRealization = paramClassLoader.loadClass(className);
      expander = (IExpand)factoryRealization.newInstance();
      if (expander == null) {
        return null;
      }
      return expander.expand(paramContext, paramString, paramMap);
    }
    catch (Exception ex) {
      Log.w(this.logTag, IUtils.bytesToString(StringTable.expandGetterName) + " not found");
    }
    return null;
  }

  /**
   * As with expand, the handler is cached after the first successful load. A missing class is only
   * logged and the listener is then not registered anywhere.
   */
  public final void setPayResultExtendListener(Context context, SFPayResultExtendListener extendListener)
  {
    if (payResultExpand != null) {
      payResultExpand.setPayResultExtendListener(context, extendListener);
      return;
    }
    try {
      ClassLoader classLoader = context.getClassLoader();
      Class bridgeRealization = classLoader.loadClass(IUtils.bytesToString(StringTable.bridgeClassName));
      Method method = bridgeRealization.getMethod(IUtils.bytesToString(StringTable.payResultExpandGetterName));
      String className = (String)method.invoke(null, new Object[0]);
      Class factoryRealization = classLoader.loadClass(className);
      payResultExpand = (IPayResultExpand)factoryRealization.newInstance();
      if (payResultExpand == null) {
        return;
      }
      payResultExpand.setPayResultExtendListener(context, extendListener);
    }
    catch (Exception ex) {
      Log.w(this.logTag, IUtils.bytesToString(StringTable.payResultExpandGetterName) + " not found");
    }
  }
}
