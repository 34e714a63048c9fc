package com.belsanex.cn.ganga.tlv;

import com.belsanex.cn.ganga.util.ByteWriter;

/**
 * Turns any record into a BinaryRecord of the fixed type, holding its own copy of the bytes.
 */
public final class PacketFactory
implements RecordFactory {
    private int type;

    public PacketFactory(int type) {
        this.type = type;
    }

    @Override
    public final Record decode(byte[] data, int offset, int length) {
        BinaryRecord record = new BinaryRecord(this.type);
        record.body = new ByteWriter();
        record.body.writeBytes(data, offset, length);
        return record;
    }
}
