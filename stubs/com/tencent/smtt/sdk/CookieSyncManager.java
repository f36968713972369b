// Stand-in for the X5 web engine's cookie sync, over the system CookieSyncManager.
package com.tencent.smtt.sdk;

import android.content.Context;

public class CookieSyncManager {

	private android.webkit.CookieSyncManager manager;

	private CookieSyncManager(android.webkit.CookieSyncManager manager) {
		this.manager = manager;
	}

	public static CookieSyncManager createInstance(Context context) {
		return new CookieSyncManager(android.webkit.CookieSyncManager.createInstance(context));
	}

	/** The system one throws until createInstance has run. */
	public static CookieSyncManager getInstance() {
		return new CookieSyncManager(android.webkit.CookieSyncManager.getInstance());
	}

	public void startSync() {
		manager.startSync();
	}

	public void stopSync() {
		manager.stopSync();
	}

	public void sync() {
		manager.sync();
	}
}
