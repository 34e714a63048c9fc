package com.belsanex.cn.ganga.task;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.util.Strings;

/**
 * Forwards onResume; the log line is written before the call.
 */
final class ResumeTask implements Runnable {
    private final Activity activity;
    private GameSdk owner;

    ResumeTask(GameSdk owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Any exception is logged and swallowed and never reaches the caller.
        try {
            Log.w(this.owner.tag, IUtils.bytesToString(Strings.LOG_RESUME));
            GameSdk.getLifecycleImpl(this.owner, this.activity).onResume(this.activity);
        } catch (Exception e) {
            Log.w(this.owner.tag, String.valueOf(IUtils.bytesToString(Strings.LOG_RESUME)) + " e = " + e.toString());
        }
    }
}
