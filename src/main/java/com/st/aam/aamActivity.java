/*
 * Cocos2d-x main activity that sets up the SDK manager and the helper classes once the framework's
 * onCreate has run, then forwards lifecycle callbacks, activity results, new intents and back
 * presses to the SDKManager singleton. Most callbacks call super first and then forward. onDestroy
 * and onBackPressed forward first, so the manager acts before the framework tears down or finishes
 * the activity.
 */
package com.st.aam;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/*
 * 游戏主activity：初始化SDK管理器和各工具类，并把生命周期转给SDK管理器。
 */
public class aamActivity extends Cocos2dxActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The manager is set up before the helpers, and each of them receives this activity.
        SDKManager.getInstance().init(this);
        AppHelper.init(this);
        DeviceHelper.init(this);
        DecompressHelper.init(this);
        NotificationHelper.init(this);
        NetHelper.init(this);
    }


    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data)
    {
        super.onActivityResult(requestCode,resultCode,data);
        // super runs first and then the manager, so both see every result; no request code is
        // filtered here.
        SDKManager.getInstance().onActivityResult(requestCode,resultCode,data);
    }


    @Override
    public void onBackPressed()
    {
        // The manager hears the back press before super, whose default behaviour finishes the
        // activity.
        SDKManager.getInstance().onBackPressed();
        super.onBackPressed();
    }


    @Override
    protected void onDestroy()
    {
        // Forwarded before super.onDestroy, so the manager runs while the activity is not yet
        // destroyed.
        SDKManager.getInstance().onDestroy();
        super.onDestroy();
    }


    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        SDKManager.getInstance().onNewIntent(intent);
    }


    @Override
    protected void onPause()
    {
        super.onPause();
        SDKManager.getInstance().onPause();
    }


    @Override
    protected void onRestart()
    {
        super.onRestart();
        SDKManager.getInstance().onRestart();
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        SDKManager.getInstance().onResume();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        SDKManager.getInstance().onSaveInstanceState(outState);
    }


    @Override
    protected void onStart()
    {
        super.onStart();
        SDKManager.getInstance().onStart();
    }


    @Override
    protected void onStop()
    {
        super.onStop();
        SDKManager.getInstance().onStop();
    }
}
