// Stand-in for the MTA statistics SDK's settings.
package com.tencent.stat;

public class StatConfig {

	/** Events only go to the log here, so the strategy changes nothing. */
	public static void setStatSendStrategy(StatReportStrategy sendStrategy) {
	}
}
