/*
 * Callback that receives a single long value through onValue.
 */
package com.belsanex.cn.ganga.utils;

// 回调处理接口
public abstract interface LongCallback {
	public abstract void onValue(long value);
}
