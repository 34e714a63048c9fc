/*
 * Incoming message left undecoded; payload holds its body bytes in a PacketWriter.
 */
package com.belsanex.cn.ganga.protocol;

import com.belsanex.cn.ganga.utils.PacketWriter;

public final class RawPacket extends PacketBase {
	public PacketWriter payload;

	public RawPacket(int aMessageType) {
		super(aMessageType);
	}

}
