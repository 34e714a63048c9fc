/*
 * Callback that delivers a code and a log string from a channel extension.
 */
package com.belsanex.cn.ganga.offline.helper;

/**
 * 该接口是渠道扩展功能的回调接口。
 */
public interface SFExtendListener {

	public void onResponse(String code, String log);
}
