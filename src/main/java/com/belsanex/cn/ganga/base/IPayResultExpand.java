/*
 * Contract for registering a listener for extended payment results within a context.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;

import com.belsanex.cn.ganga.helper.SFPayResultExtendListener;

public interface IPayResultExpand {
    void setPayResultExtendListener(Context context, SFPayResultExtendListener listener);
}
