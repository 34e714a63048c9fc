package com.belsanex.cn.ganga.offline.basic;

import android.content.Context;
import android.view.View;

/**
 * Gives the channel's logo animation view, or null when it has none.
 */
public interface SFILogoAdapter {
   View getAnimationView(Context context, boolean isJuBaoEnabled, SFAnimationCompleteCallback callback);
}
