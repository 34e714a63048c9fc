/*
 * Runnable that sends one login request built from a LoginInfo and leaves handling of the reply to
 * its LoginRequester owner.
 */
package com.belsanex.cn.ganga.task;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.base.LoginInfo;
import com.belsanex.cn.ganga.base.SFChannelConst;
import com.belsanex.cn.ganga.download.Request;
import com.belsanex.cn.ganga.impl.LoginRequester;
import com.belsanex.cn.ganga.protocol.AppInfoPacket;
import com.belsanex.cn.ganga.protocol.DeviceInfoRequest;
import com.belsanex.cn.ganga.protocol.LoginPacket;
import com.belsanex.cn.ganga.protocol.PacketEncoder;
import com.belsanex.cn.ganga.protocol.TokenPacket;
import com.belsanex.cn.ganga.util.DeviceInfo;
import com.belsanex.cn.ganga.utils.ByteArrayUtils;
import com.belsanex.cn.ganga.utils.PacketWriter;

final class LoginRequestTask implements Runnable {
    private final LoginInfo loginInfo;
    private LoginRequester owner;

    LoginRequestTask(LoginRequester owner, LoginInfo loginInfo) {
        this.owner = owner;
        this.loginInfo = loginInfo;
    }

    @Override
    public final void run() {
        try {
            // A fresh buffer on each run receives the response bytes. The owner, passed as
            // listener below, is notified through the main handler.
            PacketWriter responseBuffer = new PacketWriter();
            PacketEncoder encoder = new PacketEncoder();
            // Packets enter the encoder in this order: device info, login data, a token carrying
            // the SDK version string, then app info.
            encoder.addPacket(new DeviceInfoRequest());
            encoder.addPacket(new LoginPacket(this.loginInfo));
            encoder.addPacket(new TokenPacket(IUtils.bytesToString(SFChannelConst.VERSION)));
            encoder.addPacket(new AppInfoPacket());
            // Encrypted with 7 and the device's random value, the same arguments OrderCreator
            // uses. OrderCreator decrypts its reply with 7.
            byte[] body = ByteArrayUtils.encrypt(encoder.encode(), 7, DeviceInfo.getRandom());
            Request httpRequest = new Request(new String(LoginRequester.encodedUrl), responseBuffer, this.owner, DeviceInfo.getMainHandler());
            httpRequest.put(Request.bodyKey, body);
            // Sent through the owner's dispatcher with true as the second argument. Any Exception
            // while building or sending is caught here without logging.
            if (this.owner.dispatcher.route(httpRequest, true) == null) {
            }
        } catch (Exception e) {
        }
    }
}
