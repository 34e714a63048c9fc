/*
 * Singleton front for payment calls: each call is forwarded to the component the factory creates
 * in init(), and calls made before init() are silently dropped.
 */
package com.bribenex.sdk.components;

import com.bribenex.sdk.ComponentFactory;
import com.bribenex.sdk.IPay;
import com.bribenex.sdk.PayParams;

public class FPay {

	private static FPay instance;
	private IPay payComponent;
	
	private FPay(){
		
	}
	
	public static FPay getInstance(){
		if(null == instance){
			instance = new FPay();
		}
		return instance;
	}
	
	public void buyVip(){
		if(null != payComponent){
			payComponent.buyVip();
		}
	}
	
	/**
	 * Calling init() again replaces the stored component with a fresh factory result.
	 */
	public void init(){
		// 2 is the pay component type
		payComponent = (IPay)ComponentFactory.getInstance().initComponent(2);
	}
	
	public void pay(PayParams payParams){
		if(null != payComponent){
			payComponent.pay(payParams);
		}
	}
}
