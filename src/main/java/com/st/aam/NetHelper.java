/*
 * Reports the device's network state to a Lua listener as one of the strings NONE, WIFI, MOBILE or
 * UNKNOWN. The state comes from ConnectivityManager, either when this receiver gets a broadcast or
 * when startNetListener asks once. Both paths go through updateNetworkInfo, which keeps the latest
 * NetworkInfo and posts the string to Lua on the GL thread. init must supply the activity, and
 * registerHandler a Lua function, before anything is sent. isBackground uses the same activity to
 * check whether another package's activity is on top.
 */
package com.st.aam;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class NetHelper extends BroadcastReceiver {
    private static NetworkInfo activeInfo = null;
    private static Cocos2dxActivity activity = null;
    /**
     * Lua function id; 0 means none is registered, and every update is then held back.
     */
    private static int luaNetListener = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager conMan =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        updateNetworkInfo(conMan.getActiveNetworkInfo());
    }

    private static void callLua(final String str) {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                org.cocos2dx.lib.Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
                        luaNetListener,
                        str);
            }
        });
    }

    public static void init(Cocos2dxActivity activity) {
        NetHelper.activity = activity;
    }

    public static boolean isBackground() {
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        // An empty task list counts as foreground, so the method returns false.
        if (!runningTaskInfos.isEmpty()) {
            ComponentName topActivity = runningTaskInfos.get(0).topActivity;
            if (!topActivity.getPackageName().equals(activity.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static void registerHandler(int handler) {
        // The previous Lua function is released before being replaced, so only one listener is
        // held at a time.
        if (luaNetListener != 0)
            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaNetListener);
        luaNetListener = handler;
    }

    public static void startNetListener() {
        ConnectivityManager conMan =
                (ConnectivityManager)
                        activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        updateNetworkInfo(conMan.getActiveNetworkInfo());
    }

    public static void updateNetworkInfo(NetworkInfo activeNetwork) {
        NetHelper.activeInfo = activeNetwork;
        // The NetworkInfo is stored even when nothing can be reported; only the Lua call is
        // skipped.
        if (activity == null || luaNetListener == 0) {
            return;
        }
        String state = "NONE";
        if (NetHelper.activeInfo != null) {
            if (ConnectivityManager.TYPE_WIFI == NetHelper.activeInfo.getType()) {
                state = "WIFI";
            } else if (ConnectivityManager.TYPE_MOBILE == NetHelper.activeInfo.getType()) {
                state = "MOBILE";
            } else {
                state = "UNKNOWN";
            }
        }
        callLua(state);
    }
}
