/*
 * Shows one user's own posts (cards) in a pull-to-refresh list, with the staff name in a list
 * header. The user pin and name come from the launching intent. The pin goes into a shared request
 * parameter object that getCardList serializes to JSON and sends as a remote service call, for a
 * first load, a refresh or the next page. The activity is its own HTTP callback: the success
 * handler parses the reply into itemList, which feeds the adapter, and the loadType field tells
 * each callback which list spinner to stop. Tapping a row opens the detail screen, and a card id
 * returned from it removes that card from the list.
 */
package com.jd.mrd.villagemgr.community.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jd.mrd.common.msg.ClientConfig;
import com.jd.mrd.common.util.JDLog;
import com.jd.mrd.network_common.Interface.IHttpCallBack;
import com.jd.mrd.network_common.Management.BaseManagment;
import com.jd.mrd.network_common.error.NetworkError;
import com.jd.mrd.network_common.util.MyJSONUtil;
import com.jd.mrd.project.entity.WGResponse;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.community.adapter.PersonalHomepageAdapter;
import com.jd.mrd.villagemgr.community.fragment.CommunityIndexFragment;
import com.jd.mrd.villagemgr.community.model.CardDto;
import com.jd.mrd.villagemgr.community.model.CardParamDto;
import com.jd.mrd.villagemgr.http.VillageRequest;
import com.jd.mrd.villagemgr.jsf.JsfConstant;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.jd.mrd.villagemgr.view.PullToRefreshListView;
import com.jd.mrd.villagemgr.view.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PersonalHomepageActivity extends Activity implements IHttpCallBack {
	
	private static final String TAG = "PersonalHomepageActivity";
	
	private static final String MSG_ERROR = "系统开小差了，请稍候再试~";

	private PullToRefreshListView listView;

	private PersonalHomepageAdapter personalHomepage;

	public static final int DELETE_CARD_SUCCESS = 2;

	/**
	 * Load modes kept in loadType: refresh replaces the shown cards, next appends a page after the
	 * last loaded card, and first neither clears nor stops a spinner.
	 */
	private final int LOAD_TYPE_FIRST = 0;
	private final int LOAD_TYPE_REFRESH = 1;
	private final int LOAD_TYPE_NEXT = 2;

	public static final String PARAM_USERPIN = "userPin";
	public static final String PARAM_STAFFNAME = "staffName";
	
	String pUserPin;
	String pStaffName;
	
	private Gson gson = new Gson();
	/**
	 * Reused for every request: the user pin is set once in initParam, and lastId is rewritten
	 * before each call.
	 */
	private CardParamDto objParam = new CardParamDto();
	private int loadType = LOAD_TYPE_FIRST;

	/**
	 * 数据集合
	 */
	private List<CardDto> itemList = new ArrayList<CardDto>();

	
	/**
	 * 相应Item点击
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(
				AdapterView<?> parent,
				View view,
				int position,
				long id) {
			try {
				// Positions include the header view, so with one header the first card is at
				// position 1; a tap on the header gives index -1, get throws, and the catch
				// swallows it.
				CardDto info = itemList.get(position - listView.getHeaderViewsCount());
				openCardDetail(PersonalHomepageActivity.this,info);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	

	/**
	 * 翻页操作监听
	 */
	private PullToRefreshListView.OnContinusLoadListener nextLoadListener = new PullToRefreshListView.OnContinusLoadListener() {

		@Override
		public void nextLoad(int iCurPage) {
			getCardList(LOAD_TYPE_NEXT);
		}
	};

	/**
	 * 与服务器交互开始时执行
	 */
	@Override
	public void onStartCallBack(String Tag) {

	}

	/**
	 * 与服务器交互取消时执行
	 */
	@Override
	public void onCancelCallBack(String Tag) {

	}

	/**
	 * 列表下拉刷新
	 */
	private PullToRefreshListView.OnHeadRefreshListener headRefreshListener = new PullToRefreshListView.OnHeadRefreshListener() {

		@Override
		public void onRefresh() {
			getCardList(LOAD_TYPE_REFRESH);
		}
	};

	/**
	 * 与服务器交互成功时执行
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> void onSuccessCallBack(T result, String Tag) {

		// 加载成功后，头部和尾部的刷新状态初始化
		if (loadType == LOAD_TYPE_NEXT) {
			listView.onFootContinusComplete();//上拉加载到底部后，底部加载进度条隐藏
		} else if (loadType == LOAD_TYPE_REFRESH) {
			listView.onHeadRefreshComplete();// 下拉刷新成功后，顶部刷新进度条隐藏
		}
		try {
			JDLog.d(TAG, "onSuccessCallBack:------>" + Tag);
			JDLog.d(TAG, "onSuccessCallBack:t------>" + result.toString());
			// Only code 0 is handled; its data field is itself a JSON string whose "data" array
			// holds the cards.
			WGResponse response = (WGResponse) MyJSONUtil.parseObject(result.toString(), WGResponse.class);
			if (response.getCode() == 0) {
				String jsonData = response.getData();
				JSONObject o = new JSONObject(jsonData);
				String pageInfo = o.getJSONArray("data").toString();
				List<CardDto> list = MyJSONUtil.parseArray(pageInfo,CardDto.class);
				// A null or empty page leaves itemList and the footer state unchanged, so a
				// refresh clears old items only when the new page has cards.
				if (list != null && list.size() > 0) {
					if (loadType == LOAD_TYPE_REFRESH) {
						itemList.clear();
					}
					itemList.addAll(list);
					personalHomepage.setDtoList(itemList);
					//不足一屏的话，加载更多按钮会隐藏
					if(list.size() < objParam.getPageSize()){
						listView.setFootContinuable(false);
					}else{
						listView.setFootContinuable(true);
					}
				}
				personalHomepage.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onFailureCallBack(String errorMsg, String Tag) {
		// Failure and error stop the same spinner as success, so the list does not stay in a
		// loading state, then show a fixed message rather than errorMsg.
		if (loadType == LOAD_TYPE_NEXT) {
			listView.onFootContinusComplete();
		} else if (loadType == LOAD_TYPE_REFRESH) {
			listView.onHeadRefreshComplete();// 下拉刷新结束后，顶部刷新进度条隐藏
		}
		JDLog.e(TAG, errorMsg);
		CommonUtil.showToast(PersonalHomepageActivity.this,MSG_ERROR);
	}

	@Override
	public void onError(NetworkError error, String errorMsg, String Tag) {
		if (loadType == LOAD_TYPE_NEXT) {
			listView.onFootContinusComplete();
		} else if (loadType == LOAD_TYPE_REFRESH) {
			listView.onHeadRefreshComplete();// 下拉刷新结束后，顶部刷新进度条隐藏
		}
		JDLog.e(TAG, errorMsg);
		CommonUtil.showToast(PersonalHomepageActivity.this,MSG_ERROR);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_personal_homepage_activity_layout);

		initParam();// 初始化参数
		initView();// 初始化控件
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
	
	/**
	 * Must run before initView, which puts pStaffName in the header and sends the first request
	 * that needs the pin.
	 */
	private void initParam(){
		Intent intent = getIntent();
		pUserPin=intent.getStringExtra(PARAM_USERPIN);
		pStaffName=intent.getStringExtra(PARAM_STAFFNAME);
		
		objParam.setUserPin(pUserPin);
	}

	private void initView() {
		TitleView titleview = (TitleView) findViewById(R.id.personal_homepage_titleView);
		titleview.getBackImage().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// 添加列表头
		View headerView = LayoutInflater.from(this).inflate(
				R.layout.community_personal_homepage_header_layout, null);
		
		TextView tvUserName = (TextView) headerView.findViewById(R.id.community_index_username_tv);
		tvUserName.setText(pStaffName);
		
		listView = (PullToRefreshListView) findViewById(R.id.personal_homepage_list);

		personalHomepage = new PersonalHomepageAdapter(this);
		
		// The header is added before setAdapter, which older Android versions require for ListView
		// headers.
		listView.addHeaderView(headerView);
		listView.setAdapter(personalHomepage);
		listView.setFootLoadListener(nextLoadListener);// 设置加载下一页监听
		listView.setonRefreshListener(headRefreshListener);// 设置下拉刷新监听
		listView.setOnItemClickListener(itemClickListener);

		getCardList(LOAD_TYPE_FIRST);
	}
	
	
	/**
	 * 打开详情
	 * @param context
	 * @param obj
	 */
	private void openCardDetail(Context context ,CardDto obj){
		Intent detailIntent=new Intent(context,ReleaseDetailActivity.class);
		detailIntent.putExtra("detail_bean", obj);
		// DELETE_CARD_SUCCESS is used as the request code, and onActivityResult matches on it.
		startActivityForResult(detailIntent, DELETE_CARD_SUCCESS);//添加回调标记，调详情页面时使用
	}

	/**
	 * 获取个人帖子列表
	 */
	private void getCardList(int nLoadType) {
		// Set before sending because the callbacks arrive later and read it to decide whether to
		// clear the list and which spinner to close.
		loadType = nLoadType;
		
		// Paging is keyed by the last card shown: if the last item has card id 57, the next
		// request sends lastId 57; first load and refresh reset lastId to 0.
		if(LOAD_TYPE_NEXT==nLoadType){
			if(itemList!=null&&itemList.size()>0){
				CardDto cardDto=itemList.get(itemList.size()-1);
				objParam.setLastId(cardDto.getCardId());
			}
		}else{
			objParam.setLastId(0L);
		}
		@SuppressWarnings("rawtypes")
		VillageRequest request = new VillageRequest();
		HashMap<String, String> map = new HashMap<String, String>();

		// The body names the remote service, its method and an environment alias, with the
		// parameters passed as one JSON string.
		map.put("service", "com.jd.mrd.delivery.rpc.sdk.community.service.CommunityCardService");
		map.put("method", "getOwnCard");
		map.put("alias", JsfConstant.getCommunityCardAlias(ClientConfig.isRealServer));
		String strParam = gson.toJson(objParam);
		JDLog.d(TAG, strParam);
		map.put("param", strParam);
		request.setBodyMap(map);
		request.setCallBack(this);
		request.setTag("getCardByPosition");
		BaseManagment.perHttpRequest(request, PersonalHomepageActivity.this);
	}
	
	@Override
	public void onActivityResult(int requestCode,int resultCode, Intent intent) {
		switch (requestCode) {
		case DELETE_CARD_SUCCESS:
			if(intent!=null){
				// If the detail screen returns no card id, the default is -1 and only a card with
				// id -1 would be removed.
				int cardId = intent.getIntExtra("result_cardId", -1);
				for(CardDto card : itemList){
					if (card.getCardId() == cardId) {
						// The break right after remove stops the for-each before its iterator
						// advances over the changed list, which would otherwise throw
						// ConcurrentModificationException.
						itemList.remove(card);
						personalHomepage.notifyDataSetChanged();
						// Records the removed id, as both string key and value, in the static
						// delIds map of CommunityIndexFragment.
						CommunityIndexFragment.delIds.put(cardId+"", cardId+"");
						break;
					}
				}
			}
			break;

		default:
			break;
		}
	}
}
