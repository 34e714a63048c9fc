package com.caltavo.standalone.net;

public interface HttpCallback {
    /**
     * @param url    请求地址
     * @param result 服务器返回的内容
     */
    void onResponse(String url, String result);

    void onError(String error);
}
