/*
 * Shows the details of one product supply application. onCreate takes the application type and id
 * from the intent, looks up the views, and issues a single request through BaseManagment carrying
 * a service, method, alias and a JSON array of source, pin, type and id. On success the reply is
 * unwrapped twice with org.json, mapped by Gson into a SupplyProductInfoBean, written into the
 * text views by initData, and its image list goes to the grid adapter. Error, failure and cancel
 * callbacks do nothing, so the layout's default content stays.
 */
package com.jd.mrd.villagemgr.page;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.mrd.common.msg.ClientConfig;
import com.jd.mrd.network_common.Interface.IHttpCallBack;
import com.jd.mrd.network_common.Management.BaseManagment;
import com.jd.mrd.network_common.error.NetworkError;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.adapter.ApplyHistoryImgAdapter;
import com.jd.mrd.villagemgr.entity.SupplyProductInfoBean;
import com.jd.mrd.villagemgr.http.HttpSetting;
import com.jd.mrd.villagemgr.jsf.JsfConstant;
import com.jd.mrd.villagemgr.jsf.JsfRequest;
import com.tencent.stat.StatService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class SupplyProductInfoActivity extends JdActivity {
	/**
	 * Gson instance used only in the success callback to build the bean from apdsResData.
	 */
	private Gson gson = new Gson();

	private TextView ProductnameTv;
	private TextView ProductStatusTv;
	private TextView ProductStatusInfoTv;
	private TextView SubmitTimeTv;
	private TextView ProductSpeciesTv;// 所属品类
	private TextView ProductRemarkTv;// 商品简介
	private TextView ProductLocationTv;// 产地
	private TextView ProductPriceTv;// 供货价格
	private TextView ProductSupplyTv;// 货源数量（供货）
	private TextView ProductBuyTv;// 货源数量（订购）
	private TextView ProductDeliveryTimeTv;// 发货时间
	private TextView ProductGreenTv;// 是否绿色有机
	private TextView ProductPackageTv;// 是否统一包装
	private TextView ProductContactsTv;// 联系人
	private TextView ProductPhoneTv;// 联系电话
	private GridView ImageGv;// 图片展示

	private ImageView ImgBack;
	/**
	 * Source string from JsfConstant, chosen by ClientConfig.isRealServer in onCreate.
	 */
	private String source;
	private String pin;
	private String apdsType;
	/**
	 * Intent extra placed into the JSON without quotes, so it needs to be numeric text; when
	 * absent it turns into the word null.
	 */
	private String apdsId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.supply_product_information_layout);
		// Turned off because this screen issues its own request in getApdsInfo.
		needLoadOnStart = false;
		source = JsfConstant.getJsfSource(ClientConfig.isRealServer);
		pin = JDSendApp.getInstance().getUserPin();
		apdsType = getIntent().getStringExtra("ApdsType");
		apdsId = getIntent().getStringExtra("ApdsId");
		// Views are looked up before the request so the callback has non-null fields to write
		// into.
		initView();
		getApdsInfo();
		// Starts page tracking under the name that onResume hands to trackEndPage.
		StatService.trackBeginPage(this, "mainonghuo6");

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs right after onCreate on first display, so tracking ends at once then.
		StatService.trackEndPage(this, "mainonghuo6");
	}

	/**
	 * Sends the detail request; results come back only through the callback, which may run after
	 * this returns.
	 */
	private void getApdsInfo() {
		JsfRequest loadFavoriteRequest = new JsfRequest();
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("service",
				"com.jd.fce.vos.service.contract.VosApdsAppService");
		bodyMap.put("method", "getApdsInfo");
		bodyMap.put("alias",
				JsfConstant.getProductcategroyAlias(ClientConfig.isRealServer));
		// For example source s, pin p, type 1 and id 7 give
		// [{"source":"s","applyPin":"p","apdsType":"1","apdsId":7}]; apdsId alone is unquoted.
		String param = "[{\"source\":\"" + source + "\",\"applyPin\":\"" + pin
				+ "\",\"apdsType\":\"" + apdsType + "\",\"apdsId\":" + apdsId
				+ "}]";
		bodyMap.put("param", param);
		loadFavoriteRequest.setBodyMap(bodyMap);
		loadFavoriteRequest.setCallBack(new IHttpCallBack() {
			@Override
			public void onStartCallBack(String tag) {
			}

			@Override
			public void onError(NetworkError error, String msg, String tag) {

			}

			@Override
			public <T> void onSuccessCallBack(T t, String tag) {
				String resultJsonStr = (String) t;
				try {
					JSONObject response = new JSONObject(resultJsonStr);
					// The data field is JSON held as a string, hence the second parse before
					// reading apdsResCode.
					String data = response.getString("data");
					JSONObject object = new JSONObject(data);
					// Only 1001 fills the screen; other codes do nothing, and a missing key throws
					// into the catch below.
					if (object.getString("apdsResCode").equals("1001")) {
						String apdsResData = object.getString("apdsResData");
						SupplyProductInfoBean ApdsImgInfos = gson.fromJson(
								apdsResData.toString(),
								new TypeToken<SupplyProductInfoBean>() {
								}.getType());
						// Empty apdsResData makes Gson return null, so nothing is drawn.
						if (ApdsImgInfos != null) {

							initData(ApdsImgInfos);
							// The image grid is set after the text fields, from the bean's image
							// list.
							ImageGv.setAdapter(new ApplyHistoryImgAdapter(
									SupplyProductInfoActivity.this,
									ApdsImgInfos.getImginfoList()));
						}

					}

				} catch (Exception e) {
					// Catches every Exception, so a failure inside initData, such as a null
					// number, is only printed and leaves the views it already set.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailureCallBack(String failureMsg, String tag) {

			}

			@Override
			public void onCancelCallBack(String tag) {

			}
		});
		loadFavoriteRequest.setTag("getApdsInfo");
		BaseManagment.perHttpRequest(loadFavoriteRequest,
				SupplyProductInfoActivity.this);
	}

	/**
	 * Finds each view once and makes the back image finish the activity; must run before data
	 * arrives.
	 */
	private void initView() {
		ProductnameTv = (TextView) findViewById(R.id.supply_product_information_productname_tv);// 商品名称
		ProductStatusTv = (TextView) findViewById(R.id.supply_product_information_productstatus_tv);// 状态
		ProductStatusInfoTv = (TextView) findViewById(R.id.supply_product_information_productstatusinfo_tv);// 状态备注
		SubmitTimeTv = (TextView) findViewById(R.id.supply_product_information_submittime_tv);// 提交时间
		ProductSpeciesTv = (TextView) findViewById(R.id.supply_product_information_productspecies_tv);// 所属品类
		ProductRemarkTv = (TextView) findViewById(R.id.supply_product_information_productremark_tv);// 商品简介
		ProductLocationTv = (TextView) findViewById(R.id.supply_product_information_productlocation_tv);// 产地
		ProductPriceTv = (TextView) findViewById(R.id.supply_product_information_productprice_tv);// 供货价格
		ProductSupplyTv = (TextView) findViewById(R.id.supply_product_information_productsupply_tv);// 货源数量（供货）
		ProductBuyTv = (TextView) findViewById(R.id.supply_product_information_productbuy_tv);// 货源数量（订购）
		ProductDeliveryTimeTv = (TextView) findViewById(R.id.supply_product_information_productdeliverytime_tv);// 发货时间
		ProductGreenTv = (TextView) findViewById(R.id.supply_product_information_productgreen_tv);// 是否绿色有机
		ProductPackageTv = (TextView) findViewById(R.id.supply_product_information_productpackage_tv);// 是否统一包装
		ProductContactsTv = (TextView) findViewById(R.id.supply_product_information_productcontacts_tv);// 联系人
		ProductPhoneTv = (TextView) findViewById(R.id.supply_product_information_productphone_tv);// 联系电话
		ImageGv = (GridView) findViewById(R.id.supply_product_information_image_gv);
		ImgBack = (ImageView) findViewById(R.id.supply_product_information_imgBack);
		ImgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Writes the bean into the views; reached only from the success callback, after initView.
	 */
	private void initData(SupplyProductInfoBean ApdsImgInfos) {
		ProductnameTv.setText(ApdsImgInfos.getProductName());
		String statusString = null;
		String statusinfo = null;
		// Status 0 is not viewed, 1 viewed, 2 willing to cooperate, 3 not willing; any other value
		// leaves both strings null.
		switch (ApdsImgInfos.getProductStatus()) {
		case 0:
			statusString = "未查看";
			statusinfo = "已提交成功，等待工作人员查看。";
			break;
		case 1:
			statusString = "已查看";
			statusinfo = "您提交的信息已被工作人员查看。。";
			break;
		case 2:
			statusString = "有合作意愿";
			statusinfo = "已被查看，工作人员有合作意愿，可能会电话联系您。";
			break;
		case 3:
			statusString = "无合作意愿";
			statusinfo = "很抱歉，您暂未达到京东的合作标准，工作人员没有合作意愿。";
			break;

		default:
			break;
		}
		ProductStatusTv.setText(statusString);
		ProductStatusInfoTv.setText(statusinfo);
		// createTime is epoch milliseconds shown in the device time zone, so 0 reads 1970-01-01
		// 08:00:00 on a UTC+8 device; a null value throws.
		Date d = new Date(ApdsImgInfos.getCreateTime().longValue());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SubmitTimeTv.setText(sdf.format(d));
		// Category levels are joined with >, as in Fruit>Apple.
		ProductSpeciesTv.setText(ApdsImgInfos.getProductName1() + ">"
				+ ApdsImgInfos.getProductName2());
		ProductRemarkTv.setText(ApdsImgInfos.getProductDesc());
		// Province, country and city names are concatenated with no separator.
		ProductLocationTv.setText(ApdsImgInfos.getProvinceName()
				+ ApdsImgInfos.getCountryName() + ApdsImgInfos.getCityName());
		// Shows priceStart, a ~, applyNumber and 元/ plus the unit, so 2, 5 and kg give 2~5 元/kg.
		ProductPriceTv.setText(ApdsImgInfos.getPriceStart() + "~"
				+ ApdsImgInfos.getApplyNumber() + " 元/"
				+ ApdsImgInfos.getUnit());
		// Quantity and minimum each get one space then the unit, for example 300 and kg give 300
		// kg.
		ProductSupplyTv.setText(ApdsImgInfos.getQuantity().toString() + " "
				+ ApdsImgInfos.getUnit());
		ProductBuyTv.setText(ApdsImgInfos.getMinimum().toString() + " "
				+ ApdsImgInfos.getUnit());
		// Month range, so start 4 and end 10 give 4月~10月.
		ProductDeliveryTimeTv.setText(ApdsImgInfos.getSupplyTimeStart() + "月"
				+ "~" + ApdsImgInfos.getSupplyTimeEnd() + "月");
		String greenString;
		// Both flags show 否 (no) only for 0 and 是 (yes) for any other value, including 2 or -1.
		if (ApdsImgInfos.getGreenOrganic() == 0) {
			greenString = "否";
		} else {
			greenString = "是";
		}
		String packageString;
		if (ApdsImgInfos.getUnitePacking() == 0) {
			packageString = "否";
		} else {
			packageString = "是";
		}
		ProductGreenTv.setText(greenString);
		ProductPackageTv.setText(packageString);
		ProductContactsTv.setText(ApdsImgInfos.getContactName());
		ProductPhoneTv.setText(ApdsImgInfos.getContactPhone());
	}

	@Override
	protected void onBindView(Object arg0) {

	}

	@Override
	protected HttpSetting onCreatHttpSetting() {
		// Returns no HttpSetting; the request is built with JsfRequest in getApdsInfo.
		return null;
	}

	@Override
	public Object parser(JSONObject arg0) {
		// Returns null, as the reply is parsed in the success callback.
		return null;
	}

}
