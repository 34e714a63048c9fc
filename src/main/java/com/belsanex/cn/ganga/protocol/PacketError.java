/*
 * Checked exception a PacketDecoder may throw; PacketParser wraps it in DecodeException.
 */
package com.belsanex.cn.ganga.protocol;

public final class PacketError extends Exception {
	private String message;

	public PacketError() {
	}

	@Override
	public final String toString() {
		return this.message;
	}

}
