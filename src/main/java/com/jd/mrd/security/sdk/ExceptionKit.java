/*
 * Installs one process-wide uncaught-exception handler the first time setApplication runs; later
 * calls only refresh the stored application and flags. On a crash the handler logs the thread, the
 * activity last given to setActivity and both flags, then passes the exception on.
 */
package com.jd.mrd.security.sdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * 崩溃记录：保存应用与当前Activity，安装未捕获异常处理器，记下异常后交给原来的处理器
 */
public class ExceptionKit {

	private static final String TAG = "ExceptionKit";

	private static Application application;
	private static WeakReference<Activity> activityRef;
	private static boolean isReportCrash;
	private static boolean isForTest;
	/**
	 * Stops a second handler from being stacked on top of this one.
	 */
	private static boolean installed = false;

	public static synchronized void setApplication(Application app, boolean reportCrash, boolean forTest) {
		application = app;
		isReportCrash = reportCrash;
		isForTest = forTest;
		if (!installed) {
			installed = true;
			// Captured before it is replaced, so a crash still reaches whatever handler was
			// installed before.
			final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				@Override
				public void uncaughtException(Thread thread, Throwable ex) {
					// A weak reference lets a finished activity be collected; the log then shows
					// none.
					Activity activity = activityRef == null ? null : activityRef.get();
					Log.e(TAG, "crash in thread " + thread.getName() + ", activity "
							+ (activity == null ? "none" : activity.getClass().getName())
							+ ", report " + isReportCrash + ", test " + isForTest, ex);
					if (previous != null) {
						previous.uncaughtException(thread, ex);
					}
				}
			});
		}
	}

	/**
	 * Replaces the activity and overwrites the same two flags that setApplication sets.
	 */
	public static synchronized void setActivity(Activity activity, boolean reportCrash, boolean forTest) {
		activityRef = new WeakReference<Activity>(activity);
		isReportCrash = reportCrash;
		isForTest = forTest;
	}
}
