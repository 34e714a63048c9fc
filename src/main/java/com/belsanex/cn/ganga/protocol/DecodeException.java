/*
 * Checked error that PacketParser throws with short codes; toString returns only the message,
 * which the no-argument constructor sets to an empty string.
 */
package com.belsanex.cn.ganga.protocol;

public final class DecodeException extends Exception {
	private String message;

	public DecodeException() {
		this.message = "";
	}

	public DecodeException(String aMessage) {
		super(aMessage);
		this.message = aMessage;
	}

	public DecodeException(String aMessage, Throwable aThrowable) {
		super(aMessage, aThrowable);
		this.message = aMessage;
	}

	@Override
	public final String toString() {
		return this.message;
	}
}
