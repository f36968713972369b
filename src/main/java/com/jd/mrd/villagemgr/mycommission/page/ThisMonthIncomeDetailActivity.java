/*
 * Lists the current month's income records for one commission type, chosen by the caller through
 * the detail_type extra, under the total the caller passes in detail_currt_type_sum. onCreate
 * reads both extras, sets the title and the colors by type, and sends the first page request.
 * Further pages follow from the list footer, with pageIndex and isNextPage shared between requests
 * just like on the monthly screen. Only responses whose resultCode is 200 add records or change
 * the paging state.
 */
package com.jd.mrd.villagemgr.mycommission.page;

import android.graphics.Color;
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
import com.jd.mrd.villagemgr.entity.customer.PageUtil;
import com.jd.mrd.villagemgr.http.ThisMonthRequest;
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

public class ThisMonthIncomeDetailActivity extends BaseActivity{
	
	/**
	 * These values are sent as the type argument of the request and match the business-type codes
	 * that the monthly sum screen uses.
	 */
	public static final int DETAIL_TYPE_DAIGOU = 1;//代购订单佣金类型
	public static final int DETAIL_TYPE_TUIGUANG = 2;//推广客户佣金类型
	public static final int DETAIL_TYPE_DAIGOUTUIHUO = 11;//代购订单退货佣金类型
	public static final int DETAIL_TYPE_TUIGUANGTUIHUO = 12;//推广客户退货佣金类型
	/**
	 * This key equals the literal "detail_type" that the monthly screen puts into its intents.
	 */
	public static final String DETAIL_TYPE = "detail_type";
	public static final String  DETAIL_CURRT_TYPE_SUM = "detail_currt_type_sum";
	
	/**
	 * Falls back to DETAIL_TYPE_DAIGOU when the intent carries no type.
	 */
	private int currtType = DETAIL_TYPE_DAIGOU;
	private String currtSum = "";
	/**
	 * This page name is tracked with StatService at the start and end of the page; getMtaNameMap
	 * sets it.
	 */
	private String currtMtaName = "";
	
	private boolean isNextPage = true;//用于标志当前请求是否有下一页
	private Gson gson = null;
	private String stationCode = "";
	
	private String periodType = "CURRENTMONTH";//默认是当月
	private int pageIndex = 1;
	
	private IncomeAdapter incomeAdapter = null;
	
	private PullToRefreshListView thisMonthDetailListView = null;
	private TitleView titleView = null;
	
	private PageUtil pageUtil = null;//分页工具
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.this_month_income_detail_activity_layout);
		
		currtType = getIntent().getIntExtra(DETAIL_TYPE, DETAIL_TYPE_DAIGOU);
		// This has to run before trackBeginPage, which otherwise would get the empty initial name.
		getMtaNameMap(currtType);
		StatService.trackBeginPage(this, currtMtaName);
		
		// The total is shown as passed and is never recomputed from the loaded records.
		currtSum = getIntent().getStringExtra(DETAIL_CURRT_TYPE_SUM);
		gson = new Gson();
		stationCode = JDSendApp.getInstance().getUserInfo().getStationCode();
		TextView detailMoneyTv = (TextView) findViewById(R.id.this_month_income_detail_money_tv);
		TextView detalMoneyLeftTipTv = (TextView) findViewById(R.id.this_month_income_detail_money_left_tv);
		TextView detalMoneyRightTipTv = (TextView) findViewById(R.id.this_month_income_detail_money_rigth_tv);
		detailMoneyTv.setText(currtSum);
		
		thisMonthDetailListView = (PullToRefreshListView) findViewById(R.id.this_month_income_listview);
		
		incomeAdapter = new IncomeAdapter(this);
		thisMonthDetailListView.setAdapter(incomeAdapter);
		
		titleView = (TitleView) findViewById(R.id.this_month_income_detail_titleview);
		
		// The title follows the type, and any unknown value gets a generic monthly title. The two
		// return types also share one text color on the total and both of its tip labels.
		if(currtType == DETAIL_TYPE_DAIGOU){
			
			titleView.setTitleName("代购订单佣金明细");
			
		}else if(currtType == DETAIL_TYPE_DAIGOUTUIHUO){
			
			titleView.setTitleName("代购订单退货佣金明细");
			
			detailMoneyTv.setTextColor(Color.parseColor("#69b90a"));
			detalMoneyLeftTipTv.setTextColor(Color.parseColor("#69b90a"));
			detalMoneyRightTipTv.setTextColor(Color.parseColor("#69b90a"));
			
		}else if(currtType == DETAIL_TYPE_TUIGUANG){
			titleView.setTitleName("推广客户佣金明细");
		}else if(currtType == DETAIL_TYPE_TUIGUANGTUIHUO){
			titleView.setTitleName("推广客户订单退货佣金明细");
			
			detailMoneyTv.setTextColor(Color.parseColor("#69b90a"));
			detalMoneyLeftTipTv.setTextColor(Color.parseColor("#69b90a"));
			detalMoneyRightTipTv.setTextColor(Color.parseColor("#69b90a"));
			
		}else{
			titleView.setTitleName("本月佣金明细");
		}
		titleView.getRightTextButton().setVisibility(View.GONE);
		titleView.getBackImage().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ThisMonthIncomeDetailActivity.this.finish();
			}
		});
		
		// Loads the first page right away; after that, only the footer listener asks for pages.
		loadcurrentCommissionAll();
		thisMonthDetailListView.setFootLoadListener(new PullToRefreshListView.OnContinusLoadListener() {
			@Override
			public void nextLoad(int page) {
				loadcurrentCommissionAll();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackEndPage(this, currtMtaName);
	}
	
	/**
	 * Maps a type code to its tracking name, and any unlisted code uses the same name as type 1.
	 */
	private void getMtaNameMap(int type){

		//代购订单佣金类型
		switch (type) {
		case 1:
			currtMtaName = "benyue2";
			break;
		case 2: //推广客户佣金类型
			currtMtaName = "benyue3";
			break;
		case 11: //代购订单退货佣金类型
			currtMtaName = "benyue4";
			break;
		case 12: //推广客户退货佣金类型
			currtMtaName = "benyue5";
			break;
		default:
			currtMtaName = "benyue2";
			break;
		}
	}
	
	//获得当月的所有收入数据
	private void loadcurrentCommissionAll(){
		if(isNextPage){
			ThisMonthRequest loadCommissionRequest = new ThisMonthRequest();
			HashMap<String, String> bodyMap = new HashMap<String, String>();
			bodyMap.put("service", "com.jd.ql.cep.jsf.QlFinanceQueryService");
			bodyMap.put("method", "getUnconfirmFeeDetailByTypeByPage");
			// This request carries four JSON values in order: station, period, type and page. For
			// example: "S1","CURRENTMONTH",11,1.
			bodyMap.put("param", gson.toJson(stationCode)+","+gson.toJson(periodType)+","+gson.toJson(currtType)
					+","+gson.toJson(pageIndex));
			loadCommissionRequest.setBodyMap(bodyMap);
			loadCommissionRequest.setCallBack(new IHttpCallBack() {
				@Override
				public void onStartCallBack(String tag) {
				}
				@Override
				public <T> void onSuccessCallBack(T t, String tag) {
					// The page index advances before the resultCode check, so a non-200 reply
					// skips that page number.
					pageIndex++;
					thisMonthDetailListView.onFootContinusComplete();
					String dataResult = (String)t;
					try {
						JSONObject ojson = new JSONObject(dataResult);
						String data = ojson.getString("data");
						JSONObject ob = new JSONObject(data);
						// A non-200 result adds nothing and leaves isNextPage unchanged, so the
						// footer may still ask for the next page.
						int resultCode = ob.getInt("resultCode");
						if(resultCode == 200){
							data = ob.getString("data");
							ArrayList<IncomeBean> incomeList = gson.fromJson(data, new TypeToken<ArrayList<IncomeBean>>() {
							}.getType());
							
							if(incomeList!=null&&incomeList.size()>0){
								incomeAdapter.setIncomesList(incomeList);
							}else{
								isNextPage = false;
							}
							try {
								data = ob.getString("pageUtil");
								pageUtil = gson.fromJson(data, new TypeToken<PageUtil>(){}.getType());
								// With totalPage 2, loading page 2 raises pageIndex to 3, and
								// since 2 < 3 no further request is sent.
								if(pageUtil.getTotalPage()<pageIndex){
									isNextPage = false;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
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
			loadCommissionRequest.setTag("getUnconfirmFeeSum");
			BaseManagment.perHttpRequest(loadCommissionRequest, ThisMonthIncomeDetailActivity.this);
		}else{
			// Once no pages are left, the footer's loading state still has to be closed.
			thisMonthDetailListView.onFootContinusComplete();
		}
	}
}
