/*
 * Logo adapter with no animation: getAnimationView returns null whatever its arguments and never
 * invokes the completion callback.
 */
package com.belsanex.cn.ganga.offline.yijie;

import android.content.Context;
import android.view.View;

import com.belsanex.cn.ganga.offline.basic.SFAnimationCompleteCallback;
import com.belsanex.cn.ganga.offline.basic.SFILogoAdapter;

public final class DefaultLogoAdapter implements SFILogoAdapter {

	@Override
	public final View getAnimationView(Context context, boolean isJuBaoEnabled, SFAnimationCompleteCallback callback) {
		return null;
	}
}
