/*
 * Connects the game's social requests and Android lifecycle to the SDK's user component. InitSdk
 * binds a FSDKListener to this handler and registers it before starting the SDK. The SDK's later
 * callbacks can then find the stored login and logout listeners through the getters and record the
 * login state with SetIsLoginIn. Login, LoginOut and Exit only store the listener and post the SDK
 * call to the main thread, and the answer arrives later through FSDKListener. UploadInfo sends
 * role data with a device identifier, and every lifecycle hook passes the event to the SDK before
 * the base class.
 */
package com.mivaza.demo.FSDK;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.bribenex.sdk.PlayerParams;
import com.bribenex.sdk.SDK;
import com.bribenex.sdk.components.FUser;
import com.mivaza.demo.Social.Listener.OnUnityRequestListener;
import com.mivaza.demo.Social.Listener.SocialResult;
import com.mivaza.demo.Social.Model.SpecialParams;
import com.mivaza.demo.Social.SdkHandler;
import com.mivaza.demo.utils.LogUtils;

import java.lang.reflect.Method;

public class FSDKHandler extends SdkHandler {

    private static final String TAG = "FSDKHandler";
    /**
     * Static and overwritten by each new handler; UploadInfo reads it to reach the telephony
     * service.
     */
    private static Activity activity;
    /**
     * Written only by SetIsLoginIn, which the SDK listener calls after login and logout results.
     */
    private boolean m_isLoginedIn = false;
    private OnUnityRequestListener m_loginListener;
    private OnUnityRequestListener m_loginOutListener;
    public FSDKHandler(Context context) {
        super(context);
        activity = (Activity) context;
    }

    @Override
    public void InitSdk(Context context) {
        super.InitSdk(context);
        FSDKListener sdkListener = new FSDKListener();
        // The listener must hold this handler before SDK.init runs, because its callbacks call the
        // handler's getters and a callback arriving first would find no handler.
        sdkListener.init((Activity) context, this);
        SDK.getInstance().setSDKListener(sdkListener);
        SDK.getInstance().init((Activity) context);//回调有初始化结果
    }

    @Override
    public void UploadInfo(String info) {
        try{
            // The info string is parsed into SpecialParams. Any failure in parsing, lookup or
            // upload is caught at the end and logged, and then nothing is sent and no reply is
            // made.
            SpecialParams params = new SpecialParams(info);

            PlayerParams playerParam = new PlayerParams();

            //数据类型
            playerParam.setType(params.getType());
            //服务器角色ID
            playerParam.setRoleId(params.getRoleId());
            //角色等级
            playerParam.setRoleLevel(params.getRoleLevel());
            //角色名
            playerParam.setRoleName(params.getRoleName());
            //公会名称
            playerParam.setPartyName(params.getPartyName());
            //性别
            playerParam.setGender(params.getGender());
            //角色创建时间
            playerParam.setRoleCTime(params.getRoleCreateTime());
            //角色战斗力
            playerParam.setPower(params.getRolePower());
            //角色余额
            playerParam.setBalance(params.getBalance());
            //服务器ID
            playerParam.setServerId(params.getServerId());
            //服务器名称
            playerParam.setServerName(params.getServerName());
            //当前渠道
            playerParam.setChannel(SDK.getInstance().getCurrChannel());

            //获取设备ID，取不到时用序列号代替
            TelephonyManager phoneMgr=(TelephonyManager) activity
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // When the telephony manager gives no ID, the ro.serialno system property is read
            // through reflection with unknown as its default. If that lookup throws, the error is
            // logged and the null or empty ID is sent as it is.
            String deviceId = phoneMgr.getDeviceId();
            if(deviceId == null || "".equals(deviceId)){
                try {
                    Class<?> c = Class.forName("android.os.SystemProperties");
                    Method get = c.getMethod("get", String.class, String.class);
                    deviceId = (String)get.invoke(c, "ro.serialno", "unknown" );
                } catch (Exception e) {
                    LogUtils.e(TAG, e.toString());
                }
            }

            //设备ID
            playerParam.setDeviceId(deviceId);
            //设备信息
            playerParam.setDeviceInfo(Build.MODEL);

            FUser.getInstance().upLoadRoleInfo(playerParam);
        } catch (Exception e) {
            LogUtils.d(TAG, "UploadInfo has exception!");
            e.printStackTrace();
        }
    }

    @Override
    public void SetDefaultLoginListener(OnUnityRequestListener listener) {
        // Sets the same field that Login overwrites, so whichever listener was set last receives
        // the next login result.
        m_loginListener = listener;
    }

    public OnUnityRequestListener getloginListener() {
        return m_loginListener;
    }

    @Override
    public void AutoLogin(OnUnityRequestListener listener, String extra) {
        // Automatic login is not offered, so the caller always gets CANCEL at once with no data.
        listener.OnRequestCompleted(SocialResult.SocialResultCode.CANCEL, null);
    }

    @Override
    public void Login(OnUnityRequestListener listener, final String extra) {
        // Stored before posting, since onLoginComplete reports to whatever listener is held when
        // the result arrives.
        m_loginListener = listener;

        SDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The extra string picks the login type. Only 0 and 1 start a login; any other
                // number does nothing, so the listener is not called.
                int type = Integer.parseInt(extra);
                if(type == 0 || type == 1){
                    FUser.getInstance().login(type);
                }
            }
        });
    }

    @Override
    public void SetDefaultLoginOutListener(OnUnityRequestListener listener) {
        m_loginOutListener = listener;
    }

    public OnUnityRequestListener getloginOutListener() {
        return m_loginOutListener;
    }

    @Override
    public void LoginOut(OnUnityRequestListener listener) {
        // Replacing the stored logout listener sends the result of this logout to this caller
        // rather than to the default one.
        m_loginOutListener = listener;
        SDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FUser.getInstance().logout();
            }
        });
    }

    @Override
    public boolean IsLoggedIn() {
        return m_isLoginedIn;
    }

    public void SetIsLoginIn(boolean isLoginIn){
        m_isLoginedIn = isLoginIn;
    }

    @Override
    public void Exit() {
        LogUtils.d(TAG, "exit");
        // The SDK decides whether to close: exitGameCallBack finishes the activity only when the
        // status is 1.
        SDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FUser.getInstance().exit();
            }
        });
    }

    @Override
    public void ActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Each lifecycle hook below forwards the event to the SDK first and then to the base
        // class.
        SDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.ActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void Resume(Activity activity) {
        SDK.getInstance().onResume();
        super.Resume(activity);
    }

    @Override
    public void Destroy(Activity activity) {
        SDK.getInstance().onDestroy();
        super.Destroy(activity);
    }

    @Override
    public void Pause(Activity activity) {
        SDK.getInstance().onPause();
        super.Pause(activity);
    }

    @Override
    public void BackPressed(Activity activity) {
        SDK.getInstance().onBackPressed();
        super.BackPressed(activity);
    }

    @Override
    public void NewIntent(Activity activity, Intent data) {
        SDK.getInstance().onNewIntent(data);
        super.NewIntent(activity, data);
    }

    @Override
    public void SaveInstanceState(Bundle outState) {
        SDK.getInstance().onSaveInstanceState(outState);
        super.SaveInstanceState(outState);
    }

    @Override
    public void ReStart(Activity activity) {
        SDK.getInstance().onRestart();
        super.ReStart(activity);
    }

    @Override
    public void Stop(Activity activity) {
        SDK.getInstance().onStop();
        super.Stop(activity);
    }

    @Override
    public void ConfigurationChanged(Configuration newConfig) {
        SDK.getInstance().onConfigurationChanged(newConfig);
        super.ConfigurationChanged(newConfig);
    }
}
