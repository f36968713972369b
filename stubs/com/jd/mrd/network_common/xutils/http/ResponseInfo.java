// Stand-in for xUtils 2: the result of a finished request (response text or downloaded file).
package com.jd.mrd.network_common.xutils.http;

public class ResponseInfo<T> {
	public final T result;

	ResponseInfo(T result) {
		this.result = result;
	}
}
