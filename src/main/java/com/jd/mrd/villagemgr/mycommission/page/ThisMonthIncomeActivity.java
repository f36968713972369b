/*
 * Shows the current month's commission for the user's station: a header of per-type totals above a
 * paged list of income records, with each total opening a breakdown screen. onCreate binds the
 * views, reads the station code and then starts two independent requests to the same finance
 * service. The sum request fills the header text views by business type. The detail request loads
 * one page at a time and is driven again by the list's footer. The fields pageIndex and isNextPage
 * carry the paging state between those calls.
 */
package com.jd.mrd.villagemgr.mycommission.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.mrd.network_common.Interface.IHttpCallBack;
import com.jd.mrd.network_common.Management.BaseManagment;
import com.jd.mrd.network_common.error.NetworkError;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.entity.UnconfirmedFeeSum;
import com.jd.mrd.villagemgr.entity.customer.PageUtil;
import com.jd.mrd.villagemgr.http.ThisMonthRequest;
import com.jd.mrd.villagemgr.http.VillageRequest;
import com.jd.mrd.villagemgr.mycommission.adapter.IncomeAdapter;
import com.jd.mrd.villagemgr.mycommission.bean.IncomeBean;
import com.jd.mrd.villagemgr.page.BaseActivity;
import com.jd.mrd.villagemgr.view.PullToRefreshListView;
import com.jd.mrd.villagemgr.view.TitleView;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ThisMonthIncomeActivity extends BaseActivity{
	private TitleView titleView =null;
	//详情listview
	private PullToRefreshListView thisMonthDetailListView =null;
	//listview的头部view
	private View topDetailView = null;

	private Gson gson = null;
	
	private String stationCode;
	/**
	 * Sent as the second request value in both the sum and detail calls; nothing in this class
	 * changes it.
	 */
	private String periodType = "CURRENTMONTH";//默认是当月
	private ArrayList<UnconfirmedFeeSum> unconfirmedFeeSumList;
	//分页工具
	private PageUtil pageUtil = null;
	
	private View daigouView = null;
	private TextView daigouNumTv = null;
	
	private View daigoutuihuoView = null;
	private TextView daigoutuihuoNumTv = null;
	
	private View tuiguangView = null;
	private TextView tuiguangNumTv = null;
	
	private View tuiguangtuihuoView = null;
	private TextView tuiguangtuihuoNumTv = null;
	
	private View tiaozhangView = null;
	private TextView tiaozhangNumTv = null;
	
	private View wufajiesuanView = null;
	
	/**
	 * One-based number of the next detail page to ask for. It grows by one on every successful
	 * response, even one that turns out empty or fails to parse.
	 */
	private int pageIndex = 1;//分页加载
	/**
	 * Once false, loadcurrentCommissionAll sends no more requests and only closes the footer;
	 * nothing here sets it back to true.
	 */
	private boolean isNextPage = true;//用于记录是否还有分页
	private IncomeAdapter incomeAdapter = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.this_month_income_activity_layout);
		// The order matters: loadData reads gson and stationCode set in initData, and its
		// callbacks write to views bound in initView.
		initView();
		initData();
		loadData();
		StatService.trackBeginPage(this, "benyue1");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackEndPage(this, "benyue1");
	}
	
	private void initData(){
		gson = new Gson();
		stationCode = JDSendApp.getInstance().getUserInfo().getStationCode();
	}
	
	//加载所有的数据
	private void loadData(){
		
		//先加载sum数据
		loadCommissionSumData();
		//加载详情数据
		loadcurrentCommissionAll();
		
	}
	
	//获得当月的所有收入数据
	private void loadcurrentCommissionAll(){
		// Guards against asking for pages past the end when the footer fires again after the last
		// page.
		if(isNextPage){
			ThisMonthRequest loadCommissionRequest = new ThisMonthRequest();
			HashMap<String, String> bodyMap = new HashMap<String, String>();
			bodyMap.put("service", "com.jd.ql.cep.jsf.QlFinanceQueryService");
			bodyMap.put("method", "getUnconfirmFeeDetailByPage");
			// The value is the request's arguments as comma-joined JSON values, so strings keep
			// their quotes. For example, station "S1" and page 2 give "S1","CURRENTMONTH",2.
			bodyMap.put("param", gson.toJson(stationCode)+","+gson.toJson(periodType)+","+gson.toJson(pageIndex));
			loadCommissionRequest.setBodyMap(bodyMap);
			loadCommissionRequest.setCallBack(new IHttpCallBack() {
				@Override
				public void onStartCallBack(String tag) {
				}
				@Override
				public <T> void onSuccessCallBack(T t, String tag) {
					// This is incremented before parsing, so a failed parse still moves on to the
					// next page number.
					pageIndex++;
					// Ends the footer's loading state on every outcome except cancel, so the list
					// can fire nextLoad again.
					thisMonthDetailListView.onFootContinusComplete();
					String dataResult = (String)t;
					try {
						JSONObject ojson = new JSONObject(dataResult);
						// The payload is nested: the outer "data" is read as text and parsed
						// again. Its inner "data" holds the record list and its "pageUtil" holds
						// the paging info.
						String data = ojson.getString("data");
						JSONObject ob = new JSONObject(data);
						data = ob.getString("data");
						ArrayList<IncomeBean> incomeList = gson.fromJson(data, new TypeToken<ArrayList<IncomeBean>>() {
						}.getType());

						// An empty or null page is taken as the end of the data, even when
						// pageUtil would say otherwise.
						if(incomeList!=null&&incomeList.size()>0){
							incomeAdapter.setIncomesList(incomeList);
						}else{
							isNextPage = false;
						}
						try {
							data = ob.getString("pageUtil");
							pageUtil = gson.fromJson(data, new TypeToken<PageUtil>(){}.getType());
							// This compares with the already-incremented index. With totalPage 3,
							// loading page 3 makes pageIndex 4, and since 3 < 4 paging stops.
							if(pageUtil.getTotalPage()<pageIndex){
								isNextPage = false;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailureCallBack(String failureMsg,String tag) {
					thisMonthDetailListView.onFootContinusComplete();
				}
				@Override
				public void onCancelCallBack(String tag) {
				}
				@Override
				public void onError(NetworkError error, String msg, String tag) {
					thisMonthDetailListView.onFootContinusComplete();
				}
			});
			// Its own tag: BaseManagment drops a request equal (tag + URL) to the sum request in flight.
			loadCommissionRequest.setTag("getUnconfirmFeeDetailByPage");
			BaseManagment.perHttpRequest(loadCommissionRequest, ThisMonthIncomeActivity.this);
		}else{
			// With no pages left, the footer spinner still has to be closed.
			thisMonthDetailListView.onFootContinusComplete();
		}
	}
	
	private void initView(){
		
		// Inflated without a parent because it is attached later as the list's header view.
		topDetailView = getLayoutInflater().inflate(R.layout.this_month_income_detail_layout, null);
		
		daigouNumTv = (TextView) topDetailView.findViewById(R.id.this_month_income_daigou_num_tv);
		
		daigoutuihuoNumTv = (TextView) topDetailView.findViewById(R.id.this_month_income_daigou_tuihuo_num_tv);
		
		tuiguangNumTv = (TextView) topDetailView.findViewById(R.id.this_month_income_tuiguang_num_tv);
		
		tuiguangtuihuoNumTv = (TextView) topDetailView.findViewById(R.id.this_month_income_tuiguang_tuihuo_num_tv);
		
		tiaozhangNumTv = (TextView) topDetailView.findViewById(R.id.this_month_income_tiaozhang_num_tv);
		
		daigouView = topDetailView.findViewById(R.id.this_month_income_daigou_layout);
		daigoutuihuoView = topDetailView.findViewById(R.id.this_month_income_daigou_tuihuo_layout);
		tuiguangView = topDetailView.findViewById(R.id.this_month_income_tuiguang_layout);
		tuiguangtuihuoView = topDetailView.findViewById(R.id.this_month_income_tuiguang_tuihuo_layout);
		tiaozhangView = topDetailView.findViewById(R.id.this_month_income_tiaozhang_layout);
		
		wufajiesuanView = topDetailView.findViewById(R.id.this_month_income_wufajiesuan_layout);

		// A single listener serves the five clickable header rows and picks the target by view id.
		View.OnClickListener topListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ThisMonthIncomeActivity.this, ThisMonthIncomeDetailActivity.class);
				switch (v.getId()) {
				case R.id.this_month_income_daigou_layout:
					intent.putExtra("detail_type", ThisMonthIncomeDetailActivity.DETAIL_TYPE_DAIGOU);
					// This passes the total as currently shown. A click before the sum request
					// returns sends the layout's initial text.
					intent.putExtra(ThisMonthIncomeDetailActivity.DETAIL_CURRT_TYPE_SUM,daigouNumTv.getText());
					startActivity(intent);
					break;
				case R.id.this_month_income_tuiguang_layout:
					intent.putExtra(ThisMonthIncomeDetailActivity.DETAIL_CURRT_TYPE_SUM, tuiguangNumTv.getText());
					intent.putExtra("detail_type", ThisMonthIncomeDetailActivity.DETAIL_TYPE_TUIGUANG);
					startActivity(intent);
					break;
				case R.id.this_month_income_daigou_tuihuo_layout:
					intent.putExtra(ThisMonthIncomeDetailActivity.DETAIL_CURRT_TYPE_SUM, daigoutuihuoNumTv.getText());
					intent.putExtra("detail_type", ThisMonthIncomeDetailActivity.DETAIL_TYPE_DAIGOUTUIHUO);
					startActivity(intent);
					break;
				case R.id.this_month_income_tuiguang_tuihuo_layout:
					intent.putExtra(ThisMonthIncomeDetailActivity.DETAIL_CURRT_TYPE_SUM, tuiguangtuihuoNumTv.getText());
					intent.putExtra("detail_type", ThisMonthIncomeDetailActivity.DETAIL_TYPE_TUIGUANGTUIHUO);
					startActivity(intent);
					break;
				// The unsettled row opens a separate screen and passes no extras.
				case R.id.this_month_income_wufajiesuan_layout:
					Intent intentWufa = new Intent(ThisMonthIncomeActivity.this, UnsettledOrdersActivity.class);
					startActivity(intentWufa);
					break;
				default:
					break;
				}
			
			}
		};
		daigouView.setOnClickListener(topListener);
		daigoutuihuoView.setOnClickListener(topListener);
		tuiguangView.setOnClickListener(topListener);
		tuiguangtuihuoView.setOnClickListener(topListener);
		wufajiesuanView.setOnClickListener(topListener);
		
		thisMonthDetailListView = (PullToRefreshListView) this.findViewById(R.id.this_month_income_listview);
		
		titleView = (TitleView) findViewById(R.id.this_month_income_titleview);
		titleView.setTitleName("本月佣金");
		titleView.getRightTextButton().setVisibility(View.GONE);
		titleView.getBackImage().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ThisMonthIncomeActivity.this.finish();
			}
		});
		// The page argument is ignored; paging relies on this activity's own pageIndex and
		// isNextPage.
		thisMonthDetailListView.setFootLoadListener(new PullToRefreshListView.OnContinusLoadListener() {
			@Override
			public void nextLoad(int page) {
				loadcurrentCommissionAll();
			}
		});

		incomeAdapter = new IncomeAdapter(this);
		// The header is added before setAdapter so that it appears above the income rows.
		thisMonthDetailListView.addHeaderView(topDetailView);
		thisMonthDetailListView.setAdapter(incomeAdapter);
	}
	
	
	//加载代购，推广的总数
	private void loadCommissionSumData(){

		VillageRequest loadCommissionRequest = new VillageRequest();
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("service", "com.jd.ql.cep.jsf.QlFinanceQueryService");
		bodyMap.put("method", "getUnconfirmFeeSum");
		// Unlike the detail call, this one sends only the station and period values, with no page
		// number.
		bodyMap.put("param", gson.toJson(stationCode)+","+gson.toJson(periodType));
		loadCommissionRequest.setBodyMap(bodyMap);
		loadCommissionRequest.setCallBack(new IHttpCallBack() {
			@Override
			public void onStartCallBack(String tag) {
			}
			@Override
			public <T> void onSuccessCallBack(T t, String tag) {
				String resultJsonStr =  (String)t;
				JSONObject ojson;
				try {
					ojson = new JSONObject(resultJsonStr);
					String data = ojson.getString("data");
					// The inner "data" is read as a JSON array and turned back into text so that
					// Gson can map it to the sum list.
					data = new JSONObject(data).getJSONArray("data").toString();
					unconfirmedFeeSumList = gson.fromJson(data, new TypeToken<ArrayList<UnconfirmedFeeSum>>(){}.getType());
					for (int i = 0; i < unconfirmedFeeSumList.size(); i++) {
						UnconfirmedFeeSum umSum = unconfirmedFeeSumList.get(i);
						String sumMoney = umSum.getSumMoney().toString();
						// The business type selects the header field; codes 1, 2, 11 and 12 match
						// the detail screen's DETAIL_TYPE constants.
						switch (umSum.getBusinessType()) {
						case 1:
							daigouNumTv.setText("+"+sumMoney);
							break;
						case 2:
							tuiguangNumTv.setText("+"+sumMoney);
							break;
						case 6:
							tiaozhangNumTv.setText("+"+sumMoney);
							break;
						case 11:
							// Types 11 and 12 are shown as returned, while types 1, 2 and 6 get a
							// "+" prefix.
							daigoutuihuoNumTv.setText(sumMoney);
							break;
						case 12:
							tuiguangtuihuoNumTv.setText(sumMoney);
							break;
						// Other business types are ignored, so their totals do not appear
						// anywhere.
						default:
							break;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}	
			}
			@Override
			public void onFailureCallBack(String failureMsg,String tag) {
			}
			@Override
			public void onCancelCallBack(String tag) {
			}
			@Override
			public void onError(NetworkError error, String msg, String tag) {
			}
		});
		loadCommissionRequest.setTag("getUnconfirmFeeSum");
		BaseManagment.perHttpRequest(loadCommissionRequest, ThisMonthIncomeActivity.this);
	}
	
}
