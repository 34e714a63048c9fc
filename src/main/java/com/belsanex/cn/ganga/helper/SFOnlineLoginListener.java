package com.belsanex.cn.ganga.helper;

/**
 * 登录管理接口回调
 *
 */
public interface SFOnlineLoginListener {

    /**
     * 注销回调
     *
     * @see SFOnlineHelper#logout(android.app.Activity, Object) <br/>
     *      <br/>
     */
    void onLogout(Object tag);

    /**
     * 登录成功回调
     *
     * @param user 成功登录的用户
     * 
     */
    void onLoginSuccess(SFOnlineUser user,Object tag);

    /**
     * 登录失败
     *
     * @param message 错误信息
     */
    void onLoginFailed(String message,Object tag);
}
