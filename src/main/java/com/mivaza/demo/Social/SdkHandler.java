/*
 * Base class for one social platform: most lifecycle and result hooks have empty defaults that a
 * subclass overrides as needed. Checking login state, login, auto-login and logout are abstract
 * and must be supplied. SdkSocial keeps handlers by platform name, forwards activity events to
 * them and passes each Unity request along with a listener that sends the answer back.
 */
package com.mivaza.demo.Social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mivaza.demo.Social.Listener.OnUnityRequestListener;
import com.mivaza.demo.Social.Listener.SocialResult;
import com.mivaza.demo.Social.Model.Player;

public abstract class SdkHandler {
	/**
	 * The context given at construction; InitSdk receives its context separately.
	 */
	protected Context createContext;

	public SdkHandler(Context context) {
		createContext = context;
	}

	public void InitSdk(Context context) {
	}

	public void Stop(Activity activity) {
	}

	public void SetDefaultLoginOutListener(OnUnityRequestListener loginOutListener) {
	}

	public void SetDefaultLoginListener(OnUnityRequestListener loginListener) {
	}

	public void Start(Activity activity) {
	}

	public void Resume(Activity activity) {
	}

	public void Pause(Activity activity) {
	}

	public void Exit() {
	}

	public void BackPressed(Activity activity) {
	}

	public void ReStart(Activity activity) {
	}

	public void NewIntent(Activity activity, Intent intent) {
	}

	public void Destroy(Activity activity) {
	}

	public void ActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
	}

	public void ConfigurationChanged(Configuration newConfig) {
	}

	public abstract boolean IsLoggedIn();

	public abstract void AutoLogin(OnUnityRequestListener listener, String nextOpen);

	public abstract void Login(OnUnityRequestListener listener, String nextOpen);

	/**
	 * The default reports SUCCESS at once, with Player.GetJsonArray(null) as its data, so a caller
	 * still gets a callback on a platform that does not override this.
	 */
	public void GetFriendsList(OnUnityRequestListener requestListener) {
		requestListener.OnRequestCompleted(SocialResult.SocialResultCode.SUCCESS, Player.GetJsonArray(null));
	}

	public void SaveInstanceState(Bundle bundle) {
	}

	public void UploadInfo(String value) {
	}

	public abstract void LoginOut(OnUnityRequestListener requestListener);

}
