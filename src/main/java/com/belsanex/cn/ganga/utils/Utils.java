/*
 * Application-wide static helpers for an Android app. init must run first, because most methods
 * read the stored application context. The class reads manifest meta-data for customer, app and
 * channel ids, checks storage space and network state, and reads telephony and SD card
 * identifiers. It resolves a user id by asking APaymentUnity, then a file on external storage,
 * then one in private storage, and caches the first nonzero result. Most failures are caught and
 * turned into defaults such as null, 0, an empty string or a fixed string.
 */
package com.belsanex.cn.ganga.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.belsanex.android.ahelper.APaymentUnity;
import com.belsanex.cn.ganga.impl.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.util.Random;

public class Utils {

    private static Context appContext;
    private static Handler mainHandler;

    private static Random random;

    public static Object lock = new Object();

    private static long cachedUserId = 0;

    public static void init(Context context) {
        // Stores the application context rather than the given one, so a short-lived Activity
        // passed in is not retained.
        appContext = context.getApplicationContext();

    }

    public static Context getContext() {
        return appContext;
    }

    public static Handler getMainHandler() {
        // Created lazily. If creation fails, for example because init has not run, the field stays
        // null and the next call tries again.
        if (mainHandler == null) {
            try {
                mainHandler = new Handler(getContext().getMainLooper());
            } catch (Throwable e) {
                mainHandler = null;
            }
        }
        return mainHandler;
    }

    public static String getStorageDir() {
        String result;
        // External storage is used only when it is mounted and has more than 300 MB free;
        // otherwise the app's private directory is used. The directory is created if it is
        // missing.
        if (hasFreeSpaceMb(300)) {
            result = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/Sonnenblume";
        } else {
            result = getContext().getDir("Sonnenblume", Context.MODE_PRIVATE).getAbsolutePath();
        }

        File f = new File(result);
        if (!f.exists()) {
            f.mkdirs();
        }

        return result;
    }

    public static final boolean hasEnoughStorage() {
        return hasFreeSpaceMb(300);
    }

    /**
     * Returns false when storage is not mounted or on any error. A 4096-byte block size with
     * 100000 free blocks gives 390 MB, which is more than 300, so the result is true.
     */
    public static boolean hasFreeSpaceMb(int size) {
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                String sdcard = Environment.getExternalStorageDirectory()
                        .getPath();
                StatFs sf = new StatFs(sdcard);
                long blockSize = sf.getBlockSize();
                long blocks = sf.getAvailableBlocks();
                long availableSpare = (blocks * blockSize) / 1024 / 1024;
                if (availableSpare > size) {
                    return true;
                }
                return false;
            }
        } catch (Throwable th) {
        }
        return false;
    }

    public static String getCustomerName(Context context) {
        String s = getMetaString(context, "com.belsanex.customer");
        return s == null ? "BELSANEX" : s;
    }

    private static String stripSeparators(String s) {
        // Removes hyphens and braces, so "{12-34}" becomes "1234".
        return s.replace("-", "").replace("{", "").replace("}", "");
    }

    public static String getAppId(Context context) {
        String s = getMetaString(context, "com.belsanex.appid");
        return stripSeparators(s == null ? "BELSANEX" : s);
    }

    public static String getChannelId(Context context) {
        String s = getMetaString(context, "com.belsanex.channelid");
        return stripSeparators(s == null ? "BELSANEX" : s);
    }

    /**
     * Asks APaymentUnity on every call, unlike getUserInfo, which caches and falls back to files.
     */
    public static long getUserId() {
        return APaymentUnity.getUserId(getContext());
    }

    public static String getNetworkExtraInfo() {
        try {
            if (getContext() == null) {
                return "";
            } else {
                ConnectivityManager cm = (ConnectivityManager) getContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo ni = cm.getActiveNetworkInfo();

                if (ni == null) {
                    return "";
                }

                return ni.getExtraInfo();
            }
        } catch (Throwable th) {
            return "";
        }
    }

    /**
     * Only these three connection types are checked.
     */
    private static final int[] networkTypes = {
            ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI,
            ConnectivityManager.TYPE_WIMAX };

    public static boolean isNetworkConnected() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            for (int networkType : networkTypes) {
                NetworkInfo networkInfo = cm
                        .getNetworkInfo(networkType);
                if (networkInfo == null)
                    continue;
                NetworkInfo.State networkState = networkInfo.getState();
                // A connection that is still being set up already counts as connected.
                if (networkState == NetworkInfo.State.CONNECTED
                        || networkState == NetworkInfo.State.CONNECTING)
                    return true;
            }
        } catch (Throwable th) {
        }
        return false;
    }

    public static String getMetaString(Context context, String key) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // Missing meta-data or a missing key gives null. If metaData itself is null, the
            // NullPointerException is caught and null is returned.
            return applicationInfo.metaData.getString(key);
        } catch (Throwable th) {
            return null;
        }
    }

    public static int getMetaInt(Context context, String key) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // Returns 0 for a missing key or any error, so a stored 0 cannot be told apart from
            // absence.
            return applicationInfo.metaData.getInt(key);
        } catch (Throwable th) {
            return 0;
        }
    }

    public static String bytesToString(byte[] data) {
        // Decodes with the platform default charset.
        return new String(data);
    }

    public static void closeQuietly(InputStream input) {
        try {
            if (input == null) {
                return;
            }
            input.close();
        } catch (Exception e) {
        }
    }

    public static void closeQuietly(OutputStream output) {
        try {
            if (output == null) {
                return;
            }
            output.close();
        } catch (Exception e) {
        }
    }

    public static Random getRandom() {
        // Created lazily and shared by all callers.
        if (random == null)
            random = new Random();
        return random;
    }

    public static String getSignature() {
        try {
            PackageInfo pi = appContext.getPackageManager().getPackageInfo(
                    appContext.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is used; its bytes are decoded with the default charset
            // before encoding.
            Signature sign = pi.signatures[0];

            String signText = new String(sign.toByteArray());
            FileLogger.logVerbose("sign", signText);

            Log.v("sig", signText);
            String encoded = StreamUtils.encode(signText);
            Log.v("sig", encoded);

            return encoded;
        } catch (Exception e) {
        }
        // Any failure gives an empty string.
        return "";
    }

    private static long readUserIdFile(File file) {
        if (file != null && file.exists()) {
            InputStream input = null;
            long userId = 0;
            try {
                input = new FileInputStream(file);
                // The whole file is read in one read call. A short read is treated as bad data and
                // the file is deleted.
                byte[] data = new byte[(int) file.length()];
                int readCount = input.read(data);
                if (readCount != data.length) {
                    input.close();// 信息不正确要删除信息
                    input = null;
                    file.delete();
                    return 0;
                } else {
                    PacketReader reader = new PacketReader(data, 0, readCount);
                    // header magic of the user id file
                    if (reader.readInt() == 131473) {
                        userId = reader.readLong();
                        input.close();
                        input = null;
                    } else {
                        input.close();// 信息不正确要删除信息
                        input = null;
                        file.delete();
                        return 0;
                    }
                }
            } catch (Exception e) {
                // On an exception, the file is kept and whatever userId held is returned, normally
                // 0.
                closeQuietly(input);
            }
            return userId;
        }
        return 0;
    }

    private static File getIdleFile() {
        try {
            // The external file is used only when more than 300 MB is free; otherwise null is
            // returned, which readUserIdFile treats as 0.
            if (!hasFreeSpaceMb(300)) {
                return null;
            }
            File dir = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/mmnwgame");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return new File(dir, "kb_idle.ini");
        } catch (Exception e) {
        }
        return null;
    }

    public static long getUserInfo() {
        // 0 means "not yet known", so a zero result is resolved again on every call.
        if (cachedUserId != 0) {
            return cachedUserId;
        }
        cachedUserId = APaymentUnity.getUserId(getContext());
        if (cachedUserId == 0) {
            // Tries the external file first and falls back to the private-storage file only when
            // the first gives 0.
            long fileUserId = readUserIdFile(getIdleFile());
            if (fileUserId == 0) {
                fileUserId = readUserIdFile(getInternalIdleFile());
            }
            cachedUserId = fileUserId;

            // A negative id is clamped to 0, which leaves it uncached for the next call.
            if (cachedUserId < 0) {
                cachedUserId = 0;
            }
        }
        return cachedUserId;
    }

    private static File getInternalIdleFile() {
        try {
            File dir = new File(getContext().getDir("mmnwgame", Context.MODE_PRIVATE).getAbsolutePath());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return new File(dir, "kb_idle.ini");
        } catch (Exception e) {
        }
        return null;
    }

    public static String getDeviceId2() {
        try {

            TelephonyManager telephony = (TelephonyManager) getContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            return telephony.getDeviceId();
        } catch (Exception e) {
            // Any exception, including a missing context, returns this fixed string.
            return "123456789";
        }

    }

    public static String getSubscriberId2() {
        try {

            TelephonyManager telephony = (TelephonyManager) getContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            return telephony.getSubscriberId();
        } catch (Exception e) {
            // Same fixed fallback string as getDeviceId2.
            return "123456789";
        }

    }

    public static String getSdCardCid() {
        String line = "", cid = "";
        Process process = null;
        try {
            // Runs cat on the sysfs CID file. An IOException or empty output leaves cid as an
            // empty string.
            process = Runtime.getRuntime().exec("cat /sys/block/mmcblk0/device/cid");
            LineNumberReader input = new LineNumberReader(new InputStreamReader(process.getInputStream()));
            // The loop stops at the first non-null line, which is trimmed, or at end of stream.
            while (line != null) {
                line = input.readLine();
                if (line != null) {
                    cid = line.trim();
                    break;
                }

            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // destroying the process also closes its streams
            if (process != null) {
                // Destroying the process in finally also closes the reader's underlying stream.
                process.destroy();
            }
        }
        return cid;
    }
}
