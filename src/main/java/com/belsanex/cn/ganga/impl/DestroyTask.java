/*
 * Runnable that forwards an activity's destroy to the owner's channel and then has the owner
 * release its resources for that activity.
 */
package com.belsanex.cn.ganga.impl;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.utils.ByteConstants;

final class DestroyTask implements Runnable {
    private final Activity activity;
    private ChannelProxy owner;

    DestroyTask(ChannelProxy owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Order matters on failure: if getChannel or onDestroy throws, the log line and
        // releaseResources are skipped and only the error is logged.
        try {
            this.owner.getChannel(this.activity).onDestroy(this.activity);
            Log.w(this.owner.TAG, IUtils.bytesToString(ByteConstants.LOG_DESTROY));
            this.owner.releaseResources(this.activity);
        } catch (Exception e) {
            Log.w(this.owner.TAG, String.valueOf(IUtils.bytesToString(ByteConstants.LOG_DESTROY)) + " e=" + e.toString());
        }
    }
}
