/*
 * Pairs one POST URL with its form parameters, both fixed at construction; the map reference is
 * kept exactly as passed.
 */
package com.bribenex.sdk.utils;

import java.util.Map;

/**
 * AndroidURLHandler 队列里的一条 POST：地址和表单参数
 */
public class URLModel {

	private String url;
	private Map<String, String> param;

	public URLModel(String url, Map<String, String> param) {
		this.url = url;
		this.param = param;
	}

	public String getUrl() {
		return url;
	}

	public Map<String, String> getParam() {
		return param;
	}
}
