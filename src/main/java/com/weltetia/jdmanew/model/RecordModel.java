/*
 * Carries one record between building, the database and the report. The four-argument
 * setRecordJsonData gathers the record's fields into a map, lets the core add its common fields,
 * and stores the map as JSON text. DBCore then saves that text and writes the row id back, and
 * queryLimit fills the same two fields from rows.
 */
package com.weltetia.jdmanew.model;

import android.content.Context;

import com.weltetia.jdmanew.JDMaUtils;
import com.weltetia.jdmanew.common.utils.MaCommonUtil;
import com.weltetia.jdmanew.record.JDMaCore;
import com.weltetia.jdmanew.sdkinterface.MaReportCommonInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One stored record: its row id and its JSON text.
 */
public class RecordModel {

	private String id;
	private String recordJsonData;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRecordJsonData() {
		return recordJsonData;
	}

	public void setRecordJsonData(String recordJsonData) {
		this.recordJsonData = recordJsonData;
	}

	/**
	 * Builds the record's JSON. With a report object it is a statistic record (type 1): log type,
	 * page, click, pin, order, load time, session and sequence; without one it is an exception
	 * record (type 0) made of bodyParams. bodyParams are added in both cases, then the core adds
	 * the encrypted account and the network type. Nothing is set when there is nothing to record.
	 */
	public void setRecordJsonData(Context context, MaReportCommonInfo info,
			HashMap<String, String> bodyParams, JDMaCore core) {
		if (info == null && bodyParams == null) {
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		String accountId = "";
		int type = 0;
		if (info != null) {
			type = 1;
			accountId = info.pin;
			// log_type holds the name of the enum constant.
			params.put("log_type", info.bussinessType == null ? null : info.bussinessType.name());
			params.put("page", info.curPage);
			params.put("click_id", info.clickId);
			params.put("pin", info.pin);
			params.put("order_id", info.ordId);
			params.put("load_time", info.loadTime);
			// Session and sequence are read at build time, so a record carries the values current
			// when it was made.
			params.put("session", String.valueOf(JDMaUtils.getCurSession(context).curSession));
			params.put("seq", String.valueOf(JDMaUtils.getCurSeq()));
		}
		if (bodyParams != null) {
			// Body parameters go in after the report fields, so a shared key takes the bodyParams
			// value: a curPage of "A" and a page of "B" store "B".
			params.putAll(bodyParams);
		}
		// time is written after bodyParams and replaces any time given there.
		params.put("time", MaCommonUtil.getCurrentMicrosecond());
		core.addCommonInfo(params, accountId, type);

		JSONObject json = new JSONObject();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// A null value removes the key, so unset fields are absent from the JSON.
				json.put(entry.getKey(), entry.getValue());
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the earlier JSON text is kept.
			return;
		}
		recordJsonData = json.toString();
	}
}
