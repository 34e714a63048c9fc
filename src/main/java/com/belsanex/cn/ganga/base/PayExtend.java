/*
 * Base for payment extensions: subclasses supply payExtend, and createOrder sends an order request
 * through a new PayOrderRequester on behalf of the current online user.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;

import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.belsanex.cn.ganga.impl.PayOrderRequester;
import com.belsanex.cn.ganga.impl.UserHolder;

import java.util.Map;

public abstract class PayExtend implements IPayExtend {
    public void createOrder(Context context, PayInfo payInfo, DoAfter doAfter, Map payExtra) {
        PayOrderRequester orderRequester = new PayOrderRequester();
        SFOnlineUser user = UserHolder.getInstance().user;
        // Without a stored user no request is made, and doAfter receives the failure instead.
        if (user == null) {
            doAfter.afterFailed("user id is null", null);
            return;
        }
        // The channel user id, not the internal user id, is sent with the token.
        String userId = user.getChannelUserId();
        String token = user.getToken();
        orderRequester.requestOrder(context, doAfter, payInfo, userId, token, payExtra);
    }
}
