/*
 * Posts the init params to the stats/ins endpoint and hands the reply to InstallStatsCallback,
 * which reads the listener and activity fields. The listener, when set, gets onStart before the
 * post is issued.
 */
package com.caltavo.standalone.flow;

import android.app.Activity;

import com.caltavo.standalone.net.HttpClient;
import com.caltavo.standalone.net.RequestParams;

import java.util.Map;

public class InstallStatsRequest extends BaseRequest {

    InitListener listener;
    Activity activity;

    public InstallStatsRequest(Activity activity) {
        this.activity = activity;
    }

    public void send(Map map) {
        if (listener != null) {
            listener.onStart();
        }
        HttpClient.getInstance().post(RequestParams.baseUrl + "stats/ins", map, new InstallStatsCallback(this));
    }

    public void setListener(InitListener listener) {
        this.listener = listener;
    }


}
