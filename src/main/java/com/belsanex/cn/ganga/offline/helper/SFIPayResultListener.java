package com.belsanex.cn.ganga.offline.helper;

/**
 * The game's listener of an offline pay or recharge.
 */
public abstract class SFIPayResultListener {
	public abstract void onSuccess(String result);

	public abstract void onFailed(String result);

	public abstract void onCanceled(String result);
}
