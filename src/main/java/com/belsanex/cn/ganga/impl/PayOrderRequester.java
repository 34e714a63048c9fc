/*
 * Gets an order number from the server before payment. requestOrder shows a non-cancelable
 * progress dialog, encodes a batch of packets (device info, optional key/value extras, payment
 * data, a version token, app info and a heartbeat), encrypts it and sends it to the order URL,
 * with responseBuffer given as the request's output. On a final request state, onStateChanged
 * decrypts and parses that buffer and calls afterSuccess or afterFailed, which dismiss the dialog
 * and report to the caller's DoAfter. requestOrder must come before any state callback, because
 * callback, payInfo and progressDialog are set only there.
 */
package com.belsanex.cn.ganga.impl;

import android.app.ProgressDialog;
import android.content.Context;

import com.belsanex.cn.ganga.base.DoAfter;
import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.base.SFCbUrl;
import com.belsanex.cn.ganga.base.SFChannelConst;
import com.belsanex.cn.ganga.base.SFConst;
import com.belsanex.cn.ganga.base.SFOrder;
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
import com.belsanex.cn.ganga.download.Request;
import com.belsanex.cn.ganga.download.RequestDispatcher;
import com.belsanex.cn.ganga.download.StateListener;
import com.belsanex.cn.ganga.download.TaskState;
import com.belsanex.cn.ganga.utils.ByteArrayUtils;
import com.belsanex.cn.ganga.utils.FileLogger;
import com.belsanex.cn.ganga.utils.PacketWriter;
import com.belsanex.cn.ganga.utils.Utils;

import java.util.Map;

/**
 * 生成订单号请求类，支付之前需要预请求订单号
 */
public final class PayOrderRequester implements StateListener, DoAfter {
    /**
     * Created once per instance and given to every Request; on Finished, onStateChanged decrypts
     * its whole contents.
     */
    private PacketWriter responseBuffer;
    private RequestDispatcher dispatcher;
    /**
     * The DoAfter from the latest requestOrder; both result methods forward to it after the dialog
     * is dismissed.
     */
    private DoAfter callback;
    /**
     * Set in requestOrder and cleared by afterFailed and afterSuccess, which dismiss it first, so
     * each requestOrder can be followed by only one result.
     */
    private ProgressDialog progressDialog;
    /**
     * Kept so afterSuccess can give the order id to payInfo.payCallback.
     */
    private PayInfo payInfo;

    public PayOrderRequester() {
        this.dispatcher = new RequestDispatcher();
        this.responseBuffer = new PacketWriter();
    }

    /**************************************** StateListener（请求状态的监听器） **************************************/

    @Override
    public void onStateChanged(TaskState state) {
        if (state == TaskState.Started) { // 暂不处理
        } else if ((state == TaskState.Canceled)
                || (state == TaskState.Error)
                || (state == TaskState.Stopped)) {

            // Canceled, Error and Stopped all count as failure, with an empty message and no
            // exception.
            this.afterFailed("", null);
        } else if (state == TaskState.Finished) {
            try {
                // Decrypts with the same parameter 7 that requestOrder uses to encrypt the
                // request.
                byte[] responseBytes = ByteArrayUtils.decrypt(
                        this.responseBuffer.toByteArray(), 7); // 解密接收到的数据

                // 按消息类型注册解码器
                PacketParser parser = new PacketParser();
                // Only message types 3 and 292 get decoders, and the batch is queried by these
                // same numbers below.
                parser.registerDecoder(3, new TextResponseDecoder());
                parser.registerDecoder(292, new ResultDecoder());

                PacketBatch batch = parser.parse(responseBytes); // 解析数据包

                if (batch != null) {
                    ResultPacket callbackUrlPacket = (ResultPacket) batch
                            .getMessage(292);

                    TextResponse response = (TextResponse) batch
                            .getMessage(3);

                    SFCbUrl cbUrl = null;

                    // A callback URL is taken only from a 292 packet whose kind is 0; otherwise
                    // the order gets no cbUrl.
                    if ((callbackUrlPacket != null) && (callbackUrlPacket.kind == 0)) {
                        cbUrl = new SFCbUrl();
                        cbUrl.cbUrl = callbackUrlPacket.value;
                    }

                    // Status 0 means success and the text is the order id; e.g. status 0 with text
                    // "A1" and a kind-0 packet 292 gives an SFOrder with orderId "A1" and that
                    // URL.
                    if ((response != null) && (response.status == 0)) {
                        SFOrder order = new SFOrder();
                        order.orderId = response.text;

                        if (cbUrl != null) {
                            order.cbUrl = cbUrl.cbUrl;
                        }

                        this.afterSuccess(order);

                        // Returning here skips the failure branches below: status 2 reports 支付已关闭
                        // (payment closed), and any other status or a missing type-3 packet
                        // reports 创建订单失败 (order creation failed).
                        return;
                    }

                    else if ((response != null) && (response.status == 2)) {
                        this.afterFailed("支付已关闭", null);
                    }

                    else {
                        this.afterFailed("创建订单失败", null);
                    }
                }else {
					// 解析失败
					this.afterFailed("", null);
				}
            } catch (Throwable e) {
                // Any Throwable from decrypt, parse or the casts is logged and turned into an
                // empty-message failure, so the dialog is still dismissed.
                FileLogger.logVerbose("ga", e.toString());

                this.afterFailed("", null);
            }
        }
    }

    /***************************************** DoAfter（订单请求结果的回调） ***************************************/

    @Override
    public void afterFailed(String message, Exception e) {
        // Because the dialog reference is cleared here, this must run at most once per
        // requestOrder call.
        this.progressDialog.dismiss();
        this.progressDialog = null;

        FileLogger.logVerbose("ga", "afterFailed");

        this.callback.afterFailed(message, e);
    }

    @Override
    public void afterSuccess(SFOrder order) {
        this.progressDialog.dismiss();
        this.progressDialog = null;

        FileLogger.logVerbose(
                "ga", "afterSuccess orderid = " + order.orderId);

        // payCallback is optional; when set, it gets the order id through onOderNo before the
        // DoAfter gets the whole order.
        if (this.payInfo.payCallback != null) {
            this.payInfo.payCallback.onOderNo(order.orderId);
        }

        this.callback.afterSuccess(order);
    }

    /**
     * 发送订单号请求
     */
    public void requestOrder(final Context context,
                             DoAfter callback, final PayInfo payInfo, String channelUserId,
                             String token, final Map<Integer, String> extraInfoMap) {
        // The dialog is shown before any encoding, and setCancelable(false) keeps the user from
        // closing it, so only afterSuccess or afterFailed closes it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在产生订单号");
        progressDialog.show();

        this.callback = callback;
        this.payInfo = payInfo;

        try {
            PacketEncoder encoder = new PacketEncoder();

            encoder.addPacket(new DeviceInfoRequest());

            // Each map entry adds one to count and writes a short key and then the value with
            // length type 2; e.g. {5: null, 9: "x"} gives count 2 with values "" and "x", as null
            // becomes the empty string.
            if (extraInfoMap != null) {
                SequencePacket sequencePacket = new SequencePacket();

                for (Map.Entry<Integer, String> entry : extraInfoMap.entrySet()) {
                    final int key = entry.getKey();
                    String value = entry.getValue();

                    sequencePacket.count++;
                    PacketWriter buffer = sequencePacket.getBuffer();
                    buffer.writeShort(key);

                    if (value == null) {
                        value = "";
                    }

                    buffer.writeStringWithLengthType(value,
                            2);
                }
                encoder.addPacket(sequencePacket);
            }

            // PayPacket carries payInfo together with the channel user id and token, and the
            // packets are added in a fixed order.
            encoder.addPacket(new PayPacket(payInfo, channelUserId, token));
            encoder.addPacket(new TokenPacket(
                    IUtils.bytesToString(SFChannelConst.VERSION)));
            encoder.addPacket(new AppInfoPacket());
            encoder.addPacket(new HeartbeatPacket());

            // Encrypts with parameter 7, the same one onStateChanged decrypts with, plus a value
            // from Utils.getRandom.
            byte[] bytes = ByteArrayUtils.encrypt(encoder.encode(), 7,
                    Utils.getRandom());

            // The request writes its reply into responseBuffer and reports states to this listener
            // through the handler from Utils.getMainHandler.
            Request request = new Request(new String(SFConst.ORDER_URL),
                    responseBuffer, this, Utils.getMainHandler());

            request.put(Request.bodyKey, bytes);

            // A null result from route counts as a failure to start, which closes the dialog and
            // tells the caller at once.
            if (dispatcher.route(request, true) == null) {
                this.afterFailed("", null);
            }
        } catch (Exception e) {
            // An encoding or setup Exception also goes through afterFailed, so the dialog already
            // shown is dismissed.
            this.afterFailed("", null);
        }
    }
}
