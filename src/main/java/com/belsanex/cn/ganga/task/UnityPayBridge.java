/*
 * Lets Unity scripts start exit and payment flows through SFOnlineHelper. As the listener, it
 * receives payment results and sends each one back to a Unity object as a JSON string. Each entry
 * point stores the target object and method name first, and results read those fields. A later
 * call therefore redirects results to its own target.
 */
package com.belsanex.cn.ganga.task;

import android.app.Activity;
import android.content.Context;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;
import com.belsanex.cn.ganga.impl.ExitCallback;
import com.belsanex.cn.ganga.impl.UnityBridge;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public final class UnityPayBridge implements SFOnlinePayResultListener {
    /**
     * One shared instance, created on the first getInstance call.
     */
    private static UnityPayBridge instance;
    private String gameMethod;
    private String gameObject;

    public static UnityPayBridge getInstance() {
        if (instance == null) {
            instance = new UnityPayBridge();
        }
        return instance;
    }

    public final void exit(Activity activity, String gameObject, String gameMethod) {
        this.gameObject = gameObject;
        this.gameMethod = gameMethod;
        // exit records the target, but results go to an ExitCallback built around UnityBridge's
        // instance, not to this object.
        SFOnlineHelper.exit(activity, new ExitCallback(UnityBridge.getInstance(), gameObject, gameMethod));
    }

    public final void charge(Context context, String gameObject, String itemName, int unitPrice, int count, String callbackInfo, String callbackUrl, String gameMethod) {
        this.gameObject = gameObject;
        this.gameMethod = gameMethod;
        // Note that charge passes itemName before unitPrice, while pay takes unitPrice first.
        SFOnlineHelper.charge(context, itemName, unitPrice, count, callbackInfo, callbackUrl, this);
    }

    public final void pay(Context context, String gameObject, int unitPrice, String itemName, int count, String callbackInfo, String callbackUrl, String gameMethod) {
        this.gameObject = gameObject;
        this.gameMethod = gameMethod;
        SFOnlineHelper.pay(context, unitPrice, itemName, count, callbackInfo, callbackUrl, this);
    }

    public final void payExtend(Context context, String gameObject, int unitPrice, String itemName, String itemId, String remain, int count, String callbackInfo, String callbackUrl, String gameMethod) {
        this.gameObject = gameObject;
        this.gameMethod = gameMethod;
        SFOnlineHelper.payExtend(context, unitPrice, itemName, itemId, remain, count, callbackInfo, callbackUrl, this);
    }

    @Override
    public final void onFailed(String msg) {
        // Result code "1" marks failure with the message as data. onSuccess sends "0" with the
        // order id, and onOderNo sends "2" with the order number.
        UnityPlayer.UnitySendMessage(this.gameObject, this.gameMethod, buildResult("1", msg));
    }

    @Override
    public final void onSuccess(String orderId) {
        UnityPlayer.UnitySendMessage(this.gameObject, this.gameMethod, buildResult("0", orderId));
    }

    @Override
    public final void onOderNo(String orderId) {
        UnityPlayer.UnitySendMessage(this.gameObject, this.gameMethod, buildResult("2", orderId));
    }

    /**
     * Example: buildResult("0", "A1") gives {"result":"0","data":"A1"}. A null data leaves out the
     * data key, since org.json's put removes a key whose value is null. A failing put is printed,
     * and the partly built object is still returned.
     */
    public static String buildResult(String result, String data) {
        JSONObject json = new JSONObject();
        try {
            json.put("result", result);
            json.put("data", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
