/*
 * Bridges native code and the SFOnlineHelper SDK in both directions. Native code calls the static
 * request methods (lifecycle, login, pay, role data and so on). Each one packs its arguments into
 * a Bundle and posts a Message to a Handler on the application's main looper, and handleMessage
 * unpacks it and calls the matching SFOnlineHelper method with mActivity. SDK results come back
 * through listener objects, each wrapping a native callback in a Runnable that is passed to
 * mActionCallback.callback rather than run directly. mActivity, mActionCallback and mainHandler
 * are shared static state, so init or init_listener must run before requests are sent or listener
 * callbacks arrive.
 */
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
import com.belsanex.cn.ganga.helper.SFPayResultExtendListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, so one adapter serves the whole process, and calling init again replaces
 * the stored activity and callback.
 */
public class SFNativeAdapter {
	/**
	 * The request builders write these Bundle keys and handleMessage reads them back. If a key is
	 * written under one name and read under another, getString yields null and getInt yields 0,
	 * with no error.
	 */
	private static final String CUSTOMPARAMS = "customParams";
	private static final String PAY_ITEMNAME = "pay_item_name";
	private static final String PAY_UNITPRICE = "pay_unit_price";
	private static final String PAY_COUNT = "pay_count";
	private static final String PAY_ITEMCODE = "pay_item_code";
	private static final String PAY_REMAIN = "pay_remain";

	private static final String PAY_CALLBACKINFO = "pay_callbackinfo";
	private static final String PAY_CALLBACKURL = "pay_callbackurl";
	private static final String ROLEID = "roleId";
	private static final String ROLENAME = "roleName";
	private static final String ROLELEVEL = "roleLevel";
	private static final String ZONEID = "zoneId";
	private static final String ZONENAME = "zoneName";

	// setData
	private static final String DATA_KEY = "data_key";
	private static final String DATA_VALUE = "data_value";

	/**
	 * Message.what codes, one per request type. Each has a case in handleMessage, and a code
	 * without a case would be dropped silently by the switch.
	 */
	private static final int MSG_ONCREATE = 1;
	private static final int MSG_STOP = 2;
	private static final int MSG_ONRESUME = 3;
	private static final int MSG_ONPAUSE = 4;
	private static final int MSG_ONRESTART = 5;
	private static final int MSG_ONDESTROY = 6;
	private static final int MSG_EXIT = 7;
	private static final int MSG_LOGIN = 8;
	private static final int MSG_LOGOUT = 9;
	private static final int MSG_CHARGE = 10;
	private static final int MSG_PAY = 11;
	private static final int MSG_SETROLEDATA = 12;
	private static final int MSG_SETDATA = 13;
	private static final int MSG_PAY_EXTEND = 14;
	private static final int MSG_SETPAYLISTENER = 15;

	private static final String TAG = "SF_SDK";
	/**
	 * This Activity is passed to every SFOnlineHelper call. handleMessage reads the field at
	 * dispatch time, so it uses the latest activity stored by init.
	 */
	static Activity mActivity;
	/**
	 * The handler is created lazily. It stays null while mActivity is null, and once built it is
	 * reused even if init runs again.
	 */
	private static Handler mainHandler = null;
	/**
	 * Each listener hands its native call to this callback, so it must be set before any SDK
	 * response arrives.
	 */
	static SFActionCallback mActionCallback;
	/**
	 * Stores the activity and callback, has the callback run initNative, registers the login
	 * listener, then builds the handler. Unlike init_listener, it does not register the SDK init
	 * listener.
	 */
	public static void init(Activity activity,SFActionCallback callback) {
		mActivity = activity;
		mActionCallback = callback;

		mActionCallback.callback(new Runnable() {

			@Override
			public void run() {
			initNative();
				
			}
		});
		SFOnlineHelper.setLoginListener(mActivity, mSFOnlineLoginListener);
		createHandler();
	}
	
	/**
	 * Calls SFOnlineHelper.onCreate directly on the caller's thread instead of queueing it. The
	 * init listener forwards each tag and value to native onInitResponse, which requires
	 * mActionCallback to be set already.
	 */
	public static void onCreate(Activity activity) {
		SFOnlineHelper.onCreate(activity, new SFOnlineInitListener() {

			public void onResponse(final String tag, final String value) {
				
				mActionCallback.callback(new Runnable() {
					
					@Override
					public void run() {
						onInitResponse(tag,value);
				
					}
				});
				
			}
		});
	}
	
	/**
	 * Assigns mActionCallback before calling onCreate(Activity), because the init listener
	 * registered there reads it.
	 */
	public static void init_listener(Activity activity,SFActionCallback callback) {
		mActivity = activity;
		mActionCallback = callback;
		onCreate(mActivity);
		mActionCallback.callback(new Runnable() {

			@Override
			public void run() {
			initNative();
				
			}
		});
		SFOnlineHelper.setLoginListener(mActivity, mSFOnlineLoginListener);
		createHandler();
	}



	public static native void initNative();

	/**
	 * Each lifecycle forwarder posts a bare code, and the handler calls the matching
	 * SFOnlineHelper method later on the main thread. If the adapter was never initialised, the
	 * request is dropped.
	 */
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

	/**
	 * The handler passes mSFOnlineExitListener, so the outcome returns through native onSDKExit or
	 * onNoExiterProvide.
	 */
	public static void exit() {
		sendMsg(MSG_EXIT, null);
	}

	/**
	 * The login result does not come back from this call. It arrives through
	 * mSFOnlineLoginListener, which init registered.
	 */
	public static void login(String customParams) {
		Bundle data = new Bundle();
		data.putString(CUSTOMPARAMS, customParams);
		sendMsg(MSG_LOGIN, data);
	}

	public static void logout(String customParams) {
		Bundle data = new Bundle();
		data.putString(CUSTOMPARAMS, customParams);
		sendMsg(MSG_LOGOUT, data);
	}

	/**
	 * Uses the same keys as pay but a different argument order (item first). handleMessage routes
	 * it to SFOnlineHelper.charge with mSFOnlinePayResultListener.
	 */
	public static void charge(String item_name, int price, int count,
			String callbackInfo, String cbUrl) {
		Bundle data = new Bundle();
		data.putString(PAY_ITEMNAME, item_name);
		data.putInt(PAY_UNITPRICE, price);
		data.putInt(PAY_COUNT, count);
		data.putString(PAY_CALLBACKINFO, callbackInfo);
		data.putString(PAY_CALLBACKURL, cbUrl);
		sendMsg(MSG_CHARGE, data);

	}

	/**
	 * Values are read back by key, so this parameter order only matters to callers. For example,
	 * pay(600, "gem", 2, info, url) reaches SFOnlineHelper.pay as unitPrice 600 and count 2.
	 */
	public static void pay(int price, String item_name, int count,
			String callbackInfo, String cbUrl) {
		Bundle data = new Bundle();
		data.putString(PAY_ITEMNAME, item_name);
		data.putInt(PAY_UNITPRICE, price);
		data.putInt(PAY_COUNT, count);
		data.putString(PAY_CALLBACKINFO, callbackInfo);
		data.putString(PAY_CALLBACKURL, cbUrl);
		sendMsg(MSG_PAY, data);

	}

	/**
	 * All five role fields travel as strings, and any null argument reaches the SDK as null.
	 */
	public static void setRoleData(String role_id, String role_name,
			String role_level, String zone_id, String zone_name) {
		Bundle data = new Bundle();
		data.putString(ROLEID, role_id);
		data.putString(ROLENAME, role_name);
		data.putString(ROLELEVEL, role_level);
		data.putString(ZONEID, zone_id);
		data.putString(ZONENAME, zone_name);

		sendMsg(MSG_SETROLEDATA, data);

	}

	public static void setData(final String key, final String value) {
		Bundle data = new Bundle();
		data.putString(DATA_KEY, key);
		data.putString(DATA_VALUE, value);
		sendMsg(MSG_SETDATA, data);
	}

	/**
	 * Reuses the pay keys, adding itemCode under PAY_ITEMCODE and remain under PAY_REMAIN.
	 * handleMessage reads them back under the same keys.
	 */
	public static void payExtend(int unitPrice, String itemName, String itemCode,
			String remain, int count, String callbackInfo, String callbackUrl) {
		// Results share mSFOnlinePayResultListener with charge and pay.
		Bundle data = new Bundle();
		data.putString(PAY_ITEMNAME, itemName);
		data.putInt(PAY_UNITPRICE, unitPrice);

		data.putString(PAY_ITEMCODE, itemCode);
		data.putString(PAY_REMAIN, remain);

		data.putInt(PAY_COUNT, count);
		data.putString(PAY_CALLBACKINFO, callbackInfo);
		data.putString(PAY_CALLBACKURL, callbackUrl);
		sendMsg(MSG_PAY_EXTEND, data);
	}

	/**
	 * Registration happens on the main looper. After it, SDK onPayResponse events reach native
	 * onPayResponse.
	 */
	public static void setPayResultExtendListener() {

		sendMsg(MSG_SETPAYLISTENER, null);
	}

	/**
	 * Always logs at error level, whatever the message.
	 */
	public static void androidLog(String tag, String msg) {
		Log.e(tag, msg);
	}

	/**
	 * Not queued, so it runs on the caller's thread and depends on mActivity already being set.
	 */
	public static boolean isMusicEnabled() {
		return SFOnlineHelper.isMusicEnabled(mActivity);
	}

	/**
	 * Builds num listeners keyed "callback1" to "callbackN" and passes them, with the JSON string,
	 * to SFOnlineHelper.extend on the caller's thread. For num = 2, a response on "callback2"
	 * calls onExtendResponse(2, tag, value). A num of zero or less gives an empty map.
	 */
	public static String extend(String jsonStr, int num) {
		Map<String, Object> callbacks = new HashMap<String, Object>();
		for (int i = 0; i < num; i++) {
			// A final per-iteration copy is needed because the anonymous listener captures it,
			// while i keeps changing.
			final int index = i + 1;
			SFExpandListener listener = new SFExpandListener() {

				public void onResponse(final String tag, final String value) {
					
					mActionCallback.callback(new Runnable() {
						
						@Override
						public void run() {
							onExtendResponse(index,tag, value); 
					
						}
					});
				}
			};
			callbacks.put("callback" + String.valueOf(i + 1),
					listener);
		}
		return SFOnlineHelper.extend(mActivity, jsonStr,callbacks);
	}

	/**
	 * Every callback turns customParams into a string, with null becoming "", so native code never
	 * receives null for that argument.
	 */
	private static final SFOnlineLoginListener mSFOnlineLoginListener = new SFOnlineLoginListener() {

		public void onLogout(final Object customParams) {
			mActionCallback.callback(new Runnable() {
				
				@Override
				public void run() {
					SFNativeAdapter.onLogout(customParams == null ? "" : customParams.toString());
			
				}
			});
			
		}

		public void onLoginSuccess(final SFOnlineUser user, final Object customParams) {
			
			mActionCallback.callback(new Runnable() {
				
				@Override
				public void run() {
					SFNativeAdapter.onLoginSuccess(user, customParams == null ? "" : customParams.toString());
				}
			});
		}

		/**
		 * 登陆回调
		 */
		public void onLoginFailed(final String errMsg, final Object customParams) {
			
			mActionCallback.callback(new Runnable() {
				
				@Override
				public void run() {
						SFNativeAdapter.onLoginFailed(errMsg, customParams == null ? "" : customParams.toString());
			
				}
			});
		}
	};

	public static native void onLoginFailed(String error, String customParam);

	public static native void onLoginSuccess(SFOnlineUser user, String customParam);

	public static native void onLogout(String customParam);

	/**
	 * Passed only with MSG_EXIT. Each event is forwarded to its native counterpart through
	 * mActionCallback.
	 */
	static final SFOnlineExitListener mSFOnlineExitListener = new SFOnlineExitListener() {

		/**
		 * 退出SDK回调
		 */
		public void onSDKExit(final boolean isExit) {
			mActionCallback.callback(new Runnable() {
				
				@Override
				public void run() {
					SFNativeAdapter.onSDKExit(isExit);
			
				}
			});
			
		}

		public void onNoExiterProvide() {
			
			mActionCallback.callback(new Runnable() {
				
				@Override
				public void run() {
					SFNativeAdapter.onNoExiterProvide();
			
				}
			});
			
		};
	};

	/**
	 * The charge, pay and payExtend requests all share this one listener. Success, failure and
	 * order-number events each map to the native method of the same name.
	 */
	static final SFOnlinePayResultListener mSFOnlinePayResultListener = new SFOnlinePayResultListener() {

		/**
		 * 计费成功回调此方法
		 */
		public void onSuccess(final String payCode) {
			mActionCallback.callback(new Runnable() {
				
				@Override
				public void run() {
					SFNativeAdapter.onSuccess(payCode);	
				}
			});
			
		}

		/**
		 * 计费失败回调此方法
		 */
		public void onFailed(final String error) {
			
			mActionCallback.callback(new Runnable() {
				
				@Override
				public void run() {
					SFNativeAdapter.onFailed(error);
			
				}
			});
		}

		@Override
		public void onOderNo(final String oderId) {

			mActionCallback.callback(new Runnable() {
				
				@Override
				public void run() {
					SFNativeAdapter.onOderNo(oderId);
			
				}
			});
			
		}
	};
	
	
	/**
	 * Registered by MSG_SETPAYLISTENER, and it forwards each key and value pair unchanged.
	 */
	static final SFPayResultExtendListener mSFOnlinePayResultExtendListener = new SFPayResultExtendListener() {

		@Override
		public void onPayResponse(final String key, final String value) {
			mActionCallback.callback(new Runnable() {
				
				@Override
				public void run() {
			SFNativeAdapter.onPayResponse(key, value);
					
				}
			});
			
		}
	};

	/**
	 * These are implemented in native code and are invoked only from the Runnables handed to
	 * mActionCallback.
	 */
	public static native void onNoExiterProvide();

	public static native void onSDKExit(boolean isExit);

	public static native void onFailed(String error);

	public static native void onSuccess(String payCode);

	public static native void onOderNo(String oderId);

	public static native void onPayResponse(String key, String value);

	public static native void onInitResponse(String key, String value);

	public static native void onExtendResponse(int index,String tag, String msg);

	/**
	 * Tries to build the handler on first use. If mActivity is still null, createHandler logs and
	 * the message is dropped. Posting makes every request asynchronous, and messages run in the
	 * order they were sent. A null bundle is only used for codes whose cases never read data.
	 */
	public static void sendMsg(int what, Bundle bundle) {
		if (mainHandler == null) {
			createHandler();
			if (mainHandler == null)
				return;
		}
		Message msg = new Message();
		msg.what = what;
		msg.setData(bundle);
		mainHandler.sendMessage(msg);
	}

	// Dispatches the queued SDK calls on the main looper.
	public static void createHandler() {

		// Without an activity there is no application looper to bind to, so the handler stays
		// null.
		if (mActivity == null) {
			Log.e(TAG, "SFNativeAdapter is not init");
			return;
		}
		if (mainHandler == null) {
			// Binds to the application's main looper, so SDK calls run on the UI thread whichever
			// thread called sendMsg.
			mainHandler = new Handler(mActivity.getApplication()
					.getMainLooper()) {
				@Override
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
						SFOnlineHelper.exit(mActivity, mSFOnlineExitListener);
						break;
					case MSG_LOGIN:
						SFOnlineHelper.login(mActivity, msg.getData()
								.getString(CUSTOMPARAMS));
						break;
					case MSG_LOGOUT:
						SFOnlineHelper.logout(mActivity, msg.getData()
								.getString(CUSTOMPARAMS));
						break;
					// Braces keep these locals inside the case, so MSG_PAY below can declare the
					// same names in the switch scope.
					case MSG_CHARGE: {
						String itemName = msg.getData()
								.getString(PAY_ITEMNAME);
						int unitPrice = msg.getData().getInt(PAY_UNITPRICE);
						int count = msg.getData().getInt(PAY_COUNT);
						String callbackInfo = msg.getData().getString(
								PAY_CALLBACKINFO);
						String callbackUrl = msg.getData().getString(
								PAY_CALLBACKURL);
						SFOnlineHelper.charge(mActivity, itemName, unitPrice, count, callbackInfo,
								callbackUrl, mSFOnlinePayResultListener);
						break;
					}

					case MSG_PAY_EXTEND: {
						String itemName = msg.getData().getString(PAY_ITEMNAME);
						int unitPrice = msg.getData().getInt(PAY_UNITPRICE);

						String itemCode = msg.getData().getString(PAY_ITEMCODE);
						String remain = msg.getData().getString(PAY_REMAIN);

						int count = msg.getData().getInt(PAY_COUNT);
						String callbackInfo = msg.getData().getString(
								PAY_CALLBACKINFO);
						String callbackUrl = msg.getData()
								.getString(PAY_CALLBACKURL);

						SFOnlineHelper.payExtend(mActivity, unitPrice, itemName, itemCode,
								remain, count, callbackInfo, callbackUrl,
								mSFOnlinePayResultListener);
						break;
					}
					case MSG_SETPAYLISTENER: {

						SFOnlineHelper.setPayResultExtendListener(mActivity,
								mSFOnlinePayResultExtendListener);
						break;
					}
					// This case has no braces, so its locals stay in scope for the later cases,
					// which therefore use different names.
					case MSG_PAY:
						String itemName = msg.getData().getString(
								PAY_ITEMNAME);
						int unitPrice = msg.getData().getInt(PAY_UNITPRICE);
						int count = msg.getData().getInt(PAY_COUNT);
						String callbackInfo = msg.getData().getString(
								PAY_CALLBACKINFO);
						String callbackUrl = msg.getData().getString(
								PAY_CALLBACKURL);
						SFOnlineHelper.pay(mActivity, unitPrice, itemName, count,
								callbackInfo, callbackUrl,
								mSFOnlinePayResultListener);
						break;
					case MSG_SETROLEDATA:
						String role_id = msg.getData().getString(ROLEID);
						String role_name = msg.getData().getString(ROLENAME);
						String role_level = msg.getData().getString(ROLELEVEL);
						String zone_id = msg.getData().getString(ZONEID);
						String zone_name = msg.getData().getString(ZONENAME);

						SFOnlineHelper.setRoleData(mActivity, role_id, role_name,
								role_level, zone_id, zone_name);
						break;
					case MSG_SETDATA:
						String key = msg.getData().getString(DATA_KEY);
						String value = msg.getData().getString(DATA_VALUE);
						SFOnlineHelper.setData(mActivity, key, value);
						break;

					}
				}
			};
		}
	}
}
