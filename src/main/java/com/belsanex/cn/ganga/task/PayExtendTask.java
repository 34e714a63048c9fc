/*
 * Runnable that logs a constant message and then passes the stored context and PayExtendInfo
 * straight to the owner's payExtend, not through a pay channel as PayTask does. An Exception from
 * that call is caught and logged with the same message and the exception text.
 */
package com.belsanex.cn.ganga.task;

import android.content.Context;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.base.PayExtendInfo;
import com.belsanex.cn.ganga.impl.ChannelProxy;
import com.belsanex.cn.ganga.utils.ByteConstants;

final class PayExtendTask implements Runnable {
    private final Context context;
    private final PayExtendInfo extendInfo;
    private ChannelProxy owner;

    PayExtendTask(ChannelProxy owner, Context context, PayExtendInfo extendInfo) {
        this.owner = owner;
        this.context = context;
        this.extendInfo = extendInfo;
    }

    @Override
    public final void run() {
        try {
            Log.w(this.owner.TAG, IUtils.bytesToString(ByteConstants.LOG_PAY_EXTEND));
            this.owner.payExtend(this.context, this.extendInfo);
        } catch (Exception e) {
            Log.w(this.owner.TAG, IUtils.bytesToString(ByteConstants.LOG_PAY_EXTEND) + " e = " + e.toString());
        }
    }
}
