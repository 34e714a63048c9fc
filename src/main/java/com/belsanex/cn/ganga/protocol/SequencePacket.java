package com.belsanex.cn.ganga.protocol;

public final class SequencePacket extends BufferedPacket {
	public int count = 0;

	public SequencePacket() {
		super(6);
		// Reserve two bytes. prepare overwrites them with the count held at send time.
		getBuffer().writeShort(0);
	}

	@Override
	public final void prepare() {
		getBuffer().writeShortAt(this.count, 0);
	}

}
