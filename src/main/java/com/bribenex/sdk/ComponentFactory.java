/*
 * Creates a channel component by reflection from a fixed table of class names, picked by a 1-based
 * type and built through its one-argument Activity constructor with the SDK's current Activity.
 */
package com.bribenex.sdk;

import android.util.Log;

/**
 * 按类型创建渠道插件的组件：1 用户（IUser），2 支付（IPay）
 */
public class ComponentFactory {

	private static final String TAG = "ComponentFactory";
	/**
	 * The entry used is type - 1, so type 1 builds the first name and type 2 the second; the order
	 * must match the type numbers.
	 */
	private static final String[] COMPONENTS = {
			"com.bribenex.sdk.yijie.YiJieUser",
			"com.bribenex.sdk.yijie.YiJiePay" };

	private static ComponentFactory instance;

	private ComponentFactory() {
	}

	public static ComponentFactory getInstance() {
		if (null == instance) {
			instance = new ComponentFactory();
		}
		return instance;
	}

	/**
	 * 以 SDK 的 Activity 为参数构造组件；类型未知或构造失败返回 null
	 */
	public Object initComponent(int type) {
		if (type < 1 || type > COMPONENTS.length) {
			Log.e(TAG, "unknown component type " + type);
			return null;
		}
		try {
			return Class.forName(COMPONENTS[type - 1])
					.getConstructor(android.app.Activity.class)
					.newInstance(SDK.getInstance().getContext());
		} catch (Exception e) {
			Log.e(TAG, "init component " + COMPONENTS[type - 1] + " failed", e);
			return null;
		}
	}
}
