/*
 * Returns the fully qualified name of the yijie adapter factory class.
 */
package com.belsanex.cn.ganga.offline.builder;

public class Builder {

	public static String getSafeName() {

		return "com.belsanex.cn.ganga.offline.yijie.SFChannelAdapterAHelper";
	}
}
