/*
 * Parses a strategy text into a version, an on/off flag, a refresh cycle and per-network
 * conditions. It then answers how many records make a report and how long to wait between passes.
 * Every parse first resets all values to their defaults, so a missing field, an empty text or
 * unreadable JSON all fall back to them.
 */
package com.weltetia.jdmanew.model;

import org.json.JSONObject;

/**
 * Report strategy of one business type, parsed from the strategy server's JSON:
 * <pre>
 * {"code":"0", "ver":"2", "ret":"1", "cycle":30,
 *  "net":{"wifi":{"count":20,"second":60}, "mobile":{"count":50,"second":300}, "default":{...}}}
 * </pre>
 * ver: strategy version (sent back on the next refresh); ret: "1" record and report, "0" off;
 * cycle: minutes until the next refresh; net: per network type (NetUtils names, "default" for the
 * rest) the number of records per report, which also triggers a report, and the seconds between
 * two report passes. Missing values keep the defaults below, which also hold before any strategy.
 */
public class ReportStrategyModel {

	private static final long DEFAULT_COUNT = 20;
	private static final long DEFAULT_SECOND = 60;
	private static final long DEFAULT_CYCLE = 30;

	/** The JSON text last parsed ("" when none). */
	public String reportStrategyStr = "";
	private String strVersion = "";
	private boolean needUpdate = true;
	private Long lCycle = DEFAULT_CYCLE;
	private JSONObject netConditions = new JSONObject();

	public ReportStrategyModel(String json) {
		parse(json);
	}

	public synchronized void parse(String json) {
		// null counts as no strategy.
		reportStrategyStr = json == null ? "" : json;
		strVersion = "";
		needUpdate = true;
		lCycle = DEFAULT_CYCLE;
		netConditions = new JSONObject();
		if (reportStrategyStr.length() == 0) {
			return;
		}
		try {
			JSONObject obj = new JSONObject(reportStrategyStr);
			strVersion = obj.optString("ver", "");
			// Only "0" turns recording off; a missing ret reads as "1".
			needUpdate = !"0".equals(obj.optString("ret", "1"));
			lCycle = obj.optLong("cycle", DEFAULT_CYCLE);
			// A cycle of zero or less falls back to 30 minutes.
			if (lCycle <= 0) {
				lCycle = DEFAULT_CYCLE;
			}
			JSONObject net = obj.optJSONObject("net");
			if (net != null) {
				netConditions = net;
			}
		} catch (Exception e) {
			// Unreadable JSON leaves every default in place, while reportStrategyStr still holds
			// the text.
			e.printStackTrace();
		}
	}

	private JSONObject condition(String netType) {
		// Lookup order is the exact network name, then "default", then an empty object so the
		// built-in values apply; a null name is looked up as "".
		JSONObject cond = netConditions.optJSONObject(netType == null ? "" : netType);
		if (cond == null) {
			cond = netConditions.optJSONObject("default");
		}
		return cond == null ? new JSONObject() : cond;
	}

	public boolean isNeedUpdate() {
		return needUpdate;
	}

	public synchronized Long getPerCountByConditionType(String netType) {
		long count = condition(netType).optLong("count", DEFAULT_COUNT);
		// A count of zero or less falls back to the default: {"wifi":{"count":0}} gives 20 on
		// wifi.
		return count > 0 ? count : DEFAULT_COUNT;
	}

	public synchronized long getPerSecondByConditionType(String netType) {
		long second = condition(netType).optLong("second", DEFAULT_SECOND);
		return second > 0 ? second : DEFAULT_SECOND;
	}

	/**
	 * True once the stored records reach the per-report count of this network type.
	 */
	public boolean isCountOverload(String netType, long count) {
		// With a wifi count of 20, 19 stored records give false and 20 give true.
		return count >= getPerCountByConditionType(netType);
	}

	public Long getlCycle() {
		return lCycle;
	}

	public String getStrVersion() {
		return strVersion;
	}
}
