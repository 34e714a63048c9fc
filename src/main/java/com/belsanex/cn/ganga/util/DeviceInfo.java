/*
 * Holds one application Context, set through setContext, and answers device, storage, network,
 * manifest metadata, signature and user-id questions from it. Most methods catch Throwable or
 * Exception and return a default ("", null, 0 or false) instead of throwing. Storage helpers use
 * external storage when more than 300 MB is free and an app-private directory otherwise.
 * getUserIdentity caches a user id: it asks APaymentUnity first, then reads kb_idle.ini from
 * external storage, then from private storage. Methods that call getContext() outside a try block
 * throw NullPointerException if setContext was never called.
 */
package com.belsanex.cn.ganga.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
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

public final class DeviceInfo {

    /**
     * Created lazily by getMainHandler; if creation fails it stays null, so the next call tries
     * again.
     */
    private static Handler mainHandler = null;
    /**
     * Keeps the application context, not the caller's, so the static field does not hold a
     * shorter-lived Context alive.
     */
    private static Context appContext = null;
    private static Random random = null;

    public static Object lock = new Object();

    public static void setContext(Context context){
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        if(appContext != null){
            return appContext;
        }
        return null;
    }

    /**
     * Lazy and unsynchronized. With no context, getContext() returns null, the resulting
     * NullPointerException is caught, and the method returns null.
     */
    public static Handler getMainHandler() {
        if (mainHandler == null) {
            try {
                mainHandler = new Handler(getContext().getMainLooper());
            } catch (Throwable ex) {
                mainHandler = null;
            }
        }
        return mainHandler;
    }

    /**
     * With 250 MB free the private "Sonnenblume" app directory is used; with 500 MB the external
     * storage directory is used. The path is returned whether or not mkdirs succeeds.
     */
    public static String getAppDir() {
        String path = new String();
        if (!hasFreeSpace(300))
            path = getContext().getDir("Sonnenblume", Context.MODE_PRIVATE).getAbsolutePath();
        else
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Sonnenblume";

        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    /**
     * True only when external storage is mounted and more than 300 MB is free, not merely when a
     * card is present.
     */
    public final static boolean hasSdCard() {
        return hasFreeSpace(300);
    }

    /**
     * Free space is available blocks times block size, integer-divided to whole megabytes and
     * compared with a strict greater-than. For example, 76800 blocks of 4096 bytes is exactly 300
     * MB, so hasFreeSpace(300) is false. Any failure also gives false.
     */
    public static boolean hasFreeSpace(int sizeMb) {

        boolean result = false;
        try {
            String status = Environment.getExternalStorageState();
            if (status.equals(Environment.MEDIA_MOUNTED)) {
                String path = Environment.getExternalStorageDirectory().getPath();
                StatFs fs = new StatFs(path);
                long bsize = fs.getBlockSize();
                long avail = fs.getAvailableBlocks();
                long freeBytes = (avail * bsize) / 1024 / 1024;
                if (freeBytes > sizeMb)
                    result = true;
            }
        } catch (Throwable t) {
        }

        return result;
    }

    /**
     * Unlike getAppId and getChannelId, the value found is returned without stripping.
     */
    public static String getCustomerId(Context context) {
        
    	String customerId=getMetaDataString(context,"com.belsanex.customer");
    	if (customerId==null){
    		customerId = "BELSANEX";
    	}
    	return customerId;
    }

    /**
     * Drops every '{', '}' and '-', so "{12-AB}" becomes "12AB". Other characters keep their
     * order.
     */
    private static String stripBraces(String value){
        String stripStr="";
        for (int index = 0; index < value.length(); index++) {
            if (value.charAt(index) != '{' && value.charAt(index)!='}' && value.charAt(index) != '-') {
                stripStr = stripStr + value.charAt(index);
            }
        }
        return stripStr;
    }
    
    /**
     * Falls back to "BELSANEX" when the metadata entry is missing. Only values that are present
     * are stripped.
     */
    public static String getAppId(Context context) {
    	String appid=getMetaDataString(context,"com.belsanex.appid");
    	if (appid==null){
    		appid = "BELSANEX";
    	}else{
            appid = stripBraces(appid);
        }
    	return appid;
    }

    /**
     * Same rules as getAppId, applied to the channel metadata key.
     */
    public static String getChannelId(Context context) {
        String channelid=getMetaDataString(context,"com.belsanex.channelid");
        if (channelid==null){
            channelid = "BELSANEX";
        }else{
            channelid = stripBraces(channelid);
        }
        return channelid;
    }


    public static long getUserId(){
        return APaymentUnity.getUserId(getContext());
    }

    /**
     * Returns "" when there is no context, no active network, or any exception.
     */
    public static String getNetworkExtraInfo() {
        try {
            Context context = getContext();
            if (context == null) {
                return "";
            }
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            return info == null ? "" : info.getExtraInfo();
        } catch (Throwable ex) {
            return "";
        }
    }

    /**
     * Checked in this order by isNetworkConnected. The first one that is connected or connecting
     * ends the search.
     */
    private static final int[] networkTypes = { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_WIMAX, };

    /**
     * A CONNECTING state counts as connected. Types with no NetworkInfo are skipped. Any exception
     * gives false.
     */
    public static boolean isNetworkConnected() {
        try {
            ConnectivityManager conn = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            for (int networkType : networkTypes) {
                NetworkInfo network = conn.getNetworkInfo(networkType);

                if (network == null)
                    continue;
                State state = network.getState();
                if (state == State.CONNECTED || state == State.CONNECTING)
                    return true;
            }

            return false;
        } catch (Throwable t) {
        }

        return false;
    }

    /**
     * Returns null when the key is absent, when the app has no metaData bundle (the
     * NullPointerException is caught), or when the package lookup fails.
     */
    public static String getMetaDataString(Context context, String name) {
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(name);
        } catch (Throwable ex) {
            return null;
        }
    }

    /**
     * Returns 0 on any failure or missing key, so callers cannot tell that apart from a stored 0.
     */
    public static int getMetaDataInt(Context context, String name) {
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt(name);
        } catch (Throwable ex) {
            return 0;
        }
    }
    

    /**
     * Decodes with the platform default charset.
     */
    public static String bytesToString(byte[] b) {
        return new String(b);
    }

    public static void closeQuietly(InputStream input) {
        try {
            if (input == null) return;
            input.close();
        } catch (Exception e) {
        }

    }

    public static void closeQuietly(OutputStream output) {
        try {
            if (output == null) return;
            output.close();
        } catch (Exception e) {
        }
    }

    /**
     * Lazy and unsynchronized, so concurrent first calls may each create a Random.
     */
    public static Random getRandom() {
        if (random == null) random = new Random();

        return random;
    }

    /**
     * Takes the first signing certificate's bytes, decodes them with the default charset, logs the
     * text, and passes it to StreamUtils.encode. An empty signature array or a null appContext
     * raises an exception that is caught, giving "".
     */
    public static String getSignatureHash(){
    	Signature[] sigs;
    	try {
            sigs = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            String text = new String(sigs[0].toByteArray());
            Logger.verbose("sign", text);
            Log.v("sig", text);
            String hash = StreamUtils.encode(text);
            Log.v("sig",hash);
            return hash;
		} catch (Exception e) {
			return "";
		}
        
        
    }

    /**
     * 0 means unresolved, so getUserIdentity repeats every lookup on each call until a non-zero id
     * is found.
     */
    private static long cachedUserId = 0;

    /**
     * Expects an int header equal to 131473 followed by a long id, both read through ByteReader. A
     * short read or a wrong header deletes the file and returns 0. If an exception occurs after
     * the id was read, that id is still returned.
     */
    private static long readUserIdFile(File idFile) {

        if (idFile != null && idFile.exists()) {
            FileInputStream fileInputStream = null;
            long userId = 0;
            try {
                fileInputStream = new FileInputStream(idFile);
                // The length is cast to int, and one read call must fill the whole array, or the
                // file counts as corrupt.
                byte[] data = new byte[(int) idFile.length()];
                if (data.length != fileInputStream.read(data)) {
                    fileInputStream.close();
                    fileInputStream = null;
                    idFile.delete();
                    return 0;
                }
                ByteReader byteReader = new ByteReader(data, 0, data.length);
                if (byteReader.readInt() != 131473) { // expected header value
                    fileInputStream.close();
                    fileInputStream = null;
                    idFile.delete();
                    return 0;
                }
                userId = byteReader.readLong();
                
                fileInputStream.close();
                fileInputStream = null;
                return userId;
            } catch (Exception ex) {
                closeQuietly(fileInputStream);
                return userId;
            }
        }

        return 0;
    }

    /**
     * Returns null when external storage lacks more than 300 MB free, or on any exception.
     */
    private static File getSdIdleFile() {
        try {
            if (!hasFreeSpace(300))
                return null;

            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/mmnwgame");
            if (!dir.exists()) {
                dir.mkdirs();
            }

            return new File(dir, "kb_idle.ini");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Tries the sources in order, stopping at the first non-zero value. The negative-to-zero clamp
     * applies only to ids read from files, not to the APaymentUnity result.
     */
    public static long getUserIdentity() {
        if (cachedUserId != 0) return cachedUserId;

        cachedUserId = APaymentUnity.getUserId(getContext());
        if(cachedUserId == 0){
            // fall back to the stored id files
            cachedUserId = readUserIdFile(getSdIdleFile());
            if ((cachedUserId) == 0){ // sd card空间不足，读取私有空间保存的
                cachedUserId = readUserIdFile(getPrivateIdleFile());
            }
            if (cachedUserId < 0) cachedUserId = 0;
        }
        return cachedUserId;
    }

    /**
     * Returns null on any exception, including a missing context.
     */
    private static File getPrivateIdleFile() {
        try {
            File dir = getContext().getDir("mmnwgame", Context.MODE_PRIVATE);

            String path = dir.getAbsolutePath();

            File fs = new File(path);
            if (!fs.exists()) {
                fs.mkdirs();
            }
            return new File(fs, "kb_idle.ini");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Not wrapped in a try, so a missing context or a refused phone-state permission reaches the
     * caller.
     */
    public static String getDeviceId() {
        return ((TelephonyManager)getContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }

    public static String getSubscriberId() {
        return ((TelephonyManager)getContext().getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
    }

    /**
     * Runs cat on the block device's cid file and keeps the first output line, trimmed. Returns ""
     * if there is no output or on IOException.
     */
    public static String readSdCid() {
        String cid = "";
        String line = "";
        try {
            Process process = Runtime.getRuntime().exec("cat /sys/block/mmcblk0/device/cid");
            InputStreamReader streamReader = new InputStreamReader(process.getInputStream());
            LineNumberReader lineReader = new LineNumberReader(streamReader);
            // The loop exits after the first non-null line or at end of stream.
            while (line != null) {
                line = lineReader.readLine();
                if (line != null) {
                    cid = line.trim();
                    break;
                }
            }
            lineReader.close();
            process.destroy();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return cid;
    }
}
