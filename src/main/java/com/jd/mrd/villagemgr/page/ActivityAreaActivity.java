/*
 * Shows two switchable lists of SaleAdBean items, special offers and brands, whose JSON arrays
 * arrive as intent extras. initView reads the extras and wires the views, then initData parses
 * both arrays with Gson and opens on the special-offer list, so initView must run first. The field
 * index records which list the shared adapter holds. Each tab's click listener acts only when the
 * other tab is showing: it swaps the adapter's list, refreshes it and moves the red underline and
 * text colour. No HTTP setting or parser is supplied, and the JdActivity hooks return null or do
 * nothing.
 */
package com.jd.mrd.villagemgr.page;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.adapter.ActivityAreaAdapter;
import com.jd.mrd.villagemgr.entity.SaleAdBean;
import com.jd.mrd.villagemgr.http.HttpSetting;
import com.weltetia.jdmanew.sdkinterface.MaReportCommonInfo;
import com.tencent.stat.StatService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 活动专区 页面
 */
public class ActivityAreaActivity extends JdActivity {

	/**
	 * Intent extra keys. Each value is a JSON array of SaleAdBean that initData parses.
	 */
	public static final String SPECIAL_OFFER_DATA = "special_offer_data";
	public static final String BRAND_DATA = "brand_data";

	private Gson gson = new Gson();

	private ListView listview = null;

	private RadioButton specialofferRb;
	private RadioButton brandRb;
	private View activityLeftTriangle;
	private View activityRighttriangle;
	/**
	 * Holds ActivityAreaAdapter.SALE_BRAND_INDEX while the special-offer list is shown and
	 * SALE_PROMOTION_INDEX while the brand list is shown. The tab listeners test it to ignore
	 * clicks on the active tab.
	 */
	private int index = 0;
	private ActivityAreaAdapter activityAreaAdapter;
	private String brandData, specialOfferData;
	private List<SaleAdBean> brandList, specialOfferList;
	private ColorStateList cslred, cslgray;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activityarea_layout);
		needLoadOnStart = false;
		StatService.trackBeginPage(this,"huodong1");
		this.initView();
		this.initData();
	}

	/**
	 * No HTTP setting is supplied; the lists come only from the intent extras.
	 */
	@Override
	protected HttpSetting onCreatHttpSetting() {
		return null;
	}

	@Override
	public Object parser(JSONObject json) {
		return null;
	}

	@Override
	protected void onResume() {
		StatService.trackEndPage(this,"huodong2");
		StatService.trackEndPage(this,"huodong1");
		super.onResume();
	}

	@Override
	protected void onBindView(Object obj) {
	}

	private void initData() {

		Type type = new TypeToken<ArrayList<SaleAdBean>>() {
		}.getType();

		// Gson returns null for a null string, so a missing extra leaves the matching list null,
		// and that null is what the adapter receives.
		brandList = gson.fromJson(brandData, type);
		specialOfferList = gson.fromJson(specialOfferData, type);
		activityAreaAdapter = new ActivityAreaAdapter(this, null);
		index = ActivityAreaAdapter.SALE_BRAND_INDEX;
		// The special-offer list is paired with SALE_BRAND_INDEX here and in its tab listener,
		// matching the value stored in index.
		activityAreaAdapter.setSaleAdBeanList(specialOfferList,
				ActivityAreaAdapter.SALE_BRAND_INDEX);
		listview.setAdapter(activityAreaAdapter);
	}

	private void initView() {

		listview = (ListView) findViewById(R.id.sale_promotion_gridview);

		specialofferRb = (RadioButton) findViewById(R.id.specialoffer_rb);
		brandRb = (RadioButton) findViewById(R.id.brand_rb);
		activityLeftTriangle =  findViewById(R.id.activity_left_triangle);
		activityRighttriangle = findViewById(R.id.activity_right_triangle);
		TextView tvTitleName = (TextView) findViewById(R.id.tvTitleName);
		findViewById(R.id.tvRight).setVisibility(View.GONE);
		tvTitleName.setText("活动专区");
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		Intent intent = getIntent();

		brandData = intent.getStringExtra(BRAND_DATA);
		specialOfferData = intent.getStringExtra(SPECIAL_OFFER_DATA);
		// Red marks the selected tab's text and gray the other; the colours swap on each tab
		// change.
		cslred = getResources().getColorStateList(R.color.deliver_text_red);
		cslgray = getResources().getColorStateList(R.color.deliver_text_gray);

		MaReportCommonInfo info = new MaReportCommonInfo();
		info.pin = JDSendApp.getInstance().getUserInfo().getUserCode();



		specialofferRb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only a switch from the brand list proceeds; tapping the already selected
				// special-offer tab returns without doing anything.
				if (index != ActivityAreaAdapter.SALE_PROMOTION_INDEX) {
					return;
				}
				//数据采集SDK
				StatService.trackCustomEvent(ActivityAreaActivity.this,"huodong1");
				index = ActivityAreaAdapter.SALE_BRAND_INDEX;
				activityAreaAdapter.setSaleAdBeanList(specialOfferList,
						ActivityAreaAdapter.SALE_BRAND_INDEX);
				activityAreaAdapter.notifyDataSetChanged();

				activityLeftTriangle.setBackgroundResource(R.drawable.red_line);
				specialofferRb.setTextColor(cslred);
				activityRighttriangle.setBackgroundDrawable(null);
				brandRb.setTextColor(cslgray);

				// 埋点
				StatService.trackCustomEvent( ActivityAreaActivity.this,"country_huodong_tejia");

			}
		});


		brandRb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (index != ActivityAreaAdapter.SALE_BRAND_INDEX) {
					return;
				}
				//数据采集SDK
				StatService.trackBeginPage(ActivityAreaActivity.this,"huodong2");
				index = ActivityAreaAdapter.SALE_PROMOTION_INDEX;
				activityAreaAdapter.setSaleAdBeanList(brandList,
						ActivityAreaAdapter.SALE_PROMOTION_INDEX);
				activityAreaAdapter.notifyDataSetChanged();

				activityRighttriangle.setBackgroundResource(R.drawable.red_line);
				brandRb.setTextColor(cslred);
				activityLeftTriangle.setBackgroundDrawable(null);
				specialofferRb.setTextColor(cslgray);

			}
		});
	}
}
