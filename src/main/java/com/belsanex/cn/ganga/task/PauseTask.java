/*
 * Runnable that fetches the owner's channel for the stored activity at run time and calls its
 * onPause. A failure is logged with the LOG_PAUSE message plus the exception text.
 */
package com.belsanex.cn.ganga.task;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.impl.ChannelProxy;
import com.belsanex.cn.ganga.utils.ByteConstants;

/**
 * Forwards onPause.
 */
final class PauseTask implements Runnable {
    private final Activity activity;
    private ChannelProxy owner;

    PauseTask(ChannelProxy owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            // The channel is looked up only when run executes, not in the constructor.
            this.owner.getChannel(this.activity).onPause(this.activity);
            // This is logged after the call, so it appears only when onPause returned normally.
            Log.w(this.owner.TAG, IUtils.bytesToString(ByteConstants.LOG_PAUSE));
        } catch (Exception e) {
            // Only Exception is caught, so an Error thrown by onPause still leaves run.
            Log.w(this.owner.TAG, IUtils.bytesToString(ByteConstants.LOG_PAUSE) + " e=" + e.toString());
        }
    }
}
