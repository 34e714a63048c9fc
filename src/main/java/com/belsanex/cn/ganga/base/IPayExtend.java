/*
 * Contract for starting an extended payment from a context and its PayInfo.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;

public interface IPayExtend {
    void payExtend(Context context, PayInfo payInfo);
}
