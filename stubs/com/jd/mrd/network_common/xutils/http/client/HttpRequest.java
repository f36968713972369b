// Stand-in for xUtils 2: the request method enum used by HttpUtils.send.
package com.jd.mrd.network_common.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
