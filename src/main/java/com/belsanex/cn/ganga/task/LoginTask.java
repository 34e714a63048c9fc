/*
 * Runnable that logs a constant message and then asks the login channel, reached through the
 * wrapper's sdk, to log in with the stored activity and untyped parameter. Nothing is caught, so a
 * throw from the lookup or the login leaves run.
 */
package com.belsanex.cn.ganga.task;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.impl.DelayedTaskPoster;
import com.belsanex.cn.ganga.utils.ByteConstants;

final class LoginTask implements Runnable {
    private final Activity activity;
    private final Object loginParam;
    private DelayedTaskPoster wrapper;

    LoginTask(DelayedTaskPoster wrapper, Activity activity, Object param) {
        this.wrapper = wrapper;
        this.activity = activity;
        this.loginParam = param;
    }

    @Override
    public final void run() {
        Log.w(this.wrapper.sdk.TAG, IUtils.bytesToString(ByteConstants.LOG_LOGIN));
        this.wrapper.sdk.getLoginChannel(this.activity).login(this.activity, this.loginParam);
    }
}
