/*
 * Shows a paged list of items filtered by up to three category ids from the launching intent, and
 * loads more when the user pulls up at the list foot. onCreatHttpSetting builds the request for
 * page currPage. parser turns a response's data array into prefectureList, and onBindView wraps
 * that list in a PrefectureAdapter. loadItemData sends the same request for later pages and
 * appends what comes back to the adapter. currPage is shared by all of these: it rises by one
 * after each page that reaches the list, so the next request asks for the following page.
 */
package com.jd.mrd.villagemgr.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.adapter.PrefectureAdapter;
import com.jd.mrd.villagemgr.entity.PrefectureBean;
import com.jd.mrd.villagemgr.http.HttpSetting;
import com.jd.mrd.villagemgr.http.RequestManager;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.jd.mrd.villagemgr.view.PullToRefreshListView;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：京东街商品列表页面
 */
public class PrefectureActivity extends JdActivity{

	public static final String PREFECTURE_CID1_DATA = "Prefectur_Cid1_Data";
	public static final String PREFECTURE_CID2_DATA = "Prefectur_Cid2_Data";
	public static final String PREFECTURE_CID3_DATA = "Prefectur_Cid3_Data";
	public static final String PREFECTURE_TITILE_DATA = "Prefectur_Title_Data";
	private String cid1, cid2;
	
	private String title;
	private String jdAccount = null;
	private String cid3 = "";
	private PullToRefreshListView dataList = null;
	private List<PrefectureBean> prefectureList;
	private PrefectureAdapter prefectureAdapter;
	/**
	 * Page counter sent as begin. It starts at 0 and rises only after a page's items reach the
	 * list, so a failed or empty load asks for the same page next time.
	 */
	private int currPage = 0;
	private final int LOAD_NUM = 20;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prefecture_layout);
		
		StatService.trackBeginPage(this, "jingdongjie2");
		
		dataList = (PullToRefreshListView)findViewById(R.id.prefecture_list_view);
		// Missing extras become empty strings, so the isEmpty checks in onCreatHttpSetting leave
		// those ids out of the request.
		cid1 = defaultValue(getIntent().getStringExtra(PREFECTURE_CID1_DATA));
		cid2 = defaultValue(getIntent().getStringExtra(PREFECTURE_CID2_DATA));
		cid3 = defaultValue(getIntent().getStringExtra(PREFECTURE_CID3_DATA));
		title = getIntent().getStringExtra(PREFECTURE_TITILE_DATA);
		jdAccount = JDSendApp.getInstance().getUserInfo().getUtf8UserCode();
		TextView tvTitleName = (TextView) findViewById(R.id.tvTitleName);
		View imgHelp = findViewById(R.id.tvRight);
		
		imgHelp.setVisibility(View.GONE);
		tvTitleName.setText(title);
		// 返回
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		//上拉监听
		dataList.setFootLoadListener(new PullToRefreshListView.OnContinusLoadListener() {
			@Override
			public void nextLoad(int topPosition) {
				loadItemData();
			}
		});
	}
	/**
	 * 网络接口
	 * @return
	 */
	@Override
	protected HttpSetting onCreatHttpSetting() {
		HttpSetting httpSetting = new HttpSetting(); 
		httpSetting.setFunctionId("/cep/getJdStreetList");
		// Only non-empty ids are sent; with none set, the request carries just the fixed paging
		// and account parameters.
		if(!TextUtils.isEmpty(cid1)){
			httpSetting.putMapParams("cid1", cid1);
		}
		if(!TextUtils.isEmpty(cid2)){
			httpSetting.putMapParams("cid2", cid2);
		}
		if(!TextUtils.isEmpty(cid3)){
			httpSetting.putMapParams("cid3", cid3);
		}
		httpSetting.putMapParams("urlType", "new");
		// begin counts pages, not items. The first request sends 0, the first scroll load sends 1
		// with size 20, the next sends 2, and so on.
		httpSetting.putMapParams("begin", String.valueOf(currPage));
		httpSetting.putMapParams("size", String.valueOf(LOAD_NUM));
		httpSetting.putMapParams("jdAccount", jdAccount);
		return httpSetting;
	}
	@Override
	protected void onResume() {
		StatService.trackEndPage(this, "jingdongjie2");
		super.onResume();
	}
	/**
	 * 参数空处置
	 * @param value
	 * @return
	 */
	private String defaultValue(String value) {
		return value == null ? "" : value;
	}
	/**
	 * 滚动加载item
	 */
	private void loadItemData(){
		RequestManager.addHttpRequestTask(onCreatHttpSetting(), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// The footer's loading state is cleared before parsing, so it is reset whether the
				// page succeeds, comes back empty or throws.
				dataList.onFootContinusComplete();
				try {
					int code = response.getInt("code");
					// A non-zero code is dropped with no message and without moving currPage.
					if(code == 0){
						Gson gson = new Gson();  
				        String dataString = response.getString("data");  
				        ArrayList<PrefectureBean> prefectBeanList = gson.fromJson(dataString.toString(), new TypeToken<ArrayList<PrefectureBean>>(){}.getType());
				        if (prefectBeanList != null && prefectBeanList.size() > 0){
							// With no adapter yet, as when onBindView found no list, this page
							// starts the adapter. Otherwise the items go into the adapter's
							// existing list, or become its list if it has none.
							if(prefectureAdapter == null){
								prefectureAdapter = new PrefectureAdapter(PrefectureActivity.this, prefectBeanList);
								dataList.setAdapter(prefectureAdapter);
							}else{
								List<PrefectureBean> prefectBeans = prefectureAdapter.getPrefectureBean();
								if (prefectBeans != null){
									prefectBeans.addAll(prefectBeanList);
								} else {
									prefectureAdapter.setPrefectureBean(prefectBeanList);
								}
								prefectureAdapter.notifyDataSetChanged();
							}
							currPage++;
						} else {
							// An empty page ends loading for now; currPage stays put, so another
							// pull-up asks for the same page again.
							CommonUtil.showToastTime(PrefectureActivity.this, "已经没商品了", 2000); 
						}
					}
				} catch (Exception ex) {
					CommonUtil.showToastTime(PrefectureActivity.this, "已经没商品了.", 1000); 
					ex.printStackTrace();
				}
			}
		}, 

		new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				dataList.onFootContinusComplete();
				CommonUtil.showToastTime(PrefectureActivity.this, "商品获取未取得成功，您看看网络情况是否不畅通?", 2000); 
			}
		},this);
	}
	@Override
	protected void onBindView(Object object) {
		// This uses the field set by parser rather than its argument, so parser must have run
		// first. If parser left prefectureList null, no adapter is made, currPage stays 0 and the
		// first scroll load starts from page 0.
		if (prefectureList != null){
			prefectureAdapter = new PrefectureAdapter(PrefectureActivity.this, prefectureList);
			dataList.setAdapter(prefectureAdapter);
			currPage++;
		}
	}
	/**
	 * 数据解析
	 */
	@Override
	public Object parser(JSONObject response) {
		try {
			int code = response.getInt("code");
			if(code == 0){
				Gson gson = new Gson();  
		        String dataString = response.getString("data");  
		        // A successful parse replaces prefectureList. On a non-zero code or a
		        // JSONException the field keeps its previous value, and that value is what gets
		        // returned.
		        prefectureList = gson.fromJson(dataString.toString(), new TypeToken<List<PrefectureBean>>(){}.getType());
			} else {
				CommonUtil.showToastTime(this, "商品获取未取成功，网络情况是否不畅通?", 2000); 
			}
		} catch (JSONException e) {
			e.printStackTrace();
		};
		return prefectureList;
	}
	
}
