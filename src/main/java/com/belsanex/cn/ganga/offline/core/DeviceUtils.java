/*
 * Static helpers for device and app state: storage dirs, SIM state and operator, the app id from
 * manifest meta-data, and a few process-wide flags. SIM data comes from system properties,
 * reflection and TelephonyManager. init must run first, because the dir, app-id and user-id
 * helpers use the stored context. Most lookups catch exceptions and return an empty string, 0 or
 * SIM_STATE_UNKNOWN. postShowUI passes a context to a main-thread handler through the static
 * pendingContext field.
 */
package com.belsanex.cn.ganga.offline.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import com.belsanex.android.ahelper.APaymentUnity;
import com.belsanex.cn.ganga.offline.channel.ChannelBridge;
import com.belsanex.cn.ganga.offline.sf.SFAdapterProvider;

import java.io.File;
import java.lang.reflect.Method;

public final class DeviceUtils {


    public static void init(Context context) {
        // Keeps the application context, not the context passed in.
        appContext = context.getApplicationContext();
    }

    private static Context appContext;

    private static long lastCheckTime;

    private static boolean sessionActive = false;

    private static boolean ready = false;

    static Context pendingContext = null;

    private static Handler handler = null;


    public static Context getAppContext() {
        return appContext;
    }

    private static boolean hasEnoughStorage(int minKb) {
        try {
            String status = Environment.getExternalStorageState();
            if (!status.equals(Environment.MEDIA_MOUNTED)) {
                return false;
            }
            String root = Environment.getExternalStorageDirectory().getPath();
            StatFs fs = new StatFs(root);
            long blockSize = fs.getBlockSize();
            long freeBlocks = fs.getAvailableBlocks();
            // Free KB is free blocks times block size over 1024, so 1000 blocks of 4096 bytes give
            // 4000 KB. The result must be strictly above minKb.
            long freeKb = freeBlocks * blockSize / 1024;
            if (freeKb > minKb) {
                return true;
            }
            return false;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String getStorageDir() {
        String dir;
        // More than 300 KB free on mounted external storage picks a DATA_DIR folder there;
        // otherwise the app's private dir is used. The path is returned whether or not mkdirs
        // succeeds.
        if (hasEnoughStorage(300)) {
            dir = Environment.getExternalStorageDirectory().getAbsolutePath();
            dir = dir + "/" + new String(ConfigKeys.DATA_DIR);
        } else {
            dir = appContext.getDir(new String(ConfigKeys.DATA_DIR), Context.MODE_PRIVATE).getAbsolutePath();
        }
        File f = new File(dir);
        if (!f.exists()) {
            f.mkdirs();
        }
        return dir;
    }


    public static String getPrivateDir() {
        String dir = appContext.getDir(new String(ConfigKeys.DATA_DIR), Context.MODE_PRIVATE).getAbsolutePath();
        File f = new File(dir);
        if (!f.exists()) {
            f.mkdirs();
        }
        return dir;
    }


    public static String getSimOperator2(Context ctx, int simId) {
        String simOperator = "";
        try {
            String imsi = getSubscriberId2(ctx, simId);
            // An IMSI longer than five digits yields its five-digit prefix. A shorter one is
            // returned as is; an empty or null one goes to the fallback below.
            if ((imsi != null) && (imsi.length() > 5)) {
                simOperator = imsi.substring(0, 5);
            } else {
                simOperator = imsi;
            }
        } catch (Throwable e) {

        }

        // Only slot 0 falls back to TelephonyManager, so slot 1 can return an empty string or a
        // short IMSI.
        if ((simOperator == null) || (simOperator.equals(""))) {
            if (simId == 0) {
                try {
                    TelephonyManager tm = (TelephonyManager) ctx.getSystemService(
                            Context.TELEPHONY_SERVICE);
                    simOperator = tm.getSimOperator();
                } catch (Throwable e) {

                }
            }
        }
        return simOperator;
    }

    /**
     * One probe per slot index. A simId other than 0 or 1 throws ArrayIndexOutOfBoundsException,
     * which getSubscriberId2 catches.
     */
    private static SimSlotProbe[] simSlotProbes = {
            new SimSlotProbe(0),
            new SimSlotProbe(1)
    };

    private static String getSubscriberId2(Context ctx, int simId) {
        String subscriberId = "";
        try {

            Class[] paramTypes = new Class[0];
            Object[] paramObjects = new Object[0];
            subscriberId = (String) simSlotProbes[simId].invoke("getSubscriberId", paramTypes,
                    paramObjects);
        } catch (Throwable e) {

        }
        // A null or empty result for slot 0 falls back to the default TelephonyManager. Slot 1 has
        // no fallback.
        if ((subscriberId == null) || (subscriberId.equals(""))) {
            if (simId == 0) {
                try {
                    TelephonyManager tm = (TelephonyManager) ctx.getSystemService(
                            Context.TELEPHONY_SERVICE);
                    subscriberId = tm.getSubscriberId();
                } catch (Throwable e) {

                }
            }
        }
        return subscriberId;
    }


    public static int getSimState2(Context ctx, int simId) {
        try {
            String simState = "";
            if (simId == 0) {
                simState = getSystemProperty("gsm.sim.state");
            } else {
                simState = getSystemProperty("gsm.sim.state.2");
            }
            if (simState != null) {
                // The property may hold several comma-separated states, and the first is used, so
                // "READY,ABSENT" gives READY.
                String[] states = simState.split(",", 0);
                simState = states[0];
            }

            if ("ABSENT".equals(simState)) {
                return TelephonyManager.SIM_STATE_ABSENT;
            } else if ("PIN_REQUIRED".equals(simState)) {
                return TelephonyManager.SIM_STATE_PIN_REQUIRED;
            } else if ("PUK_REQUIRED".equals(simState)) {
                return TelephonyManager.SIM_STATE_PUK_REQUIRED;
            } else if ("NETWORK_LOCKED".equals(
                    simState)) {
                return TelephonyManager.SIM_STATE_NETWORK_LOCKED;
            } else if ("READY".equals(simState)) {
                return TelephonyManager.SIM_STATE_READY;
            }


            // Unrecognized text for slot 0 is passed on to TelephonyManager; for slot 1 it gives
            // UNKNOWN.
            if (simId == 0) {
                TelephonyManager tm = (TelephonyManager) ctx.getSystemService(
                        Context.TELEPHONY_SERVICE);
                return tm.getSimState();
            } else {
                return TelephonyManager.SIM_STATE_UNKNOWN;
            }
        } catch (Throwable e) {
        }
        return TelephonyManager.SIM_STATE_UNKNOWN;
    }

    /**
     * Looked up by reflection on the first call and reused afterwards.
     */
    private static Method propertyGetter;

    private static String getSystemProperty(String key) {
        try {
            String result = "";
            if (propertyGetter == null) {
                Class systemProperties = Class.forName("android.os.SystemProperties");
                propertyGetter = systemProperties.getDeclaredMethod("get", new Class[]{
                        String.class
                });
                propertyGetter.setAccessible(true);
            }
            result = (String) propertyGetter.invoke(null, new Object[]{
                    key
            });

            return result;
        } catch (Exception e) {
        }
        return "";
    }

    public static long getAppId() {
        long appId;
        try {
            ApplicationInfo appInfo = appContext.getPackageManager().getApplicationInfo(
                    appContext.getPackageName(), PackageManager.GET_META_DATA);
            // A missing metaData bundle or key makes this throw or fail to parse; an exception
            // gives appId 0.
            String appIdHex = appInfo.metaData.getString("com.belsanex.appid");
            appId = ChannelBridge.parseHexId(appIdHex);
        } catch (Exception e) {
            appId = 0L;
        }
        return appId;
    }


    public static void reset() {
    }

    public static boolean isDebugMode() {
        return false;
    }

    public static byte[] callPayAdapter(Context context, byte[] data) {
        byte[] result = null;
        try {
            SFAdapterProvider.getInstance();
            // A new pay adapter is made with an empty string on every call. Any throwable gives
            // null.
            result = SFAdapterProvider.getFactory().createPayAdapter(context, "").call(context, data);
        } catch (Throwable t) {
            result = null;
        }
        return result;
    }

    public static boolean isReady() {
        return ready;
    }

    /**
     * Despite the parameter name, this sets only ready, not the sessionActive field.
     */
    public static void setReady(boolean sessionActive) {
        ready = sessionActive;
    }

    /**
     * The test is strictly greater than 10000 ms, so a check at exactly 10000 ms still passes.
     * Expiry clears the flag, so later calls return false until setSessionActive(true) runs again.
     */
    public static boolean isSessionValid() {
        if (!sessionActive) {
            return false;
        }
        // The session flag expires 10 seconds after it was set
        if (System.currentTimeMillis() - lastCheckTime > 10000L) {
            setSessionActive(false);
        }
        return sessionActive;
    }

    public static void setSessionActive(boolean active) {
        if (active) {
            // Only a true call refreshes the timestamp; false just clears the flag.
            lastCheckTime = System.currentTimeMillis();
        }
        sessionActive = active;
    }

    public static long getUserId() {
        return APaymentUnity.getUserId(appContext);
    }

    public static void postShowUI(Context context, boolean basicAdapter) {
        // Stored before the message is sent. A second call before that message is handled
        // overwrites it.
        pendingContext = context;
        if (handler == null) {
            handler = new UiHandler(Looper.getMainLooper());
        }
        // Message 1 is sent for the basic adapter and 2 otherwise.
        int message = (basicAdapter ? 1 : 2);
        handler.sendEmptyMessage(message);
    }

    public static String toUtf8String(byte[] data) {
        // Decodes with the platform default charset.
        return new String(data);
    }
}
