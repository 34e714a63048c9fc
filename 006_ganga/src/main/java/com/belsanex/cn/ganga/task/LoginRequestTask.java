package com.belsanex.cn.ganga.task;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.base.LoginInfo;
import com.belsanex.cn.ganga.base.SFChannelConst;
import com.belsanex.cn.ganga.download.HttpRequest;
import com.belsanex.cn.ganga.tlv.DeviceInfoPacket;
import com.belsanex.cn.ganga.tlv.EmptyTlv;
import com.belsanex.cn.ganga.tlv.LoginPacket;
import com.belsanex.cn.ganga.tlv.MessageBuilder;
import com.belsanex.cn.ganga.tlv.StringTlv;
import com.belsanex.cn.ganga.util.ByteWriter;
import com.belsanex.cn.ganga.util.CipherUtil;
import com.belsanex.cn.ganga.util.DeviceInfo;

/**
 * Sends device info, the login packet, the version string and an empty TLV, with no trailer unlike
 * the order request, encrypted with 7. The owner receives the request's state changes.
 */
final class LoginRequestTask implements Runnable {
    private final LoginInfo loginInfo;
    private LoginSession owner;

    LoginRequestTask(LoginSession owner, LoginInfo loginInfo) {
        this.owner = owner;
        this.loginInfo = loginInfo;
    }

    @Override
    public final void run() {
        // A null result from send or any exception is ignored; this task itself reports nothing to
        // the owner.
        try {
            ByteWriter byteWriter = new ByteWriter();
            MessageBuilder bulider = new MessageBuilder();
            bulider.addPacket(new DeviceInfoPacket());
            bulider.addPacket(new LoginPacket(this.loginInfo));
            bulider.addPacket(new StringTlv(IUtils.bytesToString(SFChannelConst.VERSION)));
            bulider.addPacket(new EmptyTlv());
            byte[] request = CipherUtil.encrypt(bulider.toBytes(), 7, DeviceInfo.getRandom());
            HttpRequest httpRequest = new HttpRequest(new String(LoginSession.LOGIN_URL), byteWriter, this.owner, DeviceInfo.getMainHandler());
            httpRequest.setMethodAndBody(HttpRequest.METHOD_POST, request);
            if (this.owner.httpClient.send(httpRequest, true) == null) {
            }
        } catch (Exception e) {
        }
    }
}
