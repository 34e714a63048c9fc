/*
 * A single shared pay-result listener bridges Unity calls to ChannelBridge and sends each result
 * to a Unity GameObject method as JSON. pay, exit and recharge first store the target object and
 * method in fields, then start the request. The result callbacks read those fields, so a later
 * call overwrites the target for any result still pending. Each callback calls sp(false) and sends
 * buildResult output with code 0 for success, 1 for failure or 2 for cancel.
 */
package com.belsanex.cn.ganga.offline.channel;

import android.app.Activity;

import com.belsanex.cn.ganga.offline.basic.SFUtilsInterface;
import com.belsanex.cn.ganga.offline.helper.SFIPayResultListener;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Unity 支付与退出回调
 */
public final class UnityPayCallback extends SFIPayResultListener {
  private String unityGameObject;
  private String unityMethod;

  /**
   * Created on the first getInstance call and then reused, so the target fields are shared by all
   * Unity callers.
   */
  private static UnityPayCallback instance;

  public static UnityPayCallback getInstance() {
    if (instance == null) {
      instance = new UnityPayCallback();
    }
    return instance;
  }

  public final void pay(final Activity activity, final String id, String unityGameObject, String unityMethod) {
    this.unityGameObject = unityGameObject;
    this.unityMethod = unityMethod;
    ChannelBridge.pay(activity, id, this);
  }

  public final void exit(final Activity activity, String unityGameObject, String unityMethod) {
    this.unityGameObject = unityGameObject;
    this.unityMethod = unityMethod;
    ChannelBridge.exit(activity, new UnityExitCallback(this, unityGameObject, unityMethod));
  }

  /**
   * The int argument goes to ChannelBridge.recharge as the price, with an empty string as the id.
   */
  public final void recharge(Activity activity, int id, String name, String disc, String object, String method) {
    this.unityGameObject = object;
    this.unityMethod = method;
    ChannelBridge.recharge(activity, "", id, name, disc, this);
  }

  @Override
  public final void onCanceled(String id) {
    SFUtilsInterface.sp(false);
    String data = buildResult("2", id);
    UnityPlayer.UnitySendMessage(unityGameObject, unityMethod, data);
  }

  @Override
  public final void onFailed(String customParams) {
    SFUtilsInterface.sp(false);
    String data = buildResult("1", customParams);
    UnityPlayer.UnitySendMessage(unityGameObject, unityMethod, data);
  }

  @Override
  public final void onSuccess(String customParams) {
    SFUtilsInterface.sp(false);
    String data = buildResult("0", customParams);
    UnityPlayer.UnitySendMessage(unityGameObject, unityMethod, data);
  }

  /**
   * The WithCallback methods are plain aliases of pay, exit and recharge.
   */
  public final void payWithCallback(Activity activity, String id, String unityGameObject, String unityMethod) {
    pay(activity, id, unityGameObject, unityMethod);
  }

  public final void exitWithCallback(Activity activity, String unityGameObject, String unityMethod) {
    exit(activity, unityGameObject, unityMethod);
  }

  public final void rechargeWithCallback(Activity activity, int id, String name, String disc, String object, String method) {
    recharge(activity, id, name, disc, object, method);
  }

  public static String buildResultJson(String result, Object customParams) {
    return buildResult(result, customParams);
  }

  /**
   * customParams is stored as given, so a String appears quoted and a number unquoted; for
   * example, buildResult("2", "gold") gives {"result":"2","customParams":"gold"}. A null
   * customParams makes put remove the key, leaving only result. If put throws, the trace is
   * printed and the partly filled object is still returned.
   */
  public static String buildResult(String result, Object customParams) {
    JSONObject obj = new JSONObject();
    try {
      obj.put("result", result);
      obj.put("customParams", customParams);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return obj.toString();
  }

}
