/*
 * Assembles an outgoing frame: a leading int constant, version byte 2, the user info read from
 * Utils when the encoder is created, a short packet count, then each added packet's tagged body in
 * insertion order. encode returns null if any step throws, so callers must check for null.
 */
package com.belsanex.cn.ganga.protocol;

import com.belsanex.cn.ganga.utils.PacketWriter;
import com.belsanex.cn.ganga.utils.Utils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class PacketEncoder {
	private int version = 2;

	private long userInfo = Utils.getUserInfo();

	private List packets = new LinkedList();

	public PacketEncoder() {
	}

	public final byte[] encode() {
		PacketWriter writer = new PacketWriter();
		try {
			writer.writeInt(-1610708707);
			writer.writeRawByte(this.version);
			writer.writeVarLong(this.userInfo);
			writer.writeShort(this.packets.size());

			for (Iterator i = this.packets.iterator(); i.hasNext();) {
				Packet p = (Packet) i.next();
				p.write(writer);
			}
		} catch (Throwable e) {
			return null;
		}

		return writer.toByteArray();
	}

	public final void addPacket(Packet packet) {
		this.packets.add(packet);
	}
}
