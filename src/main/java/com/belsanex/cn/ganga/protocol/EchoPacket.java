/*
 * Sends the bytes of a given PacketWriter, such as a RawPacket payload, under any message type.
 */
package com.belsanex.cn.ganga.protocol;

import com.belsanex.cn.ganga.utils.PacketWriter;

public final class EchoPacket extends BufferedPacket {
	public EchoPacket(int aMessageType, PacketWriter aPayload) {
		super(aMessageType);
		getBuffer().writeBytes(aPayload.toByteArray());
	}

	@Override
	public final void prepare() {
	}
}
