package com.belsanex.cn.ganga.base;

import android.content.Context;

public interface IExtend {
    void setRoleData(Context context, String roleId, String serverName, String serverId, String roleName, String roleLevel);

    void setData(Context context, String origin, Object value);
}
