/*
 * Builds message tag 1 when written: prepare resets the field count, reserves a short, then writes
 * five fields (Build.MODEL, package name, and the Utils signature, app id and channel id), each as
 * a short tag plus a string with null turned into an empty string.
 */
package com.belsanex.cn.ganga.protocol;

import android.content.Context;
import android.os.Build;

import com.belsanex.cn.ganga.utils.Utils;

public final class DeviceInfoRequest extends BufferedPacket
{
    private int count;

    public DeviceInfoRequest() {
        super(1);
    }

    @Override
    public final void prepare() {
        this.count = 0;
        // placeholder for the field count, patched below
        getBuffer().writeShort(0);

        // Utils.getContext() must return a context, because getPackageName is called on it
        // directly.
        Context ctx = Utils.getContext();
        writeField(1, Build.MODEL);
        writeField(2, ctx.getPackageName());
        writeField(3, Utils.getSignature());
        writeField(4, Utils.getAppId(ctx));
        writeField(5, Utils.getChannelId(ctx));

        // After the five writeField calls count is 5, stored over the reserved short at offset 0.
        getBuffer().writeShortAt(this.count, 0);
    }

    private void writeField(int tag, String value) {
        this.count += 1;
        getBuffer().writeShort(tag);
        if (value == null)
        {
            value = "";
        }
        getBuffer().writeStringWithLengthType(value, 2);
    }
}
