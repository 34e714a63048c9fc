/*
 * Plain holder for four login strings, all set by the constructor in the order username, app_id,
 * sdk_id, sdk_user_id.
 */
package com.belsanex.cn.ganga.base;

public class LoginInfo {
    public String username;
    public String app_id;
    public String sdk_id;
    public String sdk_user_id;

    public LoginInfo(String username, String app_id, String sdk_id, String sdk_user_id) {
        this.username = username;
        this.app_id = app_id;
        this.sdk_id = sdk_id;
        this.sdk_user_id = sdk_user_id;
    }
}
