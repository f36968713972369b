/*
 * Shows the signed-in user's commission summary. onCreatHttpSetting builds a "cep/getFee" request,
 * parser maps a code-0 reply onto MyCommissionBean kept in myCommission, and onBindView fills the
 * text views from that field. A preferences flag, set when the help row is tapped, lets onResume
 * hide the red-circle hint. The rows open the help page, the current-month income screen and the
 * history screen. A second request fetches six months of settlement bills, decodes them with the
 * shared Gson and groups them by "yy-MM" month.
 */
package com.jd.mrd.villagemgr.mycommission.page;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.mrd.common.msg.ClientConfig;
import com.jd.mrd.common.util.DateUtil;
import com.jd.mrd.common.util.JDLog;
import com.jd.mrd.common.util.StringUtil;
import com.jd.mrd.network_common.Interface.IHttpCallBack;
import com.jd.mrd.network_common.Management.BaseManagment;
import com.jd.mrd.network_common.error.NetworkError;
import com.jd.mrd.project.activity.H5WebPageActivity;
import com.jd.mrd.project.entity.LineChartData;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.entity.MyCommissionBean;
import com.jd.mrd.villagemgr.entity.SettlementBill;
import com.jd.mrd.villagemgr.http.HttpSetting;
import com.jd.mrd.villagemgr.http.VillageRequest;
import com.jd.mrd.villagemgr.jsf.JsfConstant;
import com.jd.mrd.villagemgr.page.CommissionHistoryClearingActivity;
import com.jd.mrd.villagemgr.page.JdActivity;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.jd.mrd.villagemgr.view.AreaChartView;
import com.tencent.stat.StatService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCommissionActivity extends JdActivity implements View.OnClickListener {
	/**
	 * Pattern for month keys and axis labels: two-digit year and month, so bills from the same
	 * calendar month share one key.
	 */
	private static final String FORMATTER_STR = "yy-MM";
	// 帮助点击标志key值
	private static final String KEY_HELP = "helpClicked";
	/**
	 * Read through the sp field and written by setHelpClickFlag; both must use this same name or
	 * the flag would never be seen.
	 */
	private static final String SHAREDPREFERENCES_NAME = "login_remeber";


	private TextView tvYestodaynum;

	private TextView tvMonthnum;

	private TextView tvLastmonthnum;

	private TextView tvRanking;
	private TextView tvSalesAmount;

	private TextView tvCaredNum;

	private LinearLayout llChart;
	private int mScreenWidth;
	private AreaChartView lineView;
	private MyCommissionBean myCommission;
	/**
	 * Used by the six-month request both to encode the station code and to decode the bill list.
	 */
	private Gson gson = new Gson();

	// 折线图数据类
	private LineChartData lcData = new LineChartData();
	// 存放6个月代卖货款数据列表
	private List<SettlementBill> historyClearingList = null;
	// 点击帮助的标志
	private SharedPreferences sp = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycommission_activity);
		// Opened before onResume runs, so hideCicleTag can read it on the first resume.
		sp = getSharedPreferences(SHAREDPREFERENCES_NAME,
				activity.MODE_PRIVATE);
		initView();
		StatService.trackBeginPage(this, "yongjin");

	}

	/**
	 * Runs on every return to this screen, so once the help page has set the flag the hint
	 * disappears when the user comes back.
	 */
	protected void onResume() {
		super.onResume();
		hideCicleTag();
		StatService.trackEndPage(this, "yongjin");
	};

	/**
	 * 初始布局时
	 */
	private void initView() {

		// All four rows go to onClick, which switches on the view id.
		findViewById(R.id.ll_commission_imgBack).setOnClickListener(this);
		findViewById(R.id.ll_commission_help).setOnClickListener(this);
		findViewById(R.id.ll_commission_curmonth).setOnClickListener(this);
		findViewById(R.id.ll_commission_history).setOnClickListener(this);
		// 获取屏幕宽度
		CommonUtil.getScreenMetrics(this);
		// getScreenMetrics must run first because it fills the static screen_width read here.
		mScreenWidth = CommonUtil.screen_width;
		// 利用RelativeLayout显示折线图
		RelativeLayout.LayoutParams lineLayoutParams = new RelativeLayout.LayoutParams(
				mScreenWidth, mScreenWidth * 2 / 3);
		// The chart is full screen width and two thirds as tall; a 1080 px wide screen gives a
		// 1080 by 720 chart.
		lineLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		llChart = (LinearLayout) findViewById(R.id.ll_chart);
		lineView = new AreaChartView(this);
		llChart.addView(lineView, lineLayoutParams);

		tvMonthnum = (TextView) findViewById(R.id.tv_myCommission_monthnum);
		tvLastmonthnum = (TextView) findViewById(R.id.tv_myCommission_lastmonthnum);
		tvRanking = (TextView) findViewById(R.id.tv_myCommission_ranking);
		tvSalesAmount = (TextView) findViewById(R.id.tv_myCommission_salesAmount);
		tvYestodaynum=(TextView)findViewById(R.id.tv_myCommission_yestodaynum);
		tvCaredNum = (TextView) findViewById(R.id.caredNum_tv);
	}

	/**
	 * 没有点击过帮助界面时，才显示红圈提示标志
	 */
	private void hideCicleTag() {
		// Defaults to false when the key is absent, so the hint stays visible until the help row
		// has been tapped once.
		Boolean isHelpClicked = sp.getBoolean(KEY_HELP, false);
		if (isHelpClicked) {
			findViewById(R.id.tv_commission_cicle).setVisibility(View.INVISIBLE);
		}
	}


	/**
	 * 获取佣金基本信息
	 */
	@Override
	protected HttpSetting onCreatHttpSetting() {
		// The account parameter is the value from getUtf8UserCode; parser handles the reply.
		HttpSetting httpSetting = new HttpSetting();
		httpSetting.setFunctionId("cep/getFee");
		httpSetting.putMapParams("jdAccount", JDSendApp.getInstance()
				.getUserInfo().getUtf8UserCode());
		return httpSetting;
	}

	@Override
	protected void onBindView(Object httpResponse) {
		// Reads myCommission, which parser stores, rather than the httpResponse argument; while no
		// parse has succeeded the field is null and no view changes.
		if (myCommission != null) {
			String yestodaynum =StringUtil.StrTrim(myCommission.getYesterdayFee());
			// A blank or "0" value counts as no value and gets the fixed zero-fee message;
			// otherwise the trimmed amount is formatted by toMoneyString.
			if (!"".equals(yestodaynum)&&!"0".equals(yestodaynum)) {
				tvYestodaynum.setText(String.format("(昨日佣金%s元，继续加油！)",CommonUtil.toMoneyString(yestodaynum)));
			}else{
				tvYestodaynum.setText(Html.fromHtml("(昨日佣金0元，继续加油！)"));
			}
			String monthnum = StringUtil.StrTrim(myCommission
					.getCurrentMonthFee());
			if (!"".equals(monthnum)&&!"0".equals(monthnum)) {
				tvMonthnum.setText(CommonUtil.toMoneyString(monthnum));
			}else{
				tvMonthnum.setText("加油推广哦~");
			}
			String lastmonthnum = StringUtil.StrTrim(myCommission
					.getCurrentMonthConfirmedFee());

			// Uses the current month's confirmed fee; a blank or "0" value shows the
			// not-yet-settled text.
			if (!"".equals(lastmonthnum)&&!"0".equals(lastmonthnum)) {
				tvLastmonthnum.setText(CommonUtil.toMoneyString(lastmonthnum));
			}else{
				tvLastmonthnum.setText("暂未结算");
			}

			String ranking = StringUtil.StrTrim(myCommission
					.getRankingInCounty());
			// No else branch: a blank or zero ranking leaves whatever text the view already has.
			if (!"".equals(ranking)&&!"0".equals(ranking)) {
				tvRanking.setText(ranking);
			}
			String salesAmount=StringUtil.StrTrim(myCommission.getMonthlySalesAmount());
			// This check also rejects "0.0"; any of the three empty forms shows a dash.
			if(!"".equals(salesAmount)&&!"0".equals(salesAmount)&&!"0.0".equals(salesAmount)){
				tvSalesAmount.setText(salesAmount);
			}else{
				tvSalesAmount.setText("-");
			}
			// The literal string "null" is treated like a real null; without a card the number is
			// cleared and the label switches to a 15sp not-bound message.
			if(myCommission.getBankAccount() != null && !myCommission.getBankAccount().equals("null")){
				tvCaredNum.setText(myCommission.getBankAccount());
			}else{
				tvCaredNum.setText("");
				TextView myCard_tv = (TextView) findViewById(R.id.myCard_tv);
				myCard_tv.setTextSize(15);
				myCard_tv.setText("您还未绑定银行卡");
			}
		}
	}

	@Override
	public Object parser(JSONObject root) {
		try {
			JDLog.d("Test", root.toString());
			// A missing or non-integer "code" throws JSONException, which is caught below, so the
			// method returns null.
			int code = root.getInt("code");
			// Only code 0 counts as success: "data" is re-serialized and mapped by Gson onto
			// MyCommissionBean, stored for onBindView and returned. Any other code shows a
			// two-second toast and returns null.
			if (code == 0) {
				Gson gson1 = new Gson();
				JSONObject json=root.getJSONObject("data");
				myCommission = gson1.fromJson(json.toString(), new TypeToken<MyCommissionBean>() {
				}.getType());
				return myCommission;
			} else {
				CommonUtil.showToastTime(this, "数据获取异常！", 2000);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_commission_imgBack:
			finish();
			break;
		// 点击帮助按钮
		case R.id.ll_commission_help:
			StatService.trackCustomEvent(this, "yongjin-bangzhu");
			// The flag is written before the help page starts, so onResume hides the red circle
			// when the user returns.
			setHelpClickFlag();
			Intent intentHelp = new Intent(this, H5WebPageActivity.class);
	    	intentHelp.putExtra("paramurl", "http://commission.example/cun/ces/commission/explanation.do");

			startActivity(intentHelp);
			break;
		// 本月收入
		case R.id.ll_commission_curmonth:
			Intent intentIncome = new Intent(this, ThisMonthIncomeActivity.class);
			startActivity(intentIncome);
			break;
		// 历史结算
		case R.id.ll_commission_history:
			Intent intentHistory = new Intent(this,CommissionHistoryClearingActivity.class);
			startActivity(intentHistory);
			break;
		default:
			break;
		}

	}

	/**
	 * 设置了帮助点击标志
	 */
	private void setHelpClickFlag() {
		// Opens the same preferences file as the sp field; commit writes synchronously, so the
		// flag is stored before startActivity runs.
		SharedPreferences sp = activity.getSharedPreferences(
				SHAREDPREFERENCES_NAME, activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(KEY_HELP, true);
		editor.commit();
	}

	// 用于设置测试假数据
	private void getTestData() {
		List<Integer> dataSeries1 = new LinkedList<Integer>();

		dataSeries1.add(0);
		dataSeries1.add(0);

		dataSeries1.add(0);
		dataSeries1.add(0);
		dataSeries1.add(0);
		dataSeries1.add(0);
		lcData.setDataSeries(dataSeries1);
		LinkedList<String> mLabels = new LinkedList<String>();
		initLabels(mLabels);
		lcData.setmLabels(mLabels);
		lineView.setLineChartData(lcData);
	}

	/**
	 * 设置X轴刻度值
	 * 
	 * @param mLabels
	 */
	private void initLabels(LinkedList<String> mLabels) {
		// 获取当前月份
		GregorianCalendar temp = new GregorianCalendar();
		SimpleDateFormat sdf = new SimpleDateFormat(FORMATTER_STR);
		// 当前月份若为6月，则从1月开始
		temp.add(Calendar.MONTH, -6);
		// The calendar was moved back six months and each pass adds one before formatting, so the
		// labels run from five months ago to the current month, oldest first; run in month 7, they
		// cover months 2 to 7.
		for (int i = 0; i < 6; i++) {
			temp.add(Calendar.MONTH, 1);
			mLabels.add(sdf.format(temp.getTime()));
		}
	}

	/**
	 * 获取六个月确认的佣金
	 */
	private void loadConfirmedFeeSumFor6Months() {
		// The station code, not the user code, selects whose six-month confirmed fees are
		// requested.
		String code = JDSendApp.getInstance().getUserInfo().getStationCode();

		VillageRequest request = new VillageRequest();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("service", "com.jd.ql.cep.jsf.QlFinanceQueryService");

		params.put("method", "getConfirmedFeeSumFor6Months");
		params.put("alias", JsfConstant.getQlFinanceAlias(ClientConfig.isRealServer));

		// Gson encodes the station code as a JSON string literal, quotes included, for the param
		// value.
		params.put("param", gson.toJson(code));
		request.setBodyMap(params);
		request.setCallBack(new IHttpCallBack() {

			@Override
			public void onStartCallBack(String id) {

			}

			@Override
			public <T> void onSuccessCallBack(T response, String id) {
				String resultSt = (String) response;
				try {
					JSONObject root = new JSONObject(resultSt);
					// The outer "data" is itself a JSON string, so it is parsed a second time to
					// reach resultCode and the bill array.
					String data = root.getString("data");
					Log.i("mcommission", data);
					JSONObject rootData = new JSONObject(data);
					String resultCode = rootData.getString("resultCode");

					// resultCode "500" is dropped silently and "3" shows a no-data toast; any
					// other code decodes the inner "data" array into SettlementBill objects and
					// groups them by month.
					if (!resultCode.equals("500")) {
						if(!resultCode.equals("3")){
							String dataSt = rootData.getJSONArray("data")
									.toString();
							historyClearingList = gson.fromJson(dataSt.toString(),
									new TypeToken<List<SettlementBill>>() {
									}.getType());
							getCommissionMoneyList();
							} else {
							CommonUtil.showToast(MyCommissionActivity.this, "暂无数据!");
						}
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailureCallBack(String response, String ID) {

			}

			@Override
			public void onCancelCallBack(String id) {

			}

			@Override
			public void onError(NetworkError error, String msg, String id) {

			}
		});
		// The tag is set before the request is handed to BaseManagment.perHttpRequest along with
		// this activity.
		request.setTag("getConfirmedFeeByMonth");
		BaseManagment.perHttpRequest(request, MyCommissionActivity.this);

	}

	// 遍历6个月佣金数据列表，解析各条记录的月份
	private void setLineChartDataSeries() {
		if (historyClearingList != null) {
			for (SettlementBill item : historyClearingList) {
				String monthStr = DateUtil.parseDateFromLong(item.getCreateTime(),FORMATTER_STR);

			}
		}

	}

	// 获取6个月佣金存放到HashMap中保存,key为月份字符串,值为佣金列表
	private void getCommissionMoneyList() {
		// Needs at least one bill. Each bill's createTime is formatted as "yy-MM" and the bill is
		// added to that month's list, which is created the first time the month appears, so bills
		// keep their input order within a month.
		if (historyClearingList != null && historyClearingList.size() >= 1) {
			List<List<SettlementBill>> listMonthList = new ArrayList<List<SettlementBill>>();
			Map<String, List<SettlementBill>> map = new HashMap<String, List<SettlementBill>>();

			for (SettlementBill deliveryBillCommission : historyClearingList) {
				String currentMonth = DateUtil.parseDateFromLong(
						deliveryBillCommission.getCreateTime(), FORMATTER_STR);
				List<SettlementBill> list = null;
				if (map.containsKey(currentMonth)) {
					list = map.get(currentMonth);
				} else {
					list = new ArrayList<SettlementBill>();
					map.put(currentMonth, list);
				}

				list.add(deliveryBillCommission);
			}
		}
	}
}
