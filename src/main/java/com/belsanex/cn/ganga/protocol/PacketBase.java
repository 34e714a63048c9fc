/*
 * Decoded incoming message; PacketParser indexes each one by messageType.
 */
package com.belsanex.cn.ganga.protocol;

public class PacketBase {
	public int messageType;

	public PacketBase(int aMessageType) {
		this.messageType = aMessageType;
	}
}
