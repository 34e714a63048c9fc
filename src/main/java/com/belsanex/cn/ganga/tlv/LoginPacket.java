/*
 * Type-4 packet whose body is fixed at construction. It holds the app_id, sdk_id and sdk_user_id
 * of a LoginInfo, each a UTF-8 string with a 2-byte length prefix; prepare adds nothing.
 */
package com.belsanex.cn.ganga.tlv;

import com.belsanex.cn.ganga.base.LoginInfo;
import com.belsanex.cn.ganga.util.ByteWriter;

public final class LoginPacket
extends BodyPacket {
    public LoginPacket(LoginInfo loginInfo) {
        super(4);
        ByteWriter bodyWriter = this.getBody();
        bodyWriter.writeString(loginInfo.app_id, 2);
        bodyWriter.writeString(loginInfo.sdk_id, 2);
        bodyWriter.writeString(loginInfo.sdk_user_id, 2);
    }

    @Override
    public final void prepare() {
    }
}
