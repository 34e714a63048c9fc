/*
 * Contract for login and logout on an Activity with untyped params, and for registering a login
 * listener.
 */
package com.belsanex.cn.ganga.base;

import android.app.Activity;

import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;

public interface IUserManager {
    void login(Activity context, Object params);

    void logout(Activity context, Object params);

    void setUserListener(Activity context, SFOnlineLoginListener listener);
}
