/*
 * Public entry point of the SDK for the host app, kept as one lazily created instance. init checks
 * its arguments, stores the app identity and a context in SdkConfig, creates the
 * PayViewController, and starts both SdkInitTask and the offline SDK's own init. Every other call
 * except the two getters checks the static initialized flag first. The pay, back, result and
 * orientation calls return early when it is false, while the debug and user-id calls only log.
 * Payment either goes through the controller with role details, or runs directly as an SMS order
 * that the server creates and the offline SDK then charges.
 */
package com.caltavo.standalone.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.caltavo.standalone.controller.PayViewController;
import com.caltavo.standalone.base.DebugSwitch;
import com.caltavo.standalone.base.SdkConfig;
import com.caltavo.standalone.base.SdkLog;
import com.caltavo.standalone.net.RequestParams;
import com.caltavo.standalone.util.DeviceInfo;
import com.caltavo.standalone.util.NetworkUtils;
import com.caltavo.standalone.flow.SdkInitTask;
import com.caltavo.standalone.flow.SmsOrderRequest;
import com.belsanex.cn.ganga.offline.helper.SFCommonSDKInterface;
import com.belsanex.cn.ganga.offline.helper.SFOfflineInitListener;

public class CaltaVo {

    /**
     * 竖版
     */
    public static final int VERTICAL = 1;
    /**
     * 横版
     */
    public static final int HORIZONTAL = 2;

    /**
     * Created on the first getInstance call and never reset, so later calls share the same
     * controller and state.
     */
    private static CaltaVo instance;

    private PayViewController mViewController;
    /**
     * Static gate read by every public call. It becomes true as soon as init passes its argument
     * checks, without waiting for the network init to finish.
     */
    private static boolean initialized = false;

    private CaltaVo() {
    }

    public static CaltaVo getInstance() {
        if (instance == null)
            instance = new CaltaVo();
        return instance;
    }


    private static final String TAG = "CaltaVo";


    public void init(Activity act, int appType, String appId, String appKey, SplashDismissCallBack callBack) {
        init(act, appType, appId, appKey, true, callBack);
    }

    /**
     * A null activity or an empty appId or appKey makes init log and return, leaving initialized
     * as it was.
     */
    public void init(Activity act, int appType, String appId, String appKey, boolean showSplash, final SplashDismissCallBack callBack) {
        if (act == null) {
            SdkLog.i(TAG,CaltaVo.class, "init activity can not be null!");
            return;
        }
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            SdkLog.e(TAG,CaltaVo.class, "appId and appKey are required");
            return;
        }
        // The application context is stored when available; the activity itself is stored only if
        // getApplicationContext returns null.
        Context appContext = act.getApplicationContext();
        if (appContext == null) {
            SdkLog.i(TAG,CaltaVo.class, "init getApplicationContext null!");
            SdkConfig.getInstance().setContext(act);
        } else {
            SdkConfig.getInstance().setContext(appContext);
        }
        // Each init call replaces the controller, so the controller from any earlier init is no
        // longer used here.
        mViewController = new PayViewController(act);

        SdkConfig.getInstance().setAppType(appType);
        SdkConfig.getInstance().setAppId(appId);
        SdkConfig.getInstance().setAppKey(appKey);
        SdkConfig.getInstance().setDeviceId(DeviceInfo.getDeviceId(act));


        initialized = true;
        // A missing network is only logged; init still goes on to send its requests.
        if (!NetworkUtils.isNetworkAvailable(act)) {
            SdkLog.i(TAG,CaltaVo.class, "please check you network!");
        }

        SdkInitTask task = new SdkInitTask(act, showSplash, callBack);
        // The task ignores this argument and builds its own params from the package name, version
        // name and device id.
        task.send(null);

        // The offline SDK's init result is only logged and does not affect initialized.
        SFCommonSDKInterface.onInit(act, new SFOfflineInitListener() {
            public void onResponse(String result, String msg) {
                SdkLog.i(TAG,SFCommonSDKInterface.class, "onInit :" + result);
            }
        });

        SdkLog.i(TAG,CaltaVo.class, "sdk is init successfully!");
    }

    public void onPay(Activity act, String productId, String roleId, String serverId, String roleName, String callbackInfo, PayCallBack back) {
        if (!initialized) {
            Log.e(TAG, "sdk is not init!");
            return;
        }
        ensureContext(act);
        // A null roleId is passed to the controller as an empty string; the other arguments pass
        // through unchanged.
        if (roleId == null) {
            roleId = "";
        }
        mViewController.pay(act, productId, roleId, serverId, roleName, callbackInfo, back);
    }

    /**
     * <p/>
     * 直接进行短信计费,在调用{@link #init(Activity, int, String, String, SplashDismissCallBack)} 后调用，否则结果不确定
     *
     * @param act       短信计费上下文对象
     * @param productId 产品ID，必须传入，不能为null
     * @param back      返回状态回调
     */
    public void onPay(Activity act, String productId, final PayCallBack back) {
        if (!initialized) {
            Log.e(TAG, "sdk is not init!");
            return;
        }
        // Restores the stored context from this activity if SdkConfig has none.
        ensureContext(act);
        SmsOrderRequest request = new SmsOrderRequest(act, productId, back);
        // The order params use the user token and channel id already held in SdkConfig, which this
        // class never sets itself.
        request.send(RequestParams.createOrderParams(SdkConfig.getInstance().getUserToken(), SdkConfig.getInstance().getChannelId(), productId));
    }


    /**
     * 处理onActivityResult事件
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    public void handlerActivityResult(int requestCode, int resultCode,
                                      final Intent data) {
        if (!initialized) {
            Log.e(TAG, "sdk is not init!");
            return;
        }
        mViewController.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 处理返回键事件
     *
     * @param ac   activity
     * @param back 回调接口 {@link com.caltavo.standalone.api.ExitCallBack}
     */
    public void handleBackAction(Activity ac, final ExitCallBack back) {
        if (!initialized) {
            Log.e(TAG, "sdk is not init!");
            return;
        }
        ensureContext(ac);
        mViewController.handleBack(ac, back);
    }

    public void orientationChange(Activity ac) {
        if (!initialized) {
            Log.e(TAG, "sdk is not init!");
            return;
        }
        ensureContext(ac);
        if (mViewController != null) {
            mViewController.refresh();
        }
    }

    public void setDebugEnabled(boolean isDebug) {
        if (!initialized) {
            Log.e(TAG, "sdk is not init!");
        }
        // The flag is set even before init; the check above only logs.
        DebugSwitch.enabled = isDebug;
    }

    public long getUserId() {
        if (!initialized) {
            Log.e(TAG, "sdk is not init!");
        }
        return SFCommonSDKInterface.getUserId();
    }


    public String getAppId() {
        return SdkConfig.getInstance().getAppId();
    }

    public String getAppKey() {
        return SdkConfig.getInstance().getAppKey();
    }


    /**
     * Writes a context only when SdkConfig has none, preferring the application context; act must
     * not be null.
     */
    private void ensureContext(Activity act) {
        if (SdkConfig.getInstance().getContext() == null) {
            Context appContext = act.getApplicationContext();
            if (appContext == null) {
                SdkLog.i(TAG,CaltaVo.class, "isContextNull getApplicationContext null!");
                SdkConfig.getInstance().setContext(act);
            } else {
                SdkConfig.getInstance().setContext(appContext);
            }
        }
    }
}
