/*
 * Accepts extra data and role information but does nothing with them, so both calls are no-ops.
 */
package com.belsanex.cn.ganga.sfonline.stub;

import android.content.Context;

import com.belsanex.cn.ganga.base.IExtend;

/**
 * 将{@link IExtend}接口进行了实现
 */
public final class ExtendImpl implements IExtend {
	@Override
	public final void setData(Context context, String key, Object value) {
	}

	@Override
	public final void setRoleData(Context context, String roleId, String roleName, String roleLevel,String zoneId, String zoneName) {
	}
}
