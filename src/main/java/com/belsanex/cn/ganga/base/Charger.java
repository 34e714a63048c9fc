/*
 * Creates a payment order for the logged-in user held by UserHolder, passing that user's channel
 * user id and token to PayOrderRequester. When no user is held, doAfter.afterFailed is called and
 * no request is sent.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;

import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.belsanex.cn.ganga.impl.PayOrderRequester;
import com.belsanex.cn.ganga.impl.UserHolder;

import java.util.Map;

public abstract class Charger implements ICharger {
    public void createOrder(final Context context,final PayInfo info, final DoAfter doAfter, Map ext) {
        PayOrderRequester requester = new PayOrderRequester();
        SFOnlineUser user = UserHolder.getInstance().user;
        if (user == null) {
            doAfter.afterFailed("user id is null", null);
            return;
        }
        requester.requestOrder(context,doAfter,info, user.getChannelUserId(), user.getToken(), ext);
    }

}
