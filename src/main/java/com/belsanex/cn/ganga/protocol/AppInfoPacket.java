package com.belsanex.cn.ganga.protocol;

import com.belsanex.cn.ganga.utils.PacketWriter;
import com.belsanex.cn.ganga.utils.Utils;

public final class AppInfoPacket extends BufferedPacket {
	public AppInfoPacket() {
		super(247);

		PacketWriter w = getBuffer();

		// A null value becomes an empty string, so the three fields always keep the order of
		// device id, subscriber id and SD card CID.
		String p1 = Utils.getDeviceId2();
		String p2 = Utils.getSubscriberId2();
		String p3 = Utils.getSdCardCid();

		if (p1 == null)
			p1 = "";
		if (p2 == null) {
			p2 = "";
		}
		if (p3 == null) {
			p3 = "";
		}

		w.writeStringWithLengthType(p1, 2);
		w.writeStringWithLengthType(p2, 2);

		w.writeStringWithLengthType(p3, 2);
	}

	@Override
	public final void prepare() {
	}
}
