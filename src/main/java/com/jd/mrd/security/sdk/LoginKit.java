/*
 * Holds one user id in a static field; each call replaces the last.
 */
package com.jd.mrd.security.sdk;

/**
 * 记录最近一次登录的用户名
 */
public class LoginKit {

	private static String lastLoginUserId;

	public static void setLastLoginUserId(String userId) {
		lastLoginUserId = userId;
	}
}
