/*
 * Maps each ActionScript-visible function name to the FREFunction that handles it. The runtime
 * looks calls up by these string keys, so renaming a key breaks the matching ActionScript call.
 * Each getFunctions call builds a new map holding new handler instances.
 */
package com.belsanex.cn.ganga.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class GangaContext extends FREContext {
	/**
	 * Log tag shared by the handlers in this package.
	 */
	public static final String TAG = "sfwarning";

	@Override
	public void dispose() {
	}

	@Override
	public Map<String, FREFunction> getFunctions() {

		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		
		functionMap.put("initSDK", new GangaInitSDK());
		
		functionMap.put("login", new GangaLogin());
		functionMap.put("executeHttpGet", new GangaExecuteHttpGet());
		functionMap.put("logout", new GangaLogout());
		functionMap.put("charge", new GangaCharge());
		functionMap.put("pay", new GangaPay());
		functionMap.put("payExtend", new GangaPayExtend());
		functionMap.put("setRoleData", new GangaSetRoleData());
		functionMap.put("exit", new GangaExit());
		functionMap.put("onStop", new GangaOnStop());
		functionMap.put("onDestroy", new GangaOnDestroy());
		functionMap.put("onResume", new GangaOnResume());
		functionMap.put("onPause", new GangaOnPause());
		functionMap.put("onRestart", new GangaOnRestart());
		functionMap.put("setData", new GangaSetData());
		functionMap.put("isMusicEnable", new GangaMusicEnable());
		functionMap.put("getMetaData", new GangaGetMetaData());
		functionMap.put("initSDKExtend", new GangaInitSDKExtend());
		functionMap.put("extend", new GangaExtend());

		return functionMap;
	}
}
