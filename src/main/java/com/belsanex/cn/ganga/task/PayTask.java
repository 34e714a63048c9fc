/*
 * Runnable that asks the owner's pay channel, resolved from the stored context, to pay with the
 * stored PayInfo. The message is logged before the try, so it appears even when the lookup or the
 * payment throws. Any Exception is then logged with its text.
 */
package com.belsanex.cn.ganga.task;

import android.content.Context;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.impl.ChannelProxy;
import com.belsanex.cn.ganga.utils.ByteConstants;

final class PayTask implements Runnable {
    private final Context context;
    private final PayInfo payInfo;
    private ChannelProxy owner;

    PayTask(ChannelProxy owner, Context context, PayInfo payInfo) {
        this.owner = owner;
        this.context = context;
        this.payInfo = payInfo;
    }

    @Override
    public final void run() {
        Log.w(this.owner.TAG, IUtils.bytesToString(ByteConstants.LOG_PAY));
        try {
            this.owner.getPayChannel(this.context).pay(this.context, this.payInfo);
        } catch (Exception e) {
            Log.w(this.owner.TAG, IUtils.bytesToString(ByteConstants.LOG_PAY) + " e = " + e.toString());
        }
    }
}
