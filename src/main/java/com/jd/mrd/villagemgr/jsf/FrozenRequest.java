/*
 * Sends two JSF calls for system messages: fetching one type of unread message for an account, and
 * marking a message as read. Each call builds a body with service, method, alias and a param made
 * of Gson-encoded values joined by a comma. It picks the alias by ClientConfig.isRealServer and
 * sends the request with an inline callback. Failures are logged, and the unread-list response is
 * only logged.
 */
package com.jd.mrd.villagemgr.jsf;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.jd.mrd.common.msg.ClientConfig;
import com.jd.mrd.common.util.JDLog;
import com.jd.mrd.network_common.Interface.IHttpCallBack;
import com.jd.mrd.network_common.Management.BaseManagment;
import com.jd.mrd.network_common.error.NetworkError;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 系统冻结消息请求入口
 */
public class FrozenRequest {
	// 获取未读的系统消息列表---系统冻结信息
	private static void getFrozeMessage(Context context, String accountName) {
		JsfRequest request = new JsfRequest();
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("service", JsfConstant.frozenService);
		bodyMap.put("method", JsfConstant.getFrozenMessage);
		bodyMap.put("alias", JsfConstant.getJsfFrozenAlias(ClientConfig.isRealServer));

		Gson gson = new Gson();
		// Gson quotes and escapes the string, so account abc with type 13 gives the param "abc",13
		// with no surrounding brackets.
		String acc = gson.toJson(accountName);

		int sysType = 13;// 系统消息类型
		String conType = gson.toJson(sysType);

		String params = acc + ","
				+ conType;
		bodyMap.put("param", params);
		request.setBodyMap(bodyMap);
		request.setCallBack(new IHttpCallBack() {

			@Override
			public <T> void onSuccessCallBack(T result, String tag) {
				Log.i("result:-----", result.toString());
			}

			@Override
			public void onStartCallBack(String tag) {

			}

			@Override
			public void onCancelCallBack(String tag) {

			}

			@Override
			public void onFailureCallBack(String failureMsg, String tag) {
				// Failures are only logged here, and nothing is passed on to the caller.
				JDLog.e("ranklist", failureMsg);
			}

			@Override
			public void onError(NetworkError error, String errMsg, String tag) {
			}
		});
		request.setTag(JsfConstant.getFirstCategory);
		BaseManagment.perHttpRequest(request, context);
	}

	// 设置消息已读
	public static void setFrozeRead(Context context, int frozenId, int isRead) {
		JsfRequest request = new JsfRequest();
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("service", JsfConstant.setReadService);// 服务名
		bodyMap.put("method", JsfConstant.setRead);
		bodyMap.put("alias", JsfConstant.getJsfSetReawdAlias(ClientConfig.isRealServer));// 别名

		Gson gson = new Gson();
		String systemMessageId = gson.toJson(frozenId);
		String readFlag = gson.toJson(isRead);
		// Both ints encode as bare digits, so id 5 with flag 1 gives 5,1.
		String params = systemMessageId + "," + readFlag;
		bodyMap.put("param", params); // 参数
		request.setBodyMap(bodyMap);

		request.setCallBack(new IHttpCallBack() {

			@Override
			public <T> void onSuccessCallBack(T result, String tag) {
				Log.i("result:-----", result.toString());
				String content = (String) result;
				try {
					// The response is wrapped twice. The outer object carries code and data, and
					// when code is 0 the data text is parsed again to reach its own data field.
					JSONObject obj = new JSONObject(content);
					String wrapData = obj.getString("data");
					int wrapCode = obj.getInt("code");
					if (wrapCode == 0) {
						JSONObject objData = new JSONObject(wrapData);
						// 取出第一级业务data
						String bizContents = objData.getString("data");

					}
				} catch (Exception e) {
					// Malformed JSON or a missing key throws a JSONException, which is caught and
					// printed here.
					e.printStackTrace();
				}
			}

			@Override
			public void onStartCallBack(String tag) {

			}

			@Override
			public void onCancelCallBack(String tag) {

			}

			@Override
			public void onFailureCallBack(String failureMsg, String tag) {
				JDLog.e("ranklist", failureMsg);
			}

			@Override
			public void onError(NetworkError error, String errMsg, String tag) {
			}
		});
		request.setTag(JsfConstant.getFirstCategory);
		BaseManagment.perHttpRequest(request, context);
	}

}
