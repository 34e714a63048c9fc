package com.belsanex.cn.ganga.tlv;

import com.belsanex.cn.ganga.protocol.PacketBase;
import com.belsanex.cn.ganga.protocol.PacketDecoder;
import com.belsanex.cn.ganga.protocol.RawPacket;
import com.belsanex.cn.ganga.utils.PacketWriter;

/**
 * Turns any record into a RawPacket of the fixed type, holding its own copy of the bytes.
 */
public final class PacketFactory
implements PacketDecoder {
    private int type;

    public PacketFactory(int type) {
        this.type = type;
    }

    @Override
    public final PacketBase decode(byte[] data, int offset, int length) {
        RawPacket record = new RawPacket(this.type);
        record.payload = new PacketWriter();
        record.payload.writeBytes(data, offset, length);
        return record;
    }
}
