/*
 * Lets Unity script code drive an Android SDK helper and receive its results as JSON strings. Each
 * public entry point first makes sure the shared static handler exists. It then packs its
 * arguments into a Bundle under the string keys below and posts a message whose what code selects
 * a case in handleMessage. That case unpacks the bundle and calls SFOnlineHelper or UnityBridge
 * with the context captured when the handler was first built. Asynchronous results come back
 * through listeners that format JSON with the to...String methods and pass it to
 * UnityPlayer.UnitySendMessage for a named GameObject and method.
 */
package com.belsanex.cn.ganga.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.belsanex.cn.ganga.helper.SFExpandListener;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlineInitListener;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.belsanex.cn.ganga.helper.SFPayResultExtendListener;
import com.belsanex.cn.ganga.impl.UnityBridge;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in the static initHandle, so the class acts as one process-wide dispatcher and
 * is used only through its static methods.
 */
public class SFUnityAdapter {

	/**
	 * Bundle keys shared by the senders and handleMessage; a key written by one side must be read
	 * under exactly the same constant by the other, or the value comes back null or 0.
	 */
	static final String GAME_OBJECT = "game_object";
	static final String GAME_CALLBACK_METHOD = "game_runtimeScriptMethod";
	static final String CUSTOMPARAMS = "customParams";
	static final String ONCREATE_TYPE = "oncreatetype";
	static	final String PAY_ITEMNAME = "pay_item_name";
	static	final String PAY_UNITPRICE = "pay_unit_price";
	static	final String PAY_COUNT = "pay_count";
	static	final String PAY_CALLBACKINFO = "pay_callbackinfo";
	static	final String PAY_CALLBACKURL = "pay_callbackurl";
	static final String PAY_ITEMID = "pay_item_id";
	static final String PAY_REMAIN = "pay_remain";
	static	final String ROLEID = "roleId";
	static	final String ROLENAME = "roleName";
	static	final String ROLELEVEL = "roleLevel";
	static	final String ZONEID = "zoneId";
	static	final String ZONENAME = "zoneName";
	static	final String DATA_KEY = "data_key";
	static	final String DATA_VALUE = "data_value";
	
	/**
	 * Message codes; each value must stay unique, because handleMessage switches on it to pick the
	 * action.
	 */
	static	final int MSG_ONCREATE = 1;
	static	final int MSG_STOP = 2;
	static	final int MSG_ONRESUME = 3;
	static	final int MSG_ONPAUSE = 4;
	static	final int MSG_ONRESTART = 5;
	static	final int MSG_ONDESTROY = 6;
	static	final int MSG_EXIT = 7;
	static	final int MSG_LOGIN = 8;
	static	final int MSG_LOGOUT = 9;
	static	final int MSG_CHARGE = 10;
	static	final int MSG_PAY = 11;
	static	final int MSG_SETROLEDATA = 12;
	static	final int MSG_SETDATA = 13;
	static	final int MSG_SETLOGINLISTENER = 14;
	static	final int MSG_ISMUSICENABLE = 15;
	static	final int MSG_EXTEND_PAY = 16;
	static	final int MSG_EXTEND = 17;
	static	final int MSG_SETPAYLISTENER = 18;
	
	/**
	 * Null until the first prepareWaitingHandler call, after which it is never replaced, so the
	 * context from that first call is the one every later message uses.
	 */
	static Handler initHandle = null;
	
	/**
	 * 初始化
	 * @param context
	 */
	public static void onCreate(Context context) {
		// Type 0 tells the handler to call the plain SFOnlineHelper.onCreate with no init
		// listener, so Unity receives no init callback on this path.
		prepareWaitingHandler(context);
		Bundle b= new Bundle();
		b.putInt(ONCREATE_TYPE, 0);
		sendMsg(MSG_ONCREATE,b);
	}
	
	/**
	 * 初始化
	 * @param context
	 * @param sfOnlineObj
	 * @param sfOnlineMethod
	 */
	public static void onCreate(Context context, String sfOnlineObj, String sfOnlineMethod) {

		// Type 1 makes the handler register an init listener that forwards tag and value to
		// sfOnlineObj.sfOnlineMethod as JSON, for example {"tag":"t","value":"v"}; customParams is
		// passed as null, so that key is absent.
		prepareWaitingHandler(context);
		
		Bundle b= new Bundle();
		b.putInt(ONCREATE_TYPE, 1);
		b.putString(GAME_OBJECT, sfOnlineObj);
		b.putString(GAME_CALLBACK_METHOD, sfOnlineMethod);
		sendMsg(MSG_ONCREATE,b);
	}
	
	
	/**
	 * 系统登录监听 
	 * @param context
	 * @param sfOnlineObj
	 * @param sfOnlineMethod
	 */
	public static void setLoginListener(Context context, String sfOnlineObj, String sfOnlineMethod) {

		// Messages are handled in the order they are sent, so calling this before login ensures
		// the listener is registered by the time the login message runs.
		prepareWaitingHandler(context);
		
		Bundle b= new Bundle();
		b.putString(GAME_OBJECT, sfOnlineObj);
		b.putString(GAME_CALLBACK_METHOD, sfOnlineMethod);
		sendMsg(MSG_SETLOGINLISTENER,b);
	}
	
	/**
	 * Lifecycle forwards carry no arguments, so sendMsg gets a null bundle and the matching
	 * handler case reads nothing from it.
	 */
	public static void onStop(Context context){
		prepareWaitingHandler(context);
		sendMsg(MSG_STOP,null);
	}
	
	public static void onResume(Context context){
		prepareWaitingHandler(context);
		sendMsg(MSG_ONRESUME,null);
	}
	
	public static void onPause(Context context){
		prepareWaitingHandler(context);
		sendMsg(MSG_ONPAUSE,null);
	}
	
	public static void onRestart(Context context){
		prepareWaitingHandler(context);
		sendMsg(MSG_ONRESTART,null);
	}
	
	public static void onDestroy(Context context){
		prepareWaitingHandler(context);
		sendMsg(MSG_ONDESTROY,null);
	}
	
	/**
	 * 游戏通过此方法退出游戏。
	 * @param context
	 * @param unityObj
	 * @param unityMethod
	 */
	public static void exit(Context context, String unityObj, String unityMethod) {
		// The object and method names are handed to UnityBridge.exit unchanged, and that call
		// decides how the result reaches Unity.
		prepareWaitingHandler(context);
		Bundle b= new Bundle();
		b.putString(GAME_OBJECT, unityObj);
		b.putString(GAME_CALLBACK_METHOD, unityMethod);
		sendMsg(MSG_EXIT,b);
	}
	
	
	/**
	 * 登录，结果通过登录监听回调
	 * @param  context
	 * @param  customParams 自定义参数
	 */
	public static void login(Context context, String customParams) {
		// Nothing is returned here; the outcome arrives later through the listener installed by
		// setLoginListener, with customParams passed through as given.
		prepareWaitingHandler(context);
		Bundle b= new Bundle();
		b.putString(CUSTOMPARAMS, customParams);
		sendMsg(MSG_LOGIN,b);
	}
	
	/**
	 * 登出
	 */
	public static void logout(Context context, String customParams) {
		// As with login, the logout outcome reaches Unity only through the login listener's
		// onLogout callback, as a "logout" result.
		prepareWaitingHandler(context);
		Bundle b= new Bundle();
		b.putString(CUSTOMPARAMS, customParams);
		sendMsg(MSG_LOGOUT,b);
	}
	
	/**
	 * 支付
	 * @param context
	 * @param unityObj
	 * @param itemName
	 * @param unitPrice
	 * @param count
	 * @param callbackInfo
	 * @param callbackUrl
	 * @param unityMethod
	 */
	public static void charge(Context context, String unityObj, String itemName, int unitPrice, int count, String callbackInfo, String callbackUrl, String unityMethod) {
		// Price and count are stored as ints, and the handler reads them back with getInt and
		// passes them to UnityBridge.charge in the same order.
		prepareWaitingHandler(context);
		Bundle b= new Bundle();
		b.putString(GAME_OBJECT, unityObj);
		b.putString(GAME_CALLBACK_METHOD, unityMethod);
		b.putString(PAY_ITEMNAME, itemName);
		b.putInt(PAY_UNITPRICE, unitPrice);
		b.putInt(PAY_COUNT, count);
		b.putString(PAY_CALLBACKINFO, callbackInfo);
		b.putString(PAY_CALLBACKURL, callbackUrl);

		sendMsg(MSG_CHARGE,b);
	}
	
	/**
	 * 支付
	 * @param context
	 * @param unityObj
	 * @param unitPrice
	 * @param itemName
	 * @param count
	 * @param callbackInfo
	 * @param callbackUrl
	 * @param unityMethod
	 */
	public static void pay(Context context, String unityObj, int unitPrice, String itemName, int count, String callbackInfo, String callbackUrl, String unityMethod) {
		// Uses the same keys as charge but a different message code, and the handler calls
		// UnityBridge.pay with the price before the item name, matching this signature.
		prepareWaitingHandler(context);
		Bundle b= new Bundle();
		b.putString(GAME_OBJECT, unityObj);
		b.putString(GAME_CALLBACK_METHOD, unityMethod);
		b.putString(PAY_ITEMNAME, itemName);
		b.putInt(PAY_UNITPRICE, unitPrice);
		b.putInt(PAY_COUNT, count);
		b.putString(PAY_CALLBACKINFO, callbackInfo);
		b.putString(PAY_CALLBACKURL, callbackUrl);
		sendMsg(MSG_PAY,b);
	}
	
	/**
	 * 支付
	 * @param context
	 * @param unityObj
	 * @param unitPrice 价格
	 * @param itemName 支付项目名称
	 * @param itemId 道具ID
	 * @param remain 道具剩余数量
	 * @param count 数量
	 * @param callbackInfo 回调信息
	 * @param callbackUrl 回调URL
	 * @param unityMethod
	 */
	public static void payExtend(Context context, String unityObj, int unitPrice, String itemName, String itemId, String remain, int count, String callbackInfo, String callbackUrl, String unityMethod) {
		// Unlike price and count, remain is stored as a String, and the handler passes it and
		// itemId to UnityBridge.payExtend as strings.
		prepareWaitingHandler(context);
		Bundle b= new Bundle();
		b.putString(GAME_OBJECT, unityObj);
		b.putString(GAME_CALLBACK_METHOD, unityMethod);
		b.putString(PAY_ITEMNAME, itemName);
		b.putInt(PAY_UNITPRICE, unitPrice);
		b.putInt(PAY_COUNT, count);
		b.putString(PAY_CALLBACKINFO, callbackInfo);
		b.putString(PAY_CALLBACKURL, callbackUrl);
		b.putString(PAY_REMAIN, remain);
		b.putString(PAY_ITEMID, itemId);
		sendMsg(MSG_EXTEND_PAY,b);
	}
	
	/**
	 * 设置游戏角色信息
	 * @param id 角色id
	 * @param name 角色名字
	 * @param level 角色级别
	 * @param zoneId 分区id
	 * @param zoneName 分区名字
	 */
	public static void setRoleData(Context context, String id, String name, String level, String zoneId, String zoneName) {
		// All five role fields travel as strings and reach SFOnlineHelper.setRoleData in the same
		// order they arrive here.
		prepareWaitingHandler(context);
		Bundle b= new Bundle();
		b.putString(ROLEID, id);
		b.putString(ROLENAME, name);
		b.putString(ROLELEVEL, level);
		b.putString(ZONEID, zoneId);
		b.putString(ZONENAME, zoneName);
		sendMsg(MSG_SETROLEDATA,b);
	}
	
	/**
	 * 设置游戏的其他信息
	 * @param key 
	 * @param value 
	 */
	public static void setData(Context context, String key, String value) {
		prepareWaitingHandler(context);
		Bundle b= new Bundle();
		b.putString(DATA_KEY, key);
		b.putString(DATA_VALUE, value);
		sendMsg(MSG_SETDATA,b);
	}
	
	/**
	 * 扩展调用
	 * @param params
	 * @param uObj
	 * @param uMethod json字符串，包含 callbackmap 及可选的 extendcallback
	 */
	public static void extend(Context context, String params, String uObj, String uMethod) {
		// params is stored under DATA_KEY and passed to SFOnlineHelper.extend untouched, while
		// uMethod is not a method name but JSON parsed in the handler. Example:
		// {"callbackmap":"{\"callbackcount\":\"2\",\"callback1\":\"OnA\",\"callback2\":\"OnB\"}","extendcallback":"OnDone"}
		// registers callback1 and callback2 for uObj.OnA and uObj.OnB, then sends the extend
		// result to uObj.OnDone.
		prepareWaitingHandler(context);
		Bundle b= new Bundle();
		b.putString(GAME_OBJECT, uObj);
		b.putString(DATA_KEY, params);
		b.putString(GAME_CALLBACK_METHOD, uMethod);
		sendMsg(MSG_EXTEND,b);
	}
	
	
	public static void setPayResultExtendListener(Context context, String method) {
		prepareWaitingHandler(context);
		Bundle b= new Bundle();
		// Only a method name is stored; the handler reads GAME_CALLBACK_METHOD alone for this
		// message, and sends the results to a GameObject of the same name as the method.
		b.putString(GAME_CALLBACK_METHOD, method);
		sendMsg(MSG_SETPAYLISTENER,b);
	}
	
	/**
	 * 系统登录回调参数封装
	 * @param result
	 * @param userinfo
	 * @param customParams
	 * @param value 登录失败的信息, 其他事件为 null
	 */
	public static String toLoginResultString(String result, SFOnlineUser userinfo, Object customParams, String value){
		// JSONObject.put with a null value leaves the key out, so a success event has no "value"
		// key. A failure with message "timeout" and customParams "x" gives
		// {"result":"fail","value":"timeout","customParams":"x"}. Any exception is printed, and
		// whatever was built so far is still returned.
		JSONObject retObj = new JSONObject();
		try {
			retObj.put("result", result);
			retObj.put("value", value);
			// The userinfo key is left out entirely when no user is given, as happens for logout
			// and failure events.
			if (null != userinfo) {
				JSONObject ui = new JSONObject();
				ui.put("id", String.valueOf(userinfo.getId()));
				ui.put("channelid", userinfo.getChannelId());
				ui.put("channeluserid", userinfo.getChannelUserId());
				ui.put("username", userinfo.getUserName());
				ui.put("token", userinfo.getToken());
				ui.put("productcode", userinfo.getProductCode());
				retObj.put("userinfo", ui);
			}
			retObj.put(CUSTOMPARAMS, customParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retObj.toString();
	}
	
	/**
	 * 游戏初始化监听回调
	 * @param tag
	 * @param value
	 * @param customParams
	 */
	public static String toOnCreateString(String tag, String value, Object customParams){
		// A null value or customParams drops that key, so the onCreate listener's output holds
		// only tag and, when given, value.
		JSONObject retObj = new JSONObject();
		try {
			retObj.put("tag", tag);
			retObj.put("value", value);
			retObj.put(CUSTOMPARAMS, customParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retObj.toString();
	}
	
	/**
	 * 扩展调用回调
	 * @param result
	 * @param customParams
	 */
	public static String toExtendString(String result, Object customParams){
		// Used for the extendcallback reply, where customParams is "", giving for example
		// {"result":"ok","customParams":""}.
		JSONObject retObj = new JSONObject();
		try {
			retObj.put("result", result);
			retObj.put(CUSTOMPARAMS, customParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retObj.toString();
	}
	
	/**
	 * Shared by the extend listeners and the pay result listener; a null value omits the "value"
	 * key.
	 */
	public static String toPayResponse(String result, String value){
		JSONObject retObj = new JSONObject();
		try {
			retObj.put("result", result);
			retObj.put("value", value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retObj.toString();
	}
		
	
	/**
	 * Null and empty values both print as "NULL", and no separator is added, so ("id=", "")
	 * appends "id=NULL".
	 */
	public static void appendResult(StringBuilder sb, String name, String value) {
		sb.append(name);
		sb.append((value == null) ? "NULL" : (value.length() == 0) ? "NULL" : value);
	}
	
	/**
	 * Logs at error level regardless of the message's nature.
	 */
	public static void androidLog(String tag, String msg){
		Log.e(tag, msg);
	}
	
	
	/**
	 * Throws NullPointerException if initHandle is still null, which is why each public entry
	 * point above calls prepareWaitingHandler first. The message is only queued, so this returns
	 * before the action runs.
	 */
	public static void sendMsg(int what, Bundle msgData){
		Message msg = new Message();
		msg.what = what;
		msg.setData(msgData);
		initHandle.sendMessage(msg);
	}
	
	/**
	 * 背景音乐设置
	 * @param context
	 */
	public static boolean isMusicEnabled(Context context) {
		// Runs synchronously on the calling thread rather than through the handler, so it can
		// return the helper's answer directly; context must be an Activity or the cast throws.
		Log.e("ganga", "ismusicEnable");
		return SFOnlineHelper.isMusicEnabled((Activity) context);
	}
	
	/**
	 * Builds the handler only once; the context must be an Activity, because both the looper
	 * lookup here and every case below cast it.
	 */
	public static void prepareWaitingHandler(final Context context){
		if(null == initHandle){
			// Bound to the application's main looper, so every SFOnlineHelper, UnityBridge and
			// UnitySendMessage call below runs on the main thread, in the order the messages were
			// sent.
			initHandle = new Handler(((Activity) context).getApplication().getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case MSG_ONCREATE:
						// getInt returns 0 when the key is missing, so a bundle without the type
						// falls back to the listener-less onCreate.
						int type = msg.getData().getInt(ONCREATE_TYPE);
						if (type == 1) { // 带初始化回调
							final String uObj = msg.getData().getString(GAME_OBJECT);
							final String uMethod = msg.getData().getString(GAME_CALLBACK_METHOD);
							
							SFOnlineHelper
									.onCreate((Activity) context,
											new SFOnlineInitListener() {

												@Override
												public void onResponse(String tag, String value) {
													UnityPlayer.UnitySendMessage(uObj,
															uMethod, toOnCreateString(tag,
																	value, null));
												}
											});
						} else {
							SFOnlineHelper.onCreate((Activity) context);
						}
						break;
					case MSG_STOP:
						SFOnlineHelper.onStop((Activity) context);
						break;
					case MSG_ONRESUME:
						SFOnlineHelper.onResume((Activity) context);
						break;
					case MSG_ONPAUSE:
						SFOnlineHelper.onPause((Activity) context);
						break;
					case MSG_ONRESTART:
						SFOnlineHelper.onRestart((Activity) context);
						break;
					case MSG_ONDESTROY:
						SFOnlineHelper.onDestroy((Activity) context);
						break;
					case MSG_EXIT:
						UnityBridge.getInstance().exit((Activity) context, msg.getData().getString(GAME_OBJECT),msg.getData().getString(GAME_CALLBACK_METHOD));
						break;
					case MSG_LOGIN:
						SFOnlineHelper.login((Activity) context, msg.getData().getString(CUSTOMPARAMS));
						break;
					case MSG_LOGOUT:
						SFOnlineHelper.logout((Activity) context, msg.getData().getString(CUSTOMPARAMS));
						break;
					// The braces give each payment case its own scope, so the same local names can
					// be reused across cases.
					case MSG_CHARGE:{
						String itemName = msg.getData().getString(PAY_ITEMNAME);
						int itemPrice = msg.getData().getInt(PAY_UNITPRICE);
						int itemCount = msg.getData().getInt(PAY_COUNT);
						String callbackInfo = msg.getData().getString(PAY_CALLBACKINFO);
						String callbackUrl = msg.getData().getString(PAY_CALLBACKURL);

						UnityBridge.getInstance().charge(context, msg.getData().getString(GAME_OBJECT),
								itemName, itemPrice,
								itemCount, callbackInfo,
								callbackUrl, msg.getData().getString(GAME_CALLBACK_METHOD));
						break;
						}
					case MSG_PAY:{
						String itemName = msg.getData().getString(PAY_ITEMNAME);
						int itemPrice = msg.getData().getInt(PAY_UNITPRICE);
						int itemCount = msg.getData().getInt(PAY_COUNT);
						String callbackInfo = msg.getData().getString(PAY_CALLBACKINFO);
						String callbackUrl = msg.getData().getString(PAY_CALLBACKURL);
						UnityBridge.getInstance().pay(context, msg.getData().getString(GAME_OBJECT),
								itemPrice, itemName,
								itemCount, callbackInfo,
								callbackUrl, msg.getData().getString(GAME_CALLBACK_METHOD));
						break;
						}
					case MSG_EXTEND_PAY:{
						String itemName = msg.getData().getString(PAY_ITEMNAME);
						int itemPrice = msg.getData().getInt(PAY_UNITPRICE);
						int itemCount = msg.getData().getInt(PAY_COUNT);
						
						String itemId = msg.getData().getString(PAY_ITEMID);
						String remain = msg.getData().getString(PAY_REMAIN);
						
						String callbackInfo = msg.getData().getString(PAY_CALLBACKINFO);
						String callbackUrl = msg.getData().getString(PAY_CALLBACKURL);
						UnityBridge.getInstance().payExtend(context, msg.getData().getString(GAME_OBJECT),
								itemPrice, itemName, itemId, remain,
								itemCount, callbackInfo,
								callbackUrl, msg.getData().getString(GAME_CALLBACK_METHOD));
						break;
						}
					case MSG_SETROLEDATA:{
						String id = msg.getData().getString(ROLEID);
						String name = msg.getData().getString(ROLENAME);
						String level = msg.getData().getString(ROLELEVEL);
						String zoneId = msg.getData().getString(ZONEID);
						String zoneName = msg.getData().getString(ZONENAME);
						SFOnlineHelper.setRoleData(context, id, name, level, zoneId, zoneName);
						break;
						}
					case MSG_SETDATA:{
						String key = msg.getData().getString(DATA_KEY);
						String value = msg.getData().getString(DATA_VALUE);
						SFOnlineHelper.setData(context, key, value);
						break;
						}
					case MSG_SETLOGINLISTENER:
						// Declared final so the anonymous login listener can capture them after
						// this message has been handled.
						final String loginObject = msg.getData().getString(GAME_OBJECT);
						final String loginMethod = msg.getData().getString(GAME_CALLBACK_METHOD);
						// All three login events go to the same Unity method, with the result
						// "success", "logout" or "fail". Only onLoginSuccess adds the userinfo
						// block; only onLoginFailed adds a value, its message.
						SFOnlineHelper.setLoginListener((Activity) context, new SFOnlineLoginListener(){

							@Override
							public void onLogout(Object customParams) {
								UnityPlayer.UnitySendMessage(loginObject, loginMethod,
										SFUnityAdapter.toLoginResultString("logout", null, customParams, null));
							}

							@Override
							public void onLoginSuccess(SFOnlineUser userinfo, Object customParams) {
								UnityPlayer.UnitySendMessage(loginObject, loginMethod,
										SFUnityAdapter.toLoginResultString("success", userinfo, customParams, null));
							}

							@Override
							public void onLoginFailed(String message,
									Object customParams) {
								UnityPlayer.UnitySendMessage(loginObject, loginMethod,
										SFUnityAdapter.toLoginResultString("fail", null, customParams, message));
							}
							
						});
						
						break;
						
					case MSG_EXTEND:
						// Final because each SFExpandListener created below captures it.
						final String sfExtendObj = msg.getData().getString(GAME_OBJECT);
						String extendParam = msg.getData().getString(DATA_KEY);
						String extendMethod = msg.getData().getString(GAME_CALLBACK_METHOD);
						
						try {
							// A JSONException at any step here, such as a missing callbackmap or
							// callbackcount key or malformed text, lands in the catch below, so
							// SFOnlineHelper.extend is not called and no callback is sent.
							JSONObject callbackObj = new JSONObject(extendMethod);
							String callbackMapText = callbackObj.getString("callbackmap");
							JSONObject methodsObj = new JSONObject(callbackMapText);
							String countText = methodsObj.getString("callbackcount");
							int count = Integer.parseInt(countText);
							
							Map<String, Object> callbackMap = new HashMap<String, Object>();
							
							// Keys run from callback1 to callbackN; a count of 0 leaves the map
							// empty, but extend is still called.
							for(int i = 0; i < count; i++){
								final String key = "callback"+String.valueOf((i+1));
								final String method = methodsObj.getString(key);	
								
								// Every key sends to the same Unity object, each to its own
								// method, with the two strings the channel answers.
								callbackMap.put(key, new SFExpandListener() {

									public void onResponse(String result, String msg) {
										UnityPlayer.UnitySendMessage(sfExtendObj, method, SFUnityAdapter.toPayResponse(result, msg));
									}
								});
							}
							
							// Whatever string extend returns reaches Unity only if the caller
							// asked for it through extendcallback.
							String result = SFOnlineHelper.extend((Activity) context, extendParam, callbackMap);
							
							// isNull is true both when the key is absent and when it holds JSON
							// null, so either way no reply is sent.
							if(!callbackObj.isNull("extendcallback")){
								UnityPlayer.UnitySendMessage(sfExtendObj, callbackObj.getString("extendcallback"),
										SFUnityAdapter.toExtendString(result, ""));
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}						
						break;
					case MSG_SETPAYLISTENER:{
						// The pay listener reports each result as
						// {"result":...,"value":resultInfo} using the same name for object and
						// method.
						final String payMethod = msg.getData().getString(GAME_CALLBACK_METHOD);
						SFOnlineHelper.setPayResultExtendListener((Activity) context, new SFPayResultExtendListener() {
							
							@Override
							public void onPayResponse(String result, String resultInfo) {
								UnityPlayer.UnitySendMessage(payMethod, payMethod, SFUnityAdapter.toPayResponse(result, resultInfo));
								
							}
						});
						
						break;
					}
					// Codes without a case here are silently ignored.
					default:
						break;
					}
				}
			};
		}
	}
}
