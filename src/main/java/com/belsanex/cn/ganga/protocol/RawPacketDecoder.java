/*
 * Wraps a body's bytes, from offset for length, in a new PacketWriter; the resulting messageType
 * is the id given at construction, not the stream's type.
 */
package com.belsanex.cn.ganga.protocol;

import com.belsanex.cn.ganga.utils.PacketWriter;

public final class RawPacketDecoder implements PacketDecoder {
	private int id;

	public RawPacketDecoder(int aId) {
		this.id = aId;
	}

	@Override
	public final PacketBase decode(byte[] bytes, int offset, int length) {
		RawPacket result = new RawPacket(this.id);
		result.payload = new PacketWriter();
		result.payload.writeBytes(bytes, offset, length);
		return result;
	}
}
