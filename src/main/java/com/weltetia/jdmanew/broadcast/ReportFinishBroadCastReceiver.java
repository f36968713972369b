/*
 * Turns broadcasts from the report service into calls on the recording core given at construction,
 * keyed by result type and business type.
 */
package com.weltetia.jdmanew.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weltetia.jdmanew.common.utils.MaCommonUtil;
import com.weltetia.jdmanew.record.JDMaCore;

import java.util.HashMap;

/**
 * Hears the report service ("android.intent.action.triggerapp"): restype 100 a report pass ended,
 * so the type's row count is read again; 102 a report failed, its "hashmessage" is recorded as an
 * exception (type 0) record; 103 a new strategy ("message") for the type.
 */
public class ReportFinishBroadCastReceiver extends BroadcastReceiver {

	private final String LOG_TAG = ReportFinishBroadCastReceiver.class.getSimpleName();
	private final JDMaCore mCore;

	public ReportFinishBroadCastReceiver(JDMaCore core, Context context) {
		mCore = core;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra reads as -1, which the range check below and the switch both drop.
		int resType = intent.getIntExtra("restype", -1);
		int bussinessType = intent.getIntExtra("bussinesstype", -1);
		MaCommonUtil.MaCommonUtilLog(LOG_TAG, "onReceive restype:" + resType + " bussinesstype:" + bussinessType);
		// The business type indexes TABLE_NAME_LIST, so only 0 and 1 get past this check.
		if (bussinessType < 0 || bussinessType >= MaCommonUtil.TABLE_NAME_LIST.length) {
			return;
		}
		switch (resType) {
		case 100:
			// Refreshes the core's row count for this type from its table.
			mCore.updateRecordNumFromDB(bussinessType);
			break;
		case 102:
			// Failures of the exception reports themselves are not recorded again, or each failed
			// pass would add a record quoting the previous ones.
			if (bussinessType != 0) {
				@SuppressWarnings("unchecked")
				HashMap<String, String> message = (HashMap<String, String>) intent.getSerializableExtra("hashmessage");
				if (message != null) {
					// Stored with no report info and business type 0, so the failure message
					// becomes an exception record.
					mCore.reqRecord(null, message, 0);
				}
			}
			break;
		case 103:
			String strategy = intent.getStringExtra("message");
			// A missing message leaves the current strategy in place.
			if (strategy != null) {
				mCore.updateReportStrategy(strategy, bussinessType);
			}
			break;
		default:
			break;
		}
	}
}
