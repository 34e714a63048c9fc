package com.belsanex.cn.ganga.offline.sf;

import android.content.Context;
import android.view.View;

import com.belsanex.cn.ganga.offline.basic.SFAnimationCompleteCallback;
import com.belsanex.cn.ganga.offline.basic.SFILogoAdapter;

/**
 * <p>
 * <b>Package: </b> com.belsanex.cn.ganga.offline.sf
 * </p>
 * <p>
 * <b>FileName: </b> LogoAdapter.java
 * </p>
 * <p>
 * <b>Description: </b> A Logo Adapter.
 * </p>
 * 
 */
public final class LogoAdapter implements SFILogoAdapter {
    /**
     * <p>
     * <b>Function: </b> show logo View.
     * </p>
     * <p>
     * <b>Description: </b> show logo View.
     * </p>
     * 
     * @param context
     *            context activity or application
     * @param isSound
     *            is play sound
     * @param sfAnimationCompleteCallback
     *            callback
     * @return logo view
     */
    @Override
    public final View getAnimationView(Context context, boolean isSound,
            SFAnimationCompleteCallback sfAnimationCompleteCallback) {
        // No logo view is supplied and the completion callback is never invoked here. Callers must
        // handle a null view and must not wait on the callback.
        return null;
    }
}
