/*
 * Runnable that forwards the stored activity's resume to the owner's channel. The log line comes
 * before the call. An Exception from getChannel or onResume is caught and logged with the same
 * message and the exception text.
 */
package com.belsanex.cn.ganga.task;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.impl.ChannelProxy;
import com.belsanex.cn.ganga.utils.ByteConstants;

final class ResumeTask implements Runnable {
    private final Activity activity;
    private ChannelProxy owner;

    ResumeTask(ChannelProxy owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            Log.w(this.owner.TAG, IUtils.bytesToString(ByteConstants.LOG_RESUME));
            this.owner.getChannel(this.activity).onResume(this.activity);
        } catch (Exception e) {
            Log.w(this.owner.TAG, IUtils.bytesToString(ByteConstants.LOG_RESUME) + " e = " + e.toString());
        }
    }
}
