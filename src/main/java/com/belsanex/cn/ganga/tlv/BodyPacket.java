/*
 * Packet whose payload lives in a lazily created ByteWriter. writeTo runs the prepare hook, then
 * emits the 6-byte header carrying the body's size, then the body bytes.
 */
package com.belsanex.cn.ganga.tlv;

import com.belsanex.cn.ganga.util.ByteWriter;

public abstract class BodyPacket
extends Packet {
    private ByteWriter body;

    public BodyPacket(int type) {
        super(type);
    }

    public final ByteWriter getBody() {
        if (this.body == null) {
            this.body = new ByteWriter();
        }
        return this.body;
    }

    @Override
    public final void writeTo(ByteWriter w) {
        // prepare runs on every writeTo call before the size is taken, so bytes a subclass appends
        // there are counted in the header length.
        this.prepare();
        if (this.body == null) {
            // No body was ever requested, so the header carries length 0 and no payload follows.
            this.writeHeader(w, 0);
            return;
        }
        this.writeHeader(w, this.body.size());
        w.writeBytes(this.body.toByteArray());
    }
}
