/*
 * Sends maps to Unity as JSON through UnitySendMessage to the SDKManager object's OnMessage
 * method, passes meta-data reads on to Utils, and reads total memory from /proc/meminfo.
 */
package com.miletra.univeralsdk;

import android.content.Context;

import com.belsanex.cn.ganga.utils.Utils;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Map;

import org.json.JSONObject;

/**
 * 通用工具: 向Unity发送消息, 读取meta-data, 读取内存
 */
public class UniversalUtil {
    private static final String TAG = "UniversalUtil";
    /** Unity端接收消息的GameObject */
    public static final String UNITY_OBJECT = "SDKManager";
    /** Unity端接收消息的方法 */
    public static final String UNITY_METHOD = "OnMessage";

    public static boolean hasGoToSetting = false;   // 是否已引导用户去设置权限

    /** 将消息转为JSON发送给Unity */
    public static void sendMessageToUnity(Map<String, Object> msg) {
        // The map becomes a JSONObject, so a JSONObject value such as the login info is nested in
        // the text rather than quoted as a string.
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, UNITY_METHOD, new JSONObject(msg).toString());
    }

    public static String getMetaString(Context context, String key) {
        return Utils.getMetaString(context, key);
    }

    public static int getMetaInt(Context context, String key) {
        return Utils.getMetaInt(context, key);
    }

    /** 物理总内存(kB), 读取失败时为0 */
    public static long getMemTotal() {
        try (BufferedReader _reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String _line;
            while ((_line = _reader.readLine()) != null) {
                if (_line.startsWith("MemTotal:")) {
                    // Every non-digit is stripped, so a line such as MemTotal: 3875412 kB parses
                    // as 3875412; the first MemTotal line wins, and a file without one gives 0.
                    return Long.parseLong(_line.replaceAll("\\D+", ""));
                }
            }
        } catch (Exception e) {
            LogUtil.w(TAG, "读取内存失败: " + e);
        }
        return 0;
    }
}
