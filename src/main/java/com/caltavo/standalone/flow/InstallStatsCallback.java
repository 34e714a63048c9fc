/*
 * Handles the install-stats reply. It parses the JSON, stores the splash image and link URLs in
 * SdkConfig, and reports success to the listener. It may then open a web page asking the user to
 * verify their identity or bind a mobile number. A reply that is not valid JSON is routed to
 * onError, which reports failure to the listener.
 */
package com.caltavo.standalone.flow;

import com.caltavo.standalone.base.SdkConfig;
import com.caltavo.standalone.net.HttpCallback;
import com.caltavo.standalone.net.HttpClient;
import com.caltavo.standalone.net.JsonParser;
import com.caltavo.standalone.net.RequestParams;
import com.caltavo.standalone.ui.web.WebPageLauncher;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class InstallStatsCallback implements HttpCallback {

    final InstallStatsRequest owner;

    InstallStatsCallback(InstallStatsRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String url, String result) {
        HashMap map = null;
        try {
            map = JsonParser.parse(new JSONObject(result));
        } catch (JSONException e) {
            e.printStackTrace();
            onError(e.toString());
            return;
        }
        // These values are stored before the listener's onSuccess runs, so they are already set
        // when the splash dismisses and finishInit starts.
        SdkConfig.getInstance().setImageUrl((String) map.get("image"));
        SdkConfig.getInstance().setLinkUrl((String) map.get("link"));
        if (owner.listener != null) {
            owner.listener.onSuccess();
        }
        String identityAuth = (String) map.get("identity_auth");
        String mobileBind = (String) map.get("mobile_bind");
        String isAuth = (String) map.get("is_auth");
        String isMobile = (String) map.get("is_mobile");
        String base64;
        String data;
        String finalUrl;
        // The identity check wins over mobile binding. With identity_auth "1", is_auth "0",
        // mobile_bind "1" and is_mobile "0", only the verify page opens, because of the return.
        if ("1".equals(identityAuth) && !"1".equals(isAuth)) {
            // The user token and session id are base64-encoded and passed as a single query
            // parameter.
            base64 = HttpClient.getInstance().encodeBase64(RequestParams.createAuthParams(SdkConfig.getInstance().getUserToken(), SdkConfig.getInstance().getSessionId()));
            data = "?_qq5data=" + base64;
            finalUrl = RequestParams.webUrl + "user/verify" + data;
            WebPageLauncher.launch(owner.activity, finalUrl, "web_page_without_user_header");
            return;
        }
        if ("1".equals(mobileBind) && !"1".equals(isMobile)) {
            base64 = HttpClient.getInstance().encodeBase64(RequestParams.createAuthParams(SdkConfig.getInstance().getUserToken(), SdkConfig.getInstance().getSessionId()));
            data = "?_qq5data=" + base64;
            finalUrl = RequestParams.webUrl + "user/bind" + data;
            WebPageLauncher.launch(owner.activity, finalUrl, "web_page_without_user_header");
        }
    }

    @Override
    public void onError(String error) {
        if (owner.listener != null) {
            owner.listener.onFailure(error);
        }
    }
}
