package com.belsanex.cn.ganga.base;

import android.content.Context;

import com.belsanex.cn.ganga.download.HttpRequest;
import com.belsanex.cn.ganga.task.Codec;
import com.belsanex.cn.ganga.tlv.DeviceInfoPacket;
import com.belsanex.cn.ganga.tlv.EmptyTlv;
import com.belsanex.cn.ganga.tlv.IntTlv;
import com.belsanex.cn.ganga.tlv.MessageBuilder;
import com.belsanex.cn.ganga.tlv.StringTlv;
import com.belsanex.cn.ganga.util.ByteWriter;
import com.belsanex.cn.ganga.util.CipherUtil;
import com.belsanex.cn.ganga.util.DeviceInfo;

public class ComReq {

	private Codec request;

	public ComReq() {
		request = new Codec();
	}

	public void request(final Context context, final IPW data, final int cmd,
			int command, IHttpListener listener) {
		ByteWriter bw = new ByteWriter(); 
		bw.writeBytes(data.toByteArray());
		try {
			// The listener and command live on the shared Codec, so a later call on the same
			// ComReq replaces them.
			request.listener = listener;
			request.command = command;
			MessageBuilder builder = new MessageBuilder();
			// Message parts are appended in this order; the receiving end reads them by position.
			builder.add(new EmptyTlv());
			builder.add(new StringTlv(IUtils.bytesToString(SFChannelConst.VERSION)));
			builder.add(new DeviceInfoPacket());
			builder.add(new IntTlv(cmd, bw));
			byte[] body = CipherUtil.encrypt(builder.toBytes(), 7, DeviceInfo.getCipherKey());
			HttpRequest httpRequest = new HttpRequest(new String(SFConst.ORDER_URL),
					request.handler, request, DeviceInfo.getHttpOptions());
			httpRequest.setBody(HttpRequest.METHOD_POST, body);
			// A non-null result means the request was queued, and the answer arrives through the
			// Codec's listener.
			if (request.requestQueue.submit(httpRequest, true) != null) {
				return;
			}
		} catch (Exception e) {
			// falls through to the failure callback below
		}
		// Failure is reported with an empty message when the queue rejects the request or any step
		// above throws.
		listener.response(false, null, "");
	}
}
