package com.belsanex.cn.ganga.task;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.util.Strings;

/**
 * Logs first, then asks the user implementation to log out.
 */
final class LogoutTask implements Runnable {
    private final Activity activity;
    private final Object logoutParam;
    private GameSdk owner;

    LogoutTask(GameSdk owner, Activity activity, Object param) {
        this.owner = owner;
        this.activity = activity;
        this.logoutParam = param;
    }

    @Override
    public final void run() {
        // Catches Throwable, wider than the sibling tasks, so even Errors from logout are logged
        // and swallowed.
        try {
            Log.w(this.owner.tag, IUtils.bytesToString(Strings.LOG_LOGOUT));
            GameSdk.getUserImpl(this.owner, this.activity).logout(this.activity, this.logoutParam);
        } catch (Throwable e) {
            Log.w(this.owner.tag, String.valueOf(IUtils.bytesToString(Strings.LOG_LOGOUT)) + " e = " + e.toString());
        }
    }
}
