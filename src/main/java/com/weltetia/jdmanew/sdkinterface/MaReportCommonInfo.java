/*
 * Plain mutable holder for the fields of one report; every field is public and stays null until a
 * caller assigns it, and bussinessType tells which kind of report the rest describe.
 */
package com.weltetia.jdmanew.sdkinterface;

import com.weltetia.jdmanew.JDMaUtils;

/**
 * What one page view, click, order, load time or exposure report carries.
 */
public class MaReportCommonInfo {
	public JDMaUtils.LogType bussinessType;
	public String curPage;
	public String clickId;
	public String pin;
	public String ordId;
	public String loadTime;
}
