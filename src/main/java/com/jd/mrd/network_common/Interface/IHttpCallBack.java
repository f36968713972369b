/*
 * Listener for one network request; every method receives the same tag string, so one listener can
 * tell several requests apart.
 */
package com.jd.mrd.network_common.Interface;

import com.jd.mrd.network_common.error.NetworkError;

/**
 * 网络请求回调，tag 为请求的 url + tag
 */
public interface IHttpCallBack {

	void onStartCallBack(String tag);

	<T> void onSuccessCallBack(T t, String tag);

	void onFailureCallBack(String failureMsg, String tag);

	void onCancelCallBack(String tag);

	void onError(NetworkError error, String msg, String tag);
}
