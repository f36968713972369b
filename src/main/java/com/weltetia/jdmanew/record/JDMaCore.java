/*
 * Declares the recording core's contract, keyed throughout by an int business type. It covers a
 * report strategy per type (updated from a String, read back, and kept as a previous-strategy
 * String) and a Vector of cached RecordModel entries. It also holds a record count that can be
 * reloaded from the database or incremented and is checked against a limit before sending, and
 * switches for reporting off Wi-Fi and for debug mode. init takes the Context and destroy ends its
 * use.
 */
package com.weltetia.jdmanew.record;

import android.content.Context;

import com.weltetia.jdmanew.model.RecordModel;
import com.weltetia.jdmanew.model.ReportStrategyModel;
import com.weltetia.jdmanew.sdkinterface.MaReportCommonInfo;

import java.util.HashMap;
import java.util.Vector;

/**
 * Recording core: caches records per business type (0 exception, 1 statistic), stores them and
 * asks the report service to send them.
 */
public interface JDMaCore {

	void init(Context context);

	ReportStrategyModel updateReportStrategy(String str, int businesstype);

	ReportStrategyModel getStrategyByType(int businesstype);

	Vector<RecordModel> getVecByType(int businesstype);

	/**
	 * Takes the report's common fields and its body parameters separately, together with the
	 * business type the record belongs to.
	 */
	void reqRecord(MaReportCommonInfo reportCommonInfo, HashMap<String, String> bodyParams, int businesstype);

	void destroy();

	void addCommonInfo(HashMap<String, String> params, String accountId, int businessType);

	void checkAllDataInDB();

	void checkDataInDBByType(int businesstype);

	long updateRecordNumFromDB(int businesstype);

	long incrementRecordNum(int businesstype);

	ReportStrategyModel getStratege(int businesstype);

	void judgeLimitAndSendMessage(int businesstype);

	long getRecordNumByType(int businesstype);

	void getDataCountByType(int businesstype);

	void openUnWifiReport();

	void closeUnWifiReport();

	/**
	 * getPreStrategy and setPreStrategy form a get/set pair on the same business-type key, with
	 * the strategy kept as a String.
	 */
	String getPreStrategy(int bussinessType);

	void setPreStrategy(int bussinessType, String strategyInfo);

	void setCurrDebugMode(boolean bl);
}
