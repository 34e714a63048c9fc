/*
 * Builds and sends one encrypted login request for a LoginInfo. Four packets are encoded in order:
 * device info, login, a token carrying the SDK version string, and app info. The encoded bytes are
 * encrypted, and a Request that holds them as its body is routed through the owner's dispatcher.
 * The owner is passed as the request's listener, and the main handler is passed in as well.
 */
package com.belsanex.cn.ganga.impl;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.base.LoginInfo;
import com.belsanex.cn.ganga.base.SFChannelConst;
import com.belsanex.cn.ganga.protocol.AppInfoPacket;
import com.belsanex.cn.ganga.protocol.DeviceInfoRequest;
import com.belsanex.cn.ganga.protocol.LoginPacket;
import com.belsanex.cn.ganga.protocol.PacketEncoder;
import com.belsanex.cn.ganga.protocol.TokenPacket;
import com.belsanex.cn.ganga.download.Request;
import com.belsanex.cn.ganga.utils.ByteArrayUtils;
import com.belsanex.cn.ganga.utils.PacketWriter;
import com.belsanex.cn.ganga.utils.Utils;

final class LoginRequestTask implements Runnable {
    private final LoginInfo info;
    private LoginRequester owner;

    LoginRequestTask(LoginRequester owner, LoginInfo info) {
        this.owner = owner;

        this.info = info;
    }

    @Override
    public final void run() {
        try {
            // The request gets this empty writer; nothing is written to it here.
            PacketWriter buffer = new PacketWriter();

            PacketEncoder encoder = new PacketEncoder();

            encoder.addPacket(new DeviceInfoRequest());
            encoder.addPacket(new LoginPacket(info));
            encoder.addPacket(new TokenPacket(
                    IUtils.bytesToString(SFChannelConst.VERSION)));
            encoder.addPacket(new AppInfoPacket());

            // Key 7 is the same key that StreamUtils passes to ByteArrayUtils.decrypt when it
            // reads a finished reply.
            byte[] data = ByteArrayUtils.encrypt(encoder.encode(), 7,
                    Utils.getRandom());

            Request request = new Request(new String(LoginRequester.encodedUrl),
                    buffer, owner, Utils.getMainHandler());

            request.put(Request.bodyKey, data);

            // Any exception from building, encrypting or routing is swallowed. A failure here
            // tells the owner nothing.
            owner.dispatcher.route(request, true);

        } catch (Exception e) {

        }
    }

}
