// Stand-in for the MobJa analytics SDK: events only go to the log.
package com.ja.analytics;

import android.content.Context;
import android.util.Log;

public class MobJaAgent {

	public static void onEvent(Context context, String event) {
		Log.d("MobJaAgent", "event " + event);
	}
}
