/*
 * Static access to the user kept on the shared UserHolder instance. createUser only builds a user
 * from Utils ids and the given channel values and does not store it, so callers must pass it to
 * setOnlineUser to make it current.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;

import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.belsanex.cn.ganga.impl.UserHolder;
import com.belsanex.cn.ganga.utils.Utils;

public class ISFOnlineUserHoloder {
    public static SFOnlineUser getOnlineUser() {
        return UserHolder.getInstance().user;
    }

    public static void setOnlineUser(SFOnlineUser user) {
        UserHolder.getInstance().user = user;
    }

    public static SFOnlineUser createUser(Context context, String channelUserId, String userName, String token) {
        UserHolder.getInstance();
        return new SFOnlineUser(Utils.getUserId(), Utils.getChannelId(context), channelUserId, userName, token, Utils.getAppId(context));
    }
}
