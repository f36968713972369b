/*
 * Shows a paged list of experience-sharing entries and opens an entry's share link in a web page
 * when tapped. The first load, a pull-down refresh and a footer load all go through getShareList,
 * which records the page and load kind in fields before sending a GET request with this activity
 * as the callback. The callbacks read those fields to close the matching indicator, append or
 * replace rows, and decide whether the footer may load more.
 */
package com.jd.mrd.villagemgr.experiencesharing.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.jd.mrd.common.util.Configuration;
import com.jd.mrd.common.util.JDLog;
import com.jd.mrd.common.util.StringUtil;
import com.jd.mrd.network_common.Interface.IHttpCallBack;
import com.jd.mrd.network_common.Management.BaseManagment;
import com.jd.mrd.network_common.constant.NetworkConstant;
import com.jd.mrd.network_common.error.NetworkError;
import com.jd.mrd.network_common.util.MyJSONUtil;
import com.jd.mrd.project.activity.H5WebPageActivity;
import com.jd.mrd.project.entity.WGResponse;
import com.jd.mrd.project.http.BaseHttpRequestBean;
import com.jd.mrd.project.http.ResultDto;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.experiencesharing.adapter.ExperienceSharingAdapter;
import com.jd.mrd.villagemgr.experiencesharing.entity.ExperienceSharingInfo;
import com.jd.mrd.villagemgr.view.PullToRefreshListView;
import com.jd.mrd.villagemgr.view.TitleView;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExperienceSharingActivity extends Activity implements IHttpCallBack {
	private static final String TAG = "ExperienceSharingActivity";

	/**
	 * Page size for every request; a returned page shorter than this turns footer loading off.
	 */
	private final int PAGE_SIZE = 10;
	/**
	 * Only REFRESH clears rows, and a FIRST load closes no header or footer indicator when it
	 * returns.
	 */
	private final int LOAD_TYPE_FIRST = 0;
	private final int LOAD_TYPE_REFRESH = 1;
	private final int LOAD_TYPE_NEXT = 2;

	private PullToRefreshListView listView;
	private ExperienceSharingAdapter experienceSharingAdapter;
	/**
	 * Zero-based index of the last page requested; it rises on each footer load and drops back by
	 * one when that load fails.
	 */
	private int currPage = 0;
	private int loadType = 0;
	/**
	 * The adapter is handed this same list object, so rows added here appear once
	 * notifyDataSetChanged runs.
	 */
	private List<ExperienceSharingInfo> eSharingList = new ArrayList<ExperienceSharingInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.experience_sharing_activity);

		initView();
		StatService.trackBeginPage(this, "jingyan");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackEndPage(this, "jingyan");
	}

	private void initView() {
		TitleView titleview = (TitleView) findViewById(R.id.experience_sharing_titleView);
		titleview.getBackImage().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		listView = (PullToRefreshListView) findViewById(R.id.experience_sharing_list);
		experienceSharingAdapter = new ExperienceSharingAdapter(this);
		listView.setAdapter(experienceSharingAdapter);
		listView.setFootLoadListener(nextLoadListener);
		listView.setonRefreshListener(headRefreshListener);
		listView.setOnItemClickListener(itemClickListener);
		getShareList(0,PAGE_SIZE, LOAD_TYPE_FIRST);
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			try {
				StatService.trackCustomEvent(ExperienceSharingActivity.this, "country_jingyan_liebiao");
				// the list's first row is the pull-to-refresh header
				ExperienceSharingInfo obj = eSharingList.get(i-1);
				String title = StringUtil.StrTrim(obj.getName());
				String url = StringUtil.StrTrim(obj.getShareLink());

				// Rows with an empty share link do nothing on tap; a position with no matching
				// entry makes get throw inside the try, and that exception is ignored.
				if (!"".equals(url)) {
					Intent h5Intent = new Intent(ExperienceSharingActivity.this, H5WebPageActivity.class);
					h5Intent.putExtra("paramtitle", title);
					h5Intent.putExtra("paramurl", url);
					h5Intent.putExtra("paramtotype", 0);
					startActivity(h5Intent);
				}
			}
			catch(Exception e){

			}
		}
	};

	private PullToRefreshListView.OnContinusLoadListener nextLoadListener = new PullToRefreshListView.OnContinusLoadListener() {
		@Override
		public void nextLoad(int page) {
			// The page argument is not used; the next page is derived from currPage, so after a
			// failed load has rolled currPage back, the same page is asked for again.
			getShareList(currPage + 1,PAGE_SIZE, LOAD_TYPE_NEXT);
		}
	};

	private PullToRefreshListView.OnHeadRefreshListener headRefreshListener = new PullToRefreshListView.OnHeadRefreshListener() {
		@Override
		public void onRefresh() {
			getShareList(0,PAGE_SIZE, LOAD_TYPE_REFRESH);
		}
	};

	private void getShareList(int page,int pageSize,int loadType)
	{
		// Set before sending so the callbacks know which page and which load kind the response
		// belongs to.
		currPage = page;
		this.loadType = loadType;
		// start is an item offset, not a page number: page 2 with pageSize 10 gives start=20.
		String url = Configuration.HOST + "/training/getShareList?start=" +
				page*pageSize + "&pageSize=" + pageSize;
		Log.i(TAG, "start:----" + page + "pageSize:------" + pageSize);
		BaseHttpRequestBean<ResultDto> reqBean = new BaseHttpRequestBean<ResultDto>();
		reqBean.setMethod(NetworkConstant.HttpMethod.GET);
		reqBean.setUrl(url);
		reqBean.setType(101);
		HashMap<String, String> headMap = new HashMap<String, String>();
		headMap.put("accountSource", "jd");
		reqBean.setHeaderMap(headMap);
		reqBean.setCallBack(this);
		BaseManagment.perHttpRequest(reqBean, this);
	}

	@Override
	public void onStartCallBack(String tag) {

	}

	@Override
	public void onCancelCallBack(String tag) {

	}

	@Override
	public <T> void onSuccessCallBack(T t, String tag) {
		// Closes the indicator that started this load before parsing, so it stops even when the
		// response turns out to be bad.
		if(loadType == LOAD_TYPE_NEXT){
			listView.onFootContinusComplete();
		}
		else if(loadType == LOAD_TYPE_REFRESH){
			listView.onHeadRefreshComplete();
		}

		try {
			WGResponse result = MyJSONUtil.parseObject(t.toString(),WGResponse.class);
			// A non-zero code returns early without notifying the adapter, leaving the rows as
			// they were.
			if (result.getCode()!=0){
				return ;
			}
			String jsonData = result.getData();
			List<ExperienceSharingInfo> list = MyJSONUtil.parseArray(jsonData,ExperienceSharingInfo.class);
			// An empty or missing page leaves both the rows and the footer state unchanged.
			if(list != null && list.size() > 0){
				if(loadType == LOAD_TYPE_REFRESH){
					eSharingList.clear();
				}
				eSharingList.addAll(list);
				experienceSharingAdapter.setArrExperienceSharing(eSharingList);

				// A full page keeps footer loading on; for example, 7 items against a PAGE_SIZE of
				// 10 marks the end of the list.
				if(list.size() < PAGE_SIZE){
					listView.setFootContinuable(false);
				}else{
					listView.setFootContinuable(true);
				}
			}
			experienceSharingAdapter.notifyDataSetChanged();
		}
		catch (Exception e){

		}
	}

	@Override
	public void onFailureCallBack(String strMsg, String tag) {
		if(loadType == LOAD_TYPE_NEXT){
			listView.onFootContinusComplete();
		}
		else if(loadType == LOAD_TYPE_REFRESH){
			listView.onHeadRefreshComplete();
		}
		// Undoes the page advance of a failed footer load: a currPage of 3 becomes 2, so the next
		// footer load asks for page 3 again.
		if(loadType == LOAD_TYPE_NEXT && currPage > 0){
			currPage--;
		}
		JDLog.e(TAG,strMsg);
	}

	@Override
	public void onError(NetworkError msg, String response, String tag) {
		// Network errors take the failure path, passing the raw response text as the logged
		// message.
		onFailureCallBack(response, tag);
	}
}
