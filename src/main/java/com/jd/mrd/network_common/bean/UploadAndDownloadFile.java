/*
 * Request bean for file transfers. It adds the local path, a list for batch uploads, a resume
 * flag, a progress callback and the backend to run the transfer with. The constructor fixes the
 * response class at File.class, so callers cannot choose another parse type.
 */
package com.jd.mrd.network_common.bean;

import com.jd.mrd.network_common.Interface.IHttpManagment;
import com.jd.mrd.network_common.Interface.IHttpUploadAndDownloadCallBack;

import java.io.File;
import java.util.List;

/**
 * 上传/下载请求参数。uploadAndDownloadUrl 是本地文件路径（上传的源文件或下载的目标文件）
 */
public class UploadAndDownloadFile<T> extends HttpRequestBean<T> {
	private String uploadAndDownloadUrl;
	private List<String> batchUrl;
	private boolean isResume;
	/**
	 * Kept apart from the plain callback so that progress reports through onLoading reach the
	 * caller.
	 */
	private IHttpUploadAndDownloadCallBack uploadAndDownloadCallBack;
	private IHttpManagment managmentFile;

	/** 结果不做 JSON 解析：下载得到 File，上传得到服务端返回的原始字符串 */
	public UploadAndDownloadFile() {
		super(File.class);
	}

	public String getUploadAndDownloadUrl() {
		return uploadAndDownloadUrl;
	}

	public void setUploadAndDownloadUrl(String uploadAndDownloadUrl) {
		this.uploadAndDownloadUrl = uploadAndDownloadUrl;
	}

	/** 批量上传的本地文件路径 */
	public List<String> getBatchUrl() {
		return batchUrl;
	}

	/** 下载时是否续传已有的部分文件 */
	public boolean isResume() {
		return isResume;
	}

	public IHttpUploadAndDownloadCallBack getUploadAndDownloadCallBack() {
		return uploadAndDownloadCallBack;
	}

	public void setUploadAndDownloadCallBack(IHttpUploadAndDownloadCallBack uploadAndDownloadCallBack) {
		this.uploadAndDownloadCallBack = uploadAndDownloadCallBack;
	}

	public IHttpManagment getManagmentFile() {
		return managmentFile;
	}

	public void setManagmentFile(IHttpManagment managmentFile) {
		this.managmentFile = managmentFile;
	}
}
