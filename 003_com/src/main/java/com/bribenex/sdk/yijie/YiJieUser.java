package com.bribenex.sdk.yijie;

import android.app.Activity;
import android.util.Log;

import com.bribenex.sdk.IUser;
import com.bribenex.sdk.PlayerParams;
import com.bribenex.sdk.SDK;

public class YiJieUser implements IUser {

	private static final String TAG = "YouYouSDK";
	private Activity context;

	public YiJieUser(Activity paramActivity) {
		this.context = paramActivity;
		
		// 初始化
		YiJieSdk.getInstance().initSDK(paramActivity,
				SDK.getInstance().getSDKParams());

	}

	public void createPlayer(PlayerParams paramPlayerParams) {
		YiJieSdk.getInstance().setData(paramPlayerParams , "createrole");

	}

	public void doSdkAntiAddictionQuery() {
	}

	public void exit() {
		YiJieSdk.getInstance().exit();
	}

	public void hide() {
		YiJieSdk.getInstance().hide();

	}

	public void login() {
		Log.d(TAG, "调用MIUser.login开始");
		YiJieSdk.getInstance().login(this.context);
		Log.d(TAG, "调用MIUser.login结束");
	}

	public void login(int paramInt) {
		YiJieSdk.getInstance().login(this.context);
	}

	public void logout() {
		YiJieSdk.getInstance().logout();

	}

	public void show() {
		YiJieSdk.getInstance().show();

	}

	public void upLoadRoleInfo(PlayerParams paramPlayerParams) {
		if (paramPlayerParams.getType().equals("1")) {
			//上传账号服务器的接口
			YiJieSdk.getInstance().upLoadRoleInfo(paramPlayerParams);
			//上传渠道服务器的接口
			//call SDK's setData method
			
			YiJieSdk.getInstance().setData(paramPlayerParams , "enterServer");
				
		} else if (paramPlayerParams.getType().equals("2")) {
			//等级提升
			//call SDK's setData method
			
			YiJieSdk.getInstance().setData(paramPlayerParams , "levelup");

		} else if (paramPlayerParams.getType().equals("3")) {
			//创建角色
			//call SDK's setData method
			
			YiJieSdk.getInstance().setData(paramPlayerParams , "createrole");

		}

	}

	public void upgrade(PlayerParams paramPlayerParams) {
		YiJieSdk.getInstance().setData(paramPlayerParams , "levelup");
	}

	public void userCenter() {
		YiJieSdk.getInstance().userCenter();
	}

}
