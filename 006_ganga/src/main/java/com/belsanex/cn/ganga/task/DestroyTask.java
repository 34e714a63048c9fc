package com.belsanex.cn.ganga.task;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.util.Strings;

/**
 * Runs the lifecycle onDestroy, then releases the owner's resources.
 */
final class DestroyTask implements Runnable {
    private final Activity activity;
    private GameSdk owner;

    DestroyTask(GameSdk owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            GameSdk.getLifecycleImpl(this.owner, this.activity).onDestroy(this.activity);
            Log.w(this.owner.tag, IUtils.bytesToString(Strings.LOG_DESTROY));
            // This runs only if onDestroy did not throw, and any exception is swallowed.
            this.owner.releaseResources(this.activity);
        } catch (Exception e) {
            Log.w(this.owner.tag, String.valueOf(IUtils.bytesToString(Strings.LOG_DESTROY)) + " e=" + e.toString());
        }
    }
}
