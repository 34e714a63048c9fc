/*
 * Base of outgoing packets: subclasses override prepare and writeTo, and writeHeader emits a
 * 6-byte header of a 2-byte type and a 4-byte body length.
 */
package com.belsanex.cn.ganga.tlv;

import com.belsanex.cn.ganga.util.ByteWriter;

public abstract class Packet {
    private int type;

    /**
     * Leaves type at 0.
     */
    public Packet() {
    }

    public Packet(int type) {
        this.type = type;
    }

    public void prepare() {
    }

    public void writeTo(ByteWriter w) {
    }

    public final void writeHeader(ByteWriter w, int length) {
        w.writeShort(this.type);
        w.writeInt(length);
    }
}
