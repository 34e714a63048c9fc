/*
 * Singleton front for user and account actions: init() asks the factory for the user component,
 * and every other method forwards its call to that component. Before init() succeeds, or if the
 * factory returns null, each call only logs "userComponent is null" under tag FUser and returns.
 */
package com.bribenex.sdk.components;

import android.util.Log;

import com.bribenex.sdk.ComponentFactory;
import com.bribenex.sdk.IUser;
import com.bribenex.sdk.PlayerParams;

public class FUser {
	private static FUser instance;
	/**
	 * Null until init() runs, and shared by all forwarding methods through the single instance.
	 */
	private IUser userComponent;

	private FUser() {

	}

	public static FUser getInstance() {
		if (null == instance) {
			instance = new FUser();
		}
		return instance;
	}

	public void createPlayer(PlayerParams playerParams) {
		if (null == userComponent) {
			Log.i("FUser", "userComponent is null");
		} else {
			userComponent.createPlayer(playerParams);
		}
	}

	public void doSdkAntiAddictionQuery() {
		if (null == userComponent) {
			Log.i("FUser", "userComponent is null");
		} else {
			userComponent.doSdkAntiAddictionQuery();
		}
	}

	public void exit() {
		if (null == userComponent) {
			Log.i("FUser", "userComponent is null");
		} else {
			userComponent.exit();
		}
	}

	public void hide() {
		if (null == userComponent) {
			Log.i("FUser", "userComponent is null");
		} else {
			userComponent.hide();
		}
	}

	/**
	 * Each call asks the factory again and overwrites the previous component, so later calls go to
	 * the newest one.
	 */
	public void init() {
		// 1 is the user component type
		userComponent = (IUser) ComponentFactory.getInstance().initComponent(1);
	}

	public void login() {
		if (null == userComponent) {
			Log.i("FUser", "userComponent is null");
		} else {
			userComponent.login();
		}
	}

	/**
	 * Passes loginType unchanged; its meaning is decided by the component.
	 */
	public void login(int loginType) {
		if (null == userComponent) {
			Log.i("FUser", "userComponent is null");
		} else {
			userComponent.login(loginType);
		}
	}

	public void logout() {
		if (null == userComponent) {
			Log.i("FUser", "userComponent is null");
		} else {
			userComponent.logout();
		}
	}

	public void show() {
		if (null == userComponent) {
			Log.i("FUser", "userComponent is null");
		} else {
			userComponent.show();
		}
	}

	/**
	 * Same guard as the other methods; playerParams is handed over as is, so a null value reaches
	 * the component.
	 */
	public void upLoadRoleInfo(PlayerParams playerParams) {
		if (null == userComponent) {
			Log.i("FUser", "userComponent is null");
		} else {
			userComponent.upLoadRoleInfo(playerParams);
		}
	}

	public void upgrade(PlayerParams playerParams) {
		if (null == userComponent) {
			Log.i("FUser", "userComponent is null");
		} else {
			userComponent.upgrade(playerParams);
		}
	}

	public void userCenter() {
		if (null == userComponent) {
			Log.i("FUser", "userComponent is null");
		} else {
			userComponent.userCenter();
		}
	}
}
