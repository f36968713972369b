/*
 * Shows a paged list of settled commission entries for one settlement, identified by the "CodeNum"
 * intent extra, with the "Money" extra shown as the total in a list header. onCreate reads the
 * extras and decides from "yearmonth" whether rows show a commission rate. It then wires the
 * footer-load listener and requests page 1. Each successful response replaces pageutil with the
 * server's paging info and appends that page's rows to the adapter, which renders them. The footer
 * listener and LoadCommissionMoneyItemData share pageIndex and pageutil: the listener sets
 * pageIndex from pageutil, and the request sends it.
 */
package com.jd.mrd.villagemgr.page;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.mrd.common.msg.ClientConfig;
import com.jd.mrd.common.util.DateUtil;
import com.jd.mrd.network_common.Interface.IHttpCallBack;
import com.jd.mrd.network_common.Management.BaseManagment;
import com.jd.mrd.network_common.error.NetworkError;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.entity.SettlementBillDetail;
import com.jd.mrd.villagemgr.entity.customer.PageUtil;
import com.jd.mrd.villagemgr.http.HttpSetting;
import com.jd.mrd.villagemgr.http.VillageRequest;
import com.jd.mrd.villagemgr.jsf.JsfConstant;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.jd.mrd.villagemgr.view.PullToRefreshListView;
import com.tencent.stat.StatService;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结算佣金明细页面
 */
public class CommissionMoneyItem extends JdActivity {

	private ImageView commissionMoneyitemImgBack;
	private View commissionMoneyitemImgBackLay;
	private TextView commissionMoneyitemTitleName;

	/**
	 * Cut-off month for needShowRate: only months strictly after it show the rate line.
	 */
	private final String NOT_SHOW_RATE_MONTH = "2016-04";
	/**
	 * Up to two decimals with trailing zeros dropped, e.g. 12.50 prints "12.5" and 3.00 prints
	 * "3".
	 */
	private DecimalFormat df = new DecimalFormat("0.##");
	/**
	 * Used for the rate percentage, e.g. 3.54 prints "3.5".
	 */
	private DecimalFormat dfRate = new DecimalFormat("0.#");
	/**
	 * Set once in onCreate and read by every getView call, so it applies to all rows of the page.
	 */
	private boolean showRate = false;

	/** 提示字符串 */
	private static String ShoppingStr = "代购订单";
	private static String SpreadStr = "推广客户订单";
	private static String PickupSingleStr = "取件单";
	private static String DeliverySingleStr = "送件单";
	private static String TaxesStr = "税金";

	/**
	 * Labels for the return-deduction types 11 to 14 and the adjustment type 6, chosen in getView.
	 */
	private static String ShoppingreturnStr = "代购订单退货代扣";
	private static String SpreadreturnStr = "推广客户退货代扣";
	private static String CostAdjustments = "调账";
	private static String PickupSingleReturnStr = "取件单(退货代扣)";
	private static String DeliverySingleReturnStr = "送件单(退货代扣)";

	private PullToRefreshListView commissionMoneyitemLv;
	private View headerView;
	private Gson gson = new Gson();
	/**
	 * Starts with no list; the first setSettlementBillDetailList call adopts the parsed list and
	 * later calls append to it.
	 */
	private CommissionMoneyAdapter adapter = new CommissionMoneyAdapter(null);
	private List<SettlementBillDetail> settlementBillDetailList;
	/** 合同编号 */
	private String codeNum;
	/** 钱数 */
	private String money;

	/**
	 * Page number sent by the next request; the first request in onCreate uses 1.
	 */
	private int pageIndex;
	/**
	 * Paging info from the latest successful response; while it is null, footer loads do nothing.
	 */
	private PageUtil pageutil;

	/**
	 * Also used by the adapter's getView to inflate each row.
	 */
	LayoutInflater inflater = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commission_moneyitem_layout);

		// 页面统计标记
		StatService.trackBeginPage(this, "lishi3");

		needLoadOnStart = false;
		pageIndex = 1;
		Intent intent = getIntent();
		codeNum = intent.getStringExtra("CodeNum");
		money = intent.getStringExtra("Money");
		String yearmonth = intent.getStringExtra("yearmonth");
		// The extra must be a "yyyy-MM" string, the same pattern needShowRate parses.
		showRate = needShowRate(yearmonth);
		commissionMoneyitemImgBack = (ImageView) findViewById(R.id.commission_moneyitem_imgBack);// 返回
		commissionMoneyitemImgBackLay = findViewById(R.id.commission_moneyitem_imgBack_lay);// 返回
		commissionMoneyitemTitleName = (TextView) findViewById(R.id.commission_moneyitem_titleName_tv);// 标题文字
		commissionMoneyitemTitleName.setText("结算佣金明细");

		commissionMoneyitemImgBackLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		commissionMoneyitemLv = (PullToRefreshListView) findViewById(R.id.commission_moneyitem_listview);
		inflater = getLayoutInflater();
		headerView = inflater.inflate(R.layout.commission_listview_headerview, null);
		commissionMoneyitemLv.addHeaderView(headerView);
		// Computes the next page from the last response, e.g. curPage 2 and totalPage 3 load page
		// 3, while curPage 3 gives 4 > 3, so the footer is closed without a request.
		commissionMoneyitemLv.setFootLoadListener(new PullToRefreshListView.OnContinusLoadListener() {
			@Override
			public void nextLoad(int page) {
				if (pageutil != null) {
					pageIndex = pageutil.getCurPage() + 1;
					if (pageIndex > pageutil.getTotalPage()) {
						commissionMoneyitemLv.onFootContinusComplete();
					} else {
						LoadCommissionMoneyItemData();
					}
				}
			}
		});

		TextView tv = (TextView) headerView.findViewById(R.id.commission_total_price_tv);
		// The amount is shown exactly as passed in the intent, without reformatting.
		tv.setText("共 " + money + " 元");
		LoadCommissionMoneyItemData();
		commissionMoneyitemLv.setAdapter(adapter);

	}

	/**
	 * Parses both months as "yyyy-MM" and compares them: "2016-05" gives true, while "2016-04" and
	 * "2016-03" give false.
	 */
	private boolean needShowRate(String month) {
		Date today = DateUtil.parseDate(month, "yyyy-MM");
		Date start = DateUtil.parseDate(NOT_SHOW_RATE_MONTH, "yyyy-MM");
		int result = today.compareTo(start);
		return result > 0;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 页面统计标记
		StatService.trackEndPage(this, "lishi3");
	}

	private void getmonth() {
	}

	class Years {
		private String years;

		public String getYears() {
			return years;
		}

		public void setYears(String years) {
			this.years = years;
		}
	}

	/**
	 * 装载结算佣金明细数据
	 */
	private void LoadCommissionMoneyItemData() {
		// Builds a service call: "param" is the settlement code and page number as JSON values
		// joined by a comma, e.g. code ABC and page 2 give "\"ABC\",2".
		VillageRequest request = new VillageRequest();
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("service", "com.jd.ql.cep.jsf.QlFinanceQueryService");
		bodyMap.put("method", "getConfirmedFeeDetailBySettlementIdByPage");// 结算接口
		// The alias depends on ClientConfig.isRealServer, so it picks the service instance for the
		// current server setting.
		bodyMap.put("alias", JsfConstant.getQlFinanceAlias(ClientConfig.isRealServer));
		bodyMap.put("param", gson.toJson(codeNum) + "," + gson.toJson(pageIndex));
		request.setBodyMap(bodyMap);

		request.setCallBack(new IHttpCallBack() {
			@Override
			public <T> void onSuccessCallBack(T t, String tag) {
				// Closes the footer-loading state first, whatever resultCode the response carries.
				commissionMoneyitemLv.onFootContinusComplete();
				String resultJsonStr = (String) t;
				try {
					// The response is nested: the outer object's "data" field is a string holding
					// another JSON object with "resultCode", a "data" array and "pageUtil".
					JSONObject web = new JSONObject(resultJsonStr);
					String data = web.getString("data");
					JSONObject data1 = new JSONObject(data);
					String result = data1.getString("resultCode");
					// The codes "500" and "3" leave the list and pageutil unchanged; any other
					// code is treated as a page of results.
					if (result.equals("500")) {

					} else if (result.equals("3")) {
					} else {

						String data2 = data1.getJSONArray("data").toString();
						String pageutilstr = data1.getJSONObject("pageUtil").toString();
						// Replaced on every page, so the footer listener always computes from the
						// latest curPage and totalPage.
						pageutil = gson.fromJson(pageutilstr.toString(), new TypeToken<PageUtil>() {
						}.getType());
						settlementBillDetailList = gson.fromJson(data2.toString(), new TypeToken<List<SettlementBillDetail>>() {
						}.getType());
						if (!settlementBillDetailList.isEmpty()) {
							settlementBillDetailList.get(0).getBillCode();
						}
						// Appends to the rows already shown, so pages build up in the order their
						// responses arrive.
						adapter.setSettlementBillDetailList(settlementBillDetailList);
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					// On malformed JSON the stack trace is only printed, and no rows are added.
					e.printStackTrace();
				}

			}

			@Override
			public void onStartCallBack(String tag) {

			}

			@Override
			public void onFailureCallBack(String msg, String tag) {
				// Also closes the footer on failure, so a later footer load can fire again.
				commissionMoneyitemLv.onFootContinusComplete();
			}

			@Override
			public void onCancelCallBack(String tag) {

			}

			@Override
			public void onError(NetworkError error, String msg, String tag) {

			}
		});
		request.setTag("getConfirmedFeeDetailBySettlementIdByPage");
		BaseManagment.perHttpRequest(request, this);
	}

	/**
	 * Renders SettlementBillDetail rows; colours depend on the sign of the money field, and labels
	 * depend on businessType.
	 */
	class CommissionMoneyAdapter extends BaseAdapter {

		/** 订单的类型 */
		public static final int DAIGOU_ORDER = 1; // 1，代购订单,2，推广客户,3，取件单,4，送件单5.税金。6.调账
		public static final int TUIGUANG_CUSTOM_ORDER = 2;
		public static final int PICKUP_SINGLE = 3;
		public static final int DELIVERY_SINGLE = 4;
		public static final int TAXES_MONEY = 5;
		public static final int COST_ADJUSTMENTS = 6;

		public static final int DAIGOU_TUIHUO = 11; // 代购订单退货代扣
		public static final int TUIGUANG_TUIHUO = 12; // 推广客户退货代扣
		public static final int PICKUP_SINGLE_TUIHUO = 13; // 取件单（退货代扣）
		public static final int DELIVERY_SINGLE_TUIHUO = 14; // 送件单（退货代扣）

		private List<SettlementBillDetail> settlementBillDetailList;

		public List<SettlementBillDetail> getSettlementBillDetailList() {
			return settlementBillDetailList;
		}

		/**
		 * The first call keeps the given list object itself; every later call copies its items
		 * onto the end of that list.
		 */
		public void setSettlementBillDetailList(List<SettlementBillDetail> settlementBillDetailList) {

			if (this.settlementBillDetailList == null) {
				this.settlementBillDetailList = settlementBillDetailList;

			} else {
				this.settlementBillDetailList.addAll(settlementBillDetailList);
			}

		}

		/**
		 * The field is still null when this runs, so the argument is simply stored; the activity
		 * passes null.
		 */
		public CommissionMoneyAdapter(List<SettlementBillDetail> settlementBillDetailList) {

			if (this.settlementBillDetailList == null) {
				this.settlementBillDetailList = settlementBillDetailList;

			} else {
				this.settlementBillDetailList.addAll(settlementBillDetailList);
			}

		}

		public int getCount() {
			return settlementBillDetailList != null ? settlementBillDetailList.size() : 0;
		}

		public Object getItem(int position) {
			return settlementBillDetailList != null ? settlementBillDetailList.get(position) : null;
		}

		/**
		 * All rows report id 0.
		 */
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses recycled rows through the Holder kept in the view tag, then fills the fields from
		 * the row's SettlementBillDetail.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.commission_item_layout_new, null);
				holder.commissionItemOrderidTv = (TextView) convertView.findViewById(R.id.commission_item_orderid_tv);
				holder.commissionItemMoneyTv = (TextView) convertView.findViewById(R.id.commission_item_money_tv);
				holder.commissionItemPercentageTv = (TextView) convertView.findViewById(R.id.commission_item_percentage_tv);
				holder.commissionItemMonyeTypeTv = (TextView) convertView.findViewById(R.id.commission_item_monye_type_tv);
				holder.commissionItemTimeTv = (TextView) convertView.findViewById(R.id.commission_item_time_tv);
				holder.commissionItemRateTv = (TextView) convertView.findViewById(R.id.commission_item_rate_tv);
				holder.bgView = convertView.findViewById(R.id.commission_item_bg_layout);
				convertView.setTag(holder);
			}

			holder = (Holder) convertView.getTag();
			if (settlementBillDetailList.get(position).getBillCode() != null) {
				holder.commissionItemOrderidTv.setText("订单号：" + settlementBillDetailList.get(position).getBillCode());
			}

			BigDecimal big = settlementBillDetailList.get(position).getOrderAmount();

			if (big != null) {
				holder.commissionItemMoneyTv.setText("订单金额：" + df.format(settlementBillDetailList.get(position).getOrderAmount()) + "元");
			}
			// The rate is a fraction scaled to a percentage, e.g. 0.035 becomes 3.5 and shows
			// "3.5%"; when rates are off, the rate line is hidden.
			if (showRate) {
				BigDecimal rate = settlementBillDetailList.get(position).getCommissionRate();

				if (rate != null) {
					double money = rate.doubleValue() * 100;
					holder.commissionItemRateTv.setText("佣金比率：" + dfRate.format(money) + "%");
				}
			} else {
				holder.commissionItemRateTv.setVisibility(View.GONE);
			}

			long orderCompleteTime = settlementBillDetailList.get(position).getOrderCompleteTime();
			// A time of zero or less leaves the date text unset.
			if (orderCompleteTime > 0) {
				holder.commissionItemTimeTv.setText(CommonUtil.dateToString(Long.valueOf(orderCompleteTime), "yyyy-MM-dd"));
			}

			// Negative amounts are drawn green and print their own minus sign, e.g. "-3". Zero or
			// positive amounts are drawn red with a "+" prefix, e.g. 12.5 prints "+12.5".
			if (settlementBillDetailList.get(position).getMoney().doubleValue() < 0) {
				holder.bgView.setBackgroundResource(R.drawable.income_green_bg);
				holder.commissionItemMonyeTypeTv.setTextColor(Color.parseColor("#69b90a"));
				holder.commissionItemPercentageTv.setTextColor(Color.parseColor("#69b90a"));
				holder.commissionItemMonyeTypeTv.setBackgroundResource(R.drawable.this_month_income_list_adapter_type_bg_green);

				holder.commissionItemTimeTv.setTextColor(Color.parseColor("#69b90a"));
				holder.commissionItemPercentageTv.setText(df.format(settlementBillDetailList.get(position).getMoney()));
			} else {
				holder.bgView.setBackgroundResource(R.drawable.income_red_bg);
				holder.commissionItemMonyeTypeTv.setTextColor(Color.parseColor("#e84c3d"));
				holder.commissionItemMonyeTypeTv.setBackgroundResource(R.drawable.this_month_income_list_adapter_type_bg_red);
				holder.commissionItemTimeTv.setTextColor(Color.parseColor("#e84c3d"));
				holder.commissionItemPercentageTv.setTextColor(Color.parseColor("#e84c3d"));
				holder.commissionItemPercentageTv.setText("+" + df.format(settlementBillDetailList.get(position).getMoney()));
			}
			// Any businessType not listed below shows an empty label.
			int feetype = settlementBillDetailList.get(position).getBusinessType();
			switch (feetype) {
			case DAIGOU_ORDER:
				holder.commissionItemMonyeTypeTv.setText(ShoppingStr);
				break;
			case PICKUP_SINGLE:
				holder.commissionItemMonyeTypeTv.setText(PickupSingleStr);
				break;
			case DELIVERY_SINGLE:
				holder.commissionItemMonyeTypeTv.setText(DeliverySingleStr);
				break;
			case TUIGUANG_CUSTOM_ORDER:
				holder.commissionItemMonyeTypeTv.setText(SpreadStr);
				break;
			case TAXES_MONEY:
				holder.commissionItemMonyeTypeTv.setText(TaxesStr);
				break;
			case DAIGOU_TUIHUO:
				holder.commissionItemMonyeTypeTv.setText(ShoppingreturnStr);
				break;
			case TUIGUANG_TUIHUO:
				holder.commissionItemMonyeTypeTv.setText(SpreadreturnStr);
				break;
			case PICKUP_SINGLE_TUIHUO:
				holder.commissionItemMonyeTypeTv.setText(PickupSingleReturnStr);
				break;
			case DELIVERY_SINGLE_TUIHUO:
				holder.commissionItemMonyeTypeTv.setText(DeliverySingleReturnStr);
				break;
			case COST_ADJUSTMENTS:
				holder.commissionItemMonyeTypeTv.setText(CostAdjustments);
				break;
			default:
				holder.commissionItemMonyeTypeTv.setText("");
				break;
			}

			return convertView;
		}

		/**
		 * Caches a row's views in its tag so findViewById runs only when a row is first inflated.
		 */
		public final class Holder {

			TextView commissionItemOrderidTv;// 订单号
			TextView commissionItemTimeTv; // 订单完成时间
			TextView commissionItemMoneyTv; // 订单金额
			TextView commissionItemPercentageTv;// 佣金金额
			TextView commissionItemMonyeTypeTv; // 收入对应的类型
			TextView commissionItemRateTv;
			public View bgView;
		}
	}

	/**
	 * This page builds its own request in LoadCommissionMoneyItemData, and these JdActivity hooks
	 * return null or do nothing.
	 */
	@Override
	protected HttpSetting onCreatHttpSetting() {
		return null;
	}

	@Override
	protected void onBindView(Object reciver) {
	}

	@Override
	public Object parser(JSONObject jsonData) {
		return null;
	}

}
