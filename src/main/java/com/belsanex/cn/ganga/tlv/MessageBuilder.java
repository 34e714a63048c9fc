/*
 * Collects packets and serializes them into one message. The message is a fixed 4-byte marker, a
 * version byte, the user id as a varint and a 2-byte packet count. Each packet follows in the
 * order added, written through its own writeTo.
 */
package com.belsanex.cn.ganga.tlv;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import com.belsanex.cn.ganga.util.ByteWriter;
import com.belsanex.cn.ganga.util.DeviceInfo;

public final class MessageBuilder {
    private int version = 1;
    /**
     * Read once when the builder is created, not when toBytes runs.
     */
    private long userId = DeviceInfo.getUserIdentity();
    private List packets = new LinkedList();

    public final byte[] toBytes() {
        ByteWriter w = new ByteWriter();
        // Any Throwable raised while writing, including one from a packet's prepare, makes toBytes
        // return null rather than a partial message.
        try {
            w.writeInt(-1610708707);
            w.writeRawByte(this.version);
            w.writeVarLong(this.userId);
            w.writeShort(this.packets.size());
            Iterator iterator = this.packets.iterator();
            while (iterator.hasNext()) {
                ((Packet)iterator.next()).writeTo(w);
            }
            return w.toByteArray();
        }
        catch (Throwable throwable) {
            return null;
        }
    }

    public final void addPacket(Packet packet) {
        this.packets.add(packet);
    }
}
