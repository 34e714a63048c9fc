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
	private static YJPlatformUtil m_Instance;
	private static SFOnlineUser USER = null;
	/**
	 * Lazily created on first use and reused for all later calls.
	 */
	public  static YJPlatformUtil getInstance() {
		if (m_Instance == null) {
			m_Instance = new YJPlatformUtil();
		}
		return m_Instance;
	}
	private final static String PAY_CALLBACK_URL = "";
	private final static String LOGIN_CHECK_URL = "";
	private static final String TAG = "YJPlatformUtil";
	
	private Map<String, Object> m_Message = new HashMap<String, Object>();
	
	
	public boolean payProcessing = false;
	
   	/**
   	 * Registers the init listener, then the login listener; every result is sent to Unity as a
   	 * numeric code.
   	 */
   	public void onCreate(final Activity activity, Bundle savedInstanceState){
        SFOnlineHelper.onCreate(activity, new SFOnlineInitListener() {
			public void onResponse(String result ,String msg) {
				// The map is shared by every callback, so it is cleared first; otherwise keys from
				// an earlier message, such as "info" after a login, would go out with the next
				// one.
				m_Message.clear();
				// Any result other than "success" or "fail" sends nothing to Unity.
				if (result.equalsIgnoreCase("success")) {
					m_Message.put("code", 10);
					UniversalUtil.sendMessageToUnity(m_Message);
				} else if (result.equalsIgnoreCase("fail")) {
					m_Message.put("code", 11);
					UniversalUtil.sendMessageToUnity(m_Message);
				}
				
			}
		});
        
        SFOnlineHelper.setLoginListener(activity, new SFOnlineLoginListener() {
			public void onLoginSuccess(SFOnlineUser user, Object obj) {
				m_Message.clear();
				USER = user;
				// Both timeStamp and token are read from getToken(), so they hold the same value.
				String timeStamp = USER.getToken();
				String token = USER.getToken();
				String channelUserId = USER.getChannelUserId();
				try {
					JSONObject _info = new JSONObject();
					_info.put("account", channelUserId);
					_info.put("token", token);
					_info.put("timeStamp", timeStamp);
					_info.put("account_id", channelUserId);
					_info.put("yjSdkId", USER.getChannelId());
					_info.put("yjAppId", USER.getProductCode());
					// Login success is the only message here that carries an "info" object.
					m_Message.put("code", 12);
					m_Message.put("info", _info);
					UniversalUtil.sendMessageToUnity(m_Message);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			public void onLoginFailed(String reason, Object obj) {
				m_Message.clear();
				m_Message.put("code", 13);
				UniversalUtil.sendMessageToUnity(m_Message);
			}

			@Override
			public void onLogout(Object obj) {
				m_Message.clear();
				m_Message.put("code", 15);
				UniversalUtil.sendMessageToUnity(m_Message);
			}
		});
   	}
   	
   	public void login(final Activity activity){
        SFOnlineHelper.login(activity, "Login");
   	}
   	
   	public void logout(final Activity activity) {
        SFOnlineHelper.logout(activity, "LoginOut");
   	}

	public void charge(final Activity activity, String productName, final float price, String extData){
		// Price becomes an int in hundredths, for example 6.0 gives 600; the cast truncates rather
		// than rounds.
		SFOnlineHelper.charge(activity, productName, (int) (price*100), 1, extData, "", new SFOnlinePayResultListener() {
			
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
	public void payExtend(final Activity activity, String productName, String productID, final float price, String extData){
		SFOnlineHelper.payExtend(activity, (int) (price*100), productName, productID, extData, 1, "", "", new SFOnlinePayResultListener() {
			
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
	public void pay(final Activity activity, String productName, String productID, final float price, String extData){
		SFOnlineHelper.pay(activity, (int) (price*100), productName, 1, extData, "", new SFOnlinePayResultListener() {
			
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
		// Set after the pay call is issued; onFailed and onSuccess both reset it to false.
		payProcessing = true;
	}
	public void createRole(final Activity activity,String serverId,String serverName,String roleId,String roleName,String roleLevel,String FamilyName,String roleCreateTime,String vipLevel,String remain){
		SFOnlineHelper.setRoleData(activity, roleId, roleName, roleLevel, serverId, serverName);
		// An empty level-up time is passed, so "roleLevelMTime" is left out of the data.
		String _info = createGameData(serverId, serverName, roleId, roleName, roleLevel, FamilyName, roleCreateTime, "", vipLevel,remain);
		SFOnlineHelper.setData(activity, "createrole", _info);
	}
	public void enterWorld(Activity activity,String serverId,String serverName,String roleId,String roleName,String roleLevel,String FamilyName,String vipLevel,String remain){
		// Both time fields are empty here, so neither time key is written.
		String _info = createGameData(serverId, serverName, roleId, roleName, roleLevel, FamilyName, "", "", vipLevel,remain);
		SFOnlineHelper.setData(activity, "enterServer", _info);
	}
	public void levelUp(Activity activity,String serverId,String serverName,String roleId,String roleName,String roleLevel,String FamilyName,String roleCreateTime,String roleLevelUpTime,String vipLevel,String remain){
		String _info = createGameData(serverId, serverName, roleId, roleName, roleLevel, FamilyName, roleCreateTime, roleLevelUpTime, vipLevel,remain);
		SFOnlineHelper.setData(activity, "levelup", _info);
	}
	/**
	 * Builds the JSON string sent with setData; returns null if building fails.
	 */
	private String createGameData(String serverId,String serverName,String roleId,String roleName,String roleLevel,String FamilyName,String roleCreateTime,String roleLevelUpTime,String vipLevel,String remain){
		try {
			JSONObject _info = new JSONObject();
			_info.put("roleId", roleId);
			_info.put("roleName", roleName);
			_info.put("roleLevel", roleLevel);
			_info.put("zoneId", serverId);
			_info.put("zoneName", serverName);
			_info.put("balance", remain);
			_info.put("vip", vipLevel);
			_info.put("partyName", FamilyName);
			// An empty string leaves the key out; a null argument throws a NullPointerException
			// here.
			if (roleCreateTime.length() > 0) {
				_info.put("roleCTime", roleCreateTime);
			}
			if (roleLevelUpTime.length() > 0) {
				_info.put("roleLevelMTime", roleLevelUpTime);
			}
			return _info.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only after a JSONException, and the caller then passes null to setData.
		return null;
	}
}
