/*
 * Callbacks through which the framework reports init, login, logout, payment, anti-addiction and
 * exit results to the game; SDK forwards channel results into these only while a listener is set.
 */
package com.bribenex.sdk;

import java.util.Map;

/**
 * 游戏接收框架回调的接口（FSDKHelper、FSDKListener 实现）
 */
public interface ISDKListener {

	void initCallBack(int retStatus, String msg);

	void logoutCallBack(int retStatus, String msg);

	void payCallBack(int retStatus, String msg, String data);

	void antiAddictionCallBack(int retStatus, String msg);

	void exitGameCallBack(int retStatus, String msg);

	/**
	 * 登录结果；null 表示登录失败
	 */
	void onLoginResult(LoginResult loginResult);

	/**
	 * HQMsgManager.getToken 取到自己服务器的 token 后回调
	 */
	void onLoginCallBack(LoginResult loginResult, String token);

	void payDatas(Map<String, String> datas);

	void onResult(int code, String msg);
}
