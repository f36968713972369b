/*
 * Shows a grid of sale products handed over in the launching Intent, with the item at a given
 * position passed to the adapter and scrolled into view. No request is set up here, since
 * onCreatHttpSetting returns null and onBindView is empty. The parser turns a response whose code
 * is 0 into the product list.
 */
package com.jd.mrd.villagemgr.page;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ja.analytics.MobJaAgent;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.adapter.HomeSaleAdapter;
import com.jd.mrd.villagemgr.entity.HomeSaleBean;
import com.jd.mrd.villagemgr.http.HttpSetting;
import com.jd.mrd.villagemgr.utils.CommonUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GvActivity extends JdActivity {
	private GridView gridview;
	private String[] texts = null;
	private int[] images = null;
	/**
	 * Index read from the Intent, 0 if absent; the adapter receives it, and the delayed scroll
	 * selects it.
	 */
	public int markPostion=0;
	public static final String PRODUCT_DATA_KEY="Product_Detail_Array";
	public static final String MARK_POSTION_KEY="Product_Detail_postion_Key";
	private List<HomeSaleBean> homeSaleBean;
	private HomeSaleAdapter homeSaleAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offerofgoods_layout);
		needLoadOnStart = false;
		gridview = (GridView) findViewById(R.id.offerofgoods_gw);
		markPostion=getIntent().getIntExtra(MARK_POSTION_KEY, 0);
		homeSaleBean=getIntent().getParcelableArrayListExtra(PRODUCT_DATA_KEY);
		// Without the list extra the grid gets no adapter, but the title bar and back button are
		// still set up.
		if(homeSaleBean!=null){
			homeSaleAdapter = new HomeSaleAdapter(this, homeSaleBean, markPostion);
			gridview.setAdapter(homeSaleAdapter);

		}
		TextView tvTitleName = (TextView) findViewById(R.id.tvTitleName);
		findViewById(R.id.tvRight).setVisibility(View.GONE);
		tvTitleName.setText("今日特卖");
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Runs on the inherited handler 500 ms after creation; with markPostion 0 the grid stays
		// at the top.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				gridview.setSelection(markPostion);
			}
		},500);
		MobJaAgent.onEvent(this, "todayHotDetails");
	}

	@Override
	protected HttpSetting onCreatHttpSetting() {
		return null;
	}

	@Override
	protected void onBindView(Object result) {

	}

	/**
	 * 商品列表界面解析数据
	 */
	@Override
	public Object parser(JSONObject json) {
		try {
			int code = json.getInt("code");
			// On code 0 the "data" string replaces homeSaleBean. Any other code shows a two-second
			// toast and returns the current list unchanged. A JSONException does the same without
			// the toast, so the result may be null.
			if (0 == code) {
				Gson gson = new Gson();
				String data = json.getString("data");
				homeSaleBean = gson.fromJson(data.toString(),
						new TypeToken<List<HomeSaleBean>>() {
						}.getType());
			} else {
				CommonUtil
						.showToastTime(this, "商品获取未取得成功，您看看网络情况是否不畅通?", 2000);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return homeSaleBean;
	}

}
