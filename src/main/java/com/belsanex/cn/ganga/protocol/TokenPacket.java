/*
 * Message tag 81 whose body is only the token string.
 */
package com.belsanex.cn.ganga.protocol;

public final class TokenPacket extends BufferedPacket {
	public TokenPacket(String aToken) {
		super(81);
		getBuffer().writeStringWithLengthType(aToken, 2);
	}

	@Override
	public final void prepare() {
	}
}
