/*
 * Relays the resume lifecycle step to SFOnlineHelper.onResume for the context's activity whenever
 * the ActionScript side calls it, and returns null.
 */
package com.belsanex.cn.ganga.ane;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;

public class GangaOnResume implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		Log.w(GangaContext.TAG, "GangaOnResume calling...");
		SFOnlineHelper.onResume(context.getActivity());
		return null;
	}
}
