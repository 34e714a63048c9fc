package com.belsanex.cn.ganga.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.belsanex.cn.ganga.helper.SFExpandListener;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlineInitListener;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

import java.util.HashMap;
import java.util.Map;

public class SFNativeAdapter {
	
	// 计费参数
	private final static String CUSTOMPARAMS = "customParams";
	/**
	 * Bundle keys shared between the senders and handleMessage; both sides must use the same
	 * constant.
	 */
	private final static String PAY_ITEMNAME = "pay_item_name";
	private final static String PAY_UNITPRICE = "pay_unit_price";
	private final static String PAY_COUNT = "pay_count";
	private final static String PAY_ITEMCODE = "pay_item_code";
	private final static String PAY_REMAIN = "pay_remain";
	private final static String PAY_CALLBACKINFO = "pay_callbackinfo";
	private final static String PAY_CALLBACKURL = "pay_callbackurl";
	// 统计信息参数
    private final static String ROLEID = "roleId";
    private final static String ROLENAME = "roleName";
    private final static String ROLELEVEL = "roleLevel";
    private final static String ZONEID = "zoneId";
    private final static String ZONENAME = "zoneName";
    // 设置信息参数
	private final static String DATA_KEY = "data_key";
	private final static String DATA_VALUE = "data_value";
    
    // 消息
	private final static int MSG_ONCREATE = 1;
	private final static int MSG_STOP = 2;
	private final static int MSG_ONRESUME = 3;
	private final static int MSG_ONPAUSE = 4;
	private final static int MSG_ONRESTART = 5;
	private final static int MSG_ONDESTROY = 6;
	private final static int MSG_EXIT = 7;
	private final static int MSG_LOGIN = 8;
	private final static int MSG_LOGOUT = 9;
	private final static int MSG_CHARGE = 10;
	private final static int MSG_PAY = 11;
	private final static int MSG_SETROLEDATA = 12;
	private final static int MSG_SETDATA = 13;
	private final static int MSG_PAY_EXTEND = 14;
	
	private final static String TAG = "SF_SDK";
	
	/**
	 * Implemented in native code. These are invoked only from Runnables passed to mActionCallback.
	 */
	public native static void  onLogout(String userName);

	public native static void  onLoginSuccess(SFOnlineUser user, String msg);

	public native static void  onLoginFailed(String cpCode, String msg);

	public native static void  onFailed(String msg);

	public native static void  onSuccess(String msg);

	public native static void  onOderNo(String msg);
	
	public native static void  onNoExiterProvide();
	
	public native static void  onExtendResponse(int index, String customParams, String responseInfo);
	
	public native static void  onInitResponse(String customParams, String responseInfo);
	
	public native static void onSDKExit(boolean isExit);
	
	public native static void initNative();
	
	/**
	 * Created lazily by createHandler and never reset.
	 */
	private static Handler mianHandle = null;
	
	static Activity mActivity;
	
	static SFActionCallback mActionCallback;
	
	
	/**
	 * Stores the activity and callback first, because the handler and all listeners read these
	 * statics. initNative is handed to the callback rather than called directly.
	 */
	public static void init(Activity activity, SFActionCallback callback) {
		mActivity = activity;
		mActionCallback = callback;
		
		callback.callback(new Runnable(){
			@Override
			public void run() {
				SFNativeAdapter.initNative();
			}
		});
		
		SFOnlineHelper.setLoginListener(mActivity, mSFOnlineLoginListener);
	
		createHandler();
	}
	
	/**
	 * Calls the helper directly on the current thread with an init listener. The no-argument
	 * onCreate instead goes through the handler and passes no listener.
	 */
	public static void onCreate(Activity activity) {
		SFOnlineHelper.onCreate(activity, new SFOnlineInitListener(){
			public void onResponse(final String customParams, final String responseInfo) {
				mActionCallback.callback(new Runnable(){
					public void run() {
						SFNativeAdapter.onInitResponse(customParams, responseInfo);
					}
				});
			}
		});
	}

	/**
	 * Unlike init, this also runs onCreate(Activity) before initNative is posted, so the init
	 * listener is registered during setup.
	 */
	public static void init_listener(Activity activity, SFActionCallback callback) {
		mActivity = activity;
		mActionCallback = callback;
		SFNativeAdapter.onCreate(mActivity);
		callback.callback(new Runnable(){
			@Override
			public void run() {
				SFNativeAdapter.initNative();
			}
		});
		SFOnlineHelper.setLoginListener(mActivity, mSFOnlineLoginListener);
	
		createHandler();
	}
	
	public static void onCreate() {
		sendMsg(MSG_ONCREATE, null);
	}
	
	public static void onStop() {
		sendMsg(MSG_STOP, null);
	}
	
	public static void onResume() {
		sendMsg(MSG_ONRESUME, null);
	}
	
	public static void onPause() {
		sendMsg(MSG_ONPAUSE, null);
	}
	
	public static void onRestart() {
		sendMsg(MSG_ONRESTART, null);
	}
	
	public static void onDestroy() {
		sendMsg(MSG_ONDESTROY, null);
	}
	
	public static void exit() {
		sendMsg(MSG_EXIT, null);
	}
	
	public static void login(String customParams) {
		Bundle bundle = new Bundle();
		bundle.putString(CUSTOMPARAMS, customParams);
		sendMsg(MSG_LOGIN, bundle);
	}
	
	public static void logout(String customParams) {
		Bundle bundle = new Bundle();
		bundle.putString(CUSTOMPARAMS, customParams);
		sendMsg(MSG_LOGOUT, bundle);
	}
	
	public static void charge(String pay_item_name, int pay_unit_price, int pay_count,
			String pay_callbackinfo, String pay_callbackurl){
		Bundle bundle = new Bundle();
		bundle.putString(PAY_ITEMNAME, pay_item_name);
		bundle.putInt(PAY_UNITPRICE, pay_unit_price);
		bundle.putInt(PAY_COUNT, pay_count);
		bundle.putString(PAY_CALLBACKINFO, pay_callbackinfo);
		bundle.putString(PAY_CALLBACKURL, pay_callbackurl);
		sendMsg(MSG_CHARGE, bundle);
	}
	
	/**
	 * Same fields as charge, but the price comes first here. The Bundle keys are shared, so only
	 * the helper method called differs.
	 */
	public static void pay(int pay_unit_price, String pay_item_name, int pay_count,
		        String pay_callbackinfo, String pay_callbackurl){
		Bundle bundle = new Bundle();
		bundle.putString(PAY_ITEMNAME, pay_item_name);
		bundle.putInt(PAY_UNITPRICE, pay_unit_price);
		bundle.putInt(PAY_COUNT, pay_count);
		bundle.putString(PAY_CALLBACKINFO, pay_callbackinfo);
		bundle.putString(PAY_CALLBACKURL, pay_callbackurl);
		sendMsg(MSG_PAY, bundle);
	}
	
	/**
	 * Not routed through the handler; it runs on the caller's thread and needs mActivity to be
	 * set.
	 */
	public static boolean isMusicEnabled(){
		return SFOnlineHelper.isMusicEnabled(mActivity);
	}

	public static void setRoleData(String roleId, String roleName, String roleLevel,
			String zoneId, String zoneName){
		Bundle bundle = new Bundle();
		bundle.putString(ROLEID, roleId);
		bundle.putString(ROLENAME, roleName);
		bundle.putString(ROLELEVEL,roleLevel);
		bundle.putString(ZONEID, zoneId);
		bundle.putString(ZONENAME,zoneName);
		sendMsg(MSG_SETROLEDATA, bundle);
	}
	
	public static void setData(String key,String value){
		Bundle bundle = new Bundle();
		bundle.putString(DATA_KEY, key);
		bundle.putString(DATA_VALUE, value);
		sendMsg(MSG_SETDATA, bundle);
	}
	
	public static void payExtend(int pay_unit_price, String pay_item_name, String pay_item_code,
			String pay_remain, int pay_count, String pay_callbackinfo,
			String pay_callbackurl){
		Bundle bundle = new Bundle();
		bundle.putString(PAY_ITEMNAME, pay_item_name);
		bundle.putInt(PAY_UNITPRICE, pay_unit_price);
		bundle.putString(PAY_ITEMCODE, pay_item_code);
		bundle.putString(PAY_REMAIN, pay_remain);
		bundle.putInt(PAY_COUNT, pay_count);
		bundle.putString(PAY_CALLBACKINFO, pay_callbackinfo);
		bundle.putString(PAY_CALLBACKURL, pay_callbackurl);
		sendMsg(MSG_PAY_EXTEND, bundle);
	}
	
	/**
	 * Always logs at error level, whatever the message.
	 */
	public static void androidLog(String tag, String msg) {
		Log.e(tag, msg);
	}
	
	/**
	 * Queues a call for the main looper. If the handler does not exist yet, one creation attempt
	 * is made; if mActivity is still null at that point, the message is silently dropped.
	 */
	public static void sendMsg(int msgId, Bundle bundle) {
		if (mianHandle == null) {
			createHandler();
			if (mianHandle == null) {
				return;
			}
		}
		
		Message msg = new Message();
		msg.what = msgId;
		msg.setData(bundle);
		mianHandle.sendMessage(msg);
	}
	
	/**
	 * Builds the handler only once, and only after init or init_listener has set mActivity. Later
	 * calls keep the existing handler.
	 */
	public static void createHandler() {
		if (mActivity == null) {
			Log.e(TAG, "SFNativeAdapter is not init");
			return;
		}
		if (mianHandle == null) {
			// The handler is bound to the application's main looper, so every SFOnlineHelper call
			// below runs on the UI thread no matter which thread, native or otherwise, posted the
			// message.
			mianHandle = new Handler(mActivity.getApplication().getMainLooper()) {
				
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case MSG_ONCREATE:
						SFOnlineHelper.onCreate(mActivity);
						break;
					case MSG_STOP:
						SFOnlineHelper.onStop(mActivity);
						break;
					case MSG_ONRESUME:
						SFOnlineHelper.onResume(mActivity);
						break;
					case MSG_ONPAUSE:
						SFOnlineHelper.onPause(mActivity);
						break;
					case MSG_ONRESTART:
						SFOnlineHelper.onRestart(mActivity);
						break;
					case MSG_ONDESTROY:
						SFOnlineHelper.onDestroy(mActivity);
						break;
					case MSG_EXIT:
						SFOnlineHelper.exit(mActivity,mSFOnlineExitListener);
						break;
					case MSG_LOGIN:
						SFOnlineHelper.login(mActivity, msg.getData().getString(CUSTOMPARAMS));
						break;
					case MSG_LOGOUT:
						SFOnlineHelper.logout(mActivity,msg.getData().getString(CUSTOMPARAMS));
						break;
					case MSG_CHARGE:
						String pay_item_name = msg.getData().getString(PAY_ITEMNAME);
						// Bundle.getInt returns 0 when the key is absent, so a missing price or
						// count reaches the helper as 0.
						int pay_unit_price = msg.getData().getInt(PAY_UNITPRICE);
						int pay_count = msg.getData().getInt(PAY_COUNT);
						String pay_callbackinfo = msg.getData().getString(PAY_CALLBACKINFO);
						String pay_callbackurl = msg.getData().getString(PAY_CALLBACKURL);
						SFOnlineHelper.charge(mActivity, pay_item_name, pay_unit_price, pay_count,
								pay_callbackinfo, pay_callbackurl, mSFOnlinePayResultListener);
						break;
					case MSG_PAY:
						// The pay variables were declared under MSG_CHARGE. Switch cases share one
						// scope, so MSG_PAY and MSG_PAY_EXTEND reuse them. Moving or removing the
						// charge case breaks these assignments.
						pay_item_name = msg.getData().getString(PAY_ITEMNAME);
						pay_unit_price = msg.getData().getInt(PAY_UNITPRICE);
						pay_count = msg.getData().getInt(PAY_COUNT);
						pay_callbackinfo = msg.getData().getString(PAY_CALLBACKINFO);
						pay_callbackurl = msg.getData().getString(PAY_CALLBACKURL);
						SFOnlineHelper.pay(mActivity, pay_unit_price,pay_item_name, pay_count,
								pay_callbackinfo, pay_callbackurl, mSFOnlinePayResultListener);
						break;
					case MSG_SETROLEDATA:
						String roleId = msg.getData().getString(ROLEID);
						String roleName = msg.getData().getString(ROLENAME);
						String roleLevel = msg.getData().getString(ROLELEVEL);
						String zoneId = msg.getData().getString(ZONEID);
						String zoneName = msg.getData().getString(ZONENAME);
						SFOnlineHelper.setRoleData(mActivity, roleId, roleName, roleLevel, zoneId, zoneName);
						break;
					case MSG_SETDATA:
						String key = msg.getData().getString(DATA_KEY);
						String value = msg.getData().getString(DATA_VALUE);
						SFOnlineHelper.setData(mActivity, key, value);
						break;
					case MSG_PAY_EXTEND:
						pay_item_name = msg.getData().getString(PAY_ITEMNAME);
						pay_unit_price = msg.getData().getInt(PAY_UNITPRICE);
						String pay_item_code = msg.getData().getString(PAY_ITEMCODE);
						String pay_remain = msg.getData().getString(PAY_REMAIN);
						pay_count = msg.getData().getInt(PAY_COUNT);
						pay_callbackinfo = msg.getData().getString(PAY_CALLBACKINFO);
						pay_callbackurl = msg.getData().getString(PAY_CALLBACKURL);
						SFOnlineHelper.payExtend(mActivity, pay_unit_price, pay_item_name, pay_item_code,
								pay_remain, pay_count, pay_callbackinfo, pay_callbackurl, mSFOnlinePayResultListener);
						break;
					default:
						break;
					}
				}
			};
		}
	}
	
	
	/**
	 * Every listener forwards through mActionCallback. It must already be set by init or
	 * init_listener before the helper fires any result.
	 */
	static final SFOnlinePayResultListener mSFOnlinePayResultListener = new SFOnlinePayResultListener() {

		@Override
		public void onSuccess(final String msg) {
			mActionCallback.callback(new Runnable() {

				@Override
				public void run() {
					SFNativeAdapter.onSuccess(msg);
				}
			});
		}

		@Override
		public void onFailed(final int statusCode, final String msg) {
			mActionCallback.callback(new Runnable() {
				@Override
				public void run() {
					// Status code and text are joined into one string, e.g. 3 and "cancel" become
					// "3 : cancel".
					SFNativeAdapter.onFailed(statusCode + " : " + msg);
				}
			});
		}

		@Override
		public void onOderNo(final String msg) {
			mActionCallback.callback(new Runnable() {
				@Override
				public void run() {
					SFNativeAdapter.onOderNo(msg);
				}
			});
		}
	};
	
	private static final SFOnlineLoginListener mSFOnlineLoginListener = new SFOnlineLoginListener() {
		
		@Override
		public void onLogout(final String msg) {
			mActionCallback.callback(new Runnable() {
				@Override
				public void run() {
					SFNativeAdapter.onLogout(msg);
				}
			});
		}
		
		@Override
		public void onLoginFailed(final String statusCode, final String msg) {
			mActionCallback.callback(new Runnable() {
				@Override
				public void run() {
					SFNativeAdapter.onLoginFailed( statusCode, msg);
				}
			});
		}
		
		@Override
		public void onLoginSuccess(final SFOnlineUser user, final String msg) {
			mActionCallback.callback(new Runnable() {
				@Override
				public void run() {
					SFNativeAdapter.onLoginSuccess(user, msg );
				}
			});
		}
	};
	
	static final SFOnlineExitListener mSFOnlineExitListener=new SFOnlineExitListener(){

		@Override
		public void onSDKExited(final boolean goOn) {
			mActionCallback.callback(new Runnable() {
				
				@Override
				public void run() {
					SFNativeAdapter.onSDKExit(goOn);
				}
			});
		}

		@Override
		public void onNoExiterProvide() {
			mActionCallback.callback(new Runnable() {
				
				@Override
				public void run() {
					SFNativeAdapter.onNoExiterProvide();
				}
			});
			
		}
		
	};
	
	/**
	 * Registers callbackCount listeners under keys "callback1" to "callbackN". A count of 0 or
	 * less passes an empty map. With a count of 2, the keys are "callback1" and "callback2", and
	 * responses report index 1 and 2.
	 */
	public static String extend(String customParams, int callbackCount){
		Map<String, SFExpandListener> listeners = new HashMap<String, SFExpandListener>();
		for (int i = 0; i < callbackCount; i++) {
			// Copied into a final local because the anonymous listener cannot capture the changing
			// loop variable. The index is 1-based to match the key suffix.
			final int index = i+1;
			listeners.put("callback"+String.valueOf(i+1), new SFExpandListener() {
				
				@Override
				public void onResponse(final String customParams, final String responseInfo) {
					mActionCallback.callback(new Runnable() {
						public void run() {
							SFNativeAdapter.onExtendResponse(index, customParams, responseInfo);
						}
					});
				}
			});
		}
		return SFOnlineHelper.extend(mActivity, customParams, listeners);
	}
	
}
