/*
 * Payment adapter with two entry points, pay and charge, each taking a Context and a PayInfo.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;

public interface ICharger {
    void pay(Context context,PayInfo info);

    void charge(Context context,PayInfo info);
}
