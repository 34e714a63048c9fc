/*
 * Single entry point that Unity calls for social login, logout, friend lists and info upload. Each
 * request is routed by platform name to an SdkHandler kept in a map, and every Android activity
 * lifecycle event is forwarded to all handlers. The constructor registers the only handler.
 * Results go back to Unity through three listener objects, one per request kind, which
 * RegisterCallBack retargets on each request, so a later request of the same kind changes where an
 * earlier pending one reports. An unknown platform gets an immediate ERROR for login, logout and
 * friends, and otherwise returns false or does nothing.
 */
package com.mivaza.demo.Social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mivaza.demo.FSDK.FSDKHandler;
import com.mivaza.demo.Social.Listener.OnUnityBaseRequestListener;
import com.mivaza.demo.Social.Listener.OnUnityRequestListener;
import com.mivaza.demo.Social.Listener.SocialResult;
import com.mivaza.demo.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class SdkSocial {
	/**
	 * Keyed by platform name; a HashMap, so the broadcast loops below reach the handlers in no
	 * fixed order.
	 */
	private Map<String,SdkHandler> mSdkHandlers = new HashMap<String, SdkHandler>();
	/**
	 * The constructor also hands this object to the handler as its default login listener, so
	 * SocialLogin and SetDefaultLoginlistener retarget the same object the handler already holds.
	 */
	private OnUnityRequestListener m_loginListener = new OnUnityBaseRequestListener();
	/**
	 * Shared in the same way by SetDefaultLoginOutlistener and SocialLoginOut.
	 */
	private OnUnityRequestListener m_loginOutListener =  new OnUnityBaseRequestListener();
	private OnUnityRequestListener m_GetFriendsListListener = new OnUnityBaseRequestListener();

	/**
	 * Static, so GetInstance can reach the last instance created; CreateInstance compares
	 * mainContext to decide whether to rebuild.
	 */
	private static SdkSocial mSdkSocial = null;
	private static Activity mainActivity = null;
	private static Context mainContext = null;

	/**
	 * The context must be an Activity, or the cast throws ClassCastException. The default login
	 * listener gets its target before the handler is stored, and it keeps reporting there until a
	 * later RegisterCallBack changes it.
	 */
	private SdkSocial(final Context context) {
		mainContext = context;
		mainActivity = (Activity)context;
		SdkHandler fsdkHandler = new FSDKHandler(context);
		fsdkHandler.SetDefaultLoginListener(m_loginListener.RegisterCallBack("HuaQingSDK", "[CallBack]", "OnSNSLoginCallBack"));
		LogUtils.i("SdkSocial","HuaQingSDK set default listener!");
		mSdkHandlers.put("HuaQingSDK", fsdkHandler);
	}

	/**
	 * A new context, such as an activity created again, gets a new instance. The same context keeps
	 * the current one.
	 */
	public static SdkSocial CreateInstance(final Context context) {
		// The check compares references, not equals. A rebuilt instance starts with fresh
		// listeners and a new handler, so any targets registered on the old one are dropped.
		if(mSdkSocial == null || mainContext != context){
			mSdkSocial = new SdkSocial(context);
		}
		return  mSdkSocial;
	}

	/**
	 * Returns null until CreateInstance has run once.
	 */
	public static SdkSocial GetInstance() {
		return mSdkSocial;
	}

	public boolean IsSocialLoggedIn(String platformName) {
		LogUtils.i("SdkSocial",platformName + "IsSocialLoggedIn");
		// An unknown platform reports false rather than an error.
		if (mSdkHandlers.containsKey(platformName)) {
			return mSdkHandlers.get(platformName).IsLoggedIn();
		}
		return false;
	}

	public void SetDefaultLoginOutlistener(String platformName, String gameObjectName, String methodName) {
		// RegisterCallBack runs only inside this check, so for an unknown platform the listener's
		// previous target stays unchanged.
		if (mSdkHandlers.containsKey(platformName)) {
			mSdkHandlers.get(platformName).SetDefaultLoginOutListener(m_loginOutListener.RegisterCallBack(platformName, gameObjectName, methodName));
			LogUtils.i("SdkSocial",platformName + " set default logout listener!");
		}
	}

	public void SetDefaultLoginlistener(String platformName, String gameObjectName, String methodName) {
		if (mSdkHandlers.containsKey(platformName)) {
			mSdkHandlers.get(platformName).SetDefaultLoginListener(m_loginListener.RegisterCallBack(platformName, gameObjectName, methodName));
			LogUtils.i("SdkSocial",platformName + " set default login listener!");
		}
	}

	public void SocailActivityResult(Activity activity,final int requestCode, final int resultCode, final Intent data) {
		LogUtils.i("SdkSocial","SocailActivityResult");
		// Each handler receives every activity result, whichever handler started the request.
		for (Map.Entry<String, SdkHandler> entry : mSdkHandlers.entrySet()) {
			entry.getValue().ActivityResult(activity, requestCode, resultCode, data);
		}
	}

	public void SocailBackPressed(Activity activity) {
		LogUtils.i("SdkSocial","SocailBackPressed");
		for (Map.Entry<String, SdkHandler> entry : mSdkHandlers.entrySet()) {
			entry.getValue().BackPressed(activity);
		}
	}

	public void SocailDestroy(Activity activity) {
		LogUtils.i("SdkSocial","SocailDestroy");
		for (Map.Entry<String, SdkHandler> entry : mSdkHandlers.entrySet()) {
			entry.getValue().Destroy(activity);
		}
	}

	public void SocailNewIntent(Activity activity,Intent intent) {
		LogUtils.i("SdkSocial","SocailNewIntent");
		for (Map.Entry<String, SdkHandler> entry : mSdkHandlers.entrySet()) {
			entry.getValue().NewIntent(activity,intent);
		}
	}

	public void SocailPause(Activity activity) {
		LogUtils.i("SdkSocial","SocailPause");
		for (Map.Entry<String, SdkHandler> entry : mSdkHandlers.entrySet()) {
			entry.getValue().Pause(activity);
		}
	}

	public void SocailReStart(Activity activity) {
		LogUtils.i("SdkSocial","SocailReStart");
		for (Map.Entry<String, SdkHandler> entry : mSdkHandlers.entrySet()) {
			entry.getValue().ReStart(activity);
		}
	}

	public void SocailResume(Activity activity) {
		LogUtils.i("SdkSocial","SocailResume");
		for (Map.Entry<String, SdkHandler> entry : mSdkHandlers.entrySet()) {
			entry.getValue().Resume(activity);
		}
	}

	public void SocailStart(Activity activity) {
		LogUtils.i("SdkSocial","SocailStart");
		for (Map.Entry<String, SdkHandler> entry : mSdkHandlers.entrySet()) {
			entry.getValue().Start(activity);
		}
	}

	public void SocailStop(Activity activity) {
		LogUtils.i("SdkSocial","SocailStop");
		for (Map.Entry<String, SdkHandler> entry : mSdkHandlers.entrySet()) {
			entry.getValue().Stop(activity);
		}
	}

	public void SociaGetFriendsList(String platformName,String gameObjectName, String methodName) {
		LogUtils.i("SdkSocial",platformName + "SociaGetFriendsList");
		if (mSdkHandlers.containsKey(platformName)) {
			mSdkHandlers.get(platformName).GetFriendsList(m_GetFriendsListListener.RegisterCallBack(platformName, gameObjectName, methodName));
		} else {
			// The listener is retargeted before the error is sent, so the error reaches this
			// caller's object and method and not those of the previous request.
			m_GetFriendsListListener.RegisterCallBack(platformName, gameObjectName, methodName);
			m_GetFriendsListListener.OnRequestCompleted(SocialResult.SocialResultCode.ERROR, SocialResult.StringToJSONObject(SocialResult.KEY_SOCIAL_ERROR, "The Social is not exist!"));
		}
	}

	public void SocialConfigurationChanged(Configuration newConfig) {
		LogUtils.i("SdkSocial","SocialConfigurationChanged");
		for (Map.Entry<String, SdkHandler> entry : mSdkHandlers.entrySet()) {
			entry.getValue().ConfigurationChanged(newConfig);
		}
	}

	public void SocialExit(String platformName) {
		LogUtils.i("SdkSocial",platformName + "SocialExit");
		if (mSdkHandlers.containsKey(platformName)) {
			mSdkHandlers.get(platformName).Exit();
		}
	}

	public void SocialInit() {
		// Passes the context saved at construction, so CreateInstance must have run first.
		for (Map.Entry<String, SdkHandler> entry : mSdkHandlers.entrySet()) {
			LogUtils.i("SdkSocial",entry.getKey() + " SocialInit");
			entry.getValue().InitSdk(mainContext);
		}
	}

	public void SocialLogin(String platformName, String gameObjectName, String methodName, boolean isAutoLogin, String parameter) {
		if (mSdkHandlers.containsKey(platformName)) {
			SdkHandler sdkHandler = mSdkHandlers.get(platformName);
			// Both paths retarget the shared login listener, which also moves where the handler's
			// default login callbacks go.
			if (isAutoLogin) {
				LogUtils.i("SdkSocial",platformName + "SocialAutoLogin Parameter: " + parameter);
				sdkHandler.AutoLogin(m_loginListener.RegisterCallBack(platformName, gameObjectName, methodName), parameter);
			} else {
				LogUtils.i("SdkSocial",platformName + "SocialLogin Parameter: "+ parameter);
				sdkHandler.Login(m_loginListener.RegisterCallBack(platformName, gameObjectName, methodName), parameter);
			}
		} else {
			// Retargeted first for the same reason as in SociaGetFriendsList.
			m_loginListener.RegisterCallBack(platformName, gameObjectName, methodName);
			m_loginListener.OnRequestCompleted(SocialResult.SocialResultCode.ERROR, SocialResult.StringToJSONObject(SocialResult.KEY_SOCIAL_ERROR, "The Social is not exist!"));
		}
	}

	public void SocialLoginOut(String platformName, String gameObjectName, String methodName) {
		LogUtils.i("SdkSocial",platformName + "SocialLoginOut");
		if (mSdkHandlers.containsKey(platformName)) {
			mSdkHandlers.get(platformName).LoginOut(m_loginOutListener.RegisterCallBack(platformName, gameObjectName, methodName));
		} else {
			// Retargeted first, as for login, so the error reaches this caller.
			m_loginOutListener.RegisterCallBack(platformName, gameObjectName, methodName);
			m_loginOutListener.OnRequestCompleted(SocialResult.SocialResultCode.ERROR, SocialResult.StringToJSONObject(SocialResult.KEY_SOCIAL_ERROR, "The Social is not exist!"));
		}
	}

	public void SocialSaveInstanceState(Bundle outState) {
		LogUtils.i("SdkSocial","SocialSaveInstanceState");
		for (Map.Entry<String, SdkHandler> entry : mSdkHandlers.entrySet()) {
			entry.getValue().SaveInstanceState(outState);
		}
	}

	public void SocialUploadInfo(String platformName, String value) {
		LogUtils.i("SdkSocial",platformName + "SocialUploadInfo");
		// The value is passed through unparsed; for an unknown platform it is dropped.
		if (mSdkHandlers.containsKey(platformName)) {
			mSdkHandlers.get(platformName).UploadInfo(value);
		}
	}
}
