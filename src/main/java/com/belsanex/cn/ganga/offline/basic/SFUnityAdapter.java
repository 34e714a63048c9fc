/*
 * Exposes static entry points for a Unity game. Lifecycle, paid-state, music and more-games calls
 * go to ChannelBridge, while pay, recharge and exit-with-UI go to the UnityPayCallback singleton.
 * Asynchronous results return to Unity through UnityPlayer.UnitySendMessage, addressed by a game
 * object name and a method name the game passes in. They carry JSON built by toMsgString or
 * toExtendString. Each init sets up DeviceUtils before ChannelBridge.
 */
package com.belsanex.cn.ganga.offline.basic;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.belsanex.cn.ganga.offline.core.DeviceUtils;
import com.belsanex.cn.ganga.offline.channel.ChannelBridge;
import com.belsanex.cn.ganga.offline.channel.UnityPayCallback;
import com.belsanex.cn.ganga.offline.helper.SFExtendListener;
import com.belsanex.cn.ganga.offline.helper.SFOfflineInitListener;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SFUnityAdapter {

    public static void onDestroy(Activity activity) {
        ChannelBridge.destroy(activity);
    }

    /**
     * Same as onDestroy: it only destroys the channel bridge and reports nothing to Unity.
     */
    public static void onExit(Activity activity) {
        ChannelBridge.destroy(activity);
    }

    public static void onExitWithUI(Activity activity, String gameobj, String method) {
        UnityPayCallback.getInstance().exit(activity, gameobj, method);
    }

    /**
     * DeviceUtils.init runs before ChannelBridge.init, which comes second.
     */
    public static void onInit(Activity activity) {
        DeviceUtils.init(activity);
        ChannelBridge.init(activity, true);
    }

    /**
     * gameobj is the game object and method the method that receive the init result JSON.
     */
    public static void onInit(Activity activity,final String gameobj, final String method) {
        DeviceUtils.init(activity);
        ChannelBridge.init(activity, new SFOfflineInitListener() {
            @Override public void onResponse(String resultcode, String message) {
                // The init result goes out as {"tag": resultcode, "value": message,
                // "customParams": ""}.
                String response = toMsgString(resultcode, message, "");
                UnityPlayer.UnitySendMessage(gameobj, method, response);
            }
        },true);
    }

    /**
     * If a put fails, the exception is printed and the JSON keeps only the keys added before it.
     */
    public static String toMsgString(String tag, String value, Object customParams) {
        JSONObject json = new JSONObject();
        try {
            json.put("tag", tag);
            json.put("value", value);
            json.put("customParams", customParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static void onPause(Activity activity) {
        ChannelBridge.pause(activity);
    }

    public static void onResume(Activity activity) {
        ChannelBridge.resume(activity);
    }

    /**
     * Paid state is read with ChannelBridge.isPaid2, while setPaid writes through
     * ChannelBridge.setPaid.
     */
    public static boolean isPaid(Activity activity, String userData) {
        return ChannelBridge.isPaid2(activity, userData);
    }

    /**
     * The arguments are reordered for the singleton, so userData comes before gameobj and method.
     */
    public static void pay(Activity activity, String gameobj, String method, String userData) {
        UnityPayCallback.getInstance().pay(activity, userData, gameobj, method);
    }

    public static void recharge(Activity activity, int amount, String chargeName, String chargeId, String gameobj, String method) {
        UnityPayCallback.getInstance().recharge(activity, amount, chargeName, chargeId, gameobj, method);
    }

    public static void setPaid(Activity activity, String userData) {
        ChannelBridge.setPaid(activity, userData);
    }

    /**
     * params must be JSON with a callbackmap entry, whose text is parsed again as JSON, and an
     * optional extendcallback method name. A missing key throws JSONException, which is printed.
     * If this happens before the ChannelBridge.extend call, nothing reaches the bridge.
     */
    public static void extend(Context context, String extendName, String gameobj, String params) {
        int callnum = 0;

        try {
            JSONObject json = new JSONObject(params);
            String callbackmapstr = json.getString("callbackmap");
            // {"callbackcount": n, "callback1": method, ..., "callbackN": method}
            JSONObject callbackmap = new JSONObject(callbackmapstr);
            // callbackcount is read as text and then parsed to an int.
            String callbacknum = callbackmap.getString("callbackcount");
            callnum = Integer.parseInt(callbacknum);
            Map<String, SFExtendListener> map = new HashMap<String, SFExtendListener>();
            SFListenerImpl listener = null; String callbackMethod = null;
            for (int i = 0; i < callnum; i++) {
                // Keys here are one-based: a count of 2 binds callback1 and callback2, each to the
                // method name stored under that key, on gameobj.
                String callbackKey = "callback" + String.valueOf(i + 1);
                callbackMethod = callbackmap.getString(callbackKey);
                listener = new SFListenerImpl(gameobj, callbackMethod);
                map.put(callbackKey, listener);
            }
            // context must be an Activity, or the cast throws.
            Activity activity = (Activity) context;
            String response = ChannelBridge.extend(activity, extendName, map);
            // The synchronous extend result is sent only when extendcallback is present and not
            // null, wrapped as {"result": response, "customParams": ""}.
            if (!json.isNull("extendcallback")) {
                String callbackName = json.getString("extendcallback");
                UnityPlayer.UnitySendMessage(gameobj, callbackName, toExtendString(response, ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static String toExtendString(String result, Object customParams) {
        JSONObject json = new JSONObject();
        try {
            json.put("result", result);
            json.put("customParams", customParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Sends each extend response to its fixed game object and method as toMsgString JSON.
     */
    private static class SFListenerImpl implements SFExtendListener {
        private final String gameobj;
        private final String method;

        public SFListenerImpl(String gameobj, String method) {
            this.gameobj = gameobj;
            this.method = method;
        }

        @Override public void onResponse(String tag, String value) {

            String response = toMsgString(tag, value, "");
            UnityPlayer.UnitySendMessage(gameobj, method, response);
        }
    }

    public static boolean isMusicEnabled(Activity activity) {
        return ChannelBridge.isMusicEnabled(activity);
    }

    public static void viewMoreGames(Activity activity) {
        ChannelBridge.viewMoreGames(activity);
    }

    /**
     * The id is logged at error level under the ganga tag before it is returned.
     */
    public static long getUserId() {
        long userId = DeviceUtils.getUserId();
        Log.e("ganga", " " + userId);
        return userId;
    }
}
