package com.belsanex.cn.ganga.base;

/**
 * Plain data holder for an order; fields are set directly.
 */
public class SFOrder {
	public String orderId; // 订单ID
	public String signedOrder; // 已签名的订单字符串
	public String cbUrl; // 回调地址
}
