/*
 * Value holder for a logged-in user's id, channel ids, name, token and product code. The values
 * are set only in the constructor and read through getters, with no setters.
 */
package com.belsanex.cn.ganga.helper;

/**
 * 登录成功的用户
 */
public class SFOnlineUser {
    private long id;
    private String channelId;
    private String channelUserId;
    private String userName;
    private String token;
    private String productCode;

    /**
     * No argument is checked, so any string field may be null.
     */
    public SFOnlineUser(long id, String channelId, String channelUserId, String userName, String token, String productCode) {
        this.id = id;
        this.channelId = channelId;
        this.channelUserId = channelUserId;
        this.userName = userName;
        this.token = token;
        this.productCode = productCode;
    }

    public long getId() {
        return id;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public String getProductCode() {
        return productCode;
    }
}
