/*
 * Sends one POST with retries and keeps the answer. A caller sets the url, the headers, and either
 * a text body or form fields, then calls send. send builds the body anew on every try, opens a new
 * connection each time, and stops at the first 200 response; getResponseData returns the bytes
 * read on that success. Instances keep their fields between calls, so a reused object resends the
 * same body.
 */
package com.weltetia.jdmanew.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP POST to the stats server. The body is the text set with setStrData, sent as it is
 * (text/plain), or else the setData fields as a url-encoded form.
 */
public class StatisHttpPost {

	private final int connTimeout;
	private final int readTimeout;
	private final int retries;
	private final String reqCharset;
	private final boolean needResponse;
	private String strUrl;
	private String strData;
	private final LinkedHashMap<String, String> data = new LinkedHashMap<String, String>();
	private final LinkedHashMap<String, String> headers = new LinkedHashMap<String, String>();
	private byte[] responseData;

	/**
	 * respCharset is the charset callers decode getResponseData with.
	 */
	public StatisHttpPost(int connTimeout, int readTimeout, int retries, String reqCharset,
			String respCharset, boolean needResponse) {
		this.connTimeout = connTimeout;
		this.readTimeout = readTimeout;
		this.retries = retries;
		this.reqCharset = reqCharset;
		this.needResponse = needResponse;
	}

	public void setRequestHeader(String name, String value) {
		headers.put(name, value);
	}

	public String getStrUrl() {
		return strUrl;
	}

	public void setStrUrl(String strUrl) {
		this.strUrl = strUrl;
	}

	public void setStrData(String strData) {
		this.strData = strData;
	}

	public void setData(String key, String value) {
		data.put(key, value);
	}

	public Map<String, String> getData() {
		return data;
	}

	public byte[] getResponseData() {
		return responseData;
	}

	/**
	 * Tries up to retries times (at least once).
	 *
	 * @return 0 when the server answered 200 (and the body was read), -1 otherwise
	 */
	public int send() {
		// A retries value of 0 or less still gives one try; 3 gives at most three.
		for (int i = 0; i < Math.max(1, retries); i++) {
			HttpURLConnection conn = null;
			try {
				byte[] body;
				String contentType;
				// The text body wins over the form fields whenever it is set.
				if (strData != null) {
					body = strData.getBytes(reqCharset);
					contentType = "text/plain; charset=" + reqCharset;
				} else {
					StringBuilder sb = new StringBuilder();
					for (Map.Entry<String, String> entry : data.entrySet()) {
						if (sb.length() > 0) {
							sb.append('&');
						}
						// Keys and values are url-encoded in insertion order, with a null value as
						// empty: a="x y" and b=null give "a=x+y&b=".
						sb.append(URLEncoder.encode(entry.getKey(), reqCharset)).append('=')
								.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), reqCharset));
					}
					body = sb.toString().getBytes(reqCharset);
					contentType = "application/x-www-form-urlencoded; charset=" + reqCharset;
				}
				conn = (HttpURLConnection) new URL(strUrl).openConnection();
				conn.setConnectTimeout(connTimeout);
				conn.setReadTimeout(readTimeout);
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				// Caller headers are set after Content-Type, so a header named Content-Type
				// replaces it.
				for (Map.Entry<String, String> header : headers.entrySet()) {
					conn.setRequestProperty(header.getKey(), header.getValue());
				}
				// Fixed-length mode sends the body with a Content-Length instead of in chunks.
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
				// A non-200 answer moves on to the next try; the finally block still disconnects.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					continue;
				}
				// Without needResponse the body is not read, and responseData keeps its earlier
				// value.
				if (needResponse) {
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) != -1) {
						bos.write(buf, 0, n);
					}
					in.close();
					responseData = bos.toByteArray();
				}
				return 0;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		return -1;
	}
}
