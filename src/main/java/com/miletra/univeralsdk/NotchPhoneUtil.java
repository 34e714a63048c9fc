/*
 * Detects a screen notch through vendor-specific checks and pads a container on the notch side
 * while the activity is in landscape. Each detection method returns false on any exception, so a
 * device without the vendor hook reads as having no notch. onConfigurationChanged takes the
 * detection result and the device type from the caller, and getNotchHeight picks the padding width
 * for that type.
 */
package com.miletra.univeralsdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.Surface;
import android.widget.RelativeLayout;

/**
 * 刘海屏检测与适配: 横屏时在刘海一侧留出刘海高度
 * 机型类别: 1 vivo, 3 OPPO, 4 小米, 0 无
 */
public class NotchPhoneUtil {

    /** 手机品牌 */
    public static String getDeviceBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    /** vivo: FtFeature.isFeatureSupport(0x20) 表示有刘海 */
    public static boolean HasNotchVivo(Context context) {
        try {
            Class<?> _ft = context.getClassLoader().loadClass("android.util.FtFeature");
            // isFeatureSupport is invoked through reflection; a missing class or method lands in
            // the catch and reports no notch.
            return (Boolean) _ft.getMethod("isFeatureSupport", int.class).invoke(_ft, 0x20);
        } catch (Exception e) {
            return false;
        }
    }

    /** OPPO: 系统特性 com.oppo.feature.screen.heteromorphism */
    public static boolean HasNotchOPPO(Context context) {
        try {
            return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Exception e) {
            return false;
        }
    }

    /** 小米: 系统属性 ro.miui.notch 为1 */
    public static boolean HasNotchXiaoMi() {
        try {
            Class<?> _sp = Class.forName("android.os.SystemProperties");
            // Reflection reaches SystemProperties.getInt with a default of 0, so an unset property
            // reads as no notch.
            return (Integer) _sp.getMethod("getInt", String.class, int.class).invoke(null, "ro.miui.notch", 0) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /** 横屏且有刘海时在刘海一侧留出刘海高度, 否则取消留白 */
    public static void onConfigurationChanged(Activity activity, boolean isNotch, int type, RelativeLayout container) {
        if (!isNotch || activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            // Zero padding here also undoes padding left from an earlier landscape layout when the
            // screen turns back to portrait.
            container.setPadding(0, 0, 0, 0);
            return;
        }
        int _height = getNotchHeight(activity, type);
        // ROTATION_270 pads the right side; ROTATION_90 and every other rotation pad the left.
        if (activity.getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_270) {
            container.setPadding(0, 0, _height, 0);     // 刘海在右侧
        } else {
            container.setPadding(_height, 0, 0, 0);     // 刘海在左侧
        }
    }

    /** 刘海高度(px): vivo 27dp, OPPO 80px, 小米取系统notch_height, 其余取状态栏高度 */
    private static int getNotchHeight(Context context, int type) {
        Resources _res = context.getResources();
        if (type == 1) {
            // Example: at density 3.0, 27 * 3.0 + 0.5 = 81.5, which truncates to 81 px; the 0.5
            // rounds to the nearest pixel.
            return (int) (27 * _res.getDisplayMetrics().density + 0.5f);
        } else if (type == 3) {
            return 80;
        }
        // Only type 4 tries notch_height. Any other type, or a missing notch_height, falls back to
        // status_bar_height, and if neither exists the height is 0.
        int _id = type == 4 ? _res.getIdentifier("notch_height", "dimen", "android") : 0;
        if (_id == 0) {
            _id = _res.getIdentifier("status_bar_height", "dimen", "android");
        }
        return _id > 0 ? _res.getDimensionPixelSize(_id) : 0;
    }
}
