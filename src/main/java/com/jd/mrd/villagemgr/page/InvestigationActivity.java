/*
 * Lists the current user's visit-survey records in a pull-to-refresh list, one server page at a
 * time. The shared request bean carries the page number: footer loads increment it, a header
 * refresh or a return from the add screen resets it to 1, and a failed load steps it back.
 * loadData serialises that bean into a service call, parses the nested JSON reply, and posts list
 * and indicator updates through the inherited handler. The inner adapter appends each page to one
 * list, and the next refresh clears it first. Tapping a row opens the detail screen with that
 * record's id and town name.
 */
package com.jd.mrd.villagemgr.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.mrd.common.msg.ClientConfig;
import com.jd.mrd.network_common.Interface.IHttpCallBack;
import com.jd.mrd.network_common.Management.BaseManagment;
import com.jd.mrd.network_common.error.NetworkError;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.entity.investigation.CooperationInterviewItemBean;
import com.jd.mrd.villagemgr.entity.investigation.CooperationInterviewListBean;
import com.jd.mrd.villagemgr.entity.investigation.CooperationInterviewListResultBean;
import com.jd.mrd.villagemgr.jsf.JsfConstant;
import com.jd.mrd.villagemgr.jsf.JsfRequest;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.jd.mrd.villagemgr.view.PullToRefreshListView;
import com.jd.mrd.villagemgr.view.TitleView;
import com.tencent.stat.StatService;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 走访调查界面
 * @ClassName: InvestigationActivity 
 *
 */
public class InvestigationActivity extends BaseActivity {

	private TitleView titleView = null;
	
	private PullToRefreshListView listView = null;
	
	/**
	 * Request body sent on every load, serialised whole by Gson; its current page is read and
	 * changed by paging, reload and the failure rollback.
	 */
	private CooperationInterviewListBean cooperationBean = null;
	
	private InvestigationListviewAdapter listAdapter = null;
	
	private Gson gson = new Gson();
	
	private View investigationNoRecordLayout = null;
	
	/**
	 * Upper page bound for footer loads; starts at 99 and is replaced by the reply's total page
	 * count after each non-empty page.
	 */
	private int maxPageSize = 99;
	
	/**
	 * Set by reload so the next successful page replaces the list instead of appending to it.
	 */
	private boolean isNeedCleanData = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.investigation_activity_layout);
		// initData must run before initView because initView hands listAdapter to the list view;
		// loadData comes last because its callbacks touch views found in initView.
		initData();
		initView();
		loadData();
		StatService.trackBeginPage(this, "diaocha1");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackEndPage(this, "diaocha1");
	}
	
	private void initData(){
		cooperationBean = new CooperationInterviewListBean();
		cooperationBean.setCurrentPage(1);
		cooperationBean.setJdAccount(JDSendApp.getInstance().getUserInfo().getUtf8UserCode());
		listAdapter = new InvestigationListviewAdapter(); 
	}
	
	private void initView(){
		titleView = (TitleView)this.findViewById(R.id.investigation_titleview);
		titleView.setTitleName("走访调查");
		titleView.getBackImage().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InvestigationActivity.this.finish();
			}
		});
		
		titleView.getRightImgButton().setImageResource(R.drawable.investigation_top_add_icon);
		titleView.getRightImgButton().setVisibility(View.VISIBLE);
		View.OnClickListener addListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InvestigationActivity.this, InvestigationAddActivity.class);
				// Request code 210 is matched in onActivityResult, where a result of 200 triggers
				// a reload.
				InvestigationActivity.this.startActivityForResult(intent, 210);
			}
		};
		
		findViewById(R.id.investigation_add_button_tv).setOnClickListener(addListener);
		titleView.getRightImgButton().setOnClickListener(addListener);
		
		listView = (PullToRefreshListView)findViewById(R.id.investigation_listview);
		listView.setAdapter(listAdapter);
		investigationNoRecordLayout = findViewById(R.id.investigation_no_record_layout);
		
		listView.setFootLoadListener(new PullToRefreshListView.OnContinusLoadListener() {
			
			@Override
			public void nextLoad(int page) {
				// The check runs before the increment, so the last page asks for no more.
				if(cooperationBean.getCurrentPage() < maxPageSize){
					// Example: on page 3 with maxPageSize 5 the bean moves to page 4 before the
					// request is built, so the new page number goes out in the serialised param.
					cooperationBean.setCurrentPage(cooperationBean.getCurrentPage() + 1);
					loadData();
				}
				else{
					CommonUtil.showToast(InvestigationActivity.this, "已加载完所有数据");
					listView.onFootContinusComplete();
				}
			}
		});
		
		listView.setonRefreshListener(new PullToRefreshListView.OnHeadRefreshListener() {
			
			@Override
			public void onRefresh() {
				reload();
			}
		});
		
	}
	
	
	private void reload(){
		// Resetting to page 1 also makes loadData show the request dialog.
		cooperationBean.setCurrentPage(1);
		isNeedCleanData = true;
		loadData();
	}
	
	
	private void loadData(){
		JsfRequest<String> request = new JsfRequest<String>();
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("service", "com.jd.ql.cep.jsf.CooperationInterviewJsfService");
		bodyMap.put("method", "getCooperationInterviewList");
		bodyMap.put("alias", JsfConstant.getInvestigationAlias(ClientConfig.isRealServer));
		// Serialised at call time, so the request carries whatever page number the bean holds at
		// that moment.
		String param = gson.toJson(cooperationBean);
		bodyMap.put("param", param);
		request.setBodyMap(bodyMap);
		request.setCallBack(new IHttpCallBack() {
			
			@Override
			public void onStartCallBack(String tag) {
			}
			
			@Override
			public <T> void onSuccessCallBack(T t, String tag) {
				try {
					// The reply is nested: the outer object's "data" is itself a JSON string whose
					// own "data" holds the list result, so it is parsed twice; a missing field
					// throws and lands in the catch below.
					JSONObject object = new JSONObject(t.toString());
					String oo = object.getString("data");
					JSONObject objec = new JSONObject(oo);
					if(object.getInt("code") == 0){
						String resultdata = objec.getString("data");							
						final CooperationInterviewListResultBean result = gson.fromJson(resultdata, new TypeToken<CooperationInterviewListResultBean>(){}.getType());
						// An empty or missing list only shows the no-record layout and leaves
						// maxPageSize and the adapter as they were.
						if(result != null && result.getList() != null && result.getList().size() > 0){
							try {
								maxPageSize = Integer.parseInt(result.getTotalPage());
							} catch (Exception e) {
								// With 0, the next footer load fails the page check at once and
								// reports that all data is loaded.
								maxPageSize = 0;
								e.printStackTrace();
							}
							handler.post(new Runnable() {
								@Override
								public void run() {
									investigationNoRecordLayout.setVisibility(View.GONE);
									// The adapter appends, so after a refresh the old rows must be
									// dropped before the first page is added.
									if(isNeedCleanData){
										isNeedCleanData = false;
										listAdapter.cleanData();
									}
									listAdapter.setItemDataList(result.getList());
									listAdapter.notifyDataSetChanged();
								}
							});
						}
						else{
							handler.post(new Runnable() {
								
								@Override
								public void run() {
									investigationNoRecordLayout.setVisibility(View.VISIBLE);
								}
							});
						}
					}else{
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								investigationNoRecordLayout.setVisibility(View.VISIBLE);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after every success reply, including a non-zero code or a parse exception,
				// so both pull indicators always stop.
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						listView.onFootContinusComplete();
						listView.onHeadRefreshComplete();
					}
				});
			}
			
			@Override
			public void onFailureCallBack(String failureMsg, String tag) {
				// This callback also stops the header and footer indicators.
				onLoadFailed();
			}
			
			@Override
			public void onError(NetworkError error, String msg, String tag) {
				onLoadFailed();
			}
			@Override
			public void onCancelCallBack(String tag) {
				
			}
		});
		request.setTag("getProducts");
		// Only first-page loads (initial, refresh, after adding) show the request's dialog; footer
		// loads rely on the list's own indicator.
		if(cooperationBean.getCurrentPage() > 1){
			request.setShowDialog(false);
		}else{
			request.setShowDialog(true);
		}
		BaseManagment.perHttpRequest(request, this);
	}
	
	private void onLoadFailed(){
		if(cooperationBean.getCurrentPage() > 1){
			// Undoes the increment from nextLoad: a failed request for page 4 leaves the bean on
			// page 3, so the next footer pull asks for page 4 again.
			cooperationBean.setCurrentPage(cooperationBean.getCurrentPage() - 1);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				investigationNoRecordLayout.setVisibility(View.VISIBLE);
				listView.onFootContinusComplete();
				listView.onHeadRefreshComplete();
			}
		});
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 210:{
				if(200 == resultCode){
					reload();
				}
			}
			break;
		}
	}
	
	
	
	class InvestigationListviewAdapter extends BaseAdapter{

		/**
		 * Null until the first page arrives and again after cleanData; getCount reports 0 while it
		 * is null.
		 */
		private List<CooperationInterviewItemBean> itemDataList = null;
		
		public List<CooperationInterviewItemBean> getItemDataList() {
			return itemDataList;
		}

		public void setItemDataList(
				List<CooperationInterviewItemBean> itemDataList) {
			// A null argument is ignored; the first list is adopted by reference and later pages
			// are appended to it.
			if(itemDataList != null){
				if(this.itemDataList != null){
					this.itemDataList.addAll(itemDataList);
				}else{
					this.itemDataList = itemDataList;
				}
			}
		}
		
		public void cleanData(){
			if(itemDataList != null){
				itemDataList.clear();
			}
			// Nulling after clearing lets the next setItemDataList adopt the new page's list
			// rather than append to an emptied one.
			itemDataList = null;
		}

		@Override
		public int getCount() {
			return itemDataList != null ? itemDataList.size() : 0;
		}

		@Override
		public CooperationInterviewItemBean getItem(int position) {
			return itemDataList != null ? itemDataList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				// Rows are inflated only when the list view has no recycled view to reuse;
				// recycled rows are rebound below.
				convertView = getLayoutInflater().inflate(R.layout.investigation_list_item_layout, null);
			}
			TextView userTv = (TextView)convertView.findViewById(R.id.investigation_user_tv);
			TextView townTv = (TextView)convertView.findViewById(R.id.investigation_town_tv);
			TextView hezuoTv = (TextView)convertView.findViewById(R.id.investigation_hezuo_tv);
			TextView timeTv = (TextView)convertView.findViewById(R.id.investigation_time_tv);
			
			final CooperationInterviewItemBean cb = itemDataList.get(position);
			userTv.setText(cb.getJdAccount());
			townTv.setText(cb.getTownName());
			hezuoTv.setText(cb.getCooperationName());
			timeTv.setText(cb.getUpdateTime());
			
			// A fresh listener is set on every bind, so a recycled row always opens the record now
			// shown in it.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(InvestigationActivity.this, InvestigationDetailActivity.class);
					// Both extras use the detail screen's own keys, which that screen reads back
					// with getStringExtra.
					intent.putExtra(InvestigationDetailActivity.ITEM_ID_PARAM, cb.getItemId());
					intent.putExtra(InvestigationDetailActivity.TOWN_NAME_PARAM, cb.getTownName());
					InvestigationActivity.this.startActivity(intent);
				}
			});
			
			return convertView;
		}
		
	}

}
