package com.bribenex.sdk.yijie;

public final class BuildConfig {
	public static final boolean DEBUG = true;
}
