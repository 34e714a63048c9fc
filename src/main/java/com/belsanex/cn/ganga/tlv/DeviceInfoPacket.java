/*
 * Type-1 packet that fills its body in prepare with a 2-byte field count followed by five fields.
 * Each field is a 2-byte field id and a UTF-8 string with a 2-byte length prefix. The values are
 * the device model, the package name and values supplied by DeviceInfo.
 */
package com.belsanex.cn.ganga.tlv;

import android.content.Context;
import android.os.Build;

import com.belsanex.cn.ganga.util.ByteWriter;
import com.belsanex.cn.ganga.util.DeviceInfo;

public final class DeviceInfoPacket
extends BodyPacket {
    private int count;

    public DeviceInfoPacket() {
        super(1);
    }

    @Override
    public final void prepare() {
        this.count = 0;
        ByteWriter bodyWriter = this.getBody();
        // placeholder for the field count, patched once all fields are written
        bodyWriter.writeShort(0);
        Context context = DeviceInfo.getContext();
        this.addField(1, Build.MODEL);
        this.addField(2, context.getPackageName());
        this.addField(3, DeviceInfo.getSignatureHash());
        this.addField(4, DeviceInfo.getAppId(context));
        this.addField(5, DeviceInfo.getChannelId(context));
        // Overwrites the placeholder at body offset 0 with the field count, here 5; putShortAt
        // does not move the write position.
        bodyWriter.putShortAt(this.count, 0);
    }

    private void addField(int fieldId, String fieldValue) {
        this.count = this.count + 1;
        ByteWriter bodyWriter = this.getBody();
        bodyWriter.writeShort(fieldId);
        // A null value is sent as an empty string, so only the id and a length of 00 00 appear.
        // For id 1 and value "abc" the bytes are 00 01 00 03 61 62 63.
        if (fieldValue == null) {
            fieldValue = "";
        }
        bodyWriter.writeString(fieldValue, 2);
    }
}
