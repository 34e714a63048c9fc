/*
 * Two-step response sink: prepare configures the connection before connect(), and handleResponse
 * reads it after a 200 or 206. Either step may throw IOException.
 */
package com.belsanex.cn.ganga.download;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public interface ResponseHandler {
    void prepare(HttpURLConnection conn, Request opts, URL url) throws IOException;

    void handleResponse(HttpURLConnection conn) throws IOException;
}
