/*
 * Adapts the game's SDK facade to the SFOnlineHelper channel library through one lazily created
 * singleton. The public initSDK must run first: it keeps the activity, copies the channel
 * settings, forwards activity lifecycle events and moves the state to StateInited. login then
 * registers a listener whose success handler builds a LoginResult and sets StateLogined. pay and
 * userCenter refuse to run until the state ordinal reaches the level they need. Outcomes go back
 * through SDK callbacks such as onLoginResult, payCallBack, onLogoutCallBack and
 * onExitGameCallBack.
 */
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
import com.bribenex.sdk.yijie.utils.InfoTask;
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

public class YiJieSdk{
	private final static String TAG = "YiJieSDK";
	private  String gameID;
	private  String gameKey;   
	private  String appID ;
	private  String appKey;
	private  String appSecret;
	private  String appName;
	private  String payCallback;
	private  String debugMode;

	/**
	 * isInited and isLogin compare ordinals, so the declaration order is the progression, and any
	 * new state has to be placed where those comparisons stay right.
	 */
	enum SDKState{
		StateDefault,
		StateIniting,
		StateInited,
		StateLogin,
		StateLogined
	}
	
	private Date date;
	/**
	 * The activity stored by the public initSDK; the lifecycle forwarders, exit, logout, setData
	 * and upLoadRoleInfo all hand this field to SFOnlineHelper, and it is null until initSDK
	 * stores it.
	 */
	private Activity context = null;
	private SDKState state = SDKState.StateDefault;
	/**
	 * Channel user id of the current login, or empty after a logout or exit; onLoginSuccess
	 * compares against it to detect an account switch.
	 */
	private String uid = "";
	private static YiJieSdk instance;
	
	public static YiJieSdk getInstance()
	{
		if(instance == null)
			instance = new YiJieSdk();
		return instance;
	}
	
	/**
	 * Moves through StateIniting to StateInited around the channel setup, reporting the start
	 * through onResult with the parsed ids.
	 */
	private void initSDK(Activity appContext){

		Log.d(TAG, "yijie渠道初始化开始,appID=" + appID + ",appKey=" + appKey);
		state = SDKState.StateIniting;
		SDK.getInstance().onResult(1, 
			"gameID=" + gameID + ",appID=" + appID + ",appKey=" + appKey + ",yijie渠道初始化");
		
		// Each forwarder calls super before SFOnlineHelper, so the base adapter's handling runs
		// first, and passes the stored context field to the channel.
		SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter(){

			@Override
			public void onDestroy() {

				Log.i(TAG, "yijie ondestroy");
				super.onDestroy();
				SFOnlineHelper.onDestroy(context);
			}

			@Override
			public void onPause() {

				Log.i(TAG, "yijie onpause");
				super.onPause();
				
				SFOnlineHelper.onPause(context);
			}

			@Override
			public void onRestart() {

				Log.i(TAG, "yijie onrestart");
				super.onRestart();
				SFOnlineHelper.onRestart(context);
			}

			@Override
			public void onResume() {

				Log.i(TAG, "yijie onresume");
				super.onResume();
				SFOnlineHelper.onResume(context);
			}

			@Override
			public void onStop() {

				Log.i(TAG, "yijie onstop");
				super.onStop();
				SFOnlineHelper.onStop(context);
			}
		
		});
		// datasInit and the channel onCreate run before the state becomes StateInited, so isInited
		// is still false while they execute.
		SDK.getInstance().datasInit();
		SFOnlineHelper.onCreate(context);
		
		state = SDKState.StateInited;
		Log.d(TAG, "yijie渠道初始化结束");
	}

	/**
	 * Channel keys come from the config data and the game id and key from the SDK singleton;
	 * payCallback is later handed to SFOnlineHelper.pay and appID goes into the login check URL.
	 */
	private void parseSDKParams(SDKConfigData data) {
		appID = data.getString("appID");
		appKey = data.getString("appKey");
		appSecret = data.getString("appSecret");
		appName = data.getString("appName");
		payCallback = data.getString("payCallback");		
		debugMode = data.getString("debugMode");
		
		gameID = SDK.getInstance().getGameID();		
		gameKey = SDK.getInstance().getGameKey();
	}
	
	public static  void main(String[] args) {
	} 
	
	/**
	 * Blocking GET with the default retry handler; the body is decoded with the platform charset,
	 * any exception is logged and turned into the fixed text "login check error", and the
	 * connection is released in every case.
	 */
	private String sendGet(String url){
			HttpClient httpClient = new HttpClient();
			GetMethod getMethod = new GetMethod(url);
			
			getMethod.getParams().setParameter("http.method.retry-handler", new DefaultHttpMethodRetryHandler());
			try {
				
				int statusCode = httpClient.executeMethod(getMethod);
				Log.i(TAG, "get请求结果("+url+"):"+statusCode);
				
				//一种将HTTP响应内容作为字节数组返回的便利方法	
				return new String(getMethod.getResponseBody());
				
			} catch (Exception e) {
				
				Log.i(TAG,e.toString());
			} finally {
				
				getMethod.releaseConnection();
			}
			return "login check error";

	}

	/**
	 * 退出
	 */
	public void exit(){

		// Both exit outcomes clear uid and report success: the channel offering no exit dialog, or
		// its dialog answering true; an answer of false reports nothing.
		SFOnlineHelper.exit(context, new SFOnlineExitListener() {

			@Override
			public void onNoExiterProvide() {

				uid = "";
				SDK.getInstance().onExitGameCallBack(1, "退出成功");
			}

			@Override
			public void onSDKExit(boolean exit) {

                if (exit) {
            		uid = "";
                    SDK.getInstance().onExitGameCallBack(1, "退出成功");
                }
			}
		});
		}
	
	/**
	 * 不支持此接口
	 */
	public void hide(){
	}
	
	/**
	 * The activity is stored first because the private initSDK and the forwarders read the field,
	 * and parameters are parsed before init so its log shows the real appID and appKey.
	 */
	public void initSDK(Activity context, SDKConfigData data){

		this.context = context;
		parseSDKParams(data);
		initSDK(context);
	}
	
	/**
	 * True from StateInited onward, so StateLogin and StateLogined also count as inited.
	 */
	public boolean isInited(){

		return state.ordinal() >= SDKState.StateInited.ordinal();
	}
	
	/**
	 * Only StateLogined, the last constant, passes; StateLogin, set while waiting for the channel,
	 * does not.
	 */
	public boolean isLogin(){

		return state.ordinal() >= SDKState.StateLogined.ordinal();
	}
	
	public void login(final Activity context){
		SDK.getInstance().onResult(1,"yijie渠道请求登录");

		// Before init completes, a login request only runs the channel init and returns without
		// setting a listener, so the caller has to call login again.
		if(state.ordinal() < SDKState.StateInited.ordinal())
		{
			initSDK(context);

			return;
		}

		// Offline reports code 0 and leaves the state unchanged.
		if(!SDKTools.isNetworkAvailable(context))
		{
			SDK.getInstance().onResult(0, "The network now is unavailable");

			return;
		}
		
		// StateLogin marks the wait for the channel; isLogin stays false until onLoginSuccess sets
		// StateLogined.
		state = SDKState.StateLogin;

		SDK.getInstance().datasLogin();
		SFOnlineHelper.setLoginListener(context, new SFOnlineLoginListener() {

			@Override
			public void onLoginFailed(String message, Object tag) {
				
				// A channel failure is reported as a null LoginResult and the state stays
				// StateLogin.
				SDK.getInstance().onLoginResult(null);				
			}

			@Override
			public void onLoginSuccess(SFOnlineUser user, Object tag) {
				
				LoginResult result = new LoginResult();
				
				//根据渠道号来定义头
				Map<String,String> channelMap = SDKTools.getAssetPropConfig(context,"yijie_channel.properties");	
				
				Log.i(TAG,"易接定义渠道号：" + user.getChannelId());
                String myDefineChannel=channelMap.get(user.getChannelId());
                Log.i(TAG,"自己定义的渠道号：" + myDefineChannel);
                
                String uin;
                String sess;
                String url;
                try {
                	// The user id and token are URL-encoded so reserved characters cannot break
                	// the query string; if encoding fails the check is skipped and login
                	// continues.
                	uin = URLEncoder.encode(String.valueOf(user.getChannelUserId()),"utf-8"); 
					sess = URLEncoder.encode(user.getToken(),"utf-8");
					//请求1sdk登陆验证
					url = "http://sync.1sdk.cn/login/check.html?sdk=" + user.getChannelId()+"&app="+appID+"&uin="+uin+"&sess="+sess;
					// the session token is left out of the log
					Log.i(TAG,"login check url: "+url.substring(0, url.indexOf("&sess=")));
					// Nothing from the check is read here; the login result below is built
					// whatever the check returns.
					InfoTask.newInstance().doRequest(context, url);
				} catch (UnsupportedEncodingException e) {
					
					e.printStackTrace();
				}
                
                // 已登录的账号之外的账号登录成功：按切换账号处理，先通知注销
                if(!"".equals(uid) && (uid == null ? user.getChannelUserId() != null : !uid.equals(user.getChannelUserId()))){
                	state = SDKState.StateInited;
                	uid = "";
                	SDK.getInstance().onLogoutCallBack(1, "注销成功");
                	return;
                }
                // Saved before the result is built so that the next success can detect an account
                // switch.
                uid = user.getChannelUserId();
                
                result.setChannel(myDefineChannel);
                String gameID = SDK.getInstance().getGameID();
                // For game ids 1018 and 1021 the sid prefix comes from ChannelUtils; other games
                // use the code itself, so code "abc" with user 42 gives sid "abc_42".
                if(gameID.equals("1018") || gameID.equals("1021"))
                	result.setSid(ChannelUtils.getInstance().getChannel(myDefineChannel) + "_" + String.valueOf(user.getChannelUserId()));
                else
                	result.setSid(myDefineChannel + "_" + String.valueOf(user.getChannelUserId()));
                Log.i(TAG,"yijie qu dao sid:"+result.getSid());
                
				result.setUid(String.valueOf(user.getChannelUserId()));

				result.setAccessToken(user.getToken());
				// The expansion field joins the channel user id and the product code with an
				// underscore.
				result.setExpansion(user.getChannelUserId()+"_"+user.getProductCode());
				
				// The result is delivered before the state becomes StateLogined, so isLogin is
				// still false while onLoginResult runs.
				SDK.getInstance().onLoginResult(result);
				state = SDKState.StateLogined;
				SDK.getInstance().datasLoginSuccess();
			}

			@Override
			public void onLogout(Object tag) {
				
				// A channel-initiated logout applies the same reset as logout() and then notifies
				// the SDK.
				instance.state = SDKState.StateInited;

				Log.i(TAG,"callback logout");
				uid = "";
				SDK.getInstance().onLogoutCallBack(1, "注销成功");

			}
			
		});

		SFOnlineHelper.login(context, "Login");


	}
	
	/**
	 * Local login state is cleared before the channel logout, so isLogin turns false at once; the
	 * listener's onLogout also sends the logout callback.
	 */
	public void logout(){
		uid = "";
		state = SDKState.StateInited;
		SFOnlineHelper.logout(context, "LoginOut");
	}
	
	/**
	 * Checks run in order: init (code 2), login (code 5), then network (code 0), and the first
	 * failure is reported through onResult.
	 */
	public void pay(Activity activity, PayParams params){

		if(!isInited()){

			SDK.getInstance().onResult(2, "The sdk is not inited.");

			return;
		}
		
		if(!isLogin()){

			SDK.getInstance().onResult(5, "The sdk is not login.");

			return;
		}

		if(!SDKTools.isNetworkAvailable(activity)) {

			 SDK.getInstance().onResult(0, "The network now is unavailable");

			return;
		}
		
		SDK.getInstance().datasPay();
		Log.i(TAG,"wocao");
		Log.i(TAG,params.getProductName());
		Log.i(TAG,""+params.getPrice()*100);
		Log.i(TAG,""+params.getBuyNum()+"个");
		Log.i(TAG,"productid: "+params.getProductId());
		Log.i(TAG,"price: "+params.getPrice());
		
			// The price is multiplied by 100 before it goes to the channel, so a price of 6 is
			// sent as 600; payCallback from the config is passed along with the extension.
			SFOnlineHelper.pay(activity,params.getPrice() * 100, params.getProductName() , 1,params.getExtension(),payCallback, new SFOnlinePayResultListener() {
				
				@Override
				public void onSuccess(String orderId) {
					
					// Success reports code 1 and failure -1, both with empty order fields; the
					// order number from onOderNo is only logged.
					SDK.getInstance().datasPaySuccess();
					
					SDK.getInstance().payCallBack(1, "", "");
					Log.i(TAG,"pay success");
					
				}
				
				@Override
				public void onOderNo(String orderNo) {
					
					Log.i(TAG, "订单号："+orderNo);
					
				}
				
				@Override
				public void onFailed(String errMsg) {
					SDK.getInstance().payCallBack(-1, "", "");
					
					Log.i(TAG,"pay fail");
					
				}
			});
	}
	
	/**
	 * 上报角色数据
	 * @param params
	 * @param key
	 */
	public void setData(PlayerParams params, String key){
		// Builds the role JSON for the event key that YiJieUser passes (createrole, enterServer or
		// levelup), sending level and vip as strings; balance is fixed at "0", roleLevelMTime is
		// the current time in milliseconds, and a null party name becomes "无帮派".
		JSONObject jsonData = new JSONObject();
		try {
			Log.i(TAG,"setData diao yong");
			jsonData.put("roleId", params.getRoleId());
			jsonData.put("roleName", params.getRoleName());
			jsonData.put("roleLevel", "" + params.getRoleLevel());
			jsonData.put("zoneId", params.getServerId());
			jsonData.put("zoneName", params.getServerName());
			jsonData.put("balance", "0");
			//创建角色的时间
			jsonData.put("roleCTime", params.getRoleCTime());
			//角色等级变化时的时间。毫秒。
			jsonData.put("roleLevelMTime", String.valueOf(System.currentTimeMillis()));
			//vip等级。
			jsonData.put("vip", params.getVipLevel()+"");
			jsonData.put("partyName", params.getPartyName() == null ? "无帮派" : params.getPartyName());
				String data = jsonData.toString();
				Log.i(TAG, "role create time: "+params.getRoleCTime()+"");
				Log.i(TAG,data);
				SFOnlineHelper.setData(context, key, data);
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}
	
	public void show(){
	}
	
	public void upLoadRoleInfo(PlayerParams params){
		
				Log.i(TAG,"setRoleData diao yong");
				// Sends the role id, name, level as text, and the server id and name without any
				// state check.
				SFOnlineHelper.setRoleData(context,params.getRoleId(),params.getRoleName(),String.valueOf(params.getRoleLevel()),params.getServerId(),params.getServerName());
			
	}
	
	public void userCenter(){

		// Reports code 5 through onResult when the user is not logged in.
		if(!isLogin()){

			SDK.getInstance().onResult(5, "The sdk is not login.");			
			return;
		}
	}
}
