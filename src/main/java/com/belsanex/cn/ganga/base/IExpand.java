/*
 * Generic extension call, chosen by method name with a raw Map of parameters, returning a String.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;

import java.util.Map;

public interface IExpand {
    String expand(Context context, String method, Map params);
}
