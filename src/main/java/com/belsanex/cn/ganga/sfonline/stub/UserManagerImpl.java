/*
 * Simulates login and logout for the stub. login saves the caller's params and posts message 4 so
 * that LoginHandler shows a choice dialog, whose buttons call back into onLoginSuccess or
 * onLoginFailed here. logout reports at once. Each result goes to the listener set with
 * setUserListener and is dropped if none is set.
 */
package com.belsanex.cn.ganga.sfonline.stub;

import android.app.Activity;
import android.os.Handler;

import com.belsanex.cn.ganga.base.IUserManager;
import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

/**
 * <展示了模拟登陆和登陆后数据的创建过程>
 */
public final class UserManagerImpl implements IUserManager, SFOnlineLoginListener {

	/**
	 * 用户登陆监听接口
	 */
	private SFOnlineLoginListener userListener;

	/**
	 * Static, so it is shared by every instance and keeps the activity from the first login call;
	 * later logins reuse that activity.
	 */
	public static Handler handler;

	/**
	 * Overwritten on each login, so a second login before the dialog is answered makes both
	 * answers report the newer params.
	 */
	Object loginParams;

    public final void login(Activity activity, Object customParams) {
		//记录保存，登陆回调时传回
		loginParams = customParams;
		if (handler == null) {
			handler = new LoginHandler(this, IUtils.getMainHandler()
					.getLooper(), activity);
		}
		handler.sendEmptyMessage(4);
    }

    public final void logout(Activity activity,Object customParams) {
		onLogout(customParams);
    }

    /**
     * The activity argument is not used; only the listener is kept.
     */
    public final void setUserListener(Activity activity, SFOnlineLoginListener listener) {
    	this.userListener = listener;
    }

	@Override
	public final void onLogout(Object customParams) {
		if (userListener != null) {
			userListener.onLogout(customParams);
		}
	}

	@Override
	public final void onLoginSuccess(SFOnlineUser user, Object customParams) {
		if (userListener != null) {
			userListener.onLoginSuccess(user, customParams);
		}
	}

	@Override
	public final void onLoginFailed(String reason, Object customParams) {
		if (userListener != null) {
			userListener.onLoginFailed(reason, customParams);
		}
	}

}
