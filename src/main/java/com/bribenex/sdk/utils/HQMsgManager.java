/*
 * Builds string maps for login, payment and event reports and queues each with its URL on
 * AndroidURLHandler; getToken instead hands AndroidURLHandler the listener to answer. Every URL
 * comes from url(), which reads SDK's config on each call, so a report made before SDK.init finds
 * no address unless the system property is set.
 */
package com.bribenex.sdk.utils;

import android.util.Log;

import com.bribenex.sdk.ISDKListener;
import com.bribenex.sdk.LoginResult;
import com.bribenex.sdk.PayParams;
import com.bribenex.sdk.SDK;

import java.util.HashMap;
import java.util.Map;

/**
 * 向自己的服务器上报登录、支付和事件数据，并取登录 token。
 * 服务器地址取配置项 hqServerUrl（一次运行可用 JVM 属性 fsdk.hqServerUrl 指定）；没有地址时不上报，
 * getToken 直接回调空 token。
 */
public class HQMsgManager {

	private static final String TAG = "HQMsgManager";
	private static final String URL_KEY = "hqServerUrl";

	private static HQMsgManager instance;

	public static HQMsgManager getInstance() {
		if (null == instance) {
			instance = new HQMsgManager();
		}
		return instance;
	}

	private String url(String path) {
		// The system property overrides the config entry, which serves only as its default.
		String base = System.getProperty("fsdk." + URL_KEY,
				SDK.getInstance().getSDKParams().getString(URL_KEY));
		if (null == base || "".equals(base)) {
			Log.i(TAG, "no " + URL_KEY + ", " + path + " skipped");
			return null;
		}
		// A slash is added only when base lacks a trailing one: base "a/b" or "a/b/" with path
		// "datas" both give "a/b/datas".
		return base.endsWith("/") ? base + path : base + "/" + path;
	}

	private void post(String path, Map<String, String> params) {
		String url = url(path);
		if (null != url) {
			// The map is copied, so changes the caller makes afterwards do not reach the queued
			// request.
			AndroidURLHandler.getInstance().put(new URLModel(url, new HashMap<String, String>(params)));
		}
	}

	/**
	 * 用渠道登录结果向服务器换 token，结果回调 listener.onLoginCallBack(loginResult, token)
	 */
	public void getToken(LoginResult loginResult, String id, ISDKListener listener) {
		String url = url("getToken");
		if (null == url) {
			// Without an address the listener is called at once, on this thread, with the original
			// loginResult and an empty token.
			listener.onLoginCallBack(loginResult, "");
			return;
		}
		Map<String, String> user = new HashMap<String, String>();
		user.put("id", id);
		user.put("gameID", SDK.getInstance().getGameID());
		// A null loginResult still sends a request, carrying only id and gameID.
		if (null != loginResult) {
			user.put("channel", loginResult.getChannel());
			user.put("accessToken", loginResult.getAccessToken());
		}
		AndroidURLHandler.getInstance().getToken(url, loginResult, user, listener);
	}

	public void loginData(Map<String, String> params) {
		post("loginData", params);
	}

	public void payData(PayParams params) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("productId", params.getProductId());
		map.put("productName", params.getProductName());
		// Int fields go out as decimal text, so price 6 becomes "6"; null string fields stay null
		// in the map.
		map.put("price", String.valueOf(params.getPrice()));
		map.put("buyNum", String.valueOf(params.getBuyNum()));
		map.put("serverId", params.getServerId());
		map.put("serverName", params.getServerName());
		map.put("roleId", params.getRoleId());
		map.put("roleName", params.getRoleName());
		map.put("roleLevel", String.valueOf(params.getRoleLevel()));
		map.put("vipLevel", String.valueOf(params.getVipLevel()));
		map.put("deviceId", params.getDeviceId());
		map.put("deviceInfo", params.getDeviceInfo());
		map.put("payWay", params.getPayWay());
		map.put("orderId", params.getOrderId());
		map.put("channel", params.getChannel());
		map.put("notifyUri", params.getNotifyUri());
		map.put("partyName", params.getPartyName());
		map.put("extension", params.getExtension());
		map.put("extension2", params.getExtension2());
		map.put("exchangeRate", params.getExchangeRate());
		// gameID comes from SDK, while channel comes from params, not from SDK.getCurrChannel.
		map.put("gameID", SDK.getInstance().getGameID());
		post("payData", map);
	}

	public void payCallBack(Map<String, String> params) {
		post("payCallBack", params);
	}

	public void payDatas(Map<String, String> params) {
		post("payDatas", params);
	}

	public void onDatas(int code, Map<String, String> params) {
		post("onDatas", params);
	}

	/**
	 * SDK.datas*() 的事件上报
	 */
	public void datas(String event) {
		Map<String, String> map = new HashMap<String, String>();
		// Every event carries SDK's gameID and channel, which are "" before init.
		map.put("event", event);
		map.put("gameID", SDK.getInstance().getGameID());
		map.put("channel", SDK.getInstance().getCurrChannel());
		post("datas", map);
	}
}
