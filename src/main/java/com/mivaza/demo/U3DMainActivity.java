/*
 * Unity player activity that routes Android lifecycle events to the SdkSocial singleton and to the
 * BillingManager singleton. onCreate creates and initialises SdkSocial and builds BillingManager,
 * and the other callbacks reach both through GetInstance. Activity results go to billing first and
 * fall back to the default handling only when billing does not claim them; SdkSocial sees every
 * result.
 */
package com.mivaza.demo;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mivaza.demo.Billing.BillingManager;
import com.mivaza.demo.Social.SdkSocial;
import com.mivaza.demo.utils.LogUtils;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class U3DMainActivity extends UnityPlayerActivity {

    /**
     * Static, so these can be called without an activity reference; they return the same
     * singletons that the lifecycle methods use.
     */
    public static BillingManager GetBillingManager() {
        return BillingManager.GetInstance();
    }

    public static SdkSocial GetSdkSocial() {
        return SdkSocial.GetInstance();
    }

    public static Context getCurrentActivityContext() {
        return UnityPlayer.currentActivity;
    }

    /**
     * Reads UnityPlayer.currentActivity on each call, so that field must be set.
     */
    public static Context getCurrentApplicationContext() {
        return UnityPlayer.currentActivity.getApplicationContext();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.i("Mivaza", "__onActivityResult");
        // Billing gets the first look; super runs only when HandleActivityResult returns false.
        if (!BillingManager.GetInstance().HandleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        SdkSocial.GetInstance().SocailActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtils.i("Mivaza", "__onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        SdkSocial.GetInstance().SocialConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CreateInstance comes before GetInstance, so SocialInit and the later callbacks find an
        // instance; Build follows, setting up billing in the same step.
        SdkSocial.CreateInstance(this);
        SdkSocial.GetInstance().SocialInit();
        BillingManager.GetInstance().Build(this);
    }

    @Override
    protected void onDestroy() {
        // Teardown runs after super: SdkSocial first, then the billing Dispose.
        super.onDestroy();
        LogUtils.i("Mivaza", "__onDestroy");
        SdkSocial.GetInstance().SocailDestroy(this);
        BillingManager.GetInstance().Dispose();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is only reported to SdkSocial; super still runs, so the default back
        // behaviour is kept.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtils.i("SDK_TAG", "onBackPressed! 1");
            SdkSocial.GetInstance().SocailBackPressed(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.i("Mivaza", "__onNewIntent");
        SdkSocial.GetInstance().SocailNewIntent(this, intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.i("Mivaza", "__onPause");
        SdkSocial.GetInstance().SocailPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils.i("Mivaza", "__onRestart");
        SdkSocial.GetInstance().SocailReStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.i("Mivaza", "__onResume");
        SdkSocial.GetInstance().SocailResume(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtils.i("Mivaza", "__onSaveInstanceState");
        super.onSaveInstanceState(outState);
        SdkSocial.GetInstance().SocialSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.i("Mivaza", "__onStart");
        SdkSocial.GetInstance().SocailStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.i("Mivaza", "__onStop");
        SdkSocial.GetInstance().SocailStop(this);
    }
}
