/*
 * Runnable that brings up the SDK for an activity in a fixed order. DeviceInfo gets the
 * application context, the owner initialises the SDK, and the channel sees onCreate. The owner
 * then becomes the login channel's user listener, and afterInit runs.
 */
package com.belsanex.cn.ganga.task;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.helper.SFOnlineInitListener;
import com.belsanex.cn.ganga.util.DeviceInfo;
import com.belsanex.cn.ganga.impl.ChannelProxy;
import com.belsanex.cn.ganga.utils.ByteConstants;

final class InitTask implements Runnable {
    private final Activity activity;
    private final SFOnlineInitListener initListener;
    private ChannelProxy owner;

    InitTask(ChannelProxy owner, Activity activity, SFOnlineInitListener initListener) {
        this.owner = owner;
        this.activity = activity;
        this.initListener = initListener;
    }

    @Override
    public final void run() {
        DeviceInfo.setContext(this.activity.getApplicationContext());
        boolean success = this.owner.initSdk(this.activity, this.initListener);
        this.owner.getChannel(this.activity).onCreate(this.activity);
        this.owner.getLoginChannel(this.activity).setUserListener(this.activity, this.owner);
        this.owner.afterInit(this.activity);
        // The listener is told "success" here only when initSdk returned false. Nothing is caught,
        // so a throw in any step ends run before the later steps and the log.
        if (!success) {
            this.initListener.onResponse("success", "");
        }
        Log.w(this.owner.TAG, IUtils.bytesToString(ByteConstants.LOG_INIT));
    }
}
