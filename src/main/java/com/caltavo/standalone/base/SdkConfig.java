/*
 * Process-wide singleton holding the app identity, the device id, and the user token, session id
 * and channel id that InitRequest fills in from the server. setContext also copies the server and
 * web base URLs from manifest meta-data into RequestParams statics, and InitRequest builds its
 * endpoint from that base, so setContext has to run before any request.
 */
package com.caltavo.standalone.base;

import android.content.Context;
import android.os.Bundle;

import com.caltavo.standalone.net.RequestParams;

public class SdkConfig {

    private static SdkConfig instance;

    private Context context;
    private int appType;
    private String appId;
    private String appKey;
    private String deviceId;
    /**
     * Set by InitRequest from the server's token field and read by PayViewController when it
     * builds an order.
     */
    private String userToken;
    private String channelId;
    private String sessionId;
    private String imageUrl;
    private String linkUrl;

    private SdkConfig() {
    }

    public static SdkConfig getInstance() {
        if (instance == null)
            instance = new SdkConfig();
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 同时从 manifest 的 meta-data 读取服务器地址 caltavo.base_url 和网页地址 caltavo.web_url
     */
    public void setContext(Context context) {
        this.context = context;
        Bundle meta = context.getApplicationInfo().metaData;
        if (meta != null) {
            // If meta-data exists but a key is absent, getString gives null and overwrites any
            // earlier value; with no meta-data at all both URLs keep their previous values.
            RequestParams.baseUrl = meta.getString("caltavo.base_url");
            RequestParams.webUrl = meta.getString("caltavo.web_url");
        }
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
