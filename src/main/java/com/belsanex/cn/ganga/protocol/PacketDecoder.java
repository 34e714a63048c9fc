/*
 * Decodes one packet body, given the whole array plus its offset and length.
 */
package com.belsanex.cn.ganga.protocol;

public abstract interface PacketDecoder {
	public abstract PacketBase decode(byte[] bytes, int offset, int length) throws PacketError;
}
