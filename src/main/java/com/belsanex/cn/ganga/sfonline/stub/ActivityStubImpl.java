/*
 * Gives the host activity lifecycle callbacks with empty bodies except onDestroy, which sets the
 * static handler that UserManagerImpl.login creates and reuses back to null, so the next login
 * starts from a fresh handler.
 */
package com.belsanex.cn.ganga.sfonline.stub;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.belsanex.cn.ganga.base.IActivityStub;

public final class ActivityStubImpl implements IActivityStub {

    /**
     * The other callbacks intentionally do nothing.
     */
    public final void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public final void applicationInit(Activity activity) {
    }

    public final void applicationDestroy(Activity activity) {
    }


    /**
     * Nothing is set up here; UserManagerImpl.login builds the handler only when it finds the
     * field null.
     */
    public final void onCreate(Activity activity) {
    }


    /**
     * Drops the shared login handler so the next login builds one for a live activity instead of
     * the destroyed one.
     */
    public final void onDestroy(Activity activity) {
        // The field is static, so clearing it affects every UserManagerImpl instance, not just one
        // used with this activity.
        if (UserManagerImpl.handler != null) {
        	UserManagerImpl.handler = null;
        }
    }


    public final void onNewIntent(Activity activity, Intent intent) {
    }


    public final void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }


    public final void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }


    public final void onPause(Activity activity) {
    }


    public final void onRestart(Activity activity) {
    }


    public final void onResume(Activity activity) {
    }


    public final void onStop(Activity activity) {
    }

}
