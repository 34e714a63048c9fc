/*
 * Runnable that hands the stored activity and exit listener to the owner's exit channel, which
 * drives the exit and reports back through that listener.
 */
package com.belsanex.cn.ganga.impl;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;
import com.belsanex.cn.ganga.utils.ByteConstants;

final class ExitTask implements Runnable {
    private final Activity activity;
    private final SFOnlineExitListener exitListener;
    private ChannelProxy owner;

    ExitTask(ChannelProxy owner, Activity activity, SFOnlineExitListener exitListener) {
        this.owner = owner;
        this.activity = activity;
        this.exitListener = exitListener;
    }

    @Override
    public final void run() {
        try {
            // The log line is written only after exit returns. An Exception from the channel
            // lookup or from exit skips it and is logged with the exception text instead.
            this.owner.getExitChannel(this.activity).exit(this.activity, this.exitListener);
            Log.w(this.owner.TAG, IUtils.bytesToString(ByteConstants.LOG_EXIT));
        } catch (Exception e) {
            Log.w(this.owner.TAG, String.valueOf(IUtils.bytesToString(ByteConstants.LOG_EXIT)) + " e=" + e.toString());
        }
    }
}
