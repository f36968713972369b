/*
 * Builds a single-file multipart/form-data body from three pieces: a header built once in the
 * constructor, the file bytes streamed from disk, and a closing boundary. A caller reads
 * getContentType and getContentLength first to set request headers, then calls writeTo, which
 * reports a running byte count to the listener after every chunk.
 */
package com.jd.mrd.villagemgr.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 单个文件的 multipart/form-data 请求体，写出时向 ProgressListener 报告进度
 */
public class FileUploadMultipartRequestEntity {

	/**
	 * 上传进度与结果
	 */
	public interface ProgressListener {
		/** 已写出的字节数 */
		void uploadProgress(long uploaded);

		/** 上传成功，参数为服务端返回的正文 */
		void sucess(String body);

		/** 请求体总字节数 */
		void size(long size);

		/** 上传失败 */
		void fail();
	}

	/**
	 * The boundary is fixed once per instance from the clock, and head, tail and getContentType
	 * all reuse this same value, so the body and its header always agree.
	 */
	private final String boundary = "----upload" + System.currentTimeMillis();
	private final byte[] head;
	private final byte[] tail;
	private final File file;
	private final ProgressListener listener;

	/**
	 * @param fieldName 表单字段名
	 */
	public FileUploadMultipartRequestEntity(String fieldName, File file, ProgressListener listener) {
		this.file = file;
		this.listener = listener;
		String h = "--" + boundary + "\r\n"
				+ "Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + file.getName() + "\"\r\n"
				+ "Content-Type: application/octet-stream\r\n\r\n";
		head = h.getBytes();
		tail = ("\r\n--" + boundary + "--\r\n").getBytes();
	}

	public String getContentType() {
		return "multipart/form-data; boundary=" + boundary;
	}

	public long getContentLength() {
		// Must equal exactly what writeTo sends; e.g. a 100-byte head, a 5000-byte file and a
		// 30-byte tail give 5130.
		return head.length + file.length() + tail.length;
	}

	public void writeTo(OutputStream out) throws IOException {
		long written = 0;
		out.write(head);
		written += head.length;
		InputStream in = new FileInputStream(file);
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				written += n;
				listener.uploadProgress(written);
			}
		} finally {
			in.close();
		}
		out.write(tail);
		written += tail.length;
		// The last progress value includes the tail, so it equals getContentLength when the file
		// has not changed size in between.
		listener.uploadProgress(written);
		out.flush();
	}
}
