/*
 * Sends a request packet to the order URL and reports the outcome through an IHttpListener.
 * request packs device info, a token built from the SDK version, app info and the caller's content
 * tagged with transactionId. It then encrypts the encoded bytes and routes them as a Request
 * through the requester's dispatcher.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;

import com.belsanex.cn.ganga.protocol.AppInfoPacket;
import com.belsanex.cn.ganga.protocol.DeviceInfoRequest;
import com.belsanex.cn.ganga.protocol.EchoPacket;
import com.belsanex.cn.ganga.protocol.PacketEncoder;
import com.belsanex.cn.ganga.protocol.TokenPacket;
import com.belsanex.cn.ganga.download.Request;
import com.belsanex.cn.ganga.impl.StreamUtils;
import com.belsanex.cn.ganga.utils.ByteArrayUtils;
import com.belsanex.cn.ganga.utils.PacketWriter;
import com.belsanex.cn.ganga.utils.Utils;

public class ComReq {

    private StreamUtils requester;

    public ComReq() {
        this.requester = new StreamUtils();
    }

    public void request(Context context, IPW content, int transactionId, int type, IHttpListener listener) {
        PacketWriter payload = new PacketWriter();
        payload.writeBytes(content.toByteArray());
        try {
            // These are stored on the shared requester, so a second request on the same ComReq
            // replaces the listener of the first.
            this.requester.listener = listener;
            this.requester.type = type;
            PacketEncoder encoder = new PacketEncoder();
            encoder.addPacket(new DeviceInfoRequest());
            encoder.addPacket(new TokenPacket(IUtils.bytesToString(SFChannelConst.VERSION)));
            encoder.addPacket(new AppInfoPacket());
            // The content is copied into a fresh PacketWriter above, so later changes to content
            // do not alter this packet.
            encoder.addPacket(new EchoPacket(transactionId, payload));
            byte[] bodyBytes = ByteArrayUtils.encrypt(encoder.encode(), 7, Utils.getRandom());
            Request req = new Request(new String(SFConst.ORDER_URL), this.requester.tag, this.requester, Utils.getMainHandler());
            req.put(Request.bodyKey, bodyBytes);
            // A non-null route result returns here; only then is the failure call below skipped.
            if (this.requester.dispatcher.route(req, true) != null) {
                return;
            }
        } catch (Exception ignored) {
        }
        // Reached on a null route result or any exception, so the listener gets a failure with
        // null data and an empty message.
        listener.response(false, null, "");
    }

}
