/*
 * Sends real requests down the two request paths and checks the answers. One path goes through
 * `RequestManager.addHttpRequestTask` with Volley listeners. The other goes through
 * `BaseManagment.perHttpRequest` with an `IHttpCallBack`. Each helper fires one request and then
 * blocks in `waitFor` until a success field or `failure` is set. The tests then read those fields,
 * which start out null for each test because JUnit uses a fresh instance per test method.
 */
package com.jd.mrd.villagemgr.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.jd.mrd.common.msg.ClientConfig;
import com.jd.mrd.network_common.Interface.IHttpCallBack;
import com.jd.mrd.network_common.Management.BaseManagment;
import com.jd.mrd.network_common.bean.HttpRequestBean;
import com.jd.mrd.network_common.error.NetworkError;
import com.jd.mrd.villagemgr.AppTestCase;
import com.jd.mrd.villagemgr.entity.PersonInfoBean;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** Both request paths carry a real request to the stand-in server and hand the answer back. */
public class RequestsTest extends AppTestCase {

	/**
	 * Filled by the Volley path; `gatewayAnswer` is filled by the callback path, and both paths
	 * write any error text into `failure`.
	 */
	private JSONObject answer;
	private String gatewayAnswer;
	private String failure;

	/**
	 * Builds a setting carrying the function id and a `jdAccount` parameter. The wait ends on
	 * either an answer or an error.
	 */
	private void cep(String functionId, String account) {
		HttpSetting setting = new HttpSetting();
		setting.setFunctionId(functionId);
		setting.putMapParams("jdAccount", account);
		RequestManager.addHttpRequestTask(setting, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				answer = response;
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				failure = String.valueOf(error);
			}
		}, this);
		waitFor(() -> answer != null || failure != null);
	}

	@Test
	public void cepFunctionAnswersTheAccountsRecord() throws Exception {
		cep("cep/getPersonInfo", "guanjia01");
		// A `code` of 0 marks success, and `data` holds the record that Gson maps onto
		// `PersonInfoBean`.
		assertEquals(0, answer.getInt("code"));
		PersonInfoBean person = new Gson().fromJson(answer.getJSONObject("data").toString(), PersonInfoBean.class);
		assertEquals("李建国", person.getStaffName());
		assertEquals("321311002", person.getCooperationCode());
	}

	@Test
	public void cepFunctionFailsForAnUnknownAccount() throws Exception {
		cep("cep/getRoleAndAuthorityByAccountCode", "nobody");
		// An unknown account still arrives as a JSON answer rather than a Volley error; only its
		// `code` is non-zero.
		assertTrue(answer.getInt("code") != 0);
	}

	/**
	 * `param` is the pin wrapped in double quotes, for example `guanjia01_pin` becomes
	 * `"guanjia01_pin"` (a JSON string literal).
	 */
	private void gateway(String pin) {
		VillageRequest<String> request = new VillageRequest<String>();
		HashMap<String, String> body = new HashMap<String, String>();
		body.put("service", "com.jd.ql.cep.jsf.ContractInfoJsfService");
		body.put("method", "getWaitContinueContractRemind");
		body.put("param", "\"" + pin + "\"");
		request.setBodyMap(body);
		request.setTag("gateway");
		send(request);
	}

	/**
	 * Start and cancel are ignored; success stores the result cast to `String`, and both the
	 * failure and error callbacks record their message.
	 */
	private void send(HttpRequestBean<String> request) {
		request.setCallBack(new IHttpCallBack() {
			@Override
			public <T> void onSuccessCallBack(T t, String tag) {
				gatewayAnswer = (String) t;
			}

			@Override
			public void onStartCallBack(String tag) {
			}

			@Override
			public void onCancelCallBack(String tag) {
			}

			@Override
			public void onFailureCallBack(String msg, String tag) {
				failure = msg;
			}

			@Override
			public void onError(NetworkError error, String msg, String tag) {
				failure = msg;
			}
		});
		BaseManagment.perHttpRequest(request, RuntimeEnvironment.getApplication());
		waitFor(() -> gatewayAnswer != null || failure != null);
	}

	@Test
	public void gatewayMethodAnswersTheStoredRecord() throws Exception {
		gateway("guanjia01_pin");
		// The answer is nested: the envelope's `data` is itself a JSON string, so it is parsed a
		// second time before `resultCode` is read.
		JSONObject envelope = new JSONObject(gatewayAnswer);
		assertEquals(0, envelope.getInt("code"));
		JSONObject remind = new JSONObject(envelope.getString("data"));
		assertEquals(1, remind.getInt("resultCode"));
		assertTrue(remind.getString("data").contains("2024-03-31"));
	}

	@Test
	public void replyThatIsNotJsonFailsEvenWithoutADialog() throws Exception {
		HttpRequestBean<String> request = new HttpRequestBean<String>();
		// The path names an image on the gateway server, so the reply cannot be parsed into the
		// `PersonInfoBean` type reference.
		request.setUrl(ClientConfig.getGWHttpServerAddress(ClientConfig.isRealServer) + "/logo.png");
		request.setType(101);
		request.setShowDialog(false);
		request.setTypeReference(new TypeReference<PersonInfoBean>() {
		});
		send(request);
		// The failure message must still reach the callback even with `setShowDialog(false)`.
		assertEquals("网络异常，请重新连接网络", failure);
	}
}
