/*
 * Bridges a game to the SFOnlineHelper channel SDK and reports results to Unity as maps carrying a
 * numeric code. onCreate registers the init and login listeners, so it has to run before login or
 * logout for their results to reach Unity. Every callback clears and refills one shared map before
 * sending it. The three payment methods turn a float price into an int of hundredths and clear
 * payProcessing when a result arrives. The role events build one JSON string in createGameData and
 * hand it to setData under createrole, enterServer or levelup.
 */
package com.miletra.univeralsdk;

import android.app.Activity;
import android.os.Bundle;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlineInitListener;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YJPlatformUtil {

	private static final String PAY_CALLBACK_URL = "";
	private static final String LOGIN_CHECK_URL = "";
	private static final String TAG = "YJPlatformUtil";
	private static YJPlatformUtil m_Instance;
	/**
	 * Created lazily on first call and reused after that.
	 */
	public static YJPlatformUtil getInstance(){
		if(m_Instance == null)
			m_Instance = new YJPlatformUtil();
		return m_Instance;
	}
	
	/**
	 * Holds the last user reported by onLoginSuccess; being static, it stays shared across
	 * instances and is set nowhere else in this class.
	 */
	private static SFOnlineUser USER = null;
	/**
	 * One map is reused by every callback, so each handler clears it first; otherwise a key such
	 * as info from a login would ride along on later messages.
	 */
	private Map<String, Object> m_Message = new HashMap<String, Object>();
	
	/**
	 * Set true only by pay in this class, and set false by the success or failure result of pay,
	 * charge or payExtend.
	 */
	public boolean payProcessing = false;
	
	public void onCreate(final Activity activity, Bundle savedInstanceState){
		// The init result is compared without regard to case, so SUCCESS and success both send
		// code 10.
		SFOnlineHelper.onCreate(activity, new SFOnlineInitListener() { 
		    @Override 
		    public void onResponse(String result, String message) { 
		        //处理初始化回调
		    	m_Message.clear();
		    	//初始化成功
		    	if(result.equalsIgnoreCase("success")){
		    		// Codes sent to Unity: 10 and 11 for init, 12 and 13 for login, 15 for logout,
		    		// 18 and 19 for payment. Any other init result sends nothing.
		    		m_Message.put("code", 10);
		    		UniversalUtil.sendMessageToUnity(m_Message);
		    	}
		    	//初始化失败
		    	else if(result.equalsIgnoreCase("fail")){
		    		m_Message.put("code", 11);
		    		UniversalUtil.sendMessageToUnity(m_Message);
		    	}
		    } 
		});
		
		SFOnlineHelper.setLoginListener(activity, new SFOnlineLoginListener() { 
		    @Override 
		    public void onLoginSuccess(SFOnlineUser sfOnlineUser, Object msg) { 
		        //处理登陆成功回调 
		    	m_Message.clear();
		    	//登陆成功
		    	USER = sfOnlineUser;
		    	
				String userName = USER.getUserName();
				String dateline = USER.getToken();
				String accessToken = USER.getToken(); 
				String channelUserId = USER.getChannelUserId();
				
		    	try {
		    		// The user fields go into a nested object under info, so Unity gets code 12
		    		// and the login details as one message.
		    		JSONObject _info = new JSONObject();
					_info.put("account", userName);
					_info.put("token", accessToken);
					_info.put("timeStamp", dateline);
					_info.put("account_id", channelUserId);
					_info.put("yjSdkId", USER.getChannelId());
					_info.put("yjAppId", USER.getProductCode());
					
		    		m_Message.put("code", 12);
		    		m_Message.put("info", _info);
		    		UniversalUtil.sendMessageToUnity(m_Message);
				} catch (JSONException e) {
					e.printStackTrace();
				}
		    } 

		    @Override 
		    public void onLoginFailed(String message, Object msg) {
		        //处理登陆失败回调 
		    	m_Message.clear();
		    	//登陆失败
		    	m_Message.put("code", 13);
		    	// The failure message text from the SDK is not passed on; Unity gets only code 13.
		    	UniversalUtil.sendMessageToUnity(m_Message);
		    } 

		    @Override 
		    public void onLogout(Object msg) {
		        //处理注销回调
		    	m_Message.clear();
		    	//账号注销
		    	m_Message.put("code", 15);
				// The logout callback's argument is not passed on; Unity gets only code 15.
				UniversalUtil.sendMessageToUnity(m_Message);
		    } 
		}); 
	}
	
	public void login(Activity activity) {
		SFOnlineHelper.login(activity, "Login");
	}

	public void logout(Activity activity) {
		SFOnlineHelper.logout(activity, "LoginOut");
	}
	
	public void charge(final Activity activity, String productName, final float price, String extData){
		// Price becomes an int in hundredths, rounded to the nearest cent, for example 6.0 gives 600.
		SFOnlineHelper.charge(activity, productName, Math.round(price*100), 1, extData, "", new SFOnlinePayResultListener() {
			
			// charge and payExtend report results the same way as pay: 19 for failure and 18 for
			// success, each followed by clearing payProcessing.
			@Override
			public void onFailed(String errorInfo) {
				m_Message.clear();
				LogUtil.i(TAG, "Pay Fail Info: " + errorInfo);
				m_Message.put("code", 19);
				UniversalUtil.sendMessageToUnity(m_Message);
				payProcessing = false;
			}
			
			@Override
			public void onSuccess(String successInfo) {
				m_Message.clear();
				LogUtil.i(TAG, "Pay Success Info: " + successInfo);
				m_Message.put("code", 18);
				UniversalUtil.sendMessageToUnity(m_Message);
				payProcessing = false;
			}
			
			// The order number is only logged; Unity hears nothing until onSuccess or onFailed
			// runs.
			@Override
			public void onOderNo(String orderNo) {
				LogUtil.i(TAG, "Pay Order No: " + orderNo);
			}
		});
		
	}
	public void payExtend(final Activity activity, String productName, String productID, final float price, String extData){
		// payExtend puts the amount first and then the product name and id, unlike charge; the
		// amount is scaled the same way, the count is 1 and the two trailing strings are empty.
		SFOnlineHelper.payExtend(activity, Math.round(price*100), productName, productID, extData, 1, "", "", new SFOnlinePayResultListener() {
			
			@Override
			public void onFailed(String errorInfo) {
				m_Message.clear();
				LogUtil.i(TAG, "Pay Fail Info: " + errorInfo);
				m_Message.put("code", 19);
				UniversalUtil.sendMessageToUnity(m_Message);
				payProcessing = false;
			}
			
			@Override
			public void onSuccess(String successInfo) {
				m_Message.clear();
				LogUtil.i(TAG, "Pay Success Info: " + successInfo);
				m_Message.put("code", 18);
				UniversalUtil.sendMessageToUnity(m_Message);
				payProcessing = false;
			}
			
			@Override
			public void onOderNo(String orderNo) {
				LogUtil.i(TAG, "Pay Order No: " + orderNo);
			}
		});
		
	}
	
	public void pay(final Activity activity, String productName, String productID, float cost, String info){
		// Cost is in whole currency units and the SDK takes the smallest unit, so it is scaled by
		// 100 and rounded to the nearest cent, e.g. 6.5 becomes 650. The item count is always 1.
		// Set before the call, so a result that comes back at once clears it.
		payProcessing = true;
		// The order of arguments differs from charge: here the amount comes before the product
		// name, and no product id is passed.
		SFOnlineHelper.pay(activity, Math.round(cost*100), productName, 1, info, "", new SFOnlinePayResultListener() {
			
			@Override
			public void onSuccess(String info) {
				m_Message.clear();
				LogUtil.i(TAG, "Pay Success Info: " + info);
				m_Message.put("code", 18);
				UniversalUtil.sendMessageToUnity(m_Message);
				payProcessing = false;
			}
			
			@Override
			public void onOderNo(String orderNo) {
				LogUtil.i(TAG, "Pay Order No: " + orderNo);
			}
			
			// A failure also clears payProcessing, so a new pay can be told apart from one still
			// waiting.
			@Override
			public void onFailed(String info) {
				m_Message.clear();
				LogUtil.i(TAG, "Pay Fail Info: " + info);
				m_Message.put("code", 19);
				UniversalUtil.sendMessageToUnity(m_Message);
				payProcessing = false;
			}
		});
	}
	
	public void createRole(final Activity activity, String serverID, String serverName, String roleID, String roleName, String roleLevel, String FamilyName, String createTime,String levelUpTime ,String vipLevel,String surplusMoney){
		// Only role creation also registers the role with setRoleData before the event data is
		// sent.
		SFOnlineHelper.setRoleData(activity, roleID, roleName, roleLevel, serverID, serverName);
		// setRoleData gets only id, name, level and server; the other fields reach the SDK only
		// through the createrole data.
		String _info = createGameData(serverID, serverName, roleID, roleName, roleLevel, FamilyName, createTime, levelUpTime, vipLevel, surplusMoney);
		SFOnlineHelper.setData(activity, "createrole", _info);
	}
	
	/**
	 * This overload takes ten strings against eleven for the one above, so callers pick it by
	 * count; its last two are the VIP level and the remaining balance.
	 */
	public void createRole(final Activity activity,String serverId,String serverName,String roleId,String roleName,String roleLevel,String FamilyName,String roleCreateTime,String vipLevel,String remain){
		SFOnlineHelper.setRoleData(activity, roleId, roleName, roleLevel, serverId, serverName);
		// An empty level-up time is passed, so "roleLevelMTime" is left out of the data.
		String _info = createGameData(serverId, serverName, roleId, roleName, roleLevel, FamilyName, roleCreateTime, "", vipLevel,remain);
		SFOnlineHelper.setData(activity, "createrole", _info);
	}
	
	/**
	 * This nine-string overload has no time fields; the eleven-string form below sends them when
	 * they are non-empty.
	 */
	public void enterWorld(Activity activity,String serverId,String serverName,String roleId,String roleName,String roleLevel,String FamilyName,String vipLevel,String remain){
		// Both time fields are empty here, so neither time key is written.
		String _info = createGameData(serverId, serverName, roleId, roleName, roleLevel, FamilyName, "", "", vipLevel,remain);
		SFOnlineHelper.setData(activity, "enterServer", _info);
	}
	
	public void enterWorld(Activity activity, String serverID, String serverName, String roleID, String roleName, String roleLevel, String FamilyName, String createTime, String levelUpTime ,String vipLevel,String surplusMoney){
		// Every given time is passed on, so an enter event can carry roleCTime and roleLevelMTime
		// when the caller supplies them.
		String _info = createGameData(serverID, serverName, roleID, roleName, roleLevel, FamilyName, createTime, levelUpTime, vipLevel, surplusMoney);
		SFOnlineHelper.setData(activity, "enterServer", _info);
	}
	
	/**
	 * Sends the same data as the eleven-string enterWorld; only the event name levelup differs.
	 */
	public void levelUp(Activity activity, String serverID, String serverName, String roleID, String roleName, String roleLevel, String FamilyName, String createTime, String levelUpTime ,String vipLevel,String surplusMoney){
		String _info = createGameData(serverID, serverName, roleID, roleName, roleLevel, FamilyName, createTime, levelUpTime, vipLevel, surplusMoney);
		SFOnlineHelper.setData(activity, "levelup", _info);
	}
	
	//创建游戏信息
	private String createGameData(String serverID, String serverName, String roleID, String roleName, String roleLevel, String FamilyName, String createTime,String levelUpTime ,String vipLevel,String surplusMoney){
		// serverID and serverName are sent as zoneId and zoneName.
		try {
			// Every value is stored as the given string, so roleLevel, vip and balance reach the
			// SDK as JSON strings, for example "5" rather than 5.
			JSONObject roleInfo = new JSONObject();
			roleInfo.put("roleId", roleID);
			roleInfo.put("roleName", roleName);
			roleInfo.put("roleLevel", roleLevel);
			roleInfo.put("zoneId", serverID);
			roleInfo.put("zoneName", serverName);
			
			// balance is filled from surplusMoney and partyName from FamilyName.
			roleInfo.put("balance", surplusMoney);
			roleInfo.put("vip", vipLevel);
			roleInfo.put("partyName", FamilyName);
			// An empty string leaves the key out; a null argument throws a NullPointerException
			// here.
			if (createTime.length() > 0) {
				roleInfo.put("roleCTime", createTime);
			}
			if (levelUpTime.length() > 0) {
				roleInfo.put("roleLevelMTime", levelUpTime);
			}
			
			// With both time strings empty, only the eight keys put above can appear in the JSON.
			return roleInfo.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Null is returned when JSON building throws, and callers pass it to setData unchanged.
		return null;
	}
}
