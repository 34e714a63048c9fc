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
                       String productName, int productCount, int price,
                       String productId, String productDesc, String extra1
    ) {
        this.callbackObject = callbackObject;
        this.callbackMethod = extra1;

        SFOnlineHelper.charge(context, productName, productCount, price,
                productId, productDesc, this);
    }

    public void pay(Context context, String callbackObject, int price,
                    String productName, int extra1, String extra3,
                    String extra4, String payTypes) {
        this.callbackObject = callbackObject;
        this.callbackMethod = payTypes;

        SFOnlineHelper.pay(context, price, productName, extra1, extra3,
                extra4, this);
    }

    public void payExtend(Context context, String callbackObject, int price,
                          String productName, String productId, String custom,
                          int payTypes, String extra1, String extra2, String methodName) {
        this.callbackObject = callbackObject;
        this.callbackMethod = methodName;

        SFOnlineHelper.payExtend(context, price, productName, productId,
                custom, payTypes, extra1, extra2, this);
    }

    @Override
    public void onFailed(String message) {
        String result = UnityBridge.buildResult("1", message);

        UnityPlayer.UnitySendMessage(callbackObject, callbackMethod, result);
    }

    @Override
    public void onSuccess(String message) {
        String result = UnityBridge.buildResult("0", message);

        UnityPlayer.UnitySendMessage(callbackObject, callbackMethod, result);
    }

    @Override
    public void onOderNo(String message) {
        String result = UnityBridge.buildResult("2", message);

        UnityPlayer.UnitySendMessage(callbackObject, callbackMethod, result);
    }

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
