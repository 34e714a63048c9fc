package com.belsanex.cn.ganga.ane;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;

public class GangaLogin implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		Log.w(GangaContext.TAG, "GangaLogin calling...");
		// The result comes back through the login listener that initSDK sets.
		SFOnlineHelper.login(context.getActivity(), "Login");
		return null;
	}

}
