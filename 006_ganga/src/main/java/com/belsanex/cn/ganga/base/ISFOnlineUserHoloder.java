package com.belsanex.cn.ganga.base;

import android.content.Context;

import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.belsanex.cn.ganga.task.SessionHolder;
import com.belsanex.cn.ganga.util.DeviceInfo;

public class ISFOnlineUserHoloder {

    public static SFOnlineUser getOnlineUser() {
        return SessionHolder.getInstance().onlineUser;
    }

    /**
     * Passing null clears the session, so later createOrder calls fail with "user id is null".
     */
    public static void setOnlineUser(SFOnlineUser u) {
        SessionHolder.getInstance().onlineUser = u;
    }

    /**
     * Builds a user from DeviceInfo ids plus the channel login data. It does not store the user;
     * setOnlineUser does.
     */
    public static SFOnlineUser createUser(final Context context,
            String channelUserId, String token, String nickName) {
        SessionHolder.getInstance();
        return new SFOnlineUser(DeviceInfo.getUserId(), DeviceInfo.getChannelId(context),
                channelUserId, token, nickName, DeviceInfo.getAppId(context));
    }

}
