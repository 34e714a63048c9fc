package com.belsanex.cn.ganga.offline.helper;

import android.content.Context;

import java.util.Map;

/**
 * 该接口是用来扩展渠道功能，不常用。
 * 
 */
public interface IExtend {
	/**
	 * @param action
	 *            针对不同的渠道扩展。
	 * @param params
	 *            具体参数设置，见具体渠道的说明。
	 * @return 返回扩展的结果。
	 */
	public String extend(Context context, String action, Map params);
}
