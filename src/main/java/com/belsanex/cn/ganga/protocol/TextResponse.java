/*
 * Decoded text reply; status defaults to 1 and text to empty.
 */
package com.belsanex.cn.ganga.protocol;

public final class TextResponse extends PacketBase {
	public int status = 1;

	public String text = "";

	public TextResponse(int aMessageType) {
		super(aMessageType);
	}
}
