/*
 * Tag 291 with no body; its buffer is never created, so length 0.
 */
package com.belsanex.cn.ganga.protocol;

public final class HeartbeatPacket extends BufferedPacket {
	public HeartbeatPacket() {
		super(291);
	}

	@Override
	public final void prepare() {
	}
}
