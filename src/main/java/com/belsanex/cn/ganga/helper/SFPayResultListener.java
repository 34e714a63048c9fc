package com.belsanex.cn.ganga.helper;

/**
 * 兼容支付结果回调
 * 
 */
public abstract class SFPayResultListener {

	/**
	 * 成功回调
	 *
	 * @param orderID 充值结果订单号
	 */
	abstract public void onSuccess(String orderID);
	/**
	 * 取消支付回调
	 * @param orderID 充值结果订单号
	 */
	abstract public void onCanceled(String orderID);
	/**
	 * 失败回调
	 * @param errorCode 错误码
	 */

	abstract public void onFailed(String errorCode);
	/**
	 * 渠道SDK退出标志
	 */
	abstract public void onSDKExit(boolean isSDKExit);
	
	/**
	 * 未配置退出界面时调用
	 */
	abstract public void onNoExiterProvide();

}
