/*
 * Extension adapter that takes role and zone details, plus arbitrary keyed values, along with a
 * Context.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;

public interface IExtend {
    void setRoleData(Context context, String roleId, String roleName, String roleLevel, String zoneId, String zoneName);

    void setData(Context context, String key, Object value);
}
