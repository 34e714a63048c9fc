/*
 * Hooks that mirror an Activity's lifecycle, intent, configuration, permission and result
 * callbacks. Each takes the Activity as its first argument, and applicationInit and
 * applicationDestroy add two application-level hooks. IAdapterFactory.activityStub() returns an
 * implementation, and the interface itself fixes no call order.
 */
package com.belsanex.cn.ganga.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

public interface IActivityStub {
    void onCreate(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onPause(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onStop(Activity activity);

    void applicationInit(Activity activity);

    void applicationDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
