/*
 * Reads one byte into kind and one string into value, reporting message type 292 whatever type it
 * was registered under.
 */
package com.belsanex.cn.ganga.protocol;

import com.belsanex.cn.ganga.utils.PacketReader;

public final class ResultDecoder implements PacketDecoder {
	@Override
	public final PacketBase decode(byte[] bytes, int offset, int length) {
		ResultPacket result = new ResultPacket(292);
		PacketReader r = new PacketReader(bytes, offset, length);
		result.kind = r.readByte();
		result.value = r.readStringWithLengthType(-1, 2);
		return result;
	}
}
