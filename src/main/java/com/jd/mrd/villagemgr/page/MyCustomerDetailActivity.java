/*
 * Shows a paged list of the user's customers for one of three periods (week, month, all), chosen
 * first by an intent extra and then from a drop-down panel. Every load goes through load(), which
 * refreshes the header and title, then either resets paging for a new period or advances the page,
 * and posts the shared CustomerDto as JSON to a remote service. Responses arrive in
 * onSuccessCallBack and are appended to the adapter. currType, the DTO's page and type, and the
 * adapter's list must stay in step: onError rolls the page back, and responses tagged for another
 * period are ignored. onCreate runs initView and initCustomerDtoData before the first load,
 * because load reads those views and customerDto.
 */
package com.jd.mrd.villagemgr.page;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.mrd.network_common.Interface.IHttpCallBack;
import com.jd.mrd.network_common.Management.BaseManagment;
import com.jd.mrd.network_common.error.NetworkError;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.entity.MyCustomerBean;
import com.jd.mrd.villagemgr.entity.customer.CustomerDto;
import com.jd.mrd.villagemgr.entity.customer.CustomerTypeEnum;
import com.jd.mrd.villagemgr.entity.customer.PageUtil;
import com.jd.mrd.villagemgr.http.HttpSetting;
import com.jd.mrd.villagemgr.http.VillageRequest;
import com.jd.mrd.villagemgr.view.PullToRefreshListView;
import com.tencent.stat.StatService;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的客户详情
 */
public class MyCustomerDetailActivity extends JdActivity implements IHttpCallBack, View.OnClickListener {

	/**
	 * Intent extra key for the starting period as an int: WEEK, MONTH or ALL below.
	 */
	public static final String LOAD_DATA_TYPE = "CUSTOMER_LOAD_DATA_KEY";

	/**
	 * Intent extra key for the serialized MyCustomerBean whose per-period totals feed the header
	 * and the end-of-list check; load and changeTitle dereference it, so callers must supply it.
	 */
	public static final String LOAD_DATA_NUM = "CUSTOMER_LOAD_DATA_NUM_KEY";

	public static final int WEEK = 0;

	public static final int MONTH = 1;

	public static final int ALL = 2;

	/**
	 * Period currently shown; also the suffix a response tag must end with to be accepted.
	 */
	private CustomerTypeEnum currType = CustomerTypeEnum.WEEK;

	private PullToRefreshListView customerDetailListView = null;

	private TextView switchBut = null;

	private TextView tvTitleNameTv = null;

	private View switchViewLayout = null;

	private LayoutInflater inflater = null;

	private Handler handler = new Handler();

	private CustomerDetailAdapter adapter = new CustomerDetailAdapter();

	private Gson gson = new Gson();

	/**
	 * Request body reused for every page: load changes its type and page before each send and
	 * serializes the whole object with Gson.
	 */
	private CustomerDto customerDto = null;

	private PageUtil pageUtil = null;

	/**
	 * Remote method name; also the prefix of every request tag, so the success and error handlers
	 * can match their request.
	 */
	private String getCustomerFunctionIdStr = "getMyCustomersByPage";

	/**
	 * List header holding the period label and count; changeTitle updates its text views in place.
	 */
	private View headerView = null;

	private MyCustomerBean customerBean = null;

	private ImageView allCheckIv = null;

	private ImageView monthCheckIv = null;

	private ImageView weekCheckIv = null;

	private View switchButLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isLoaded = true;
		setContentView(R.layout.my_customer_detail_layout);
		inflater = getLayoutInflater();
		headerView = inflater.inflate(R.layout.my_customer_detail_list_header_layout, null);
		StatService.trackBeginPage(this, "kehu3");
		// Defaults to 0, so a missing extra opens the weekly list.
		int dataType = getIntent().getIntExtra(LOAD_DATA_TYPE, 0);
		customerBean = (MyCustomerBean) getIntent().getSerializableExtra(LOAD_DATA_NUM);
		initView();
		initCustomerDtoData();
		ResolveType(dataType);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackEndPage(this, "kehu3");
	}

	/**
	 * Maps the intent integer to a period and starts the first load; values other than 0, 1 or 2
	 * leave currType at its WEEK default.
	 */
	private void ResolveType(int type) {
		switch (type) {
		case WEEK:
			currType = CustomerTypeEnum.WEEK;
			break;
		case MONTH:
			currType = CustomerTypeEnum.MONTH;
			break;
		case ALL:
			currType = CustomerTypeEnum.ALL;
			break;
		}
		load(currType);
	}

	private void initView() {
		View switchWeekBut = findViewById(R.id.my_customer_switch_week_layout);
		View switchMonthBut = findViewById(R.id.my_customer_switch_month_layout);
		View switchAllBut = findViewById(R.id.my_customer_switch_all_layout);
		weekCheckIv = (ImageView) findViewById(R.id.my_customer_switch_week_check);
		monthCheckIv = (ImageView) findViewById(R.id.my_customer_switch_month_check);
		allCheckIv = (ImageView) findViewById(R.id.my_customer_switch_all_check);
		switchButLayout = findViewById(R.id.my_customer_switch_but_layout);
		// 设置返回按钮
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvTitleNameTv = (TextView) findViewById(R.id.tvTitleName);
		switchViewLayout = findViewById(R.id.my_customer_switch_layout);
		switchBut = (TextView) findViewById(R.id.my_customer_switch_but);
		customerDetailListView = (PullToRefreshListView) findViewById(R.id.customer_detail_list_view);
		switchWeekBut.setOnClickListener(this);
		switchMonthBut.setOnClickListener(this);
		switchAllBut.setOnClickListener(this);
		customerDetailListView.addHeaderView(headerView);
		// Reaching the list footer loads the next page of the current period; the page argument is
		// ignored because load keeps its own count in customerDto.
		customerDetailListView.setFootLoadListener(new PullToRefreshListView.OnContinusLoadListener() {

			@Override
			public void nextLoad(int page) {
				load(currType);
			}

		});

		// Tapping the open panel hides it with a 100 ms fade and turns the arrow back up.
		switchViewLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Animation alphaAnimation = new AlphaAnimation(1, 0.1f);
				alphaAnimation.setDuration(100);
				switchViewLayout.setAnimation(alphaAnimation);
				switchViewLayout.setVisibility(View.GONE);
				upSwitchButView();
			}
		});

		// Toggles the period panel: a hidden panel fades in and the arrow rotates down; a visible
		// one fades out and the arrow rotates back.
		switchButLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (switchViewLayout.getVisibility() == View.GONE) {
					Animation alphaAnimation = new AlphaAnimation(0.1f, 1);
					alphaAnimation.setDuration(100);
					switchViewLayout.setAnimation(alphaAnimation);
					switchViewLayout.setVisibility(View.VISIBLE);
					downSwitchButView();
				} else {
					Animation alphaAnimation = new AlphaAnimation(1, 0.1f);
					alphaAnimation.setDuration(100);
					switchViewLayout.setAnimation(alphaAnimation);
					switchViewLayout.setVisibility(View.GONE);
					upSwitchButView();
				}
			}
		});
		customerDetailListView.setAdapter(adapter);
	}

	private void downSwitchButView() {
		// The pivot is the arrow's centre in pixels; fillAfter holds it at 180 degrees after the
		// 200 ms turn until upSwitchButView rotates it back.
		RotateAnimation rotateAnimation = new RotateAnimation(0, 180, switchBut.getWidth() / 2, switchBut.getHeight() / 2);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setDuration(200);
		switchBut.startAnimation(rotateAnimation);
	}

	/**
	 * Hides all three check marks and then shows the given one, so exactly one period appears
	 * selected.
	 */
	private void changeCheckView(View changeView) {
		weekCheckIv.setVisibility(View.INVISIBLE);
		monthCheckIv.setVisibility(View.INVISIBLE);
		allCheckIv.setVisibility(View.INVISIBLE);
		changeView.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds the request DTO with a fresh PageUtil and the logged-in user's account; the type
	 * starts as WEEK, which decides whether the first load takes the reset branch or the paging
	 * branch.
	 */
	private void initCustomerDtoData() {
		customerDto = new CustomerDto();
		pageUtil = new PageUtil();
		customerDto.setPage(pageUtil);
		customerDto.setType(CustomerTypeEnum.WEEK);
		customerDto.setJdAccount(JDSendApp.getInstance().getUserInfo().getUserCode());
	}

	/**
	 * Loads one page for the given period. A period different from the DTO's type resets to page
	 * 1, clears the list and sends; the same period counts as a next-page request, which stops
	 * early once the list already holds that period's total.
	 */
	private void load(CustomerTypeEnum customerEnum) {
		changeTitle(customerEnum);
		PageUtil page = customerDto.getPage();
		// Example: switching from WEEK to MONTH sets page 1 and empties the list before the
		// request. At launch with WEEK, the DTO already holds WEEK, so the first request advances
		// PageUtil's initial page instead.
		if (customerDto.getType() != customerEnum) {
			page.setCurPage(1);
			customerDto.setType(customerEnum);
			currType = customerEnum;
			if (adapter.getCustomerList() != null) {
				adapter.getCustomerList().clear();
			}
			adapter.notifyDataSetChanged();
		} else {
			// Totals arrive as strings on customerBean; Integer.parseInt throws
			// NumberFormatException if one is not a decimal integer.
			int currNum = 0;
			if (customerEnum == CustomerTypeEnum.WEEK) {
				currNum = Integer.parseInt(customerBean.getNumOfWeek());
			} else if (customerEnum == CustomerTypeEnum.MONTH) {
				currNum = Integer.parseInt(customerBean.getNumOfMonth());
			} else if (customerEnum == CustomerTypeEnum.ALL) {
				currNum = Integer.parseInt(customerBean.getNumOfAll());
			}
			// Example: numOfMonth "25" with 25 rows loaded returns here without a request, only
			// marking the footer load complete; with 20 rows the page advances by one and another
			// request goes out.
			if (adapter.getCustomerList() != null && currNum <= adapter.getCustomerList().size()) {
				customerDetailListView.onFootContinusComplete();
				return;
			}
			// Incremented before sending; onError undoes this if the request fails.
			page.setCurPage(page.getCurPage() + 1);
		}

		VillageRequest getDetailPageRequest = new VillageRequest();
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("service", "com.jd.ql.cep.jsf.CepCustomerJsfService");
		bodyMap.put("method", getCustomerFunctionIdStr);
		// The whole DTO (account, period, page) becomes the param string, so the changes above
		// must happen first.
		bodyMap.put("param", gson.toJson(customerDto));
		getDetailPageRequest.setBodyMap(bodyMap);
		getDetailPageRequest.setCallBack(this);
		// The tag combines the method name and type so callbacks can be matched to this request.
		getDetailPageRequest.setTag(getCustomerFunctionIdStr + customerEnum);
		BaseManagment.perHttpRequest(getDetailPageRequest, this);
	}

	/**
	 * Sets the header label, header count, screen title and check mark for the period; it runs on
	 * every load, including next-page loads.
	 */
	private void changeTitle(CustomerTypeEnum customerEnum) {

		TextView numTipTv = (TextView) headerView.findViewById(R.id.my_customer_detail_new_customer_num_tip_tv);
		TextView textTipTv = (TextView) headerView.findViewById(R.id.my_customer_detail_new_customer_tip_tv);
		String titleName = "我的客户详情";
		String newCostomerStr = "";
		String newCostomerNum = "";
		if (customerEnum == CustomerTypeEnum.WEEK) {
			newCostomerStr = "本周新增客户(个)";
			newCostomerNum = customerBean.getNumOfWeek();
			titleName = "本周新增";
			changeCheckView(weekCheckIv);
		} else if (customerEnum == CustomerTypeEnum.MONTH) {
			newCostomerStr = "本月新增客户(个)";
			newCostomerNum = customerBean.getNumOfMonth();
			titleName = "本月新增";
			changeCheckView(monthCheckIv);
		} else if (customerEnum == CustomerTypeEnum.ALL) {
			newCostomerStr = "总新增客户(个)";
			newCostomerNum = customerBean.getNumOfAll();
			titleName = "所有";
			changeCheckView(allCheckIv);
		}
		textTipTv.setText(newCostomerStr);
		numTipTv.setText(newCostomerNum);
		tvTitleNameTv.setText(titleName);
	}

	@Override
	public Object parser(JSONObject jsonObject) {
		return null;
	}

	@Override
	public void onStartCallBack(String tag) {

	}

	@Override
	public void onCancelCallBack(String tag) {

	}

	@Override
	public <T> void onSuccessCallBack(T t, String tag) {
		// Drops responses whose tag belongs to another period, such as a late WEEK page arriving
		// after a switch to MONTH, so stale rows are not appended to the cleared list.
		if (!tag.endsWith(getCustomerFunctionIdStr + currType)) {
			return;
		}
		customerDetailListView.onFootContinusComplete();
		String resultJsonStr = (String) t;
		try {
			JSONObject object = new JSONObject(resultJsonStr);
			// The outer "data" field holds JSON as a string and is parsed a second time; the rows
			// sit under data.list inside it.
			JSONObject dataObj = new JSONObject(object.getString("data"));
			JSONArray dataList = dataObj.getJSONObject("data").getJSONArray("list");
			Type type = new TypeToken<ArrayList<CustomerDetailBean>>() {
			}.getType();
			// Rows are appended rather than replaced; an empty or null list leaves the adapter
			// unchanged.
			ArrayList<CustomerDetailBean> customerList = gson.fromJson(dataList.toString(), type);
			adapter.setCustomerList(customerList);
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onFailureCallBack(String failureMsg, String tag) {
		customerDetailListView.onFootContinusComplete();
	}

	private ArrayList<CustomerDetailBean> createTestData() {
		ArrayList<CustomerDetailBean> list = new ArrayList<CustomerDetailBean>();
		for (int i = 0; i < 100; i++) {
			CustomerDetailBean cdb = new CustomerDetailBean();
			cdb.setCreateTime(System.currentTimeMillis());
			cdb.setJdAccount("123");
			list.add(cdb);
		}
		return list;
	}

	@Override
	public void onError(NetworkError error, String msg, String tag) {
		customerDetailListView.onFootContinusComplete();
		if (tag.endsWith(getCustomerFunctionIdStr + currType)) {
			// Rolls back load's page increment so the next footer load retries the same page; only
			// for the current period's tag, because a period switch has already reset the page.
			customerDto.getPage().setCurPage(customerDto.getPage().getCurPage() - 1);
		}
	}

	class CustomerDetailAdapter extends BaseAdapter {

		/**
		 * Null until the first non-empty page arrives; after that the same list instance is kept,
		 * cleared by load on period switches and extended by setCustomerList.
		 */
		private ArrayList<CustomerDetailBean> customerList = null;

		/**
		 * Formats createTime epoch milliseconds in the device's default time zone.
		 */
		private SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		public ArrayList<CustomerDetailBean> getCustomerList() {
			return customerList;
		}

		/**
		 * The first non-empty batch becomes the list itself; later batches are appended, which is
		 * how pages accumulate.
		 */
		public void setCustomerList(ArrayList<CustomerDetailBean> customerList) {
			if (customerList == null || customerList.size() <= 0)
				return;
			if (this.customerList == null) {
				this.customerList = customerList;
			} else {
				this.customerList.addAll(customerList);
			}
		}

		@Override
		public int getCount() {
			return customerList != null ? customerList.size() : 0;
		}

		@Override
		public CustomerDetailBean getItem(int postion) {
			return customerList != null ? customerList.get(postion) : null;
		}

		@Override
		public long getItemId(int postion) {
			return postion;
		}

		@Override
		public View getView(int postion, View convertView, ViewGroup parent) {
			// Recycled rows are reused; only the two text views are refreshed for each position.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.my_customer_detail_list_item_layout, null);
			}
			CustomerDetailBean customerBean = customerList.get(postion);
			TextView userNameTv = (TextView) convertView.findViewById(R.id.my_customer_detail_list_item_user_tv);
			TextView timeTv = (TextView) convertView.findViewById(R.id.my_customer_detail_list_item_date_tv);
			userNameTv.setText(customerBean.getJdAccount());
			// SimpleDateFormat.format(Object) takes the boxed long as milliseconds since the
			// epoch.
			timeTv.setText(dataFormat.format(customerBean.getCreateTime()));
			return convertView;
		}

	}

	@Override
	protected HttpSetting onCreatHttpSetting() {
		return null;
	}

	@Override
	protected void onBindView(Object bindData) {

	}

	/**
	 * Handles the three period options: a different period triggers a reset load, the current one
	 * is ignored, and in every case the panel closes and the arrow rotates up.
	 */
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.my_customer_switch_week_layout:
			if (currType != CustomerTypeEnum.WEEK) {
				load(CustomerTypeEnum.WEEK);
			}
			break;
		case R.id.my_customer_switch_month_layout:
			if (currType != CustomerTypeEnum.MONTH)
				load(CustomerTypeEnum.MONTH);
			break;
		case R.id.my_customer_switch_all_layout:
			if (currType != CustomerTypeEnum.ALL)
				load(CustomerTypeEnum.ALL);
			break;
		}
		upSwitchButView();
		switchViewLayout.setVisibility(View.GONE);

	}

	/**
	 * Reverse of downSwitchButView: turns from 180 back to 0 degrees around the centre in 200 ms
	 * and keeps the final angle.
	 */
	private void upSwitchButView() {
		RotateAnimation rotateAnimation = new RotateAnimation(180, 0, switchBut.getWidth() / 2, switchBut.getHeight() / 2);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setDuration(200);
		switchBut.startAnimation(rotateAnimation);
	}

	/**
	 * Row model filled by Gson from the service's list entries; the adapter shows only jdAccount
	 * and createTime.
	 */
	class CustomerDetailBean {

		private int bizType;

		private int regType;

		/**
		 * Milliseconds since the epoch, as the adapter's formatter expects.
		 */
		private long createTime;

		private long dataFrom;

		private String jdAccount;

		public int getBizType() {
			return bizType;
		}

		public void setBizType(int bizType) {
			this.bizType = bizType;
		}

		public int getRegType() {
			return regType;
		}

		public void setRegType(int regType) {
			this.regType = regType;
		}

		public long getCreateTime() {
			return createTime;
		}

		public void setCreateTime(long createTime) {
			this.createTime = createTime;
		}

		public long getDataFrom() {
			return dataFrom;
		}

		public void setDataFrom(long dataFrom) {
			this.dataFrom = dataFrom;
		}

		public String getJdAccount() {
			return jdAccount;
		}

		public void setJdAccount(String jdAccount) {
			this.jdAccount = jdAccount;
		}

	}

}
