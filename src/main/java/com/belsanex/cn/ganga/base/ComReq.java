package com.belsanex.cn.ganga.base;

import android.content.Context;

import com.belsanex.cn.ganga.protocol.AppInfoPacket;
import com.belsanex.cn.ganga.protocol.DeviceInfoRequest;
import com.belsanex.cn.ganga.protocol.EchoPacket;
import com.belsanex.cn.ganga.protocol.PacketEncoder;
import com.belsanex.cn.ganga.protocol.TokenPacket;
import com.belsanex.cn.ganga.download.Request;
import com.belsanex.cn.ganga.download.Task;
import com.belsanex.cn.ganga.impl.StreamUtils;
import com.belsanex.cn.ganga.utils.ByteArrayUtils;
import com.belsanex.cn.ganga.utils.PacketWriter;
import com.belsanex.cn.ganga.utils.Utils;

public class ComReq {

    private StreamUtils request;

    public ComReq() {
        this.request = new StreamUtils();
    }

    public void request(Context context, IPW content, int iTransID, int type, IHttpListener listener) {
        PacketWriter writer = new PacketWriter();
        writer.writeBytes(content.toByteArray());
        StreamUtils requestHolder = this.request;
        IHttpListener callback = listener;
        int requestType = type;
        int transactionId = iTransID;
        PacketWriter payload = writer;
        StreamUtils requester = requestHolder;
        try {
            requester.listener = callback;
            requester.type = requestType;
            PacketEncoder pkt = new PacketEncoder();
            pkt.addPacket(new DeviceInfoRequest());
            pkt.addPacket(new TokenPacket(IUtils.bytesToString(SFChannelConst.VERSION)));
            pkt.addPacket(new AppInfoPacket());
            pkt.addPacket(new EchoPacket(transactionId, payload));
            byte[] bodyBytes = ByteArrayUtils.encrypt(pkt.encode(), 7, Utils.getRandom());
            Request req = new Request(new String(SFConst.ORDER_URL), requester.tag, requester, Utils.getMainHandler());
            req.put(Request.bodyKey, bodyBytes);
            Task task = requester.dispatcher.route(req, true);
            if (task != null) {
                return;
            }
        } catch (Exception ignored) {
        }
        callback.response(false, null, "");
    }

}
