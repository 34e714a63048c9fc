/*
 * Static facade over Utils for the app context, the main-thread handler, storage checks, manifest
 * metadata, app, channel and user ids, network state, quiet stream closing, a Random source and
 * signature data. Each method forwards its arguments unchanged and adds no logic, so all behaviour
 * comes from Utils.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;
import android.os.Handler;

import com.belsanex.cn.ganga.utils.Utils;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

public class IUtils {
    public static Context getApplicationContext() {
        return Utils.getContext();
    }

    public static Handler getMainHandler() {
        return Utils.getMainHandler();
    }

    public static String getSFDataPath() {
        return Utils.getStorageDir();
    }

    public static final boolean hasTFCard() {
        return Utils.hasEnoughStorage();
    }

    /**
     * numbyte is passed straight to Utils.hasFreeSpaceMb with no conversion.
     */
    public static boolean isAvaiableSpaceSDCard(int numbyte) {
        return Utils.hasFreeSpaceMb(numbyte);
    }


    public static String getCustomer(Context context) {
        return Utils.getCustomerName(context);
    }

    public static String getAppId(Context context) {
        return Utils.getAppId(context);
    }

    public static String getChannelId(Context context) {
        return Utils.getChannelId(context);
    }

    public static long getUserId() {
        return Utils.getUserId();
    }

    /**
     * Returns whatever Utils.getNetworkExtraInfo reports.
     */
    public static String getCurrentAPN() {
        return Utils.getNetworkExtraInfo();
    }

    public static boolean checkNetwork() {
        return Utils.isNetworkConnected();
    }

    public static String getMetaDataString(Context context, String dataName) {
        return Utils.getMetaString(context, dataName);
    }

    public static int getMetaDataInt(Context context, String dataName) {
        return Utils.getMetaInt(context, dataName);
    }

    public static String bytesToString(byte[] buf) {
        return Utils.bytesToString(buf);
    }

    public static void closeSilently(OutputStream output) {
        Utils.closeQuietly(output);
    }

    public static void closeSilently(InputStream input) {
        Utils.closeQuietly(input);
    }

    public static Random getRandom() {
        return Utils.getRandom();
    }

    public static String getSingInfo() {
        return Utils.getSignature();
    }
}
