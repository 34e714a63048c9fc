/*
 * Payment actions a channel component implements for the framework.
 */
package com.bribenex.sdk;

/**
 * 支付组件（ComponentFactory 类型 2）
 */
public interface IPay {

	void buyVip();

	void pay(PayParams params);
}
