/*
 * Basic adapter that passes lifecycle and UI calls straight to its base class, always reports
 * music as enabled, and opens a fixed web page through a browser intent.
 */
package com.belsanex.cn.ganga.offline.yijie;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belsanex.cn.ganga.offline.basic.SFBasicAdapterBase;

public final class DefaultBasicAdapter extends SFBasicAdapterBase {

	@Override
	public final void onDestroy(Context context) {
		super.onDestroy(context);
	}

	@Override
	public final void onPause(Context context) {
		super.onPause(context);
	}

	@Override
	public final void onResume(Context context) {
		super.onResume(context);
	}

	@Override
	public final void onInit(Context context) {
		super.onInit(context);
	}

	public final boolean isMusicEnabled(Context context) {
		return true;
	}

	@Override
	public final void showUI(Context context) {
		super.showUI(context);
	}

	public final void viewMoreGames(Context context) {
		String url = new String(new byte[] {
				104, 116, 116, 112, 58, 47, 47, 109, 46, 107, 103, 97, 109, 101, 46, 99, 111, 109, 46, 99, 110, 47,
				105, 110, 100, 101, 120, 46, 104, 116, 109, 108 });
		// A null context returns without opening anything.
		if (context == null) {
			return;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setComponent(new ComponentName("com.android.browser",
					"com.android.browser.BrowserActivity"));
			// If the stock browser activity is not installed, clearing the component makes the
			// intent implicit, so any browsable viewer for the URL can open it.
			if (context.getPackageManager().resolveActivity(intent, 0) == null) {
				intent.setComponent(null);
			}
			context.startActivity(intent);

		} catch (Exception e) {
			// Failures such as no matching activity are only logged, so the call returns normally.
			e.printStackTrace();

		}
	}
}
