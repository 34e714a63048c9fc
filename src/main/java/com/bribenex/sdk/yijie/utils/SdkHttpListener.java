/*
 * Callbacks passed to SdkHttpTask.doGet: cancellation, or the response as text.
 */
package com.bribenex.sdk.yijie.utils;

public interface SdkHttpListener {

    void onCancelled();

    void onResponse(String response);
}
