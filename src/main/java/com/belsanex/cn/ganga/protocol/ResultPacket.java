/*
 * Decoded result; kind defaults to 1 and value to empty.
 */
package com.belsanex.cn.ganga.protocol;

public final class ResultPacket extends PacketBase {
	public int kind = 1;
	public String value = "";

	public ResultPacket(int aMessageType) {
		super(aMessageType);
	}
}
