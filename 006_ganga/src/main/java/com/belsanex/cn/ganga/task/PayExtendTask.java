package com.belsanex.cn.ganga.task;

import android.content.Context;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.base.PayExtendInfo;
import com.belsanex.cn.ganga.util.Strings;

/**
 * Hands the extended payment to the owner itself rather than to a pay implementation.
 */
final class PayExtendTask implements Runnable {
    private final Context context;
    private final PayExtendInfo extendInfo;
    private GameSdk owner;

    PayExtendTask(GameSdk owner, Context context, PayExtendInfo extendInfo) {
        this.owner = owner;
        this.context = context;
        this.extendInfo = extendInfo;
    }

    @Override
    public final void run() {
        // A failure is logged with the error text and not rethrown, so the caller gets no failure
        // signal from this task.
        try {
            Log.w(this.owner.tag, IUtils.bytesToString(Strings.LOG_PAY_EXTEND));
            this.owner.payExtend(this.context, this.extendInfo);
        } catch (Exception e) {
            Log.w(this.owner.tag, String.valueOf(IUtils.bytesToString(Strings.LOG_PAY_EXTEND)) + " e = " + e.toString());
        }
    }
}
