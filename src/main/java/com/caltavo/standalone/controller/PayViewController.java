/*
 * Shows a pay dialog for one product and turns the user's choice into either an SMS order request
 * or a cancel report. The dialog is kept in a static field so handleBack can close it and refresh
 * can resize it, which means the back key cancels an open dialog before the game's exit callback
 * is reached.
 */
package com.caltavo.standalone.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.caltavo.standalone.api.ExitCallBack;
import com.caltavo.standalone.api.PayCallBack;
import com.caltavo.standalone.base.SdkConfig;
import com.caltavo.standalone.base.SdkLog;
import com.caltavo.standalone.flow.SmsOrderRequest;
import com.caltavo.standalone.net.RequestParams;

/**
 * 支付界面：显示商品和角色，选择短信支付或取消
 */
public class PayViewController {

    private static final String TAG = "CaltaVo";

    /**
     * 正在显示的支付界面
     */
    private static AlertDialog payView;

    private final Activity activity;

    public PayViewController(Activity activity) {
        this.activity = activity;
    }

    public void pay(final Activity act, final String productId, String roleId, String serverId, String roleName, String callbackInfo, final PayCallBack back) {
        // Shared by the cancel button and the dialog's own cancel (the back key or handleBack's
        // cancel()), so every path reports failed("cancel"); a null callback is ignored.
        final DialogInterface.OnCancelListener cancel = new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                if (back != null)
                    back.failed("cancel");
            }
        };
        payView = new AlertDialog.Builder(act)
                .setTitle("支付")
                .setMessage("商品：" + productId + "\n角色：" + roleName + "（" + roleId + "）\n区服：" + serverId)
                .setPositiveButton("短信支付", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SmsOrderRequest request = new SmsOrderRequest(act, productId, back);
                        // The order is built from the user token and channel id that InitRequest
                        // stored, and the pay callback is handed to SmsOrderRequest.
                        request.send(RequestParams.createOrderParams(SdkConfig.getInstance().getUserToken(), SdkConfig.getInstance().getChannelId(), productId));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        cancel.onCancel(dialog);
                    }
                })
                .setOnCancelListener(cancel)
                .show();
        // Resized straight after show so the width matches the current orientation.
        refresh();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SdkLog.i(TAG, PayViewController.class, "onActivityResult " + requestCode + " " + resultCode);
    }

    /**
     * 支付界面显示时关闭它，否则通知游戏退出
     */
    public void handleBack(Activity act, ExitCallBack back) {
        // Worked case: with the dialog open, back cancels it and failed("cancel") is sent; a
        // second back press, with nothing showing, calls onExit.
        if (payView != null && payView.isShowing()) {
            payView.cancel();
        } else if (back != null) {
            back.onExit();
        }
    }

    /**
     * 按当前屏幕方向重设支付界面宽度（取屏幕短边）
     */
    public void refresh() {
        if (payView != null && payView.isShowing()) {
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            // The width is the shorter screen side, so on 1080x1920 the dialog is 1080 pixels wide
            // in either orientation, and the height wraps its content.
            payView.getWindow().setLayout(Math.min(dm.widthPixels, dm.heightPixels), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
