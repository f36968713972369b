package com.jd.mrd.common.util;

import java.util.Locale;

/**
 * Gives StringUtil's lowercase MD5 digest in uppercase form.
 */
public class MD5 {

	/**
	 * 字符串(UTF-8)的MD5值，32位大写十六进制
	 */
	public String getMD5ofStr(String str) {
		return StringUtil.stringToMD5(str).toUpperCase(Locale.US);
	}
}
