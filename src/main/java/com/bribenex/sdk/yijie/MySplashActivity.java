package com.bribenex.sdk.yijie;

import android.content.Intent;

import com.bribenex.sdk.utils.SDKTools;
import com.belsanex.cn.ganga.helper.SFOnlineSplashActivity;

public class MySplashActivity extends SFOnlineSplashActivity{
	@Override
	public void onSplashStop() {
		Intent intent;
		try {
			intent = new Intent(this, Class.forName(SDKTools
					.getMetaData(this, "game_mainactivity")));
			startActivity(intent);
			finish();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public int getBackgroundColor() {
		return 0;
	}	
}
