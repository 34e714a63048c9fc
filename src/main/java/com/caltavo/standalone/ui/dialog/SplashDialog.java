/*
 * Shows a full-screen dialog that cannot be cancelled and whose only content is the app's
 * caltavo_splash drawable, and keeps it up for at least 1.5 seconds. show records when it
 * appeared. dismiss posts the close to the main looper after whatever part of that minimum
 * remains, then runs the callback.
 */
package com.caltavo.standalone.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ImageView;

import com.caltavo.standalone.api.SplashDismissCallBack;

/**
 * 初始化时的全屏闪屏，至少显示 MIN_SHOW_MS
 */
public class SplashDialog {

    private static final long MIN_SHOW_MS = 1500;

    private final Dialog dialog;
    private long shownAt;

    public SplashDialog(Activity activity) {
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The drawable is looked up by name at runtime, so the host app has to ship a resource
        // called caltavo_splash; getIdentifier gives 0 when it is absent.
        image.setImageResource(activity.getResources().getIdentifier("caltavo_splash", "drawable", activity.getPackageName()));
        dialog.setContentView(image);
        dialog.setCancelable(false);
    }

    public void show() {
        shownAt = SystemClock.uptimeMillis();
        dialog.show();
    }

    public void dismiss(final SplashDismissCallBack callBack) {
        // Example: shown at 10000 ms and dismissed at 10400 ms gives 10000 + 1500 - 10400 = 1100
        // ms of wait; any dismiss more than 1500 ms after show is clamped to 0.
        long wait = Math.max(0, shownAt + MIN_SHOW_MS - SystemClock.uptimeMillis());
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                dialog.dismiss();
                if (callBack != null)
                    callBack.onDismiss();
            }
        }, wait);
    }
}
