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
import com.belsanex.cn.ganga.download.HttpRequest;
import com.belsanex.cn.ganga.download.PayCallbackListener;
import com.belsanex.cn.ganga.download.RequestState;
import com.belsanex.cn.ganga.tlv.CallbackUrlRecord;
import com.belsanex.cn.ganga.tlv.CallbackUrlRecordFactory;
import com.belsanex.cn.ganga.tlv.DeviceInfoPacket;
import com.belsanex.cn.ganga.tlv.EmptyTlv;
import com.belsanex.cn.ganga.tlv.MessageBuilder;
import com.belsanex.cn.ganga.tlv.ParamBlock;
import com.belsanex.cn.ganga.tlv.PayParam;
import com.belsanex.cn.ganga.tlv.RecordDecoder;
import com.belsanex.cn.ganga.tlv.RecordSet;
import com.belsanex.cn.ganga.tlv.StringTlv;
import com.belsanex.cn.ganga.tlv.TextRecord;
import com.belsanex.cn.ganga.tlv.TextRecordFactory;
import com.belsanex.cn.ganga.tlv.TrailerPacket;
import com.belsanex.cn.ganga.util.ByteWriter;
import com.belsanex.cn.ganga.util.CipherUtil;
import com.belsanex.cn.ganga.util.DeviceInfo;
import com.belsanex.cn.ganga.util.Logger;

import java.util.Map;

/**
 * Builds an encrypted order request, posts it, and turns the reply into an SFOrder or a failure
 * for the DoAfter passed to pay. callback, payInfo, the dialog and requestBuffer are per-instance,
 * so one instance serves one request at a time. requestBuffer is created once and receives the
 * response.
 */
public final class OrderCreator implements PayCallbackListener, DoAfter {
    private DoAfter callback;
    private HttpClient httpClient = new HttpClient();
    private PayInfo payInfo;
    private ProgressDialog progressDialog;
    private ByteWriter requestBuffer = new ByteWriter();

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
            MessageBuilder mb = new MessageBuilder();
            mb.addPacket(new DeviceInfoPacket());
            if (extParam != null) {
                ParamBlock param = new ParamBlock();
                for (Map.Entry<Integer, String> e : extParam.entrySet()) {
                    int key = e.getKey();
                    String value = e.getValue();
                    // count is raised before nextEntry takes the entry's writer. Each entry is
                    // written as a short key then a string, with a null value sent as "".
                    param.count++;
                    ByteWriter bw = param.nextEntry();
                    bw.writeShort(key);
                    if (value == null) {
                        value = "";
                    }
                    bw.writeString(value, 2);
                }
                mb.addPacket(param);
            }
            // The packet order is device info, optional params, pay params, version string, empty
            // TLV, then trailer.
            mb.addPacket(new PayParam(payInfo, userId, clientId));
            mb.addPacket(new StringTlv(IUtils.bytesToString(SFChannelConst.VERSION)));
            mb.addPacket(new EmptyTlv());
            mb.addPacket(new TrailerPacket());
            // The same 7 is given to decrypt for the reply; getRandom is passed only on the
            // encrypting side.
            byte[] body = CipherUtil.encrypt(mb.toBytes(), 7, DeviceInfo.getRandom());
            // The reply is written into requestBuffer, and state changes arrive on this object via
            // the main handler.
            HttpRequest req = new HttpRequest(new String(SFConst.ORDER_URL), this.requestBuffer, this, DeviceInfo.getMainHandler());
            req.setMethodAndBody(HttpRequest.METHOD_POST, body);
            // A non-null result means the request is in flight and the outcome comes through
            // onStateChanged. A null result or any exception falls through to afterFailed with an
            // empty message.
            if (this.httpClient.send(req, true) != null) {
                return;
            }
        } catch (Exception e2) {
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
    public final void onStateChanged(RequestState state) {
        // Started is ignored. Canceled, Error and Stopped fail, and any other state besides
        // Finished does nothing.
        if (state != RequestState.Started) {
            if (state == RequestState.Canceled || state == RequestState.Error || state == RequestState.Stopped) {
                afterFailed("", null);
            } else if (state == RequestState.Finished) {
                try {
                    byte[] buffer = CipherUtil.decrypt(this.requestBuffer.toByteArray(), 7);
                    RecordDecoder decoder = new RecordDecoder();
                    // Record type 3 decodes as a TextRecord holding the order id, and 292 as a
                    // CallbackUrlRecord.
                    decoder.registerFactory(3, new TextRecordFactory());
                    decoder.registerFactory(292, new CallbackUrlRecordFactory());
                    RecordSet result = decoder.decode(buffer);
                    if (result != null) {
                        CallbackUrlRecord cb = (CallbackUrlRecord) result.getItem(292);
                        TextRecord txt = (TextRecord) result.getItem(3);
                        SFCbUrl cbUrl = null;
                        // The callback URL is used only when its code is 0; otherwise the order
                        // carries no cbUrl.
                        if (cb != null && cb.code == 0) {
                            cbUrl = new SFCbUrl();
                            cbUrl.cbUrl = cb.cbUrl;
                        }
                        // Version 0 is success and 2 is "payment closed". A missing text or any
                        // other version means the order could not be created. A null decode or any
                        // Throwable fails with an empty message.
                        if (txt != null && txt.version == 0) {
                            SFOrder order = new SFOrder();
                            order.orderId = txt.text;
                            if (cbUrl != null) {
                                order.cbUrl = cbUrl.cbUrl;
                            }
                            afterSuccess(order);
                            return;
                        }
                        if (txt != null && txt.version == 2) {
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
