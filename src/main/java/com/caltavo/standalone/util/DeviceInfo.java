/*
 * Returns a random UUID kept in the private preferences file caltavo under device_id, so the same
 * value comes back on later launches until app data is cleared.
 */
package com.caltavo.standalone.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceInfo {

    /**
     * 本机标识：首次生成后保存在 SharedPreferences 中
     */
    public static String getDeviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("caltavo", Context.MODE_PRIVATE);
        String id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // commit writes synchronously, so the new id is stored before it is returned.
            sp.edit().putString("device_id", id).commit();
        }
        return id;
    }
}
