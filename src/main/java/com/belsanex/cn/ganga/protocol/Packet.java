/*
 * Root of outgoing packets: holds a numeric tag, and writeTagged emits it as a short followed by
 * the body length as an int.
 */
package com.belsanex.cn.ganga.protocol;

import com.belsanex.cn.ganga.utils.PacketWriter;

public abstract class Packet {
	private int tag;

	public Packet() {
	}

	public Packet(int aTag) {
		this.tag = aTag;
	}

	public void prepare() {
	}

	public void write(PacketWriter aWriter) {
	}

	public final void writeTagged(PacketWriter aWriter, int length) {
		aWriter.writeShort(this.tag);
		aWriter.writeInt(length);
	}
}
