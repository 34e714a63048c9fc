/*
 * Posts form-encoded parameters from a new thread for each call and delivers the outcome on the
 * main looper. The worker builds a UTF-8 URL-encoded body, treats any status other than 200 as an
 * error and reads the reply as UTF-8 text. Any exception becomes the error string passed to
 * onError. It also encodes a parameter map as URL-safe Base64 JSON for web addresses.
 */
package com.caltavo.standalone.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public class HttpClient {

    private static HttpClient instance;

    /**
     * Bound to the main looper, so every callback runs on the UI thread whichever thread called
     * post.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private HttpClient() {
    }

    public static HttpClient getInstance() {
        if (instance == null)
            instance = new HttpClient();
        return instance;
    }

    /**
     * 在后台线程以表单 POST 参数，结果回到主线程的 callback
     */
    public void post(final String url, final Map params, final HttpCallback callback) {
        new Thread(new Runnable() {
            public void run() {
                String result = null;
                String error = null;
                try {
                    result = request(url, params);
                } catch (Exception e) {
                    error = e.toString();
                }
                // Copied into final locals for capture by the inner Runnable; after the try,
                // exactly one of the two is non-null.
                final String response = result;
                final String failure = error;
                handler.post(new Runnable() {
                    public void run() {
                        // With a null callback the request is still sent and its reply is dropped.
                        if (callback == null)
                            return;
                        if (failure == null) {
                            callback.onResponse(url, response);
                        } else {
                            callback.onError(failure);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 参数编码成 base64，用于网页地址的 _qq5data
     */
    public String encodeBase64(Map params) {
        // The bytes use the platform default charset; URL_SAFE swaps + and / for - and _, and
        // NO_WRAP keeps the output on one line for use in a query value.
        byte[] data = new JSONObject(params).toString().getBytes();
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    private String request(String url, Map params) throws Exception {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            Iterator it = params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                // Example: {a=1, b=null} becomes a=1&b= in the map's iteration order, since null
                // values are encoded as empty.
                if (body.length() > 0)
                    body.append('&');
                Object value = entry.getValue();
                body.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = conn.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        int code = conn.getResponseCode();
        // Any status other than 200, including other 2xx codes, throws, so post passes onError
        // text such as "java.lang.Exception: http 404".
        if (code != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            throw new Exception("http " + code);
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        in.close();
        conn.disconnect();
        return bytes.toString("UTF-8");
    }
}
