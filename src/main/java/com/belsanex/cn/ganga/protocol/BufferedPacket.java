/*
 * Base for packets whose body is gathered in a lazily created PacketWriter. write runs prepare
 * first, so bytes that prepare adds are counted, then emits the tag, body length and body; with no
 * buffer the length is 0.
 */
package com.belsanex.cn.ganga.protocol;

import com.belsanex.cn.ganga.utils.PacketWriter;

public abstract class BufferedPacket extends Packet {
	private PacketWriter buffer;

	public BufferedPacket(int aTag) {
		super(aTag);
	}

	public final PacketWriter getBuffer() {
		if (this.buffer == null) {
			this.buffer = new PacketWriter();
		}
		return this.buffer;
	}

	@Override
	public final void write(PacketWriter aWriter) {
		prepare();

		if (this.buffer == null) {
			writeTagged(aWriter, 0);
		} else {
			writeTagged(aWriter, this.buffer.size());
			aWriter.writeBytes(this.buffer.toByteArray());
		}
	}
}
