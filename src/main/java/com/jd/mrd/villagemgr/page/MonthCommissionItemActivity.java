/*
 * Shows the current month's unconfirmed commission rows for one fee category of the user's
 * station, with that category's total in a list header. onCreate reads the category id, title and
 * per-category sums from the launching intent, builds the views in init, and requests page 1
 * through loadUnconfirmFeeDetailData. The response callback parses the rows and the paging info
 * into pageutil and feeds them to UnconfirmFeeDetailAdapter. Tapping an option in the drop-down
 * switch panel runs onClick, which refreshes the title, check marks and header sum through
 * LoadTitle, clears rows from another category and requests page 1 again. Scrolling to the footer
 * loads further pages of the category held in commissionSignType until pageutil's total page count
 * is passed.
 */
package com.jd.mrd.villagemgr.page;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.mrd.common.logmonitor.MonitorLogUpload;
import com.jd.mrd.common.msg.ClientConfig;
import com.jd.mrd.network_common.Interface.IHttpCallBack;
import com.jd.mrd.network_common.Management.BaseManagment;
import com.jd.mrd.network_common.error.NetworkError;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.entity.UnconfirmedFeeDetail;
import com.jd.mrd.villagemgr.entity.UnconfirmedFeeSum;
import com.jd.mrd.villagemgr.entity.customer.PageUtil;
import com.jd.mrd.villagemgr.http.HttpSetting;
import com.jd.mrd.villagemgr.http.VillageRequest;
import com.jd.mrd.villagemgr.jsf.JsfConstant;
import com.jd.mrd.villagemgr.view.PullToRefreshListView;
import com.tencent.stat.StatService;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MonthCommissionItemActivity extends JdActivity implements
		View.OnClickListener {
	private String title;
	private int itemid;

	/**
	 * These five titles are compared with the title passed in the intent to pick the heading text
	 * and which option in the switch panel shows its check mark, and LoadTitle writes them as the
	 * heading after a tap.
	 */
	private static String ShoppingStr =  "代购订单提成";
	private static String SpreadStr = "推广客户订单提成";
	private static String ShoppingreturnStr = "代购订单退货代扣";
	private static String SpreadreturnStr =  "推广客户退货代扣";
	private static String TiaozhangStr =  "调账";

	/** 代购订单提成 **/
	public static int DAIGOU_ORDER = 1;
	/** 推广客户订单提成 **/
	public static int TUIGUANG_CUSTOM_ORDER = 2;
	/** 取件单提成 **/
	public static int QUJIAN_ORDER = 3;
	/** 送件单提成 **/
	public static int SONGJIAN_ORDER = 4;
	/** 调账 **/
	public static int TIAOZHANG_ORDER = 6;

	/** 代购退货订单提成 **/
	public static int DAIGOU_TUIHUO = 11;
	/** 推广退货客户订单提成 **/
	public static int TUIGUANG_TUIHUO = 12;
	/** 取件退单提成 **/
	public static int QUJIAN_TUIHUO = 13;
	/** 送件退单提成 **/
	public static int SONGJIAN_TUIHUO = 14;

	private PullToRefreshListView commissionDetailLv;
	private View commissionSwitchLay, commissionTvtitlenameLay,
			commissionImgBackLay;
	private TextView commissionSwitchBut;
	private ImageView commissionImgBack;
	private ListView commissionItemLv;

	private View commissionShoppingLay, commissionSpreadLay,
			commissionTiaozhangLayout;
	private View commissionShoppingReturnLay, commissionSpreadReturnLay;
	private ImageView commissionShoppingIv, commissionSpreadIv,
			commissionTiaozhangIv,commissionShoppingReturnIv,
			commissionSpreadReturnIv;
	private TextView commissionTvTitleName;

	// 表明现在是显示的哪个提成类别详情
	private int commissionSignType;

	/**
	 * Per-category totals passed by the launching screen; an entry is matched by its business type
	 * against a category id to fill the header sum.
	 */
	private List<UnconfirmedFeeSum> unconfirmedFeeSumList;
	private Gson gson = new Gson();

	private String getCooperationMessageJdAccountStr = "getCooperationMessageJdAccount";

	private String alias = "cep_test";
	private String periodType = "CURRENTMONTH";

	/**
	 * Holds the most recently parsed page of rows; the adapter may adopt this same list object on
	 * the first load and append later pages into it.
	 */
	private List<UnconfirmedFeeDetail> unconfirmedFeeDetail = null;
	private View headerView = null;
	private String stationCode;
	private LayoutInflater inflater = null;
	/**
	 * Built with a null list, so getCount returns 0 and the list is empty until the first
	 * successful response supplies rows.
	 */
	private UnconfirmFeeDetailAdapter unconfirmFeeDetailAdapter = new UnconfirmFeeDetailAdapter(
			null);
	/**
	 * Paging state from the latest response; it stays null until a response parses, and while null
	 * the footer listener loads nothing.
	 */
	private PageUtil pageutil;
	/**
	 * Set to 1 and not changed afterwards, so every category load started from onCreate or onClick
	 * asks for the first page; later pages are counted through pageutil instead.
	 */
	private int pageIndex = 1;
    
	/**
	 * The header view is inflated before init runs because init attaches it to the list and
	 * changeHeaderViewTitle looks up the total-price view inside it.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commission_layout);
        StatService.trackBeginPage(this, "benyue2");
        
		needLoadOnStart = false;
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		itemid = intent.getIntExtra("itemid", 0);
		unconfirmedFeeSumList = (List<UnconfirmedFeeSum>) intent
				.getSerializableExtra("unconfirmedFeeSum");

		inflater = this.getLayoutInflater();
		headerView = inflater.inflate(
				R.layout.commission_listview_headerview, null);
		
		// The station code is read once here and sent as the first request parameter on every page
		// load.
		stationCode = JDSendApp.getInstance().getUserInfo().getStationCode();
		pageIndex = 1;
		
		init();

		// Only category ids 1, 2, 6, 11 and 12 start a load; any other itemid leaves the list
		// empty until an option is tapped.
		if (itemid == 1) {
			loadUnconfirmFeeDetailData(DAIGOU_ORDER, pageIndex);

		}
		if (itemid == 2) {
			loadUnconfirmFeeDetailData(TUIGUANG_CUSTOM_ORDER, pageIndex);
		}

		if (itemid == 6) {
			loadUnconfirmFeeDetailData(TIAOZHANG_ORDER, pageIndex);
		}
		if (itemid == 11) {
			loadUnconfirmFeeDetailData(DAIGOU_TUIHUO, pageIndex);

		}
		if (itemid == 12) {
			loadUnconfirmFeeDetailData(TUIGUANG_TUIHUO, pageIndex);
		}

		// Recorded so that footer paging asks for more rows of this category and onClick can tell
		// whether a tap switches to another category.
		commissionSignType = itemid;
		
		// The request above is asynchronous, so the adapter is attached here before any rows
		// arrive; the callback then fills it and notifies the list.
		commissionDetailLv.setAdapter(unconfirmFeeDetailAdapter);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackEndPage(this, "benyue2");
	}
	

	/**
	 * Finds the header bar, the switch panel with its five options and their check marks, and the
	 * pull-to-refresh list, and wires up every click and footer listener.
	 */
	private void init() {
		commissionTvTitleName = (TextView) findViewById(R.id.commission_tvTitleName);
		commissionImgBack = (ImageView) findViewById(R.id.commission_imgBack);
		commissionSwitchLay = findViewById(R.id.commission_switch_layout);
		commissionSwitchBut = (TextView) findViewById(R.id.commission_switch_but);
		commissionTvtitlenameLay = findViewById(R.id.commission_tvtitlename_lay);
		commissionImgBackLay = findViewById(R.id.commission_imgBack_lay);

		commissionShoppingLay = findViewById(R.id.commission_shopping_layout);
		commissionSpreadLay = findViewById(R.id.commission_spread_layout);
		commissionTiaozhangLayout = findViewById(R.id.commission_tiaozhang_layout);
		commissionShoppingReturnLay = findViewById(R.id.commission_shopping_return_layout);
		commissionSpreadReturnLay = findViewById(R.id.commission_spread_return_layout);

		commissionShoppingIv = (ImageView) findViewById(R.id.commission_shopping_iv);
		commissionSpreadIv = (ImageView) findViewById(R.id.commission_spread_iv);
		commissionTiaozhangIv = (ImageView) findViewById(R.id.commission_tiaozhang_iv);
		commissionShoppingReturnIv=(ImageView) findViewById(R.id.commission_shopping_return_iv);
		commissionSpreadReturnIv=(ImageView) findViewById(R.id.commission_spread_return_iv);
		
		commissionShoppingLay.setOnClickListener(this);
		commissionSpreadLay.setOnClickListener(this);
		commissionShoppingReturnLay.setOnClickListener(this);
		commissionSpreadReturnLay.setOnClickListener(this);
		commissionTiaozhangLayout.setOnClickListener(this);

		commissionDetailLv = (PullToRefreshListView) findViewById(R.id.commission_detail_list_view);
		// The header row holding the category total sits above the detail rows; onCreate sets the
		// adapter only after this.
		commissionDetailLv.addHeaderView(headerView);
		


		// Each footer load advances pageutil's current page before checking it. With curPage 2 and
		// totalPage 3, the next load requests page 3; the one after that makes curPage 4, which is
		// more than 3, so the footer is just marked complete and nothing is requested.
		commissionDetailLv
				.setFootLoadListener(new PullToRefreshListView.OnContinusLoadListener() {
					@Override
					public void nextLoad(int page) {
						if (pageutil != null) {
							pageutil.setCurPage(pageutil.getCurPage() + 1);
							int newIndex = pageutil.getCurPage();
							if (newIndex > pageutil.getTotalPage()) {
								commissionDetailLv.onFootContinusComplete();
								return;
							}
							loadUnconfirmFeeDetailData(commissionSignType,
									newIndex);
						}
					}
				});
		
		
		// The header shows "0" first and is overwritten by the sum whose business type equals
		// itemid; if several entries match, the last one wins.
		String money = "0";
		changeHeaderViewTitle(title, money);
		
		if(unconfirmedFeeSumList != null){
			for (int i = 0; i < unconfirmedFeeSumList.size(); i++) {
				if ( unconfirmedFeeSumList.get(i).getBusinessType() == itemid ){
					money = unconfirmedFeeSumList.get(i).getSumMoney().toString();
					changeHeaderViewTitle(title, money);
				}
			}
		}
		
		// 根据传入的标题设置标题文字和选中标记
		if (title.equals(ShoppingStr)) {
			commissionTvTitleName.setText(ShoppingStr);
			commissionShoppingIv.setVisibility(View.VISIBLE);
			commissionSpreadIv.setVisibility(View.INVISIBLE);
			commissionTiaozhangIv.setVisibility(View.INVISIBLE);
			commissionShoppingReturnIv.setVisibility(View.INVISIBLE);
			commissionSpreadReturnIv.setVisibility(View.INVISIBLE);
		}
		if (title.equals(SpreadStr)) {
			commissionTvTitleName.setText(SpreadStr);
			commissionShoppingIv.setVisibility(View.INVISIBLE);
			commissionSpreadIv.setVisibility(View.VISIBLE);
			commissionShoppingReturnIv.setVisibility(View.INVISIBLE);
			commissionSpreadReturnIv.setVisibility(View.INVISIBLE);
		}
		if (title.equals(TiaozhangStr)) {
			commissionTvTitleName.setText(TiaozhangStr);
			commissionShoppingIv.setVisibility(View.INVISIBLE);
			commissionSpreadIv.setVisibility(View.INVISIBLE);
			commissionTiaozhangIv.setVisibility(View.VISIBLE);
			commissionShoppingReturnIv.setVisibility(View.INVISIBLE);
			commissionSpreadReturnIv.setVisibility(View.INVISIBLE);
		}
		if (title.equals(ShoppingreturnStr)) {
			commissionTvTitleName.setText(ShoppingreturnStr);
			commissionShoppingIv.setVisibility(View.INVISIBLE);
			commissionSpreadIv.setVisibility(View.INVISIBLE);
			commissionTiaozhangIv.setVisibility(View.INVISIBLE);
			commissionShoppingReturnIv.setVisibility(View.VISIBLE);
			commissionSpreadReturnIv.setVisibility(View.INVISIBLE);
		}
		if (title.equals(SpreadreturnStr)) {
			commissionTvTitleName.setText(SpreadreturnStr);
			commissionShoppingIv.setVisibility(View.INVISIBLE);
			commissionSpreadIv.setVisibility(View.INVISIBLE);
			commissionTiaozhangIv.setVisibility(View.INVISIBLE);
			commissionShoppingReturnIv.setVisibility(View.INVISIBLE);
			commissionSpreadReturnIv.setVisibility(View.VISIBLE);
		}
		// 点击标题栏上的文字显示或隐藏切换面板
		commissionTvtitlenameLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (commissionSwitchLay.getVisibility() == View.GONE) {
					commissionSwitchBut
							.setBackgroundResource(R.drawable.pullup_icon);
					Animation alpha = new AlphaAnimation(0.1f, 1.0f);
					alpha.setDuration(100);
					commissionSwitchLay.setAnimation(alpha);
					commissionSwitchLay.setVisibility(View.VISIBLE);
				} else {
					commissionSwitchBut
							.setBackgroundResource(R.drawable.pulldown_icon);
					Animation alpha = new AlphaAnimation(1.0f, 0.1f);
					alpha.setDuration(100);
					commissionSwitchLay.setAnimation(alpha);
					commissionSwitchLay.setVisibility(View.GONE);
				}
			}
		});

		// 点击切换面板，隐藏面板
		commissionSwitchLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Animation alpha = new AlphaAnimation(1.0f, 0.1f);
				alpha.setDuration(100);
				commissionSwitchLay.setAnimation(alpha);
				commissionSwitchLay.setVisibility(View.GONE);
			}
		});

		commissionImgBackLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}


	/**
	 * The base class's own loading hooks are left empty; this screen gets its data only through
	 * loadUnconfirmFeeDetailData.
	 */
	@Override
	protected HttpSetting onCreatHttpSetting() {
		return null;
	}

	@Override
	protected void onBindView(Object object) {
	}

	@Override
	public Object parser(JSONObject jsonObject) {
		return null;
	}

	/**
	 * Every option follows the same steps: refresh the title and header through LoadTitle, drop
	 * rows of another category at once so they don't linger until the response, record the new
	 * category, and request its first page.
	 */
	@Override
	public void onClick(View v) {
		// 在每次点击item后，箭头向下
		commissionSwitchBut.setBackgroundResource(R.drawable.pulldown_icon);

		switch (v.getId()) {

		case R.id.commission_shopping_layout:
			LoadTitle(v.getId(),DAIGOU_ORDER);
			// Rows are cleared here only when switching categories; re-picking the shown category
			// keeps them until the page-1 response arrives, and that response replaces them.
			if (commissionSignType != DAIGOU_ORDER) {
				if (unconfirmFeeDetailAdapter != null
						&& unconfirmFeeDetailAdapter.getUnconfirmedFeeDetail() != null) {
					unconfirmFeeDetailAdapter.getUnconfirmedFeeDetail()
							.clear();
					unconfirmFeeDetailAdapter.notifyDataSetChanged();
				}
			}
			commissionSignType = DAIGOU_ORDER;
			
			// pageIndex is always 1 here, so a switch restarts from the first page and pageutil is
			// replaced by the new response's paging info.
			loadUnconfirmFeeDetailData(DAIGOU_ORDER, pageIndex);
			break;
		case R.id.commission_spread_layout:
			LoadTitle(v.getId(),TUIGUANG_CUSTOM_ORDER);
			if (commissionSignType != TUIGUANG_CUSTOM_ORDER) {
				if (unconfirmFeeDetailAdapter != null
						&& unconfirmFeeDetailAdapter.getUnconfirmedFeeDetail() != null) {
					unconfirmFeeDetailAdapter.getUnconfirmedFeeDetail()
							.clear();
					unconfirmFeeDetailAdapter.notifyDataSetChanged();
				}
			}
			commissionSignType = TUIGUANG_CUSTOM_ORDER;
			loadUnconfirmFeeDetailData(TUIGUANG_CUSTOM_ORDER, pageIndex);
			break;
		case R.id.commission_shopping_return_layout:
			LoadTitle(v.getId(),DAIGOU_TUIHUO);
			if (commissionSignType != DAIGOU_TUIHUO) {
				if (unconfirmFeeDetailAdapter != null
						&& unconfirmFeeDetailAdapter.getUnconfirmedFeeDetail() != null) {
					unconfirmFeeDetailAdapter.getUnconfirmedFeeDetail()
							.clear();
					unconfirmFeeDetailAdapter.notifyDataSetChanged();
				}
			}
			commissionSignType = DAIGOU_TUIHUO;
			loadUnconfirmFeeDetailData(DAIGOU_TUIHUO, pageIndex);
			break;
		case R.id.commission_spread_return_layout:
			LoadTitle(v.getId(),TUIGUANG_TUIHUO);
			if (commissionSignType != TUIGUANG_TUIHUO) {
				if (unconfirmFeeDetailAdapter != null
						&& unconfirmFeeDetailAdapter.getUnconfirmedFeeDetail() != null) {
					unconfirmFeeDetailAdapter.getUnconfirmedFeeDetail()
							.clear();
					unconfirmFeeDetailAdapter.notifyDataSetChanged();
				}
			}
			commissionSignType = TUIGUANG_TUIHUO;
			loadUnconfirmFeeDetailData(TUIGUANG_TUIHUO, pageIndex);
			break;
		case R.id.commission_tiaozhang_layout:
			LoadTitle(v.getId(),TIAOZHANG_ORDER);
			if (commissionSignType != TIAOZHANG_ORDER) {
				if (unconfirmFeeDetailAdapter != null
						&& unconfirmFeeDetailAdapter.getUnconfirmedFeeDetail() != null) {
					unconfirmFeeDetailAdapter.getUnconfirmedFeeDetail()
							.clear();
					unconfirmFeeDetailAdapter.notifyDataSetChanged();
				}
			}
			commissionSignType = TIAOZHANG_ORDER;
			
			loadUnconfirmFeeDetailData(TIAOZHANG_ORDER, pageIndex);
			break;

		}
	}
	/**
	 * Looks up the sum for the category id in the intent's totals, falling back to "0", then sets
	 * the heading text, header sum and check mark for the tapped option identified by resId, and
	 * hides the switch panel.
	 */
	private void LoadTitle(int resId,int itemid){
		
		String money = "0";
		// Writes "0" first so that a category missing from the totals, or a null totals list,
		// shows zero rather than the previous category's sum.
		changeHeaderViewTitle(title, money);
		
		if(unconfirmedFeeSumList != null){
		for (int i = 0; i < unconfirmedFeeSumList.size(); i++) {
			if ( unconfirmedFeeSumList.get(i).getBusinessType() == itemid ){
				 money = unconfirmedFeeSumList.get(i).getSumMoney().toString();
				changeHeaderViewTitle(title, money);
			}
		}}
		if (resId==R.id.commission_shopping_layout) {
			commissionTvTitleName.setText(ShoppingStr);
			changeHeaderViewTitle(ShoppingStr, money);
			commissionShoppingIv.setVisibility(View.VISIBLE);
			commissionSpreadIv.setVisibility(View.INVISIBLE);
			commissionTiaozhangIv.setVisibility(View.INVISIBLE);
			commissionShoppingReturnIv.setVisibility(View.INVISIBLE);
			commissionSpreadReturnIv.setVisibility(View.INVISIBLE);
		}
		if (resId==R.id.commission_spread_layout) {
			commissionTvTitleName.setText(SpreadStr);
			changeHeaderViewTitle(SpreadStr, money);
			commissionShoppingIv.setVisibility(View.INVISIBLE);
			commissionSpreadIv.setVisibility(View.VISIBLE);
			commissionTiaozhangIv.setVisibility(View.INVISIBLE);
			commissionShoppingReturnIv.setVisibility(View.INVISIBLE);
			commissionSpreadReturnIv.setVisibility(View.INVISIBLE);
		}
		if (resId==R.id.commission_tiaozhang_layout) {
			commissionTvTitleName.setText(TiaozhangStr);
			changeHeaderViewTitle(TiaozhangStr, money);
			commissionShoppingIv.setVisibility(View.INVISIBLE);
			commissionSpreadIv.setVisibility(View.INVISIBLE);
			commissionTiaozhangIv.setVisibility(View.VISIBLE);
			commissionShoppingReturnIv.setVisibility(View.INVISIBLE);
			commissionSpreadReturnIv.setVisibility(View.INVISIBLE);
		}
		if (resId==R.id.commission_shopping_return_layout) {
			commissionTvTitleName.setText(ShoppingreturnStr);
			changeHeaderViewTitle(ShoppingreturnStr, money);
			commissionShoppingIv.setVisibility(View.INVISIBLE);
			commissionSpreadIv.setVisibility(View.INVISIBLE);
			commissionTiaozhangIv.setVisibility(View.INVISIBLE);
			commissionShoppingReturnIv.setVisibility(View.VISIBLE);
			commissionSpreadReturnIv.setVisibility(View.INVISIBLE);
		}
		if (resId==R.id.commission_spread_return_layout) {
			commissionTvTitleName.setText(SpreadreturnStr);
			changeHeaderViewTitle(SpreadreturnStr, money);
			commissionShoppingIv.setVisibility(View.INVISIBLE);
			commissionSpreadIv.setVisibility(View.INVISIBLE);
			commissionTiaozhangIv.setVisibility(View.INVISIBLE);
			commissionShoppingReturnIv.setVisibility(View.INVISIBLE);
			commissionSpreadReturnIv.setVisibility(View.VISIBLE);
		}
		
		// Hidden without animation, since the option tap ends the selection.
		commissionSwitchLay.setVisibility(View.GONE);
	
	}
	/**
	 * Writes only the Price argument into the header's total-price view; the text is shown as
	 * given, with no currency suffix.
	 */
	private void changeHeaderViewTitle(String Title,String Price){
	
		TextView commissionTotalPriceTv = (TextView) headerView.findViewById(R.id.commission_total_price_tv);
		commissionTotalPriceTv.setText(Price);
	}

	/**
	 * Builds one request for a page of unconfirmed fee detail rows of a category and sends it; the
	 * callback clears footer loading, and on success parses the rows and paging info and hands
	 * them to the adapter.
	 */
	private void loadUnconfirmFeeDetailData(int orderType, int pageIndex) {
		VillageRequest<String> loadCommissionRequest = new VillageRequest<String>();
		HashMap<String, String> bodyMap = new HashMap<String, String>();

		bodyMap.put("service", "com.jd.ql.cep.jsf.QlFinanceQueryService");
		
		bodyMap.put("method","getUnconfirmFeeDetailByTypeByPage");
		bodyMap.put("alias", JsfConstant.getQlFinanceAlias(ClientConfig.isRealServer));
		// The parameter is the JSON values of station code, period, category and page joined by
		// commas: station "A01", category 2 and page 1 give "A01" (with quotes), "CURRENTMONTH"
		// (with quotes), 2, 1 in that order, so the order must stay in step with the service
		// method's arguments.
		bodyMap.put(
				"param",
				gson.toJson(stationCode) + "," + gson.toJson(periodType) + ","
						+ gson.toJson(orderType) + ","
						+ gson.toJson(pageIndex));

		Log.v("xxxxx", "bodyMap = " + bodyMap.get("param"));

		loadCommissionRequest.setBodyMap(bodyMap);
		loadCommissionRequest.setCallBack(new IHttpCallBack() {

			@Override
			public <T> void onSuccessCallBack(T result, String tag) {

				String mResult = (String) result;
				
				// Footer loading is marked complete before parsing, so the footer stops spinning
				// even when the response is an error code or can't be parsed.
				commissionDetailLv.onFootContinusComplete();
				try {
					// The outer object's "data" field is a string holding a second JSON object,
					// which must be parsed again to reach resultCode, the row array and pageUtil.
					JSONObject returnResultObject = new JSONObject(mResult);
					String mResultObject = returnResultObject.getString("data");
					JSONObject jo = new JSONObject(mResultObject);
					String res = jo.getString("resultCode");
					// Result codes "500" and "3" end the callback with rows and paging unchanged,
					// so the list keeps whatever it showed before.
					if (res.equals("500")) {
						return;
					}
					if (res.equals("3")) {
						return;
					}
					// The row array and the paging object are serialized back to strings and then
					// read by Gson into typed objects.
					mResult = jo.getJSONArray("data").toString();
					String pageString = jo.getJSONObject("pageUtil").toString();
					pageutil = gson.fromJson(pageString.toString(),
							new TypeToken<PageUtil>() {
							}.getType());

					unconfirmedFeeDetail = gson.fromJson(mResult.toString(),
							new TypeToken<List<UnconfirmedFeeDetail>>() {
							}.getType());

					// A first page replaces the rows, also when the category shown is picked again.
					if (pageIndex == 1 && unconfirmFeeDetailAdapter.getUnconfirmedFeeDetail() != null) {
						unconfirmFeeDetailAdapter.getUnconfirmedFeeDetail().clear();
					}
					// If the adapter has no list yet it adopts this one; otherwise the new rows
					// are appended, so after the page-1 clear, pages 1 and 2 of 10 rows each leave
					// 20 rows shown.
					unconfirmFeeDetailAdapter
							.setUnconfirmedFeeDetail(unconfirmedFeeDetail);

					unconfirmFeeDetailAdapter.notifyDataSetChanged();

				} catch (Exception e) {
					e.printStackTrace();
					MonitorLogUpload.getInstance().uploadLog_error(
                            e.toString(),
                            "MonthCommissionItemActivity.loadUnconfirmFeeDetailData()");
				}

			}

			@Override
			public void onStartCallBack(String tag) {

			}

			// A failed request also ends footer loading so another footer load can start; no rows
			// change.
			@Override
			public void onFailureCallBack(String message, String tag) {
				commissionDetailLv.onFootContinusComplete();

			}

			@Override
			public void onError(NetworkError error, String message, String tag) {
			}

			@Override
			public void onCancelCallBack(String tag) {

			}
		});
		// The tag names the service method; each callback receives it.
		loadCommissionRequest.setTag("getUnconfirmFeeDetailByTypeByPage");
		BaseManagment.perHttpRequest(loadCommissionRequest, this);
	}

	/**
	 * Caches a row's text views in the row's tag so that a reused row skips the view lookups.
	 */
	public final class Holder {
		TextView commissionItemOrderidTv;
		TextView commissionItemMoneyTv;
		TextView commissionItemPercentageTv;
		TextView commissionItemMonyeTypeTv;
		TextView commissionItemMonyeTypeTitleTv;
	}

	/**
	 * Backs the detail list with a list of unconfirmed fee detail rows that the response callback
	 * replaces or extends.
	 */
	class UnconfirmFeeDetailAdapter extends BaseAdapter {
		public static final int DAIGOU_ORDER = 1;
		public static final int TUIGUANG_CUSTOM_ORDER = 2;

		public static final int DAIGOU_TUIHUO = 11;
		public static final int TUIGUANG_TUIHUO = 12;

		private List<UnconfirmedFeeDetail> unconfirmedFeeDetail = null;

		/**
		 * The field is still null when this runs, so the given list is adopted as is; the activity
		 * passes null, which keeps the list empty until the first response.
		 */
		public UnconfirmFeeDetailAdapter(List<UnconfirmedFeeDetail> unconfirmedFeeDetail) {
			if (this.unconfirmedFeeDetail == null) {
				this.unconfirmedFeeDetail = unconfirmedFeeDetail;
			} else {
				this.unconfirmedFeeDetail.addAll(unconfirmedFeeDetail);
			}
		}

		public List<UnconfirmedFeeDetail> getUnconfirmedFeeDetail() {
			return unconfirmedFeeDetail;
		}

		/**
		 * Adopts the given list when none is held, otherwise appends all its rows; page-1
		 * replacement depends on the caller clearing the held list first.
		 */
		public void setUnconfirmedFeeDetail(
				List<UnconfirmedFeeDetail> unconfirmedFeeDetail) {
			if (this.unconfirmedFeeDetail == null) {
				this.unconfirmedFeeDetail = unconfirmedFeeDetail;
			} else {
				this.unconfirmedFeeDetail.addAll(unconfirmedFeeDetail);
			}
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows, so the list view draws only the header.
			return unconfirmedFeeDetail != null ? unconfirmedFeeDetail.size()
					: 0;
		}

		@Override
		public Object getItem(int position) {
			return unconfirmedFeeDetail != null ? unconfirmedFeeDetail
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; nothing in this activity looks rows up by id.
			return 0;
		}

		/**
		 * Inflates a row on first use and reuses recycled rows through their Holder, then fills
		 * bill code, order amount and commission money for the position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;

			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(
						R.layout.commission_item_layout, null);
				holder.commissionItemOrderidTv = (TextView) convertView
						.findViewById(R.id.commission_item_orderid_tv);
				holder.commissionItemMoneyTv = (TextView) convertView
						.findViewById(R.id.commission_item_money_tv);
				holder.commissionItemPercentageTv = (TextView) convertView
						.findViewById(R.id.commission_item_percentage_tv);
				holder.commissionItemMonyeTypeTv = (TextView) convertView
						.findViewById(R.id.commission_item_monye_type_tv);
				holder.commissionItemMonyeTypeTitleTv=(TextView) convertView
						.findViewById(R.id.commission_item_monye_type_title_tv);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			// The money-type views are hidden for every row, also on recycled rows whose earlier
			// state is unknown.
			holder.commissionItemMonyeTypeTv.setVisibility(View.GONE);//隐藏
			holder.commissionItemMonyeTypeTitleTv.setVisibility(View.GONE);
			holder.commissionItemOrderidTv.setText(unconfirmedFeeDetail
					.get(position).getBillCode());

			// Order amount and commission are shown as their string form followed by the yuan
			// sign, so an amount of 12.5 reads "12.5元".
			holder.commissionItemMoneyTv.setText(unconfirmedFeeDetail.get(
					position).getOrderAmount()
					.toString()+"元");
			
			holder.commissionItemPercentageTv.setText(unconfirmedFeeDetail.get(
					position).getMoney()
					.toString()+"元");

			return convertView;
		}
	}


}
