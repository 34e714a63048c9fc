/*
 * Init callback, which InitMessageHandler calls with "success" or "fail" for both arguments.
 */
package com.belsanex.cn.ganga.offline.helper;

public interface SFOfflineInitListener {
	
	 void onResponse(String code, String log);
}
