/*
 * Lazily created singleton that owns the active SDK helper and forwards Cocos2d-x activity events
 * to it. init stores the activity, takes the FSDKHelper singleton as the helper and initialises
 * it. After that, each lifecycle method passes its arguments through unchanged.
 */
package com.st.aam;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/*
 * sdk管理器。
 */
public class SDKManager
{
    private static SDKManager sSDKManager=null;//懒汉模式

    private Cocos2dxActivity mActivity=null;//平台activity
    /**
     * Null until init, so lifecycle calls made before init are ignored by the null checks below.
     */
    private SDKHelperInterface mSDKHelper=null;//SDK实现
    /**
     * Fixed value returned by getBroadcastChanellID; nothing here changes it.
     */
    private String channelID="FSDK";


    public SDKManager()
    {
    }


    public static SDKManager getInstance()
    {
        if(sSDKManager ==null)
        {
            sSDKManager =new SDKManager();
        }

        return sSDKManager;
    }


    public String getBroadcastChanellID()
    {
        return channelID;
    }


    //初始化
    public void init(Cocos2dxActivity activity)
    {
        mActivity=activity;

        // The shared FSDKHelper instance is used, so the static FSDKHelper entry points and these
        // lifecycle forwards act on one object.
        mSDKHelper= FSDKHelper.getInstance();

        if(mSDKHelper!=null)
            mSDKHelper.init(mActivity);
    }


    public void onActivityResult(int requestCode,int resultCode,Intent data)
    {
        if(mSDKHelper!=null)
            mSDKHelper.onActivityResult(requestCode,resultCode,data);
    }


    public void onBackPressed()
    {
        if(mSDKHelper!=null)
            mSDKHelper.onBackPressed();
    }


    public void onDestroy()
    {
        if(mSDKHelper!=null)
            mSDKHelper.onDestroy();
    }


    public void onNewIntent(Intent intent)
    {
        if(mSDKHelper!=null)
            mSDKHelper.onNewIntent(intent);
    }


    public void onPause()
    {
        if(mSDKHelper!=null)
            mSDKHelper.onPause();
    }


    public void onRestart()
    {
        if(mSDKHelper!=null)
            mSDKHelper.onRestart();
    }


    public void onResume()
    {
        if(mSDKHelper!=null)
            mSDKHelper.onResume();
    }


    public void onSaveInstanceState(Bundle outState)
    {
        if(mSDKHelper!=null)
            mSDKHelper.onSaveInstanceState(outState);
    }


    public void onStart()
    {
        if(mSDKHelper!=null)
            mSDKHelper.onStart();
    }


    public void onStop()
    {
        if(mSDKHelper!=null)
            mSDKHelper.onStop();
    }

}
