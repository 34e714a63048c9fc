/*
 * Process-wide hub: init loads the assets config, stores the launching Activity, starts the user
 * and payment components, then reports success to the game's listener. Channel code calls the
 * result methods, which forward to that listener only if one is set, and the lifecycle methods,
 * which forward to a single registered ActivityCallbackAdapter. setSDKListener must come before
 * init for the init callback to arrive.
 */
package com.bribenex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bribenex.sdk.components.FPay;
import com.bribenex.sdk.components.FUser;
import com.bribenex.sdk.utils.HQMsgManager;
import com.bribenex.sdk.utils.SDKTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 框架入口：读配置、创建组件，把渠道插件的结果转给游戏的 ISDKListener
 */
public class SDK {

	private static final String TAG = "SDK";
	/** assets 下的框架配置：gameID、gameKey、channel、渠道参数和自己服务器的地址 hqServerUrl */
	public static final String CONFIG_FILE = "fsdk_config.properties";

	private static SDK instance;

	/**
	 * Set only by init; before that getContext returns null, and ComponentFactory would pass that
	 * null to a component constructor.
	 */
	private Activity context;
	/**
	 * Every forwarding method checks this for null, so results that arrive before setSDKListener
	 * are dropped, not queued.
	 */
	private ISDKListener listener;
	private ActivityCallbackAdapter activityCallback;
	/**
	 * Starts as an empty config so HQMsgManager can read hqServerUrl before init; getString then
	 * returns null and the report is skipped unless the system property is set.
	 */
	private SDKConfigData sdkParams = new SDKConfigData(new HashMap<String, String>());
	/**
	 * These three start as "" and init stores "" for missing keys, so their getters never return
	 * null.
	 */
	private String gameID = "";
	private String gameKey = "";
	private String channel = "";

	private SDK() {
	}

	public static SDK getInstance() {
		if (null == instance) {
			instance = new SDK();
		}
		return instance;
	}

	public void setSDKListener(ISDKListener listener) {
		this.listener = listener;
	}

	/**
	 * 读配置，创建用户和支付组件（渠道插件在此初始化），然后回调 initCallBack
	 */
	public void init(Activity activity) {
		context = activity;
		Map<String, String> configs = SDKTools.getAssetPropConfig(activity, CONFIG_FILE);
		// Replaces the whole config, so calling init again drops keys from the earlier file.
		sdkParams = new SDKConfigData(configs);
		gameID = valueOf(configs, "gameID");
		gameKey = valueOf(configs, "gameKey");
		channel = valueOf(configs, "channel");
		Log.d(TAG, "init gameID=" + gameID + ",channel=" + channel);

		// Context and config are already set when these run; moving them after these calls would
		// leave getContext null for anything, such as ComponentFactory.initComponent, invoked
		// during them.
		FUser.getInstance().init();
		FPay.getInstance().init();
		if (null != listener) {
			listener.initCallBack(1, "init success");
		}
	}

	private static String valueOf(Map<String, String> configs, String key) {
		String value = configs.get(key);
		return null == value ? "" : value;
	}

	Activity getContext() {
		return context;
	}

	public SDKConfigData getSDKParams() {
		return sdkParams;
	}

	public String getGameID() {
		return gameID;
	}

	public String getGameKey() {
		return gameKey;
	}

	public String getCurrChannel() {
		return channel;
	}

	public void runOnMainThread(Runnable runnable) {
		// Runs inline on the main thread; otherwise it posts to the main looper and returns at
		// once, so the task runs later.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			new Handler(Looper.getMainLooper()).post(runnable);
		}
	}

	public void setActivityCallback(ActivityCallbackAdapter callback) {
		// Only one callback is held; a second registration replaces the first.
		this.activityCallback = callback;
	}

	// 渠道插件的结果，转给游戏

	public void onResult(int code, String msg) {
		if (null != listener) {
			listener.onResult(code, msg);
		}
	}

	public void onLoginResult(LoginResult result) {
		if (null != listener) {
			listener.onLoginResult(result);
		}
	}

	public void onLogoutCallBack(int retStatus, String msg) {
		if (null != listener) {
			listener.logoutCallBack(retStatus, msg);
		}
	}

	public void onExitGameCallBack(int retStatus, String msg) {
		if (null != listener) {
			listener.exitGameCallBack(retStatus, msg);
		}
	}

	public void payCallBack(int retStatus, String msg, String data) {
		if (null != listener) {
			listener.payCallBack(retStatus, msg, data);
		}
	}

	// 事件上报（配置了 hqServerUrl 时）

	public void datasInit() {
		HQMsgManager.getInstance().datas("init");
	}

	public void datasLogin() {
		HQMsgManager.getInstance().datas("login");
	}

	public void datasLoginSuccess() {
		HQMsgManager.getInstance().datas("loginSuccess");
	}

	public void datasPay() {
		HQMsgManager.getInstance().datas("pay");
	}

	public void datasPaySuccess() {
		HQMsgManager.getInstance().datas("paySuccess");
	}

	// 生命周期：渠道插件的 ActivityCallbackAdapter 只接 pause/resume/restart/stop/destroy

	public void onPause() {
		if (null != activityCallback) {
			activityCallback.onPause();
		}
	}

	public void onResume() {
		if (null != activityCallback) {
			activityCallback.onResume();
		}
	}

	public void onRestart() {
		if (null != activityCallback) {
			activityCallback.onRestart();
		}
	}

	public void onStop() {
		if (null != activityCallback) {
			activityCallback.onStop();
		}
	}

	public void onDestroy() {
		if (null != activityCallback) {
			activityCallback.onDestroy();
		}
	}

	public void onStart() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onBackPressed() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}
}
