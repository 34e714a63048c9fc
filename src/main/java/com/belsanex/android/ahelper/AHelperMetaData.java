/*
 * Keeps a process-wide static map that callers fill with setData and read with getData, both
 * rejecting null or empty keys. setYJSubChannel stores a checked string under a fixed key.
 * getAModuleValue asks an object from APayment.co for a value by reflection.
 */
package com.belsanex.android.ahelper;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class AHelperMetaData {
	private static Map dataMap = new HashMap();
	public static void setData(String key, Object val) throws Exception {
		// A null value is rejected, so getData returning null means the key was never set.
		if(key == null || key.length() == 0 ||  val == null) throw new Exception("AHelperMetaData setData  input parameter invalid");
		dataMap.put(key,val);
	}
	
	public static Object getData(String key) throws Exception{
		if(key == null || key.length() == 0) throw new Exception("AHelperMetaData getData  input parameter invalid");
		return dataMap.get(key);
	}

	public static void setYJSubChannel(String subChannel) throws Exception{
		// Only the YJ_ prefix is checked; the rest of the format named in the message is not
		// enforced.
		if(subChannel == null || !subChannel.startsWith("YJ_")) throw new Exception("input subChannel String format must such as YJ_YJCPCODE_**");
		setData("YJ_SUB_CHANNEL", subChannel);
	}
	
	// Looks up the value reflectively on the payment module; falls back to defaultValue on any failure.
	public static String getAModuleValue(Context context, String key, String defaultValue) {
		try {
			 	Object payment = APayment.co(context, 81985529214100809L);
			 	Method method = payment.getClass().getDeclaredMethod("getAModuleValue",new Class[]{String.class,String.class});
			 	return (String) method.invoke(payment, key,defaultValue);
		} catch (Throwable e) {
		}
		return defaultValue ;
	}
}
