/*
 * Bridges InstallStatsRequest's progress into the splash dialog and the host callback for
 * SdkInitTask. onStart shows the splash only when showSplash is set. Success and failure both end
 * by calling finishInit. With a splash, the dialog's dismiss receives the host callback; without
 * one, the callback's onDismiss is called directly if it is non-null. Failure also shows a toast.
 */
package com.caltavo.standalone.flow;

import com.caltavo.standalone.api.CaltaVo;
import com.caltavo.standalone.base.SdkLog;
import com.caltavo.standalone.util.ToastUtils;
import com.caltavo.standalone.ui.dialog.SplashDialog;

class InitStepListener implements InitListener {

    final SdkInitTask owner;
    final SplashDialog dialog;

    InitStepListener(SdkInitTask owner, SplashDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onStart() {
        if (owner.showSplash) {
            dialog.show();
        }
    }

    @Override
    public void onSuccess() {
        if (owner.showSplash) {
            dialog.dismiss(owner.callBack);
            owner.finishInit();
        } else {
            if (owner.callBack != null)
                owner.callBack.onDismiss();
            owner.finishInit();
        }
    }

    @Override
    public void onFailure(String msg) {
        SdkLog.i("CaltaVo",CaltaVo.class, "sdk is init failed!");
        ToastUtils.show(owner.activity, "初始化数据失败！");
        if (owner.showSplash) {
            dialog.dismiss(owner.callBack);
            owner.finishInit();
        }else {
            if (owner.callBack != null)
                owner.callBack.onDismiss();
            owner.finishInit();
        }
    }
}
