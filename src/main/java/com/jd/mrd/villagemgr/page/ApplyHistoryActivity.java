/*
 * Lists ApplyHistoryBean records five at a time, loaded page by page through a JSF request.
 * onCreate fixes source, pin, page size and page 1, then getApdsInfos sends the request. Its
 * callback appends each returned page to ApdsImgInfos and hands the whole list to the adapter. The
 * list footer asks for the next page by raising pageNo, and an error lowers it again, so a retry
 * asks for the same page. Tapping an entry opens one of two detail pages chosen by its ApdsType.
 */
package com.jd.mrd.villagemgr.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.mrd.common.msg.ClientConfig;
import com.jd.mrd.network_common.Interface.IHttpCallBack;
import com.jd.mrd.network_common.Management.BaseManagment;
import com.jd.mrd.network_common.error.NetworkError;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.adapter.ApplyHistoryAdapter;
import com.jd.mrd.villagemgr.entity.ApplyHistoryBean;
import com.jd.mrd.villagemgr.http.HttpSetting;
import com.jd.mrd.villagemgr.jsf.JsfConstant;
import com.jd.mrd.villagemgr.jsf.JsfRequest;
import com.jd.mrd.villagemgr.view.PullToRefreshListView;
import com.tencent.stat.StatService;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyHistoryActivity extends JdActivity {

	private PullToRefreshListView ApplyHistoryListview;
	private ImageView ApplyHistoryImgBack;
	private Intent intent;
	//创建Gson
	private Gson gson = new Gson();
	private String pin;
	private String source;
	private String pageSize;
	private ApplyHistoryAdapter adapter;
	/**
	 * 1-based page number sent in the request. Only the footer listener raises it and only onError
	 * lowers it.
	 */
	private int pageNo;
	/**
	 * Stays null until the first page arrives, and later pages are added to the same list. The
	 * footer listener loads more only once it is non-null.
	 */
	List<ApplyHistoryBean> ApdsImgInfos = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_history_layout);
		//数据采集SDK
		StatService.trackBeginPage(this,"mainonghuo5");

		needLoadOnStart = false;
		adapter = new ApplyHistoryAdapter(this, null);
		source = JsfConstant.getJsfSource(ClientConfig.isRealServer);
		pin =  JDSendApp.getInstance().getUserPin();
		pageSize = "5";
		pageNo = 1;
		initView();
		getApdsInfos();
		ApplyHistoryListview.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackEndPage(this,"mainonghuo5");
	}

	private void getApdsInfos() {			
		JsfRequest loadFavoriteRequest = new JsfRequest();

        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("service", "com.jd.fce.vos.service.contract.VosApdsAppService");
        bodyMap.put("method", "getApdsInfos");
        bodyMap.put("alias", JsfConstant.getProductcategroyAlias(ClientConfig.isRealServer));

        // Builds a one-element JSON array by string concatenation. With page size 5 and page 2 it
        // reads [{"source":"…","applyPin":"…","pageSize":"5","pageNo":2}], with the page size
        // quoted and the page number bare.
        String param = "[" +
        		"{\"source\":\"" + source + "\"," +
        		"\"applyPin\":\"" + pin + "\"" +
        		",\"pageSize\":\"" + pageSize + "\"" +
        		",\"pageNo\":" + pageNo + "}]";
        	
			bodyMap.put("param", param);
			loadFavoriteRequest.setBodyMap(bodyMap);

			loadFavoriteRequest.setCallBack(new IHttpCallBack() {
				@Override
				public <T> void onSuccessCallBack(T result, String tag) {
		            String resultJsonStr = (String) result;
					try {
						// The response's data field is itself a JSON string that is parsed again.
						// Only apdsResCode 1001 updates the list; other codes or a JSONException
						// leave the list and footer untouched.
						JSONObject jsonObject = new JSONObject(resultJsonStr);
						String fromJson = jsonObject.getString("data");
						JSONObject jsonObject2 = new JSONObject(fromJson);
						if (jsonObject2.getString("apdsResCode").equals("1001")) {
							String apdsResData = jsonObject2.getString("apdsResData");
							List<ApplyHistoryBean> pageInfos = gson.fromJson(apdsResData.toString(),
									new TypeToken<java.util.List<ApplyHistoryBean>>() {}.getType());
							if (pageInfos != null) {
								// The first page becomes the list itself and later pages are
								// appended, so the adapter always gets every entry loaded so far.
								if (ApdsImgInfos == null) {
									ApdsImgInfos = pageInfos;
								} else {
									ApdsImgInfos.addAll(pageInfos);
								}
								adapter.setmApplyHistoryList(ApdsImgInfos);
								adapter.notifyDataSetChanged();
								ApplyHistoryListview.onFootContinusComplete();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onStartCallBack(String tag) {

				}


				@Override
				public void onFailureCallBack(String failureMsg, String tag) {

				}

				@Override
				public void onCancelCallBack(String tag) {

				}

				@Override
				public void onError(NetworkError error, String msg, String tag) {
					// Undoes the increment from nextLoad so the next footer load repeats the
					// failed page. When the first page fails, the list is still null, pageNo stays
					// 1 and the footer listener will not request again.
					if (ApdsImgInfos != null) {
						pageNo -= 1;
					}
					ApplyHistoryListview.onFootContinusComplete();
				}
			});
			loadFavoriteRequest.setTag("getApdsInfos");
			BaseManagment.perHttpRequest(loadFavoriteRequest, this);
		
	}

	private void initView() {
		ApplyHistoryListview = (PullToRefreshListView) findViewById(R.id.apply_history_listview);
		ApplyHistoryImgBack = (ImageView) findViewById(R.id.apply_history_imgBack);
		ApplyHistoryImgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ApplyHistoryListview.setFootLoadListener(new PullToRefreshListView.OnContinusLoadListener() {

			@Override
			public void nextLoad(int pagerIndex) {
				if (ApdsImgInfos != null) {
					pageNo += 1;
					getApdsInfos();
				}
			}
		});
		ApplyHistoryListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ApplyHistoryAdapter mAdapter = (ApplyHistoryAdapter) parent.getAdapter();
				ApplyHistoryBean item = mAdapter.getItem(position);
				// ApdsType 1 opens SupplyProductInfoActivity and any other value opens
				// SupplyInformationActivity; both receive the type as the ApdsType extra.
				if(item.getApdsType().intValue() == 1){
					intent = new Intent(ApplyHistoryActivity.this, SupplyProductInfoActivity.class);
					intent .putExtra("ApdsType",item.getApdsType());
					startActivity(intent);
				} else {
					intent = new Intent(ApplyHistoryActivity.this, SupplyInformationActivity.class);
					intent .putExtra("ApdsType",item.getApdsType());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected HttpSetting onCreatHttpSetting() {
		return null;
	}

	@Override
	protected void onBindView(Object obj) {

	}

	@Override
	public Object parser(JSONObject json) {
		return null;
	}

}
