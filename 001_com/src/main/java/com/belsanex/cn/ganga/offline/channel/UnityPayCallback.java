package com.belsanex.cn.ganga.offline.channel;

import android.app.Activity;

import com.belsanex.cn.ganga.offline.basic.SFUtilsInterface;
import com.belsanex.cn.ganga.offline.helper.SFIPayResultListener;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public final class UnityPayCallback extends SFIPayResultListener {
	private String gameObjectName;
	private String callbackMethod;
	private static UnityPayCallback instance;

	public static UnityPayCallback getInstance() {
		if(instance == null) {
			instance = new UnityPayCallback();
		}
		return instance;
	}
	    
    public final void payWithCallback(Activity activity, String txnId, String gameObjectName, String callback) {
    	this.gameObjectName = gameObjectName;
    	this.callbackMethod = callback;
    	CommonInterface.pay(activity, txnId, this);
    }
    
    public final void exitWithCallback(Activity activity, String gameObjectName, String callback) {
    	this.gameObjectName = gameObjectName;
    	this.callbackMethod = callback;
		CommonInterface.exitGame(activity, new UnityExitListener(this, gameObjectName, callback));
    }
    
    public final void rechargeWithCallback(Activity activity, int amount, String txnId, String extra, String gameObjectName, String callback) {
    	this.gameObjectName = gameObjectName;
    	this.callbackMethod = callback;
    	CommonInterface.recharge(activity, "", amount, txnId, extra, this);
    }

    @Override
    public final void onCanceled(String resultString) {
		SFUtilsInterface.sp(false);
		String s = buildResultJson("2", resultString);
		UnityPlayer.UnitySendMessage(this.gameObjectName, this.callbackMethod, s);
    }

    @Override
    public final void onFailed(String resultString) {
		SFUtilsInterface.sp(false);
    	String s = buildResultJson("1", resultString);
		UnityPlayer.UnitySendMessage(this.gameObjectName, this.callbackMethod, s);
    }

    @Override
    public final void onSuccess(String resultString) {
		SFUtilsInterface.sp(false);
    	String s = buildResultJson("0", resultString);
		UnityPlayer.UnitySendMessage(this.gameObjectName, this.callbackMethod, s);
    }

    public static String buildResultJson(String code, Object extraData) {
    	JSONObject j = new JSONObject();
    	try {
			j.put("result", code);
			j.put("customParams", extraData);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return j.toString();
    }

}
