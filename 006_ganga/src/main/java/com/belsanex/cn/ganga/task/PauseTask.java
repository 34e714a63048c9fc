package com.belsanex.cn.ganga.task;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.util.Strings;

/**
 * Forwards onPause.
 */
final class PauseTask implements Runnable {
    private final Activity activity;
    private GameSdk owner;

    PauseTask(GameSdk owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            GameSdk.getLifecycleImpl(this.owner, this.activity).onPause(this.activity);
            // This is logged after the call, so it appears only when onPause returned normally.
            Log.w(this.owner.tag, IUtils.bytesToString(Strings.LOG_PAUSE));
        } catch (Exception e) {
            Log.w(this.owner.tag, String.valueOf(IUtils.bytesToString(Strings.LOG_PAUSE)) + " e=" + e.toString());
        }
    }
}
