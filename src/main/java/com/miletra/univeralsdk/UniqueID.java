/*
 * Offers three device identifiers: the Wi-Fi MAC address, the telephony device id, and a random
 * UUID made once and kept in the unique_id preferences file. The first two return an empty string
 * for a null value or any exception.
 */
package com.miletra.univeralsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * 设备标识: mac, imei, 以及本应用生成并保存的唯一ID
 */
public class UniqueID {
    private static final String PREFS = "unique_id";
    private static final String KEY = "unique_id";

    public static String getLocalMac(Context context) {
        try {
            WifiManager _wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // A missing WifiManager or connection info throws here and is caught, giving an empty
            // string.
            String _mac = _wifi.getConnectionInfo().getMacAddress();
            return _mac == null ? "" : _mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceId(Context context) {
        try {
            TelephonyManager _tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String _id = _tm.getDeviceId();
            return _id == null ? "" : _id;
        } catch (Exception e) {   // 无READ_PHONE_STATE权限时抛SecurityException
            return "";
        }
    }

    /** 首次调用时生成, 之后一直返回同一个ID */
    public static synchronized String get(Context context) {
        // synchronized stops two first calls in this process from each making and storing a
        // different UUID.
        SharedPreferences _prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String _id = _prefs.getString(KEY, null);
        if (_id == null) {
            _id = UUID.randomUUID().toString();
            // commit writes synchronously, so the stored id matches the returned one before the
            // lock is released.
            _prefs.edit().putString(KEY, _id).commit();
        }
        return _id;
    }
}
