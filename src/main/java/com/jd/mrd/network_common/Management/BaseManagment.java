/*
 * Sends HTTP, JSON, bitmap, image, file-transfer and socket requests through a transport picked
 * from the bean's type: 100 gives VolleyManagement, whose queue is created on first use, and 101
 * gives XutilsManagement. Before sending, most entry points show a shared progress dialog and wrap
 * the caller's callback in BaseRequestCallBack. The wrapper keeps in-flight beans in the static
 * requestSet. It adds a bean when the transport reports its start and removes it on success,
 * failure, cancel or error, dismissing the dialog once no remaining bean asks for one. Submitting
 * a bean the set already holds does nothing. On success, the wrapper strips escaping from the
 * response text and parses it before forwarding.
 */
package com.jd.mrd.network_common.Management;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONException;
import com.jd.mrd.network_common.Interface.IHttpCallBack;
import com.jd.mrd.network_common.Interface.IHttpManagment;
import com.jd.mrd.network_common.Interface.IHttpUploadAndDownloadCallBack;
import com.jd.mrd.network_common.bean.HttpRequestBean;
import com.jd.mrd.network_common.bean.ImageRequestBean;
import com.jd.mrd.network_common.bean.SocketRequestBean;
import com.jd.mrd.network_common.bean.UploadAndDownloadFile;
import com.jd.mrd.network_common.constant.NetworkConstant;
import com.jd.mrd.network_common.error.NetworkError;
import com.jd.mrd.network_common.util.MyJSONUtil;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class BaseManagment {
	private static String TAG = "BaseManagment";
	/**
	 * Beans between their start callback and their final callback; membership blocks resubmission
	 * and keeps the dialog open.
	 */
	private static Set<HttpRequestBean> requestSet = Collections.synchronizedSet(new HashSet<HttpRequestBean>());
	public static HashMap<String, String> responseHeader = new HashMap<String, String>();

	/**
	 * Plain HTTP entry point; it also logs header and body maps when the bean asks for logging.
	 */
	public static <T> void perHttpRequest(HttpRequestBean<T> requestBean, Context context) {
		IHttpManagment httpManagment = null;
		// A bean that is already in flight is only logged, not sent again.
		if (requestSet.contains(requestBean)) {
			Log.i(TAG, requestBean.getTag() + "======");
		} else {
			// The dialog is shown only when context is an Activity, because it is attached to one.
			if(requestBean.isShowDialog() && context instanceof Activity)
				NetworkConstant.getDialog().showDialog((Activity)context);
			IHttpCallBack callBack = requestBean.getCallBack();
			// The bean's callback is replaced by the wrapper, which holds the original. This
			// happens before the transport is chosen, so every later report passes through the
			// wrapper first.
			requestBean.callBack = new BaseRequestCallBack<T>(context, callBack, requestBean);
			switch (requestBean.getType()) {
			case 100:
				httpManagment = new VolleyManagement<T>();
				// The Volley queue is built lazily from the first context that needs it.
				if(VolleyManagement.requestQueue == null)
					VolleyManagement.initQueue(context);
				break;

			case 101:
				httpManagment = new XutilsManagement<T>();
				break;
			}
			if(requestBean.isShowLog()){
				if(requestBean.getHeaderMap()!=null)
					Log.e(TAG, "Head===="+requestBean.getHeaderMap());
				if(requestBean.getBodyMap() != null){
					Log.e(TAG, "Body===="+requestBean.getBodyMap());
				}
			}
			// An unrecognised type sends nothing and reports a failure through the bean's
			// callback.
			if (httpManagment != null)
				httpManagment.httpPerformRequest(requestBean);
			else
				requestBean.getCallBack().onFailureCallBack("type \u8fd9\u4e2a\u53c2\u6570\u9519\u8bef", requestBean.getUrl());
		}
	}
	/**
	 * Same flow as perHttpRequest without the logging, handing off to httpPerformRequestJson.
	 */
	public static <T> void perHttpJsonRequest(HttpRequestBean<T> requestBean, Context context) {
		IHttpManagment httpManagment = null;
		if (!requestSet.contains(requestBean)) {
			if(requestBean.isShowDialog() && context instanceof Activity)
				NetworkConstant.getDialog().showDialog((Activity)context);
			IHttpCallBack callBack = requestBean.getCallBack();
			requestBean.callBack = new BaseRequestCallBack<T>(context, callBack, requestBean);
			switch (requestBean.getType()) {
			case 100:
				httpManagment = new VolleyManagement<T>();
				if(VolleyManagement.requestQueue == null)
					VolleyManagement.initQueue(context);
				break;

			case 101:
				httpManagment = new XutilsManagement<T>();
				break;
			}
			if (httpManagment != null)
				httpManagment.httpPerformRequestJson(requestBean);
			else
				requestBean.getCallBack().onFailureCallBack("type \u8fd9\u4e2a\u53c2\u6570\u9519\u8bef", requestBean.getUrl());
		}
	}
	public static <T> void perBitmapRequest(ImageRequestBean requestBean, Context context) {
		IHttpManagment httpManagment = null;
		if (!requestSet.contains(requestBean)) {
			if(requestBean.isShowDialog() && context instanceof Activity)
				NetworkConstant.getDialog().showDialog((Activity)context);
			IHttpCallBack callBack = requestBean.getCallBack();
			requestBean.callBack = new BaseRequestCallBack<T>(context, callBack, requestBean);
			switch (requestBean.getType()) {
			case 100:
				httpManagment = new VolleyManagement<T>();
				if(VolleyManagement.requestQueue == null)
					VolleyManagement.initQueue(context);
				break;

			case 101:
				// For type 101 a new ImageView built from context is set on the bean before xUtils
				// handles the bitmap.
				ImageView image = new ImageView(context);
				requestBean.setImageView(image);
				httpManagment = new XutilsManagement<T>();
				break;
			}
			if (httpManagment != null)
				httpManagment.httpPerformRequestBitmap(requestBean);
			else
				requestBean.getCallBack().onFailureCallBack("type \u8fd9\u4e2a\u53c2\u6570\u9519\u8bef", requestBean.getUrl());
		}
	}
	
	/**
	 * Unlike the other entry points, keeps the bean's own callback, so the wrapper's set tracking
	 * does not apply, and an unknown type reports nothing.
	 */
	public static <T> void loadImage(ImageRequestBean requestBean, Context context) {
		IHttpManagment httpManagment = null;
		if (!requestSet.contains(requestBean)) {
			if(requestBean.isShowDialog() && context instanceof Activity)
				NetworkConstant.getDialog().showDialog((Activity)context);
			switch (requestBean.getType()) {
			case 100:
				httpManagment = new VolleyManagement<T>();
				if(VolleyManagement.requestQueue == null)
					VolleyManagement.initQueue(context);
				break;

			case 101:
				httpManagment = new XutilsManagement<T>();
				break;
			}
			if (httpManagment != null)
				httpManagment.httpPerformRequestImageView(requestBean);
		}
	}
	

	/**
	 * The file bean is cast to HttpRequestBean for the wrapper, so it must also be one.
	 */
	public static <T> void uploadFile(UploadAndDownloadFile file, Context context) {
		IHttpManagment httpManagment = null;
		if (!requestSet.contains(file)) {
			if(file.isShowDialog() && context instanceof Activity)
				NetworkConstant.getDialog().showDialog((Activity)context);
			IHttpUploadAndDownloadCallBack callBack = file.getUploadAndDownloadCallBack();
			file.setCallBack(new BaseRequestCallBack<T>(context, callBack,  (HttpRequestBean<T>) file));
			switch (file.getType()) {
			case 100:
				httpManagment = new VolleyManagement<T>();
				if(VolleyManagement.requestQueue == null)
					VolleyManagement.initQueue(context);
				break;
			case 101:
				httpManagment = new XutilsManagement<T>();
				break;
			}
			// Stores the transport on the file so cancelUpLoadOrDownLoadFile can reach it later;
			// this is null for an unknown type.
			file.setManagmentFile(httpManagment);
			if (httpManagment != null)// 这里发送请求
				httpManagment.httpUploadFile(file);
			else
				file.getCallBack().onFailureCallBack("type \u8fd9\u4e2a\u53c2\u6570\u9519\u8bef", file.getUrl());
		}
	}

	/**
	 * Mirrors uploadFile but calls httpDownloadFile.
	 */
	public static <T> void downloadFile(UploadAndDownloadFile file, Context context) {
		IHttpManagment httpManagment = null;
		if (!requestSet.contains(file)) {
			if(file.isShowDialog()  && context instanceof Activity)
				NetworkConstant.getDialog().showDialog((Activity)context);
			IHttpUploadAndDownloadCallBack callBack = file.getUploadAndDownloadCallBack();
			file.setCallBack(new BaseRequestCallBack<T>(context, callBack, (HttpRequestBean<T>) file));
			switch (file.getType()) {
			case 100:
				httpManagment = new VolleyManagement<T>();
				if(VolleyManagement.requestQueue == null)
					VolleyManagement.initQueue(context);
				break;
			case 101:
				httpManagment = new XutilsManagement<T>();
				break;
			}
			file.setManagmentFile(httpManagment);
			if (httpManagment != null)// 这里发送请求
				httpManagment.httpDownloadFile(file);
			else
				file.getCallBack().onFailureCallBack("type \u8fd9\u4e2a\u53c2\u6570\u9519\u8bef", file.getUrl());
		}
	}
	/**
	 * Acts only on an in-flight transfer, and casts the stored transport to XutilsManagement, so
	 * it fits transfers started with type 101.
	 */
	public static void cancelUpLoadOrDownLoadFile(UploadAndDownloadFile file) {
		if (requestSet.contains(file)) {
			((XutilsManagement<Object>)  file.getManagmentFile()).cancelFile();
		}
	}
	
	/**
	 * Goes straight to SocketManager with no type switch; context must be an Activity whenever the
	 * bean asks for a dialog, since it is cast without a check.
	 */
	public static <T> void perSocketRequest(SocketRequestBean<T> request, Context context){
		if (!requestSet.contains(request)) {
			if(request.isShowDialog())
				NetworkConstant.getDialog().showDialog((Activity)context);
			IHttpCallBack callBack = request.getCallBack();
			request.setCallBack(new BaseRequestCallBack<T>(context, callBack, (HttpRequestBean<T>) request));
			SocketManager.sendSocket(context, request);
		}
	}

	/**
	 * Acts only on beans that are in flight and show a dialog; the new transport instance gets
	 * nothing but the bean to find the request.
	 */
	public static <T> void cancelRequest(HttpRequestBean<T> http) {
		IHttpManagment httpManagment = null;
		if (requestSet.contains(http) && http.isShowDialog()) {
			switch (http.getType()) {
			case 100:
				httpManagment = new VolleyManagement<T>();
				break;

			case 101:
				httpManagment = new XutilsManagement<T>();
				break;
			}
			if (httpManagment != null)
				httpManagment.httpCancelRequest(http);
			else
				http.getCallBack().onFailureCallBack("type \u8fd9\u4e2a\u53c2\u6570\u9519\u8bef", http.getUrl());
		}
	}
	/**
	 * Wraps the caller's callback so set membership and the shared dialog are updated before the
	 * caller hears anything.
	 */
	static class BaseRequestCallBack<T> implements
			IHttpUploadAndDownloadCallBack {
		private Context context;
		private IHttpCallBack callBack;
		private HttpRequestBean<T> requestBean;

		public BaseRequestCallBack(Context context, IHttpCallBack callBack, HttpRequestBean<T> requestBean) {
			this.context = context;
			this.callBack = callBack;
			this.requestBean = requestBean;
		}

		@Override
		public void onStartCallBack(String tag) {
			// Membership starts here, when the transport reports the start, not when the request
			// is submitted.
			requestSet.add(requestBean);
			if (callBack != null)
				callBack.onStartCallBack(tag);
		}

		@Override
		public void onCancelCallBack(String tag) {
			// After removal the dialog stays while any other in-flight bean shows one. Example:
			// with dialog requests A and B running, A finishing leaves B in the set and the dialog
			// up; B finishing empties the set and dismisses it.
			if (requestSet.contains(requestBean))
				requestSet.remove(requestBean);
			if (requestSet.contains(requestBean))
				requestSet.remove(requestBean);
			boolean isShow = false;
			for(HttpRequestBean<T> bean : requestSet){
				if(bean.isShowDialog()){
					isShow = true;
					break;
				}
			}
			if(!isShow && context instanceof Activity)
				NetworkConstant.getDialog().dismissDialog((Activity) context);
			if (callBack != null)
				callBack.onCancelCallBack(tag);
		}

		@SuppressWarnings("unchecked")
		@Override
		public <T> void onSuccessCallBack(T response, String tag) {
			if(requestBean.isShowLog()){
			}
			if (requestSet.contains(requestBean))
				requestSet.remove(requestBean);
			boolean isShow = false;
			for(HttpRequestBean<T> bean : requestSet){
				if(bean.isShowDialog()){
					isShow = true;
					break;
				}
			}
			if(!isShow && context instanceof Activity)
				NetworkConstant.getDialog().dismissDialog((Activity) context);
			if (callBack != null) {
				if (response != null) {
					// File responses are forwarded untouched.
					if (requestBean.getResponseClazz() != null
							&& requestBean.getResponseClazz().equals(
									File.class))
						callBack.onSuccessCallBack(response, tag);
					else {
						Object res = null;
						boolean parseFailed = false;
						try {
							if (requestBean.getParseObject() == null) {
								// Removes each backslash not followed by a lowercase letter, so \"
								// becomes " while \n stays.
								String regularStr = "\\\\(?=[^a-z])";
								String m = response.toString().replaceAll(
										regularStr, "");
								String rStr;
								if (m.contains("\"{")) {// 解析\"{....}\"
									// Together with the next step, this unwraps an object sent as
									// a quoted string. Example: {"data":"{\"k\":1}"} becomes
									// {"data":"{"k":1}"} after the first regex. Here "{ becomes {,
									// giving {"data":{"k":1}"}, and the next step turns 1}" into
									// 1}, giving {"data":{"k":1}}.
									rStr = "\\\"+\\{(?=\\\"|\\[|\\{)";
									m = m.replaceAll(rStr, "{");
								}
								if (m.contains("}\"")) {// 解析\"{....}\"
									// Only a } preceded by a quote, ], } or a digit loses its
									// trailing quotes.
									rStr = "(?<=\\\"|\\]|\\}|[0-9])\\}\\\"+";
									System.out.println("rStr1====" + rStr);
									m = m.replaceAll(rStr, "}");
									System.out.println("m2====" + m);
								}
								// The same unwrapping for arrays; the closing match below accepts
								// a quote, ] or } before ], but not a digit.
								if (m.contains("\"[")) {
									rStr = "\\\"+\\[(?=\\\"|\\[|\\{)";
									m = m.replaceAll(rStr, "[");
								}
								if (m.contains("]\"")) {
									rStr = "(?<=\\\"|\\]|\\})\\]\\\"+";
									m = m.replaceAll(rStr, "]");
								}
								Log.i(TAG, "===response===" + m);
								// Strings and JSONObjects are parsed with the bean's type
								// reference, and Bitmaps pass through. Other types are parsed only
								// when no response class is set; otherwise res stays null.
								if (response instanceof String || response instanceof JSONObject)
									res = MyJSONUtil.parseObject(m.toString(), this.requestBean.getTypeReference());
								else if (response instanceof Bitmap)
									res = response;
								else if (requestBean.getResponseClazz() == null)
									res = MyJSONUtil.parseObject(m.toString(),
											requestBean.getTypeReference());
							} else {
								// A custom parser receives the raw text, skipping the backslash
								// and quote cleanup.
								res = requestBean.getParseObject()
										.parseObject(response.toString());
							}
						} catch (JSONException e) {
							parseFailed = true;
						}

						// A parse error is reported as a failure. Any other null result is
						// reported as a failure only when the request shows a dialog; otherwise
						// the caller hears nothing.
						if (res != null) {
							// A JSONException thrown by the caller's success handler is printed
							// and not turned into a failure.
							try {
								callBack.onSuccessCallBack(res, tag);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							if (requestBean.isShowDialog() || parseFailed)
								callBack.onFailureCallBack("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u8fde\u63a5\u7f51\u7edc",
										requestBean.getUrl()+requestBean.getTag());
						}
					}
				}
			}
		}

		@Override
		public void onFailureCallBack(String failureMsg, String tag) {
			// Same set cleanup and dialog check as cancel, then the failure message is forwarded
			// unchanged.
			if (requestSet.contains(requestBean))
				requestSet.remove(requestBean);
			if (requestSet.contains(requestBean))
				requestSet.remove(requestBean);
			boolean isShow = false;
			for(HttpRequestBean<T> bean : requestSet){
				if(bean.isShowDialog()){
					isShow = true;
					break;
				}
			}
			if(!isShow && context instanceof Activity)
				NetworkConstant.getDialog().dismissDialog((Activity) context);
			if (callBack != null)
				callBack.onFailureCallBack(failureMsg, tag);
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			// Progress reaches the caller only when its callback implements the upload/download
			// interface; other callbacks get no progress.
			if (callBack == null || !(callBack instanceof IHttpUploadAndDownloadCallBack))
				return;
			((IHttpUploadAndDownloadCallBack) callBack).onLoading(total,
					current, isUploading);
		}

		@Override
		public void onError(NetworkError error, String msg, String tag) {
			// Same cleanup as failure before the error is forwarded.
			if (requestSet.contains(requestBean))
				requestSet.remove(requestBean);
			if (requestSet.contains(requestBean))
				requestSet.remove(requestBean);
			boolean isShow = false;
			for(HttpRequestBean<T> bean : requestSet){
				if(bean.isShowDialog()){
					isShow = true;
					break;
				}
			}
			if(!isShow && context instanceof Activity)
				NetworkConstant.getDialog().dismissDialog((Activity) context);
			if (callBack != null) {
				callBack.onError(error, msg, tag);
			}
		}

	}

	/**
	 * Only xUtils requests are cancelled here, and requestSet itself is not cleared.
	 */
	public static void cancelAllRequest() {
		if (requestSet != null) {
			XutilsManagement.cancelAll();
		}
	}

	/**
	 * Uses the same test as the callbacks' dismissal check: true while any in-flight bean shows a
	 * dialog.
	 */
	public static boolean isCancel() {
		if(requestSet != null)
			for(HttpRequestBean bean : requestSet){
				if(bean.isShowDialog())
					return true;
			}
		return false;
	}
}
