/*
 * Shows a loading overlay over an activity by adding an inflated layout to the window's decor
 * view. The overlay is found again by its id, so it is added once and afterwards only shown or
 * hidden.
 */
package com.jd.mrd.villagemgr.view;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.mrd.villagemgr.R;

public class LoadingDialog {

	public static AnimationDrawable ani = null;

	private static final String TAG = "LoadingDialog";

	public static void show(Activity activity, String loadingtTxt) {

		View viewLoading = activity.findViewById(R.id.loading_rlayout);
		if (viewLoading == null) {
			viewLoading = LayoutInflater.from(activity).inflate(
					R.layout.loading, null);
			// peekDecorView returns null before the window's decor exists, so show needs the
			// activity's content to be set up first.
			ViewGroup rootFrameLayout = (ViewGroup) activity.getWindow()
					.peekDecorView();
			rootFrameLayout.addView(viewLoading);
			rootFrameLayout.invalidate();
		} else {
			viewLoading.setVisibility(View.VISIBLE);
		}
	}

	public static void show(Activity activity) {
		show(activity, null);
	}

	public static void dismiss(Activity activity) {
		try {
			View view = activity.findViewById(R.id.loading_rlayout);
			if (view != null) {
				view.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startAni() {
		// Starts the shared animation only when one has been assigned and it is not already
		// running.
		if (ani != null && !ani.isRunning()) {
			ani.start();
		}
	}

}
