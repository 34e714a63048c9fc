package com.belsanex.cn.ganga.task;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.util.Strings;

/**
 * Forwards onStop to the lifecycle implementation.
 */
final class StopTask implements Runnable {
    private final Activity activity;
    private GameSdk owner;

    StopTask(GameSdk owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Any exception is logged and swallowed and never reaches the caller.
        try {
            Log.w(this.owner.tag, IUtils.bytesToString(Strings.LOG_STOP));
            GameSdk.getLifecycleImpl(this.owner, this.activity).onStop(this.activity);
        } catch (Exception e) {
            Log.w(this.owner.tag, String.valueOf(IUtils.bytesToString(Strings.LOG_STOP)) + " e = " + e.toString());
        }
    }
}
