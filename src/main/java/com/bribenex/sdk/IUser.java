/*
 * Account, role-reporting and floating-UI actions a channel's user component implements for the
 * framework.
 */
package com.bribenex.sdk;

/**
 * 用户组件（ComponentFactory 类型 1）
 */
public interface IUser {

	void createPlayer(PlayerParams params);

	void doSdkAntiAddictionQuery();

	void exit();

	void hide();

	void login();

	void login(int loginType);

	void logout();

	void show();

	void upLoadRoleInfo(PlayerParams params);

	void upgrade(PlayerParams params);

	void userCenter();
}
