/*
 * Adds transfer progress reports, as current and total amounts, to the normal callbacks.
 */
package com.jd.mrd.network_common.Interface;

/**
 * 上传、下载回调，多一个进度回调
 */
public interface IHttpUploadAndDownloadCallBack extends IHttpCallBack {

	void onLoading(long total, long current, boolean isUploading);
}
