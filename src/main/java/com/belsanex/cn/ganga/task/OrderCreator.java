package com.belsanex.cn.ganga.task;

import android.app.ProgressDialog;
import android.content.Context;

import com.belsanex.cn.ganga.base.DoAfter;
import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.base.SFCbUrl;
import com.belsanex.cn.ganga.base.SFChannelConst;
import com.belsanex.cn.ganga.base.SFConst;
import com.belsanex.cn.ganga.base.SFOrder;
import com.belsanex.cn.ganga.download.HttpClient;
import com.belsanex.cn.ganga.download.Request;
import com.belsanex.cn.ganga.download.StateListener;
import com.belsanex.cn.ganga.download.TaskState;
import com.belsanex.cn.ganga.protocol.AppInfoPacket;
import com.belsanex.cn.ganga.protocol.DeviceInfoRequest;
import com.belsanex.cn.ganga.protocol.HeartbeatPacket;
import com.belsanex.cn.ganga.protocol.PacketBatch;
import com.belsanex.cn.ganga.protocol.PacketEncoder;
import com.belsanex.cn.ganga.protocol.PacketParser;
import com.belsanex.cn.ganga.protocol.PayPacket;
import com.belsanex.cn.ganga.protocol.ResultDecoder;
import com.belsanex.cn.ganga.protocol.ResultPacket;
import com.belsanex.cn.ganga.protocol.SequencePacket;
import com.belsanex.cn.ganga.protocol.TextResponse;
import com.belsanex.cn.ganga.protocol.TextResponseDecoder;
import com.belsanex.cn.ganga.protocol.TokenPacket;
import com.belsanex.cn.ganga.util.DeviceInfo;
import com.belsanex.cn.ganga.util.Logger;
import com.belsanex.cn.ganga.utils.ByteArrayUtils;
import com.belsanex.cn.ganga.utils.PacketWriter;

import java.util.Map;

/**
 * Builds an encrypted order request, posts it, and turns the reply into an SFOrder or a failure
 * for the DoAfter passed to pay. callback, payInfo, the dialog and responseBuffer are per-instance,
 * so one instance serves one request at a time. responseBuffer is created once and receives the
 * response.
 */
public final class OrderCreator implements StateListener, DoAfter {
    private DoAfter callback;
    private HttpClient httpClient = new HttpClient();
    private PayInfo payInfo;
    private ProgressDialog progressDialog;
    private PacketWriter responseBuffer = new PacketWriter();

    public final void pay(Context context, DoAfter callback, PayInfo payInfo, String userId, String clientId, Map<Integer, String> extParam) {
        // The dialog cannot be cancelled and stays until afterFailed or afterSuccess dismisses it.
        // Exactly one of them must run per request: both null the field, so a second call would
        // fail on the null dialog.
        this.progressDialog = new ProgressDialog(context);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setMessage("正在产生订单号");
        this.progressDialog.show();
        this.callback = callback;
        this.payInfo = payInfo;
        try {
            PacketEncoder encoder = new PacketEncoder();
            encoder.addPacket(new DeviceInfoRequest());
            if (extParam != null) {
                SequencePacket param = new SequencePacket();
                for (Map.Entry<Integer, String> entry : extParam.entrySet()) {
                    int key = entry.getKey();
                    String value = entry.getValue();
                    // count is raised before getBuffer takes the entry's writer. Each entry is
                    // written as a short key then a string, with a null value sent as "".
                    param.count++;
                    PacketWriter writer = param.getBuffer();
                    writer.writeShort(key);
                    if (value == null) {
                        value = "";
                    }
                    writer.writeStringWithLengthType(value, 2);
                }
                encoder.addPacket(param);
            }
            // The packet order is device info, optional params, pay params, version string, empty
            // TLV, then trailer.
            encoder.addPacket(new PayPacket(payInfo, userId, clientId));
            encoder.addPacket(new TokenPacket(IUtils.bytesToString(SFChannelConst.VERSION)));
            encoder.addPacket(new AppInfoPacket());
            encoder.addPacket(new HeartbeatPacket());
            // The same 7 is given to decrypt for the reply; getRandom is passed only on the
            // encrypting side.
            byte[] body = ByteArrayUtils.encrypt(encoder.encode(), 7, DeviceInfo.getRandom());
            // The reply is written into responseBuffer, and state changes arrive on this object via
            // the main handler.
            Request req = new Request(new String(SFConst.ORDER_URL), this.responseBuffer, this, DeviceInfo.getMainHandler());
            req.put(Request.bodyKey, body);
            // A non-null result means the request is in flight and the outcome comes through
            // onStateChanged. A null result or any exception falls through to afterFailed with an
            // empty message.
            if (this.httpClient.request(req, true) != null) {
                return;
            }
        } catch (Exception e) {
        }
        afterFailed("", null);
    }

    @Override
    public final void afterFailed(String msg, Exception e) {
        this.progressDialog.dismiss();
        this.progressDialog = null;
        Logger.verbose("ga", "afterFailed");
        this.callback.afterFailed(msg, e);
    }

    @Override
    public final void afterSuccess(SFOrder order) {
        this.progressDialog.dismiss();
        this.progressDialog = null;
        Logger.verbose("ga", "afterSuccess orderid = " + order.orderId);
        // payCallback is optional; when present it gets the order id before the DoAfter callback
        // does.
        if (this.payInfo.payCallback != null) {
            this.payInfo.payCallback.onOderNo(order.orderId);
        }
        this.callback.afterSuccess(order);
    }

    @Override
    public final void onStateChanged(TaskState state) {
        // Started is ignored. Canceled, Error and Stopped fail, and any other state besides
        // Finished does nothing.
        if (state != TaskState.Started) {
            if (state == TaskState.Canceled || state == TaskState.Error || state == TaskState.Stopped) {
                afterFailed("", null);
            } else if (state == TaskState.Finished) {
                try {
                    byte[] buffer = ByteArrayUtils.decrypt(this.responseBuffer.toByteArray(), 7);
                    PacketParser decoder = new PacketParser();
                    // Record type 3 decodes as a TextResponse holding the order id, and 292 as a
                    // ResultPacket.
                    decoder.registerDecoder(3, new TextResponseDecoder());
                    decoder.registerDecoder(292, new ResultDecoder());
                    PacketBatch result = decoder.parse(buffer);
                    if (result != null) {
                        ResultPacket cb = (ResultPacket) result.getMessage(292);
                        TextResponse txt = (TextResponse) result.getMessage(3);
                        SFCbUrl cbUrl = null;
                        // The callback URL is used only when its code is 0; otherwise the order
                        // carries no cbUrl.
                        if (cb != null && cb.kind == 0) {
                            cbUrl = new SFCbUrl();
                            cbUrl.cbUrl = cb.value;
                        }
                        // Status 0 is success and 2 is "payment closed". A missing text or any
                        // other status means the order could not be created. A null decode or any
                        // Throwable fails with an empty message.
                        if (txt != null && txt.status == 0) {
                            SFOrder order = new SFOrder();
                            order.orderId = txt.text;
                            if (cbUrl != null) {
                                order.cbUrl = cbUrl.cbUrl;
                            }
                            afterSuccess(order);
                            return;
                        }
                        if (txt != null && txt.status == 2) {
                            afterFailed("支付已关闭", null);
                            return;
                        }
                        afterFailed("创建订单失败", null);
                        return;
                    }
                    afterFailed("", null);
                } catch (Throwable t) {
                    Logger.verbose("ga", t.toString());
                    afterFailed("", null);
                }
            }
        }
    }
}
