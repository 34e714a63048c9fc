/*
 * Receives JSON commands from the Unity side and dispatches each by its integer "code" to device
 * utilities, to YJPlatformUtil payment and role calls, or to local push notifications. Results go
 * back through UniversalUtil.sendMessageToUnity as maps keyed by "code". The Init message stores
 * the app id that later pay requests embed. It also runs the memory check and the device-info
 * handshake, and sets the push flag that gates both notification methods. MainActivity forwards
 * its lifecycle callbacks to the static on* methods, which pass some of them on to YJPlatformUtil
 * or SFOnlineHelper.
 */
package com.miletra.univeralsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定义此类来回调Android生命周期函数
 */
public class H2EngineSDK
{
    private static final String TAG = "H2EngineSDK";
    /**
     * Empty until an Init message arrives, so a pay request sent before Init embeds an empty appid
     * in its extra data.
     */
    private static String APP_ID = "";
    /**
     * Starts true, so notification calls made before init runs are not blocked; init overwrites it
     * only after the memory check passes.
     */
    private static boolean PushEnable = true;	// 是否启用极光推送

    /** 处理所有从Unity来的消息 */
    public static void HandleUnityMessage(String data)
    {
        LogUtil.i(TAG, "收到Unity发来的信息: " + data);
        // Read from Unity's current activity on each call; every handler below uses it as context.
        final Activity _activity = UnityPlayer.currentActivity;
        JSONObject _json;
        int _code;
        try
        {
            // A JSONException here, or from a missing or mistyped key inside any case, is caught
            // at the bottom, so the whole message is dropped after a stack trace and no reply is
            // sent. Codes with no case, such as 3, 4, 5, 100, 103 and 400, fall through the switch
            // and do nothing.
            _json = new JSONObject(data);
            _code = _json.getInt("code");
            switch (_code)
            {
                case CodeU2A.BatteryListenStart:
                    BatteryUtil.getInstance().start(_activity);
                    break;
                case CodeU2A.BatteryListenStop:
                    BatteryUtil.getInstance().stop(_activity);
                    break;
                case CodeU2A.RestartApp:	// 重启程序
                    RestartApp(_activity);
                    break;
                case CodeU2A.CopyContent:    // 复制内容到剪贴板
                    CopyContent(_activity, _json.getString("content"));
                    break;
                case CodeU2A.AssetCopy: // 拷贝整个Assets
                    FileUtil.copyAssets(_activity);
                    break;
                case CodeU2A.CopyOneAsset:  // 拷贝单个Assets文件
                    FileUtil.copy(_activity, _json.getString("fileName"));
                    break;
                case CodeU2A.OpenWebView:
                    WebViewUtil.OpenWebView(_activity, _json.getString("url"));
                    break;
                case CodeU2A.Init:
                    /*
                     * 1.获取当前游戏能占用的[物理]总内存大小
                     * 2.获取客户端机器码
                     */
                    APP_ID = _json.getString("appID");
                    init(_activity);
                    break;
                case CodeU2A.InstallAPK:
                    InstallApp(_activity, _json.getString("path"));
                    break;
                case CodeU2A.ExteneralStorage:
                    GetExternalStorage();
                    break;
                /****** 赢教 ********/
                case CodeU2A.FreePlatformLogout:
                    YJPlatformUtil.getInstance().logout(_activity);
                    break;
                case CodeU2A.FreePlatformLogin:
                    YJPlatformUtil.getInstance().login(_activity);
                    break;
                case CodeU2A.CreateRole:
                    // Role name and family name are trimmed and then stripped of every ASCII
                    // space, so " Born Star " becomes "BornStar"; tabs are kept. The same eleven
                    // fields, cleaned the same way, feed enterWorld and levelUp below.
                    YJPlatformUtil.getInstance().createRole(_activity, _json.getString("sid"), _json.getString("serverName"),
                            _json.getString("roleID"), _json.getString("roleName").trim().replace(" ", ""),
                            _json.getString("level"), _json.getString("familyName").trim().replace(" ", ""),
                            _json.getString("createTime"), _json.getString("levelUpTime"),
                            _json.getString("vipLevel"), _json.getString("money"));
                    break;
                case CodeU2A.RoleLogin:
                    YJPlatformUtil.getInstance().enterWorld(_activity, _json.getString("sid"), _json.getString("serverName"),
                            _json.getString("roleID"), _json.getString("roleName").trim().replace(" ", ""),
                            _json.getString("level"), _json.getString("familyName").trim().replace(" ", ""),
                            _json.getString("createTime"), _json.getString("levelUpTime"),
                            _json.getString("vipLevel"), _json.getString("money"));
                    break;
                case CodeU2A.RoleLevelUp:
                    YJPlatformUtil.getInstance().levelUp(_activity, _json.getString("sid"), _json.getString("serverName"),
                            _json.getString("roleID"), _json.getString("roleName").trim().replace(" ", ""),
                            _json.getString("level"), _json.getString("familyName").trim().replace(" ", ""),
                            _json.getString("createTime"), _json.getString("levelUpTime"),
                            _json.getString("vipLevel"), _json.getString("money"));
                    break;
                case CodeU2A.PayFinished:
                    // The flag lives on the shared YJPlatformUtil singleton; within this file it
                    // is reset only here.
                    YJPlatformUtil.getInstance().payProcessing = false;
                    break;
                case CodeU2A.FreePlatformPay:
                    // The extra payload pairs the stored app id with the client's cpInfo and
                    // orderId, is serialized to JSON text and then URL-encoded as UTF-8 before
                    // being passed to pay. The amount, e.g. "0.03", is read as a double and
                    // narrowed to float.
                    JSONObject _extra = new JSONObject();
                    _extra.put("appid", APP_ID);
                    _extra.put("cpinfo", _json.getString("cpInfo"));
                    _extra.put("cporderid", _json.getString("orderId"));
                    try
                    {
                        YJPlatformUtil.getInstance().pay(_activity, _json.getString("title"), _json.getString("cpInfo"),
                                (float) _json.getDouble("mount"), URLEncoder.encode(_extra.toString(), "utf-8"));
                    } catch (UnsupportedEncodingException e)
                    {
                        e.printStackTrace();
                    }
                    break;
                case CodeU2A.JPushAddLocalMessage:
                    // The id becomes the notification id, so a later remove message with the same
                    // id cancels it; fireTime is passed unchanged as the broadcast time.
                    addLocalNotification(_activity, _json.getInt("id"), _json.getString("title"), _json.getString("content"), _json.getLong("fireTime"));
                    break;
                case CodeU2A.JPushRemoveLocalMessage:
                    removeNotification(_activity, _json.getInt("id"));
                    break;

            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }


    public static void addLocalNotification(Activity activity, int id, String title, String content, long fireTime)
    {
        // Returns silently when init has disabled push, so Unity gets no signal that nothing was
        // scheduled.
        if (!PushEnable)
        {
            return;
        }
        try
        {
            JPushLocalNotification ln = new JPushLocalNotification();
            ln.setBuilderId(0);
            ln.setNotificationId(id);
            ln.setTitle(title);
            ln.setContent(content);
            ln.setBroadcastTime(fireTime);
            // Any exception from building or scheduling is caught and only printed;
            // removeNotification has no such try block.
            JPushInterface.addLocalNotification(activity, ln);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void removeNotification(Activity activity, int id)
    {
        if (!PushEnable)
        {
            return;
        }
        JPushInterface.removeLocalNotification(activity, id);
    }

    /** 获取外部存储 */
    public static void GetExternalStorage()
    {
        // Replies with code 5 and the absolute path of the external storage root. init also calls
        // this from its worker thread, so it can run off the UI thread.
        Map<String, Object> _msg = new HashMap<>();
        _msg.put("code", 5);
        _msg.put("path", Environment.getExternalStorageDirectory().getAbsolutePath());
        UniversalUtil.sendMessageToUnity(_msg);
    }

    /**
     * 安装APK程序
     *
     * @param activity 当前Activity
     * @param path     APK完整路径名
     */
    public static void InstallApp(Activity activity, String path)
    {
        // A missing file only logs and returns; Unity receives no reply.
        File _file = new File(path);
        if (!_file.exists())
        {
            LogUtil.i(TAG, "找不到给定地址的apk: " + path);
            return;
        }
        // 跳至安装程序界面
        try
        {
            Intent _intent = new Intent(Intent.ACTION_VIEW);
            // The APK is passed as a file URI with the package-archive MIME type, and NEW_TASK is
            // added so the installer opens in its own task.
            _intent.setDataAndType(Uri.fromFile(_file), "application/vnd.android.package-archive");
            _intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(_intent);
        } catch (Exception e)
        {
            e.printStackTrace();
            // Any exception while starting the installer ends here with a short toast.
            Toast.makeText(activity, "没有找到打开此类文件的程序", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 复制内容到剪贴板
     *
     * @param activity 当前Activity
     * @param content  复制的内容
     */
    public static void CopyContent(final Activity activity, final String content)
    {
        // Posted to the UI thread, so this method returns before the clipboard changes; the clip
        // label is always "playerId", whatever the content.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ClipboardManager _mgr = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData _data = ClipData.newPlainText("playerId", content);
                _mgr.setPrimaryClip(_data);
            }
        });
    }

    /**
     * 重启App程序
     *
     * @param activity 当前Activity
     */
    public static void RestartApp(final Activity activity) {
        // The UI thread starts a worker and then finishes the current activity. Meanwhile the
        // worker launches the app's entry activity with CLEAR_TOP and kills the whole process, so
        // nothing in this process runs after that.
        activity.runOnUiThread(new Runnable() {     // 调用UI线程重启
            @Override
            public void run() {
                new Thread() {
                    @Override
                    public void run() {
                        // 重新启动入口Activity
                        String packageName = activity.getPackageName();
                        PackageManager packageManager = activity.getPackageManager();
                        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                        android.os.Process.killProcess(android.os.Process.myPid());//杀死进程
                    }
                }.start();
                activity.finish();  // 关闭当前Activity
            }
        });
    }

    public static void init(final Activity activity)
    {
        // getMemTotal is divided by 1024 and the result is compared with 1024. For example, 900000
        // gives 878, which is below the limit, so the warning shows. The same quotient is later
        // reported to Unity as memoryTotal.
        final int _memoryTotal = (int)(UniversalUtil.getMemTotal() / 1024);
        if(_memoryTotal < 1024)   // 低于1GB内存
        { // 弹出提示框
            LogUtil.i(TAG, "检测设备内存不满足运行程序标准");
            activity.runOnUiThread(new Runnable() {     // 对话框须在UI线程弹出

                @Override
                public void run() {
            AlertDialog.Builder _builder = new AlertDialog.Builder(activity);
            _builder.setIcon(R.drawable.app_icon);
            _builder.setTitle("警告");
            _builder.setMessage("您的手机内存不足,无法正常运行游戏");
            _builder.setPositiveButton("确定", new AlertDialog.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // Confirming the warning kills the process instead of continuing startup.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
            _builder.show();
                }
            });
            // Returning here skips the push flag and the whole handshake, so Unity receives none
            // of the codes 5, 3, 4 or 90.
            return;
        }
        // Push is enabled only when the package name equals this literal. Any other package leaves
        // clientID at "0" and turns both notification methods into no-ops.
        PushEnable = activity.getPackageName().equals("com.xjaz.sp");
        // 启动新线程初始化
        new Thread(new Runnable() {

            @Override
            public void run() {
                LogUtil.i(TAG, "开始执行初始化");
                GetExternalStorage();   // 获取外部存储
                // Messages go out in a fixed order on this worker thread: 5 (storage path), 3
                // (device identifiers and memory), 4 (push id) and 90 (channel values). The map is
                // reused and cleared between sends, so each message carries only its own keys.
                Map<String, Object> _msgStruct = new HashMap<>();
                _msgStruct.put("code", 3);
                _msgStruct.put("userAgent", System.getProperty("http.agent"));
                _msgStruct.put("mac", UniqueID.getLocalMac(activity));
                _msgStruct.put("imei", UniqueID.getDeviceId(activity));
                _msgStruct.put("android_id", Settings.System.getString(activity.getContentResolver(), Settings.System.ANDROID_ID));
                _msgStruct.put("unique_id", UniqueID.get(activity));
                _msgStruct.put("memoryTotal", _memoryTotal);
                UniversalUtil.sendMessageToUnity(_msgStruct);   // 向C#端发送信息  code = 3
                // 向Unity发送RegistrationID
                String _registrationID = "0";
                // clientID stays "0" when push is off or the wait below times out.
                if(PushEnable) // 开启极光推送逻辑只在主包启动
                {
                    JPushInterface.setDebugMode(true);    // 极光调试模式
                    JPushInterface.init(activity);
                    // 等待获取RegistrationID
                    long _startTime = System.currentTimeMillis();
                    long _elapsedTime;   // 超时时间记录
                    // Polls the registration id in a tight loop with no sleep, until it is
                    // non-empty or more than 3000 ms have passed since the wait began.
                    while (true)
                    {
                        if (!JPushInterface.getRegistrationID(activity).equals(""))
                        {
                            _registrationID = JPushInterface.getRegistrationID(activity);
                            break;
                        }
                        _elapsedTime = System.currentTimeMillis() - _startTime;
                        if (_elapsedTime > 3000)
                        { // 超时结束
                            LogUtil.w(TAG, "等待获取极光推送registrationID超时: 3秒");
                            break;
                        }
                    }
                }
                _msgStruct.clear();
                _msgStruct.put("code", 4);          // code = 4
                _msgStruct.put("clientID", _registrationID);
                UniversalUtil.sendMessageToUnity(_msgStruct);

                _msgStruct.clear();
                _msgStruct.put("code", 90);            // code = 90
               
                
                _msgStruct.put("channelPlatform", "yj");	// 标识所属平台
                // UniversalUtil reads these values under the given keys; yj_branch is read as an
                // integer and the other two as strings.
                _msgStruct.put("yj_appid", UniversalUtil.getMetaString(activity,"yj_appid"));
                _msgStruct.put("yj_spid", UniversalUtil.getMetaString(activity,"yj_spid"));
                _msgStruct.put("yj_branch", UniversalUtil.getMetaInt(activity,"yj_branch"));
                UniversalUtil.sendMessageToUnity(_msgStruct);
                LogUtil.i(TAG, "初始化执行完毕");
            }
        }).start();
    }

    public static void onCreate(Activity activity, Bundle savedInstanceState)
    {
        // Only the create callback reaches YJPlatformUtil; the later forwards go to SFOnlineHelper
        // or do nothing.
        YJPlatformUtil.getInstance().onCreate(activity, savedInstanceState);
    }

    private static boolean m_IsFocus = true;

    public static void onWindowFocusChanged(boolean hasFocus)
    {
    }

    public static void onNewIntent(Activity activity, Intent intent)
    {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent intent, Activity activity)
    {
    }

    public static void onConfigurationChanged(Configuration newConfig)
    {
    }


    public static void onRestart(Activity activity)
    {
        // MainActivity calls each of these SFOnlineHelper forwards before its own super call.
        SFOnlineHelper.onRestart(activity);
    }

    public static void onStart(Activity activity)
    {

    }

    public static void onPause(Activity activity)
    {
        SFOnlineHelper.onPause(activity);
    }

    public static void onResume(Activity activity)
    {
        SFOnlineHelper.onResume(activity);
    }

    public static void onStop(Activity activity)
    {
        SFOnlineHelper.onStop(activity);
    }

    public static void onDestroy(Activity activity)
    {
        SFOnlineHelper.onDestroy(activity);
    }

}
