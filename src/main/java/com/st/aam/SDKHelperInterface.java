/*
 * Contract for an SDK integration: init receives the Cocos2d-x activity, and the other methods
 * take the activity lifecycle and intent events that SDKManager forwards to the implementation.
 */
package com.st.aam;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

public interface SDKHelperInterface
{
    public void init(Cocos2dxActivity activity);

    public void onActivityResult(int requestCode,int resultCode,Intent data);

    public void onBackPressed();

    public void onDestroy();

    public void onNewIntent(Intent intent);

    public void onPause();

    public void onRestart();

    public void onResume();

    public void onSaveInstanceState(Bundle outState);

    public void onStart();

    public void onStop();

}
