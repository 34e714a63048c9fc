/*
 * A single holder, created when first asked for, whose public user field keeps one SFOnlineUser
 * for shared access.
 */
package com.belsanex.cn.ganga.impl;

import com.belsanex.cn.ganga.helper.SFOnlineUser;

/**
 * 用户托管类
 * 
 */
public final class UserHolder {
	private static UserHolder instance;

	public static UserHolder getInstance() {
		if (instance == null) {
			instance = new UserHolder();
		}

		return instance;
	}

	public SFOnlineUser user;
}
