/*
 * Bridges the common SDK to Lua scripts that hold function handles as ints, with -1 meaning none.
 * init stores the activity and action callback in static fields that every later call reads, so it
 * must run first. SDK results become JSON strings and go to runGLThreadCallBack, which queues a
 * Runnable through the action callback. That Runnable calls the Lua function by reflection on a
 * bridge class and can then release the handle. The init result and the Lua init handle meet
 * through shared static state, in whichever order they arrive.
 */
package com.belsanex.cn.ganga.offline.basic;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.SFActionCallback;
import com.belsanex.cn.ganga.offline.core.ConfigKeys;
import com.belsanex.cn.ganga.offline.helper.SFCommonSDKInterface;
import com.belsanex.cn.ganga.offline.helper.SFExtendListener;
import com.belsanex.cn.ganga.offline.helper.SFGameExitListener;
import com.belsanex.cn.ganga.offline.helper.SFIPayResultListener;
import com.belsanex.cn.ganga.offline.helper.SFOfflineInitListener;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SFLuaAdapter {
    private static final String TAG = "sfwarning";
    private static Activity mActivity = null;
    private static SFActionCallback mActionCallback = null;
    private static final String RESULT_STR = "result";
    /**
     * Lua handle waiting for the init result; -1 means none is registered. onInit sets it, and it
     * is reset after delivery.
     */
    static int mLuaInitCallbackFunc = -1;
    /**
     * Handle last passed to extend; it stays live for the extend listeners and is released only
     * when extend is called again.
     */
    private static int mLuaExtendCallbackFunc = -1;

    public SFLuaAdapter() {
    }

    public static void init(Activity activity, SFActionCallback actionCallback) {
        mActivity = activity;
        mActionCallback = actionCallback;
        SFCommonSDKInterface.onInit(mActivity, new SFOfflineInitListener() {
            public void onResponse(String tag, String value) {
                JSONObject json = new JSONObject();

                try {
                    json.put("tag", tag);
                    json.put("value", value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Stores the result so a later onInit can deliver it. If a handle is already
                // registered, the result is delivered at once with release, and both fields are
                // reset so it is given only once.
                SFLuaAdapter.mInitResponse = json.toString();
                if(SFLuaAdapter.mLuaInitCallbackFunc != -1) {
                    SFLuaAdapter.runGLThreadCallBack(SFLuaAdapter.mLuaInitCallbackFunc, SFLuaAdapter.mInitResponse, true);
                    SFLuaAdapter.mInitResponse = null;
                    SFLuaAdapter.mLuaInitCallbackFunc = -1;
                }

            }
        });
    }

    public static boolean isPaid(String userData) {
        return SFCommonSDKInterface.isPaid(mActivity, userData);
    }

    public static void pay(String userData, final int payCallback) {
        SFCommonSDKInterface.pay(mActivity, userData, new SFIPayResultListener() {
            public void onSuccess(String message) {
                luaPayCallBack("success", message);
            }

            public void onFailed(String message) {
                luaPayCallBack("fail", message);
            }

            public void onCanceled(String message) {
                luaPayCallBack("cancel", message);
            }

            private void luaPayCallBack(String result, String message) {
                JSONObject json = new JSONObject();

                try {
                    json.put("result", result);
                    json.put("remain", message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // false leaves payCallback registered after delivery, unlike the init and exit
                // callbacks.
                SFLuaAdapter.runGLThreadCallBack(payCallback, json.toString(), false);
            }
        });
    }

    /**
     * Uses the same JSON and delivery as pay. The SDK receives the arguments in the order
     * activity, amount, chargeName, userData.
     */
    public static void recharge(int amount, String chargeName, String userData, final int payCallback) {
        SFCommonSDKInterface.recharge(mActivity, amount, chargeName, userData, new SFIPayResultListener() {
            public void onSuccess(String message) {
                luaPayCallBack("success", message);
            }

            public void onFailed(String message) {
                luaPayCallBack("fail", message);
            }

            public void onCanceled(String message) {
                luaPayCallBack("cancel", message);
            }

            private void luaPayCallBack(String result, String message) {
                JSONObject json = new JSONObject();

                try {
                    json.put("result", result);
                    json.put("remain", message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                SFLuaAdapter.runGLThreadCallBack(payCallback, json.toString(), false);
            }
        });
    }

    public static void setPaid(String userData) {
        SFCommonSDKInterface.setPaid(mActivity, userData);
    }

    public static boolean isMusicEnabled() {
        return SFCommonSDKInterface.isMusicEnabled(mActivity);
    }

    public static void viewMoreGames() {
        SFCommonSDKInterface.viewMoreGames(mActivity);
    }

    /**
     * Appending an empty string turns the SDK's user id into its text form.
     */
    public static String getUserId() {
        return SFCommonSDKInterface.getUserId() + "";
    }

    static String mInitResponse = null;

    /**
     * Releases any earlier init handle before storing the new one. If the init result has already
     * arrived, it is delivered now and released. For example, the SDK responds, then onInit(7)
     * sends the stored JSON to function 7 and resets both fields. Otherwise function 7 waits for
     * the listener set up in init. Passing -1 only drops the old handle.
     */
    public static void onInit(int initCallback) {
        removeLuaFunc(SFLuaAdapter.mLuaInitCallbackFunc);
        mLuaInitCallbackFunc = initCallback;
        if(mLuaInitCallbackFunc != -1 && mInitResponse != null) {
            runGLThreadCallBack(mLuaInitCallbackFunc, mInitResponse, true);
            mInitResponse = null;
            mLuaInitCallbackFunc = -1;
        }

    }

    /**
     * Sends {"result":"exit"} when the channel handled the exit and {"result":"noExit"} otherwise,
     * then releases exitCallback.
     */
    public static void onExit(final int exitCallback) {
        SFCommonSDKInterface.onExit(mActivity, new SFGameExitListener() {
            public void onGameExit(boolean isChannelExit) {
                JSONObject json = new JSONObject();

                try {
                    json.put("result", isChannelExit?"exit":"noExit");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                SFLuaAdapter.runGLThreadCallBack(exitCallback, json.toString(), true);
            }
        });
    }

    /**
     * Builds callbackcount listeners keyed callback0 to callback(n-1). Each tags its responses
     * with its index, and all call the same Lua function; a count of 0 or less gives an empty map.
     * For a count of 2, a response on callback1 reaches Lua as {"index":1,"tag":...,"value":...}.
     * The SDK's direct string result is returned.
     */
    public static String extend(String extendName, int callbackcount, int extendCallback) {
        removeLuaFunc(mLuaExtendCallbackFunc);
        mLuaExtendCallbackFunc = extendCallback;
        HashMap callbackmap = new HashMap();

        for(int i = 0; i < callbackcount; ++i) {
            SFLuaAdapter.SFLuaExpandListener expandListener = new SFLuaAdapter.SFLuaExpandListener(i, extendCallback);
            callbackmap.put("callback" + i, expandListener);
        }

        return SFCommonSDKInterface.extend(mActivity, extendName, callbackmap);
    }

    /**
     * -1 is the no-handle marker, so it is never passed to the bridge.
     */
    private static void removeLuaFunc(int callback) {
        if (callback != -1) {
            callCocos2dxLuaJavaBridgeReleaseLuaFunction(callback);
        }
    }

    /**
     * The bridge class and method are looked up by reflection, using names from ConfigKeys. Any
     * failure (missing class, missing method, invoke error) is only logged as a warning.
     */
    static void callCocos2dxLuaJavaBridgeReleaseLuaFunction(int func) {
        try {
            Class<?> bridgeClass = mActivity.getClassLoader().loadClass(SFUtilsInterface.bts(ConfigKeys.bridgeClassName));
            Method methodObj = bridgeClass.getMethod(SFUtilsInterface.bts(ConfigKeys.releaseMethodName), new Class[]{Integer.TYPE});
            methodObj.invoke(null, new Object[]{Integer.valueOf(func)});
        } catch (Exception e) {
            Log.w("sfwarning", SFUtilsInterface.bts(ConfigKeys.bridgeClassName) + " not found");
        }
    }

    /**
     * Invokes the bridge's static call method with an (int, String) signature by reflection. On
     * any failure the Lua function is not called and only a warning is logged.
     */
    static void callCocos2dxLuaJavaBridgeCallLuaFunctionWithString(int func, String value) {
        try {
            Class<?> bridgeClass = mActivity.getClassLoader().loadClass(SFUtilsInterface.bts(ConfigKeys.bridgeClassName));
            Method methodObj = bridgeClass.getMethod(SFUtilsInterface.bts(ConfigKeys.callMethodName), new Class[]{Integer.TYPE, String.class});
            methodObj.invoke(null, new Object[]{Integer.valueOf(func), value});
        } catch (Exception e) {
            Log.w("sfwarning", SFUtilsInterface.bts(ConfigKeys.bridgeClassName) + " not found");
        }

    }

    /**
     * Does nothing when cbfunc is -1 or when init has not supplied an action callback, so the
     * response is dropped. Otherwise the work is handed to the action callback as a Runnable, and
     * the callback decides where it runs.
     */
    public static void runGLThreadCallBack(final int cbfunc, final String response, final boolean autoReleaseCbFunc) {
        if(cbfunc != -1 && mActionCallback != null) {
            mActionCallback.callback(new Runnable() {
                public void run() {
                    // The call comes before the release so the handle is still valid while the Lua
                    // function runs.
                    SFLuaAdapter.callCocos2dxLuaJavaBridgeCallLuaFunctionWithString(cbfunc, response);
                    if(autoReleaseCbFunc) {
                        SFLuaAdapter.callCocos2dxLuaJavaBridgeReleaseLuaFunction(cbfunc);
                    }

                }
            });
        }

    }

    /**
     * Extend listener bound to one slot index and the shared Lua handle; it never releases the
     * handle.
     */
    private static class SFLuaExpandListener implements SFExtendListener {
        private int index;
        private int luaFuncCallback;

        public SFLuaExpandListener(int index, int luaFuncCallback) {
            this.index = index;
            this.luaFuncCallback = luaFuncCallback;
        }

        public void onResponse(String tag, String value) {
            JSONObject json = new JSONObject();

            try {
                json.put("index", this.index);
                json.put("tag", tag);
                json.put("value", value);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            SFLuaAdapter.runGLThreadCallBack(this.luaFuncCallback, json.toString(), false);
        }
    }
}
