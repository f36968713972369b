/*
 * Abstraction over a network backend: each request bean describes the call and carries its
 * callbacks, and the implementation sends it. Cancelling takes the same kind of bean that started
 * the request.
 */
package com.jd.mrd.network_common.Interface;

import com.jd.mrd.network_common.bean.HttpRequestBean;
import com.jd.mrd.network_common.bean.ImageRequestBean;
import com.jd.mrd.network_common.bean.UploadAndDownloadFile;

import java.io.File;

/**
 * 网络请求的实现（Volley 或 xUtils）
 */
public interface IHttpManagment<T> {

	void httpPerformRequest(HttpRequestBean<T> http);

	void httpPerformRequestJson(HttpRequestBean<T> http);

	void httpPerformRequestBitmap(ImageRequestBean http);

	void httpPerformRequestImageView(ImageRequestBean http);

	void httpUploadFile(UploadAndDownloadFile<String> fileBean);

	void httpDownloadFile(UploadAndDownloadFile<File> fileBean);

	void httpCancelRequest(HttpRequestBean<T> http);
}
