package com.jd.mrd.villagemgr;

public final class BuildConfig {
	public static final boolean DEBUG = false;
}
