package com.belsanex.cn.ganga.task;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.util.Strings;

/**
 * Runs the login through the user implementation on whichever thread executes it. It catches
 * nothing, so a login failure propagates out of run.
 */
final class LoginTask implements Runnable {
    private final Activity activity;
    private final Object loginParam;
    private GameWrapper wrapper;

    LoginTask(GameWrapper wrapper, Activity activity, Object param) {
        this.wrapper = wrapper;
        this.activity = activity;
        this.loginParam = param;
    }

    @Override
    public final void run() {
        Log.w(this.wrapper.sdk.tag, IUtils.bytesToString(Strings.LOG_LOGIN));
        GameSdk.getUserImpl(this.wrapper.sdk, this.activity).login(this.activity, this.loginParam);
    }
}
