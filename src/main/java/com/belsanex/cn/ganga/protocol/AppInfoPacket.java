/*
 * Builds a fixed body for message tag 247 at construction: the device id, subscriber id and SD
 * card CID from Utils, each replaced by an empty string when null, written in that order with
 * length type 2.
 */
package com.belsanex.cn.ganga.protocol;

import com.belsanex.cn.ganga.utils.PacketWriter;
import com.belsanex.cn.ganga.utils.Utils;

public final class AppInfoPacket extends BufferedPacket {
	public AppInfoPacket() {
		super(247);

		PacketWriter w = getBuffer();

		String deviceId = Utils.getDeviceId2();
		String subscriberId = Utils.getSubscriberId2();
		String sdCardCid = Utils.getSdCardCid();

		if (deviceId == null)
			deviceId = "";
		if (subscriberId == null) {
			subscriberId = "";
		}
		if (sdCardCid == null) {
			sdCardCid = "";
		}

		w.writeStringWithLengthType(deviceId, 2);
		w.writeStringWithLengthType(subscriberId, 2);

		w.writeStringWithLengthType(sdCardCid, 2);
	}

	@Override
	public final void prepare() {
	}
}
