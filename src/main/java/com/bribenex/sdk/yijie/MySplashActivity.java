/*
 * Launches the game_mainactivity metadata class when the splash ends, then closes; the background
 * is transparent.
 */
package com.bribenex.sdk.yijie;

import android.content.Intent;
import android.graphics.Color;

import com.bribenex.sdk.utils.SDKTools;
import com.belsanex.cn.ganga.helper.SFOnlineSplashActivity;

public class MySplashActivity extends SFOnlineSplashActivity{
	@Override
	public void onSplashStop() {
		try {
			startActivity(new Intent(this, Class.forName(SDKTools
					.getMetaData(this, "game_mainactivity"))));
			finish();
		} catch (ClassNotFoundException e) {
			// A missing class skips finish(), so the splash stays open.
			e.printStackTrace();
		}
		
	}

	@Override
	public int getBackgroundColor() {
		return Color.TRANSPARENT;
	}	
}
