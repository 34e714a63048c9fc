/*
 * Provides no exit dialog of its own and only tells a non-null listener that no exiter is
 * provided.
 */
package com.belsanex.cn.ganga.sfonline.stub;

import android.app.Activity;

import com.belsanex.cn.ganga.base.IExiter;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;

public final class ExiterImpl implements IExiter {

    public final void exit(Activity activity, SFOnlineExitListener listener) {
        if (listener != null) {
            listener.onNoExiterProvide();
        }
    }
}
