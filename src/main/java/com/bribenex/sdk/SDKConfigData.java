/*
 * Key lookup over the given map, which is kept as is, not copied; getString returns null for a
 * missing key.
 */
package com.bribenex.sdk;

import java.util.Map;

/**
 * 框架配置（SDK.init 读入的 assets/fsdk_config.properties）
 */
public class SDKConfigData {

	private Map<String, String> configs;

	public SDKConfigData(Map<String, String> configs) {
		this.configs = configs;
	}

	public String getString(String key) {
		return configs.get(key);
	}
}
