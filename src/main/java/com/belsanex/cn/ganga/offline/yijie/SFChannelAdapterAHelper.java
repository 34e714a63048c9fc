/*
 * Adapter factory that creates each default adapter on first request and returns that same
 * instance on every later call, ignoring the context and name arguments. It reports id 0 and type
 * 15.
 */
package com.belsanex.cn.ganga.offline.yijie;

import android.content.Context;

import com.belsanex.cn.ganga.offline.basic.SFBasicAdapter;
import com.belsanex.cn.ganga.offline.basic.SFIAdapterFactory;
import com.belsanex.cn.ganga.offline.basic.SFILogoAdapter;
import com.belsanex.cn.ganga.offline.basic.SFPayAdapter;

public class SFChannelAdapterAHelper implements SFIAdapterFactory {

	/**
	 * Cached adapters, null until the matching create method first runs.
	 */
	private SFBasicAdapter basicAdapter;
	private SFPayAdapter payAdapter;
	private SFILogoAdapter logoAdapter;

	@Override
	public long getId() {
		return 0;
	}

	@Override
	public int getType() {
		return 15;
	}

	@Override
	public SFBasicAdapter createBasicAdapter(Context context, String name) {
		try {

			if (basicAdapter == null) {
				basicAdapter = new DefaultBasicAdapter();
			}

			return basicAdapter;
		} catch (Throwable t) {
			t.printStackTrace();
			return null;
		}
	}

	@Override
	public SFPayAdapter createPayAdapter(Context context, String name) {
		try {

			if (payAdapter == null) {
				payAdapter = new SimulatedPayAdapter();
			}

			return payAdapter;
		} catch (Throwable t) {
			t.printStackTrace();
			return null;
		}
	}


	@Override
	public SFILogoAdapter createLogoAdapter(Context context, String name) {
		try {

			if (logoAdapter == null) {
				logoAdapter = new DefaultLogoAdapter();
			}

			return logoAdapter;
		} catch (Throwable t) {
			t.printStackTrace();
			return null;
		}
	}
}
