/*
 * Runnable that logs the LOG_STOP message, then calls onStop on the owner's channel for the stored
 * activity. A failure is logged with the same message plus the exception text.
 */
package com.belsanex.cn.ganga.task;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.impl.ChannelProxy;
import com.belsanex.cn.ganga.utils.ByteConstants;

/**
 * Forwards onStop to the lifecycle implementation.
 */
final class StopTask implements Runnable {
    private final Activity activity;
    private ChannelProxy owner;

    StopTask(ChannelProxy owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Any exception is logged and swallowed and never reaches the caller.
        try {
            // Logging comes before the call, so this line appears even when onStop throws.
            Log.w(this.owner.TAG, IUtils.bytesToString(ByteConstants.LOG_STOP));
            this.owner.getChannel(this.activity).onStop(this.activity);
        } catch (Exception e) {
            // Only Exception is caught, so an Error from onStop still propagates out of run.
            Log.w(this.owner.TAG, IUtils.bytesToString(ByteConstants.LOG_STOP) + " e = " + e.toString());
        }
    }
}
