package com.bribenex.sdk.yijie;

import android.app.Activity;
import android.util.Log;

import com.bribenex.sdk.ActivityCallbackAdapter;
import com.bribenex.sdk.LoginResult;
import com.bribenex.sdk.PayParams;
import com.bribenex.sdk.PlayerParams;
import com.bribenex.sdk.SDK;
import com.bribenex.sdk.SDKConfigData;
import com.bribenex.sdk.utils.ChannelUtils;
import com.bribenex.sdk.utils.SDKTools;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Map;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.GetMethod;
import org.json.JSONException;
import org.json.JSONObject;

public class YiJieSdk {
	private static final String TAG = "YiJieSDK";
	private static YiJieSdk instance = null;
	private Activity context = null;
	private SDKState state = SDKState.StateDefault;
	private String gameKey ;  //应用key
	private String gameID ;  //应用ID
	private String appID ; //在易接后台注册应用生成的ID
	private String appKey;  //在易接后台注册应用生成的应用Key
	private String appSecret ;
	private String appName;
	private String payCallback;
	private String debugMode;
	private Date date;
	private String uid ="";

	enum SDKState {
		// 默认状态
		StateDefault,
		// 正在初始化
		StateIniting,
		// 初始化完成
		StateInited,
		// 正在登陆
		StateLogin,
		// 登陆完成
		StateLogined;
	}

	public static YiJieSdk getInstance() {
		if (instance == null) {
			instance = new YiJieSdk();
		}
		return instance;
	}
	
    private void initSDK(Activity context){
		Log.d(TAG,"yijie渠道初始化开始,appID="+appID+",appKey="+appKey);
		state = SDKState.StateIniting;
		SDK.getInstance().onResult(1, "gameID="+gameID+",appID="+appID+",appKey="+appKey+",yijie渠道初始化");
		
		SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter(){

			@Override
			public void onDestroy() {
				Log.i("YiJieSDK", "yijie ondestroy");
				super.onDestroy();
				SFOnlineHelper.onDestroy(context);
			}

			@Override
			public void onPause() {
				Log.i("YiJieSDK", "yijie onpause");
				super.onStop();
				SFOnlineHelper.onPause(context);
			}

			@Override
			public void onRestart() {
				Log.i("YiJieSDK", "yijie onrestart");
				super.onRestart();
				SFOnlineHelper.onRestart(context);
			}

			@Override
			public void onResume() {
				Log.i("YiJieSDK", "yijie onresume");
				super.onResume();
				SFOnlineHelper.onResume(context);
			}

			@Override
			public void onStop() {
				Log.i("YiJieSDK", "yijie onstop");
				super.onStop();
				SFOnlineHelper.onStop(context);
			}
			
			
		});
		SDK.getInstance().datasInit();
		SFOnlineHelper.onCreate(context);
		state = SDKState.StateInited;
		Log.d(TAG,"yijie渠道初始化结束");
	}

	public static void main(String[] args) {

	}

	private void parseSDKParams(SDKConfigData paramSDKConfigData){
		this.appID = paramSDKConfigData.getString("appID");
		this.appKey = paramSDKConfigData.getString("appKey");
		this.appSecret = paramSDKConfigData.getString("appSecret");
		this.appName = paramSDKConfigData.getString("appName");
		this.payCallback = paramSDKConfigData.getString("payCallback");
		this.debugMode = paramSDKConfigData.getString("debugMode");
		this.gameID = SDK.getInstance().getGameID();
		this.gameKey = SDK.getInstance().getGameKey();
	}
	
	/**
	 * 发起网络请求并返回结果
	 */
	private String sendGet(String url){
		HttpClient httpclient = new HttpClient();
		GetMethod httpget = new GetMethod(url);
		httpget.getParams().setParameter("http.method.retry-handler",
				new DefaultHttpMethodRetryHandler());
		try {
			int result = httpclient.executeMethod(httpget);
			Log.i(TAG,"get请求结果("+url+"):"+result);
			return new String(httpget.getResponseBody());
		} catch (Exception e) {
			Log.i(TAG,e.toString());
		} finally {
			httpget.releaseConnection();
		}
		return "login check error";
	}
	
	//call SDK's exit method
	public void exit() {
		SFOnlineHelper.exit(context, new SFOnlineExitListener() {

			@Override
			public void onNoExiterProvide() {
				uid ="";
				SDK.getInstance().onExitGameCallBack(1, "退出成功");
			}

			@Override
			public void onSDKExit(boolean arg0) {
				if(arg0 == true){
					uid ="";
					SDK.getInstance().onExitGameCallBack(1, "退出成功");
				}

			}
			
		});
	}

	public void hide() {
		
	}

	public void initSDK(Activity paramActivity,
			SDKConfigData paramSDKConfigData) {
		//check and init
		context = paramActivity;
		this.parseSDKParams(paramSDKConfigData);
		initSDK(paramActivity);
	}

	public boolean isInited() {
		if (this.state.ordinal() >= SDKState.StateInited.ordinal())
			return true;
		return false;
	}

	public boolean isLogin() {
		if (this.state.ordinal() >= SDKState.StateLogined.ordinal())
			return true;
		return false;
	}

	public void login(final Activity paramActivity) {
		SDK.getInstance().onResult(1, "yijie渠道请求登录");
		if (this.state.ordinal() < SDKState.StateInited.ordinal()) {
			initSDK(paramActivity);
		} else if (!SDKTools.isNetworkAvailable(paramActivity)) {
			SDK.getInstance().onResult(0,
					"The network now is unavailable");
		} else {
			this.state = SDKState.StateLogin;
			SDK.getInstance().datasLogin();
			//call sdk's login method
			SFOnlineHelper.setLoginListener(paramActivity, new SFOnlineLoginListener() {
				
				@Override
				public void onLogout(Object extra) {
					
					state = SDKState.StateInited;
					Log.i("YiJieSDK", "callback logout");
					uid ="";
					SDK.getInstance().onLogoutCallBack(1, "注销成功");
				}
				
				@Override
				public void onLoginSuccess(SFOnlineUser sfuser, Object extra) {
					LoginResult loginResult = new LoginResult();
					Map<String, String> channelmap = SDKTools.getAssetPropConfig(paramActivity, "yijie_channel.properties");
					Log.i(TAG,"易接定义渠道号："+sfuser.getChannelId());
					String channel = channelmap.get(sfuser.getChannelId());
					Log.i(TAG,"自己定义的渠道号："+channel);
					try {
						String uid = URLEncoder.encode(String.valueOf(sfuser.getChannelUserId()), "utf-8");
						String token = URLEncoder.encode(sfuser.getToken(), "utf-8");
						//请求1sdk登陆验证
						String url = "http://sync.1sdk.cn/login/check.html?sdk="+sfuser.getChannelId()+"&app="+appID+"&uin="+uid+"&sess="+token;
						// the session token is left out of the log
						Log.i(TAG,"login check url: "+url.substring(0, url.indexOf("&sess=")));
						String result = sendGet(url);
						Log.i(TAG, result);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					
					if("".equals(uid) || (uid == null ? sfuser.getChannelUserId() == null : uid.equals(sfuser.getChannelUserId()))){
						uid = sfuser.getChannelUserId();
						

						loginResult.setChannel(channel);
						loginResult.setSid(ChannelUtils.getInstance().getChannel(channel)+"_" + String.valueOf(sfuser.getChannelUserId()));
						loginResult.setUid(String.valueOf(sfuser.getChannelUserId()));
						loginResult.setAccessToken(sfuser.getToken());
						loginResult.setExpansion(String.valueOf(sfuser.getChannelUserId()) + "_" + sfuser.getProductCode());
						SDK.getInstance().onLoginResult(loginResult);
						state = SDKState.StateLogined;
						SDK.getInstance().datasLoginSuccess();
					}
					else{
						if(uid == null ? sfuser.getChannelUserId() != null : !uid.equals(sfuser.getChannelUserId())){
							state = SDKState.StateInited;
							uid = "";
							SDK.getInstance().onLogoutCallBack(1, "注销成功");
						}
					}

				}
				
				@Override
				public void onLoginFailed(String message, Object extra) {
					
				}
			});
			SFOnlineHelper.login(paramActivity, "Login");
		}
	}

	//call SDK's logout
	public void logout() {
		uid ="";
		state = SDKState.StateInited;
		SFOnlineHelper.logout(context, "LoginOut");

	}

	public void pay(final Activity paramActivity, PayParams paramPayParams) {
		if (!isInited()) {
			SDK.getInstance().onResult(2,
					"The sdk is not inited.");
		} else if (!isLogin()) {
			SDK.getInstance().onResult(5,
					"The sdk is not login.");
		} else if (!SDKTools.isNetworkAvailable(paramActivity)) {
			SDK.getInstance().onResult(0,
					"The network now is unavailable");
		} else {
			SDK.getInstance().datasPay();

			//call SDK's pay method
			Log.i(TAG,"wocao");
			Log.i(TAG,paramPayParams.getProductName());
			Log.i(TAG,String.valueOf(paramPayParams.getPrice() * 100));
			Log.i(TAG,String.valueOf(paramPayParams.getBuyNum())+"个");
			Log.i(TAG,"productid: " + paramPayParams.getProductId());
			Log.i(TAG,"price: " + paramPayParams.getPrice());
			SFOnlineHelper.pay(paramActivity, paramPayParams.getPrice() * 100, paramPayParams.getProductName(), 1, paramPayParams.getExtension(), payCallback, new SFOnlinePayResultListener() {
				
				@Override
				public void onSuccess(String arg0) {
					SDK.getInstance().datasPaySuccess();
					SDK.getInstance().payCallBack(1, "", "");
					Log.i(TAG,"pay success");
				}
				
				@Override
				public void onOderNo(String arg0) {
					Log.i(TAG,"订单号："+arg0);
				}
				
				@Override
				public void onFailed(String arg0) {
					SDK.getInstance().payCallBack(-1, "", "");
					Log.i(TAG,"pay fail");
				}
			});
			SDK.getInstance().datasPaySuccess();
		}
	}

	//call SDK's setData method
	public void setData(PlayerParams paramPlayerParams , String event) {
		JSONObject object = new JSONObject();
		try{
			Log.i(TAG,"setData diao yong");
			object.put("roleId", paramPlayerParams.getUserId());
			object.put("roleName", paramPlayerParams.getRoleName());
			object.put("roleLevel", String.valueOf(paramPlayerParams.getRoleLevel()));
			object.put("zoneId", paramPlayerParams.getServerId());
			object.put("zoneName", paramPlayerParams.getServerName());
			object.put("balance", "0");
			object.put("roleCTime", paramPlayerParams.getRoleCTime());
			object.put("roleLevelMTime", String.valueOf(System.currentTimeMillis()));
			object.put("vip", String.valueOf(paramPlayerParams.getVipLevel()));
			object.put("partyName", paramPlayerParams.getPartyName() == null ? "无帮派" : paramPlayerParams.getPartyName());
			String roleJson = object.toString();
			Log.i(TAG,"role create time: "+paramPlayerParams.getRoleCTime());
			Log.i(TAG,roleJson);
			SFOnlineHelper.setData(context, event, roleJson);
		}
		catch(JSONException e){
			e.printStackTrace();
		}
	}

	public void show() {

	}

	public void upLoadRoleInfo(PlayerParams paramPlayerParams){
		
		Log.i(TAG,"setRoleData diao yong");
		SFOnlineHelper.setRoleData(context, paramPlayerParams.getRoleId(), paramPlayerParams.getRoleName(), String.valueOf(paramPlayerParams.getRoleLevel()), paramPlayerParams.getServerId(), paramPlayerParams.getServerName());
	}

	public void userCenter() {
		if (!isLogin()) {
			SDK.getInstance().onResult(5,
					"The sdk is not login.");
		}
	}
}
