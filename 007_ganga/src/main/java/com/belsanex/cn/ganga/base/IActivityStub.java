package com.belsanex.cn.ganga.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Activity lifecycle callbacks; every method except onNewIntent receives the Activity.
 */
public interface IActivityStub {
	
	public void onCreate(Activity activity);
	
	public void applicationInit(Activity activity);

	public void onStop(Activity activity);
	
	public void applicationDestroy(Activity activity);
	
	public void onResume(Activity activity);
	
	public void onPause(Activity activity);

	public void onDestroy(Activity activity);

	public void onRestart(Activity activity);

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	/**
	 * No Activity is passed here, so an implementation needing one must keep its own reference.
	 */
	public void onNewIntent(Intent intent);

    public void onConfigurationChanged(Activity activity, Configuration newConfig);

	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
