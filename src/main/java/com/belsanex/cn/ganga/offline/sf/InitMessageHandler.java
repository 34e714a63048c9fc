package com.belsanex.cn.ganga.offline.sf;

import android.os.Handler;
import android.os.Message;

/**
 * <p>
 * <b>Package: </b> com.belsanex.cn.ganga.offline.sf
 * </p>
 * <p>
 * <b>FileName: </b> InitMessageHandler.java
 * </p>
 * <p>
 * <b>Description: </b> Initialize message processor.
 * </p>
 * 
 */
final class InitMessageHandler extends Handler {
    @Override
    public final void handleMessage(Message message) {
        // what 0 means init succeeded and 1 means it failed; other values are ignored. The
        // listener is read at delivery time and must still be set then.
        switch (message.what) {
            case 0:
                SFInitListenerFactory
                        .getInitListener().onResponse("success", "success");
                break;
            case 1:
                SFInitListenerFactory
                        .getInitListener().onResponse("fail", "fail");
                break;
        }
    }
}
