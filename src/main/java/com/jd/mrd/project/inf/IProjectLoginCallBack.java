/*
 * Callback contract reporting whether a login check succeeded or failed.
 */
package com.jd.mrd.project.inf;

public interface IProjectLoginCallBack {

	void onLoginSuccess();

	void onLoginFail(String message);

}
