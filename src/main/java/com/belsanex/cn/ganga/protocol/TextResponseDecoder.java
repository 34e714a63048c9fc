/*
 * Same layout as ResultDecoder, one status byte then a string, but it always reports message type
 * 3.
 */
package com.belsanex.cn.ganga.protocol;

import com.belsanex.cn.ganga.utils.PacketReader;

public final class TextResponseDecoder implements PacketDecoder {
	@Override
	public final PacketBase decode(byte[] bytes, int offset, int length) {
		TextResponse result = new TextResponse(3);
		PacketReader r = new PacketReader(bytes, offset, length);
		result.status = r.readByte();
		result.text = r.readStringWithLengthType(-1, 2);
		return result;
	}
}
