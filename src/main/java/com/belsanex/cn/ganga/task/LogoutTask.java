/*
 * Runnable that asks the owner's login channel to log out the stored activity with an untyped
 * parameter.
 */
package com.belsanex.cn.ganga.task;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.impl.ChannelProxy;
import com.belsanex.cn.ganga.utils.ByteConstants;

final class LogoutTask implements Runnable {
    private final Activity activity;
    private final Object logoutParam;
    private ChannelProxy owner;

    LogoutTask(ChannelProxy owner, Activity activity, Object param) {
        this.owner = owner;
        this.activity = activity;
        this.logoutParam = param;
    }

    @Override
    public final void run() {
        // The log line comes before the call. Catching Throwable rather than Exception means
        // Errors from the channel are also logged with the message and stopped here.
        try {
            Log.w(this.owner.TAG, IUtils.bytesToString(ByteConstants.LOG_LOGOUT));
            this.owner.getLoginChannel(this.activity).logout(this.activity, this.logoutParam);
        } catch (Throwable e) {
            Log.w(this.owner.TAG, IUtils.bytesToString(ByteConstants.LOG_LOGOUT) + " e = " + e.toString());
        }
    }
}
