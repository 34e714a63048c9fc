/*
 * Writes message tag 4 from a LoginInfo at construction: app id, SDK id, SDK user id and username,
 * in that order, with no null substitution.
 */
package com.belsanex.cn.ganga.protocol;

import com.belsanex.cn.ganga.base.LoginInfo;
import com.belsanex.cn.ganga.utils.PacketWriter;

public final class LoginPacket extends BufferedPacket {
	public LoginPacket(LoginInfo info) {
		super(4);

		PacketWriter w = getBuffer();
		w.writeStringWithLengthType(info.app_id, 2);
		w.writeStringWithLengthType(info.sdk_id, 2);
		w.writeStringWithLengthType(info.sdk_user_id, 2);
		w.writeStringWithLengthType(info.username, 2);
	}

	@Override
	public final void prepare() {
	}
}
