/*
 * Runs one GET on an AsyncTask background thread and passes the body, or null on any failure, to
 * the listener on the main thread in onPostExecute; a cancelled task calls the listener's
 * onCancelled instead. doGet stores the listener before execute, and because an AsyncTask runs
 * only once, each request needs a new task.
 */
package com.bribenex.sdk.yijie.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台发 GET 请求，结果（失败时为 null）回调 SdkHttpListener.onResponse
 */
public class SdkHttpTask extends AsyncTask<String, Void, String> {

    private static final String TAG = "SdkHttpTask";

    private SdkHttpListener listener;

    public SdkHttpTask(Context context) {
    }

    public void doGet(SdkHttpListener listener, String url) {
        this.listener = listener;
        execute(url);
    }

    @Override
    protected String doInBackground(String... urls) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(urls[0]).openConnection();
            // Ten-second connect and read time-outs make a stalled server end in the null result.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        } catch (Exception e) {
            Log.w(TAG, "get failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String response) {
        listener.onResponse(response);
    }

    @Override
    protected void onCancelled() {
        listener.onCancelled();
    }
}
