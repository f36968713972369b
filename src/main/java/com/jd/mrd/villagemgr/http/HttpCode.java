package com.jd.mrd.villagemgr.http;

/**
 * Http日步数据返回码
 */
public class HttpCode {
	/** session失效 */
	public static int CODE_SESSION_FAIL = 400;
	/** 没有权限 */
	public static int CODE_NO_PERMISSION =403;
}
