package com.belsanex.cn.ganga.base;

import android.content.Context;

import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.belsanex.cn.ganga.task.OrderCreator;
import com.belsanex.cn.ganga.task.SessionHolder;

import java.util.Map;

public abstract class PayExtend implements IPayExtend {
    /**
     * A session user must be set first, since the order carries that user's channel user id and
     * token.
     */
    public void createOrder(Context context, PayInfo payInfo, DoAfter doAfter, Map extend) {
        OrderCreator oc = new OrderCreator();
        SFOnlineUser u = SessionHolder.getInstance().onlineUser;
        // Without a user, doAfter fails immediately and no order request is made.
        if (u == null) {
            // 用户未登录
            doAfter.afterFailed("user id is null", null);
            return;
        }
        oc.pay(context, doAfter, payInfo, u.getChannelUserId(), u.getToken(),
                extend);
    }

}
