// Stand-in for xUtils 2: headers, query string, form/multipart body or a raw body entity of a request.
package com.jd.mrd.network_common.xutils.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpEntity;

public class RequestParams {
	private static final String CHARSET = "UTF-8";

	private List<String[]> headers = new ArrayList<String[]>();
	private List<String[]> queryParams = new ArrayList<String[]>();
	private List<String[]> bodyParams = new ArrayList<String[]>();
	private List<Object[]> fileParams = new ArrayList<Object[]>();
	private HttpEntity bodyEntity;

	public void addHeader(String name, String value) {
		headers.add(new String[] { name, value });
	}

	public void addQueryStringParameter(String name, String value) {
		queryParams.add(new String[] { name, value });
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	public void addBodyParameter(String name, File file) {
		fileParams.add(new Object[] { name, file });
	}

	public void setBodyEntity(HttpEntity bodyEntity) {
		this.bodyEntity = bodyEntity;
	}

	public List<String> getHeaders() {
		List<String> list = new ArrayList<String>();
		for (String[] h : headers) {
			list.add(h[0] + ": " + h[1]);
		}
		return list;
	}

	public HttpEntity getEntity() {
		return bodyEntity;
	}

	/** url plus the query parameters, URL-encoded as UTF-8 */
	String buildUrl(String url) throws IOException {
		StringBuilder sb = new StringBuilder(url);
		String sep = url.contains("?") ? "&" : "?";
		for (String[] p : queryParams) {
			sb.append(sep).append(encode(p[0])).append('=').append(encode(p[1]));
			sep = "&";
		}
		return sb.toString();
	}

	void applyHeaders(HttpURLConnection conn) {
		for (String[] h : headers) {
			if (h[1] != null)
				conn.setRequestProperty(h[0], h[1]);
		}
	}

	boolean hasBody() {
		return bodyEntity != null || !bodyParams.isEmpty() || !fileParams.isEmpty();
	}

	/**
	 * Writes the body: the raw entity if set; multipart/form-data when files were added;
	 * otherwise application/x-www-form-urlencoded (UTF-8).
	 */
	void writeBody(HttpURLConnection conn) throws IOException {
		conn.setDoOutput(true);
		if (bodyEntity != null) {
			if (bodyEntity.getContentType() != null)
				conn.setRequestProperty("Content-Type", bodyEntity.getContentType().getValue());
			OutputStream out = conn.getOutputStream();
			bodyEntity.writeTo(out);
			out.close();
		} else if (!fileParams.isEmpty()) {
			String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = conn.getOutputStream();
			for (String[] p : bodyParams) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0]
						+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes(CHARSET));
				out.write((p[1] == null ? "" : p[1]).getBytes(CHARSET));
				out.write("\r\n".getBytes(CHARSET));
			}
			for (Object[] f : fileParams) {
				File file = (File) f[1];
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f[0] + "\"; filename=\""
						+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(CHARSET));
				InputStream in = new FileInputStream(file);
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				in.close();
				out.write("\r\n".getBytes(CHARSET));
			}
			out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
			out.close();
		} else {
			StringBuilder sb = new StringBuilder();
			for (String[] p : bodyParams) {
				if (sb.length() > 0)
					sb.append('&');
				sb.append(encode(p[0])).append('=').append(encode(p[1]));
			}
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(sb.toString().getBytes(CHARSET));
			out.close();
		}
	}

	private static String encode(String s) throws IOException {
		return s == null ? "" : URLEncoder.encode(s, CHARSET);
	}
}
