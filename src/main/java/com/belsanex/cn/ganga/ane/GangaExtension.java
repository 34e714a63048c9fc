/*
 * Native extension entry point: createContext returns a new GangaContext for any context type, and
 * initialize and dispose do nothing.
 */
package com.belsanex.cn.ganga.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class GangaExtension implements FREExtension {

	@Override
	public FREContext createContext(String contextType) {
		return new GangaContext();
	}

	@Override
	public void dispose() {

	}

	@Override
	public void initialize() {

	}

}
