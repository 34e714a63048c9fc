/*
 * Builds the parameter maps for the init, session, auth, order and check requests. Each map starts
 * from the common app_id, app_type and device_id fields read from the SdkConfig singleton, and
 * then adds its own keys. createAuthParams returns exactly the session map.
 */
package com.caltavo.standalone.net;

import com.caltavo.standalone.base.SdkConfig;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {

    /**
     * 接口地址和网页地址，取自 manifest 的 meta-data（见 {@link SdkConfig#setContext}）
     */
    public static String baseUrl;
    public static String webUrl;

    public static Map createInitParams(String packageName, String versionName, String deviceId) {
        Map map = createCommonParams();
        map.put("package", packageName);
        map.put("version", versionName);
        // This overwrites the device_id that createCommonParams took from SdkConfig, so the
        // caller's deviceId is the one sent.
        map.put("device_id", deviceId);
        return map;
    }

    public static Map createSessionParams(String token, String sessionId) {
        Map map = createCommonParams();
        map.put("token", token);
        map.put("session_id", sessionId);
        return map;
    }

    public static Map createAuthParams(String token, String sessionId) {
        return createSessionParams(token, sessionId);
    }

    public static Map createOrderParams(String token, String channelId, String productId) {
        Map map = createCommonParams();
        map.put("token", token);
        map.put("channel_id", channelId);
        map.put("product_id", productId);
        return map;
    }

    public static Map createCheckParams(String orderId, String result) {
        Map map = createCommonParams();
        map.put("order_id", orderId);
        map.put("result", result);
        return map;
    }

    private static Map createCommonParams() {
        SdkConfig config = SdkConfig.getInstance();
        Map map = new HashMap();
        map.put("app_id", config.getAppId());
        // app_type goes through String.valueOf, so the map holds its text form like the other
        // values.
        map.put("app_type", String.valueOf(config.getAppType()));
        map.put("device_id", config.getDeviceId());
        return map;
    }
}
