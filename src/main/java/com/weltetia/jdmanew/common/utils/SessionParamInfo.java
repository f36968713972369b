/*
 * Mutable holder, so the cached session number can be advanced in place.
 */
package com.weltetia.jdmanew.common.utils;

/**
 * Session counter of the app, advanced once per app start.
 */
public class SessionParamInfo {
	public int curSession;
}
