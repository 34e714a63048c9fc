/*
 * Runs SDK startup in two steps. send builds a splash dialog and an InstallStatsRequest whose
 * InitStepListener drives the splash. The params argument is ignored; the request gets the package
 * name, version name and device id instead. finishInit is called by that listener on success or
 * failure. It sends an InitRequest with the stored user token and session id, then refreshes a new
 * PayViewController.
 */
package com.caltavo.standalone.flow;

import android.app.Activity;

import com.caltavo.standalone.api.SplashDismissCallBack;
import com.caltavo.standalone.controller.PayViewController;
import com.caltavo.standalone.base.SdkConfig;
import com.caltavo.standalone.net.RequestParams;
import com.caltavo.standalone.util.ActivityInfo;
import com.caltavo.standalone.util.DeviceInfo;
import com.caltavo.standalone.ui.dialog.SplashDialog;

import java.util.Map;

public class SdkInitTask extends BaseRequest {


    Activity activity;
    SplashDismissCallBack callBack;
    boolean showSplash;

    public SdkInitTask(Activity activity, boolean showSplash, SplashDismissCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        this.showSplash = showSplash;
    }

    public void send(Map params) {
        final SplashDialog dialog = new SplashDialog(activity);
        InstallStatsRequest request = new InstallStatsRequest(activity);
        request.setListener(new InitStepListener(this, dialog));
        request.send(RequestParams.createInitParams(ActivityInfo.getPackageName(activity),
                ActivityInfo.getVersionName(activity), DeviceInfo.getDeviceId(activity)));
    }

    final void finishInit() {
        InitRequest request = new InitRequest(activity);
        request.send(RequestParams.createSessionParams(SdkConfig.getInstance().getUserToken(), SdkConfig.getInstance().getSessionId()));
        // This controller is a fresh instance, separate from the one CaltaVo keeps.
        PayViewController controller = new PayViewController(activity);
        controller.refresh();
    }
}
