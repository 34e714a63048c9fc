/*
 * Hosts the Unity player. onCreate inflates the layout, picks a notch check by device brand,
 * applies the notch layout to the main container and adds the Unity view to a frame. Every
 * lifecycle callback is forwarded to the matching static H2EngineSDK method, and the stored notch
 * result is re-applied on configuration changes. Each resume also updates the foreground flag and,
 * if storage permission is missing, blocks with a dialog that either opens the app's settings page
 * or closes the activity.
 */
package com.miletra.univeralsdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.PermissionChecker;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {
    private static final String TAG = "MainActivity";

    /**
     * Static so other code can read it; it is set true on resume and false on stop, so it stays
     * true while the activity is paused.
     */
    public static boolean isForeground = false; // 程序是否在前台执行

    private boolean isNotch = false;    // 是否有刘海
    /**
     * Brand-specific type passed to NotchPhoneUtil: 1, 3 or 4 depending on the branch taken, and 0
     * when no branch sets it.
     */
    private int mType = 0;  // 刘海屏机型类别
    private RelativeLayout m_MainContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "onCreate");
        LogUtil.init(this, true);
        setContentView(R.layout.activity_main);
        m_MainContainer = (RelativeLayout) findViewById(R.id.main_container); // 放置Unity容器
        //检测刘海
        //Android 刘海屏适配
        String _brand = NotchPhoneUtil.getDeviceBrand();
        // The brand is upper-cased and matched by substring, and the first match wins. The second
        // branch runs no check, so isNotch stays false and mType stays 0, just as for unmatched
        // brands.
        if (_brand.toUpperCase().contains("VIVO")) {
            isNotch = NotchPhoneUtil.HasNotchVivo(this);
            mType = 1;
        } else if (_brand.toUpperCase().contains("HUAWEI") || _brand.toUpperCase().contains("HONOR")) {
            // 华为/荣耀不做处理
        } else if (_brand.toUpperCase().contains("OPPO")) {
            isNotch = NotchPhoneUtil.HasNotchOPPO(this);
            mType = 3;
        } else if (_brand.toUpperCase().contains("XIAOMI")) {
            isNotch = NotchPhoneUtil.HasNotchXiaoMi();
            mType = 4;
        }
        // Applied here and again in onConfigurationChanged with the stored results, so the brand
        // check itself runs only at creation.
        NotchPhoneUtil.onConfigurationChanged(this,isNotch,mType,m_MainContainer);
        FrameLayout _frameLayout = (FrameLayout) findViewById(R.id.unity_view);
        // mUnityPlayer comes from UnityPlayerActivity and is ready because super.onCreate has
        // already run.
        View unityView = mUnityPlayer.getView();
        // 将游戏视图加入Unity容器
        _frameLayout.addView(unityView);
        H2EngineSDK.onCreate(this, savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        H2EngineSDK.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        H2EngineSDK.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // From here on, each override calls H2EngineSDK before super, whereas onCreate,
        // onWindowFocusChanged and onNewIntent call super first.
        H2EngineSDK.onActivityResult(requestCode, resultCode, intent, this);
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        NotchPhoneUtil.onConfigurationChanged(this,isNotch,mType,m_MainContainer);
        H2EngineSDK.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStart() {
        H2EngineSDK.onStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        isForeground = false; // 退到后台
        H2EngineSDK.onStop(this);
        super.onStop();
    }

    @Override
    protected void onResume() {
        isForeground = true;    // 进行前台
        H2EngineSDK.onResume(this);
        super.onResume();
        /*
         * 检查[读写存储]权限, 未授予时引导用户至设置中开启
         */
        if (PermissionChecker.checkPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE", android.os.Process.myPid(), android.os.Process.myUid(), getPackageName())
                != PermissionChecker.PERMISSION_GRANTED
                || PermissionChecker.checkPermission(this, "android.permission.READ_EXTERNAL_STORAGE", android.os.Process.myPid(), android.os.Process.myUid(), getPackageName())
                != PermissionChecker.PERMISSION_GRANTED) { // 没有通过读写内存权限: 引导用户去权限设置
            // Either missing permission brings up this non-cancelable dialog. Because the check
            // repeats on every resume, returning from the settings screen checks again and shows
            // the dialog again if access is still denied.
            new AlertDialog.Builder(this).setMessage("应用没有存储读取权限,点击确定至设置中开启,否则无法继续游戏.").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Set before leaving, so other code can tell that the settings screen was
                    // opened; the intent targets this package's details page in a new task.
                    UniversalUtil.hasGoToSetting = true;
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Rejecting closes only this activity; no message is sent to Unity.
                    finish();
                }
            }).show();
        }
    }

    @Override
    protected void onPause() {
        H2EngineSDK.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        H2EngineSDK.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        H2EngineSDK.onRestart(this);
        super.onRestart();
    }

}
