/*
 * Initializes the idle service on a background thread. Start and end timestamps are recorded only
 * until the first success, and APayment.isInit is set by whether AIdleServiceLoader supplied a
 * service.
 */
package com.belsanex.android.ahelper;

import android.content.Context;
import android.os.AsyncTask;

import com.belsanex.apay.core.loader.AIdleServiceLoader;

final class InitTask extends AsyncTask<Context, Void, Void> {

	@Override
	protected final Void doInBackground(Context... params) {
		if(!APayment.isInit)APayment.putLongToSharedPreferences(params[0], "onInits", System.currentTimeMillis());
        AIdleServiceLoader.getInstance(params[0]).setContect(params[0]);
        if (AIdleServiceLoader.getInstance(params[0]).getService() != null) {
            AIdleServiceLoader.getInstance(params[0]).getService().onInit(params[0]);
			if(!APayment.isInit)APayment.putLongToSharedPreferences(params[0], "onInite", System.currentTimeMillis());
			// The end stamp is written before isInit flips, so it is stored only once.
			APayment.isInit = true;
        }else{
			APayment.isInit = false;
        }
		return null;
	}
}
