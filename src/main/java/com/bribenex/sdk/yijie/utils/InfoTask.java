/*
 * Issues a GET request through SdkHttpTask and only logs the response body; starting a new request
 * cancels the one this instance still holds.
 */
package com.bribenex.sdk.yijie.utils;

import android.content.Context;
import android.util.Log;

public class InfoTask {

    private static final String TAG = "YIJIEInfoTask";

    private SdkHttpTask sdkHttpTask;

    public static InfoTask newInstance() {
        return new InfoTask();
    }

    public  void doRequest(Context context,String url ){
        // The earlier task is cancelled before its reference is replaced, so this instance only
        // tracks the newest request.
        if (sdkHttpTask != null) {
            sdkHttpTask.cancel(true);
        }
        sdkHttpTask = new SdkHttpTask(context);

        SdkHttpListener listener = new SdkHttpListener() {
            @Override
            public void onCancelled() {
                sdkHttpTask = null;
            }

            @Override
            public void onResponse(String response) {
                Log.i(TAG, "sid获取用户信息" + response);
            }
        };

        sdkHttpTask.doGet(listener,url);

    }
}
