package com.belsanex.cn.ganga.base;

/**
 * 支付订单信息
 */
public class SFOrder {
	
	/**
	 * 签名后的订单信息
	 */
	public String signedOrder;
	
	/**
	 * 订单ID
	 */
	public String orderId;
}
