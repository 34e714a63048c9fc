/*
 * Implements IUser by forwarding each call to the YiJieSdk singleton. The constructor runs the
 * channel init with the activity and the SDK's parameters, and later logins reuse that activity.
 * Role events map onto setData keys, and upLoadRoleInfo picks the key from the player's type.
 */
package com.bribenex.sdk.yijie;

import android.app.Activity;
import android.util.Log;

import com.bribenex.sdk.IUser;
import com.bribenex.sdk.PlayerParams;
import com.bribenex.sdk.SDK;

public class YiJieUser implements IUser 
{
	private static final String TAG = "YouYouSDK";
	private Activity activity = null;
	
	public YiJieUser(Activity activity)
	{
		this.activity = activity;
		// Creating this object runs the channel init, which login and pay depend on.
		YiJieSdk.getInstance().initSDK(activity, SDK.getInstance().getSDKParams());
	}

	@Override
	public void createPlayer(PlayerParams params)
	{
		YiJieSdk.getInstance().setData(params,"createrole");
	}
	
	@Override
	public void exit()
	{
		YiJieSdk.getInstance().exit();
		
	}
	
	@Override
	public void hide()
	{
		YiJieSdk.getInstance().hide();
	}
	
	@Override
	public void login()
	{
		Log.d(TAG, "调用MIUser.login开始");
			YiJieSdk.getInstance().login(activity);

		Log.d(TAG, "调用MIUser.login结束");
	}
	
	@Override
	public void logout()
	{	
		YiJieSdk.getInstance().logout();
	}
	
	@Override
	public void show()
	{
		YiJieSdk.getInstance().show();
	}
	
	@Override
	public void upLoadRoleInfo(PlayerParams params) {

		// Type "1" sends setRoleData plus the enterServer event, "2" sends levelup and "3"
		// createrole; any other type sends nothing, and a null type throws.
		if(params.getType().equals("1"))
		{		
			YiJieSdk.getInstance().upLoadRoleInfo(params);
			YiJieSdk.getInstance().setData(params,"enterServer");
		}
		else if(params.getType().equals("2"))
		{
			//等级提升调用
			YiJieSdk.getInstance().setData(params,"levelup");
		}
		else if(params.getType().equals("3"))
		{
			//创建角色调用
			YiJieSdk.getInstance().setData(params,"createrole");
		}
			
	}
	
	@Override
	public void userCenter() {
		YiJieSdk.getInstance().userCenter();
	}

	@Override
	public void upgrade(PlayerParams params) {
		
		YiJieSdk.getInstance().setData(params,"levelup");

	}

	
	@Override
	public void login(int loginType) {
		// loginType is ignored; this behaves the same as login().
		YiJieSdk.getInstance().login(activity);
	}

	@Override
	public void doSdkAntiAddictionQuery() {
	}

}
