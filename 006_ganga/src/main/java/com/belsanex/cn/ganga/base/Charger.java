package com.belsanex.cn.ganga.base;

import android.content.Context;

import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.belsanex.cn.ganga.task.OrderCreator;
import com.belsanex.cn.ganga.task.SessionHolder;

import java.util.Map;

public abstract class Charger implements ICharger {   
    /**
     * Orders are sent only for a logged-in session user, because that user's channel user id and
     * token go with the order.
     */
    public void createOrder(Context context, PayInfo payInfo, DoAfter doAfter, Map extend) {
        OrderCreator oc = new OrderCreator();
        SFOnlineUser u = SessionHolder.getInstance().onlineUser;
        // With no session user, doAfter is told of the failure at once and no order is created.
        if (u == null) {
            // 用户未登录
            doAfter.afterFailed("user id is null", null);
            return;
        }
        oc.pay(context, doAfter, payInfo, u.getChannelUserId(), u.getToken(), extend);
    }

}
