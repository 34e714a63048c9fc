/*
 * Writes message tag 2 at construction: callback URL and callback info with null replaced by empty
 * strings, the total amount as an int, then the channel user id and token.
 */
package com.belsanex.cn.ganga.protocol;

import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.utils.PacketWriter;

public final class PayPacket extends BufferedPacket {
	public PayPacket(PayInfo order, String channelUserId, String token) {
		super(2);

		PacketWriter w = getBuffer();

		if (order.callbackUrl == null) {
			w.writeStringWithLengthType("", 2);
		} else {
			w.writeStringWithLengthType(order.callbackUrl, 2);
		}

		if (order.callbackInfo == null) {
			w.writeStringWithLengthType("", 2);
		} else {
			w.writeStringWithLengthType(order.callbackInfo, 2);
		}

		// Total is unitPrice times defaultCount, e.g. 600 × 3 = 1800; int multiplication wraps
		// past Integer.MAX_VALUE.
		w.writeInt(order.unitPrice * order.defaultCount);

		w.writeStringWithLengthType(channelUserId, 2);

		w.writeStringWithLengthType(token, 2);
	}

	@Override
	public final void prepare() {
	}
}
