/*
 * Plain holder of the utm values and ad keys that MaCommonUtil saves and reads back; any field may
 * be null.
 */
package com.weltetia.jdmanew.common.utils;

/**
 * Page parameters handed over from web pages (utm values and ad keys).
 */
public class MparmInfo {
	public String mUtmSource;
	public String mUtmCampain;
	public String mUtmMedium;
	public String mUtmTerm;
	public String mAdk;
	public String mAds;
}
