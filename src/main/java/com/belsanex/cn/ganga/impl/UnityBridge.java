/*
 * Relays exit and payment results from SFOnlineHelper to a Unity object. Each entry point stores
 * the target object and method names, then calls the matching SFOnlineHelper method with this
 * bridge (or, for exit, an ExitCallback) as the listener. The listener methods send a JSON string
 * holding result and data to the stored target through UnityPlayer.UnitySendMessage. One shared
 * instance keeps only the latest pair of names, so a result that arrives after a newer call goes
 * to the newer target.
 */
package com.belsanex.cn.ganga.impl;

import android.app.Activity;
import android.content.Context;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Unity的桥 利用UnitySendMessage向Unity主工程发送widget名和提醒消息
 */
public final class UnityBridge implements SFOnlinePayResultListener {
    private String callbackObject;
    private String callbackMethod;

    /**
     * Created the first time getInstance is called and then shared by all callers, together with
     * the stored target names.
     */
    private static UnityBridge instance;

    public static UnityBridge getInstance() {
        if (instance == null) {
            instance = new UnityBridge();
        }

        return instance;
    }

    public void exit(Activity activity, String callbackObject,
                     String callbackMethod) {
        this.callbackObject = callbackObject;
        this.callbackMethod = callbackMethod;

        SFOnlineHelper.exit(activity, new ExitCallback(this, callbackObject,
                callbackMethod));
    }

    public void charge(Context context, String callbackObject,
                       String itemName, int unitPrice, int count,
                       String callbackInfo, String callbackUrl, String callbackMethod
    ) {
        this.callbackObject = callbackObject;
        this.callbackMethod = callbackMethod;

        SFOnlineHelper.charge(context, itemName, unitPrice, count,
                callbackInfo, callbackUrl, this);
    }

    public void pay(Context context, String callbackObject, int unitPrice,
                    String unitName, int count, String callbackInfo,
                    String callbackUrl, String callbackMethod) {
        this.callbackObject = callbackObject;
        this.callbackMethod = callbackMethod;

        SFOnlineHelper.pay(context, unitPrice, unitName, count, callbackInfo,
                callbackUrl, this);
    }

    public void payExtend(Context context, String callbackObject, int unitPrice,
                          String unitName, String itemCode, String remain,
                          int count, String callbackInfo, String callbackUrl, String callbackMethod) {
        this.callbackObject = callbackObject;
        this.callbackMethod = callbackMethod;

        SFOnlineHelper.payExtend(context, unitPrice, unitName, itemCode,
                remain, count, callbackInfo, callbackUrl, this);
    }

    @Override
    public void onFailed(String message) {
        // Result codes are "1" for failure, "0" for success and "2" for an order number, each sent
        // to the most recently stored object and method.
        UnityPlayer.UnitySendMessage(callbackObject, callbackMethod, UnityBridge.buildResult("1", message));
    }

    @Override
    public void onSuccess(String message) {
        UnityPlayer.UnitySendMessage(callbackObject, callbackMethod, UnityBridge.buildResult("0", message));
    }

    @Override
    public void onOderNo(String message) {
        UnityPlayer.UnitySendMessage(callbackObject, callbackMethod, UnityBridge.buildResult("2", message));
    }

    /**
     * For ("0", "ok") this returns {"result":"0","data":"ok"}; with a null message, JSONObject.put
     * removes the key, so the string has only the result field.
     */
    public static String buildResult(String result, String message) {
        JSONObject messageObject = new JSONObject();

        try {
            messageObject.put("result", result);
            messageObject.put("data", message);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return messageObject.toString();
    }
}
