/*
 * Shows the details of one supply application. onCreate reads the application type and id from the
 * launching intent, looks up the views, and sends one request through BaseManagment that names a
 * remote service, method and alias and carries a JSON array built from the source, the user's pin
 * and the two extras. The success callback unwraps the reply in two JSON steps, maps the result
 * with Gson into a SupplyInfoBean, fills the text views through initData and gives the bean's
 * image list to a grid adapter. Errors, failures and cancels are ignored, so the layout keeps its
 * default content.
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
import com.jd.mrd.villagemgr.entity.SupplyInfoBean;
import com.jd.mrd.villagemgr.http.HttpSetting;
import com.jd.mrd.villagemgr.jsf.JsfConstant;
import com.jd.mrd.villagemgr.jsf.JsfRequest;
import com.tencent.stat.StatService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SupplyInformationActivity extends JdActivity {
	/**
	 * Shared Gson instance, used only by the success callback to map apdsResData into the bean.
	 */
	private Gson gson = new Gson();

	private TextView BusinessNameTv;// 企业名称
	private TextView ProductStatusTv;// 供货申请状态 以及 审核意见
	private TextView ProductinfoTv;
	private TextView SubmittimeTv;
	private TextView ProductspeciesTv;// 主营类销售类目(第一级目录>第二级目录)
	private TextView ProductremarkTv;// 商品简介
	private TextView ProductlocationTv;// 产地
	private TextView ProductsyieldTv;// 年产量
	private TextView ProductDeliveryTimeTv;// 供货时间
	private TextView productGreenTv;// 是否绿色有机证书 是|否
	private TextView productPackageTv;// 是否统一包装 是|否
	private TextView QualificationTv;// 是否具有产地、品名条码、农残检测报告、商标等合格资质 是|否
	private TextView RegisterTv;// 注册资金 万元以下
	private TextView OnlineTv;// 是否有自己网销团队或自己网店
	private TextView ProductContactsTv;// 联系人
	private TextView ProductPhoneTv;// 手机
	private GridView ImageGv;

	private ImageView ImgBack;
	/**
	 * Request source picked by JsfConstant from ClientConfig.isRealServer, set once in onCreate.
	 */
	private String source;
	private String pin;
	private String apdsType;
	/**
	 * Raw intent extra that getApdsInfo splices into the JSON without quotes, so it has to be
	 * numeric text; a missing extra becomes the bare word null.
	 */
	private String apdsId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.supply_information_layout);
		// Cleared before the request starts; this screen fetches its own data in getApdsInfo.
		needLoadOnStart = false;
		source = JsfConstant.getJsfSource(ClientConfig.isRealServer);
		pin = JDSendApp.getInstance().getUserPin();
		apdsType = getIntent().getStringExtra("ApdsType");
		apdsId = getIntent().getStringExtra("ApdsId");
		// initView runs first because the success callback of getApdsInfo writes into the views it
		// looks up.
		initView();
		getApdsInfo();
		// Page tracking starts here under the same page name that onResume passes to trackEndPage.
		StatService.trackBeginPage(this, "mainonghuo7");

	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so on first display the end call follows the
		// begin call at once.
		StatService.trackEndPage(this, "mainonghuo7");
	}

	/**
	 * Builds and sends the detail request; the result arrives only through the callback, which can
	 * run after this method returns.
	 */
	private void getApdsInfo() {
		JsfRequest loadFavoriteRequest = new JsfRequest();
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("service",
				"com.jd.fce.vos.service.contract.VosApdsAppService");
		bodyMap.put("method", "getApdsInfo");
		bodyMap.put("alias",
				JsfConstant.getProductcategroyAlias(ClientConfig.isRealServer));
		// For example source s, pin p, type 2 and id 15 give
		// [{"source":"s","applyPin":"p","apdsType":"2","apdsId":15}], with only apdsId left
		// unquoted.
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
					// The reply's data field holds JSON as text, so it is parsed a second time to
					// reach apdsResCode and apdsResData.
					String data = response.getString("data");
					JSONObject object = new JSONObject(data);
					// Only code 1001 fills the screen; any other code leaves it untouched, and a
					// missing key throws JSONException into the catch below.
					if (object.getString("apdsResCode").equals("1001")) {
						String apdsResData = object.getString("apdsResData");
						SupplyInfoBean ApdsImgInfos = gson.fromJson(
								apdsResData.toString(),
								new TypeToken<SupplyInfoBean>() {
								}.getType());
						// Gson returns null for empty input, in which case nothing is shown.
						if (ApdsImgInfos != null) {

							initData(ApdsImgInfos);
							// The grid is filled after the text fields, from the bean's image
							// list.
							ImageGv.setAdapter(new ApplyHistoryImgAdapter(
									SupplyInformationActivity.this,
									ApdsImgInfos.getImginfoList()));
						}

					}

				} catch (JSONException e) {
					// Only JSONException is caught here; views already set by initData keep their
					// values.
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
				SupplyInformationActivity.this);
	}

	/**
	 * Looks up every view once and wires the back image to finish the activity; it has to run
	 * before any data arrives.
	 */
	private void initView() {
		BusinessNameTv = (TextView) findViewById(R.id.supply_information_businessname_tv);
		// This view receives the short status label from initData, while ProductinfoTv gets the
		// longer status message.
		ProductStatusTv = (TextView) findViewById(R.id.supply_information_productname_tv);
		ProductinfoTv = (TextView) findViewById(R.id.supply_information_productinfo_tv);
		SubmittimeTv = (TextView) findViewById(R.id.supply_information_submittime_tv);

		ProductspeciesTv = (TextView) findViewById(R.id.supply_information_productspecies_tv);
		ProductremarkTv = (TextView) findViewById(R.id.supply_information_productremark_tv);
		ProductlocationTv = (TextView) findViewById(R.id.supply_information_productlocation_tv);
		ProductsyieldTv = (TextView) findViewById(R.id.supply_information_productsyield_tv);
		ProductDeliveryTimeTv = (TextView) findViewById(R.id.supply_information_productdeliverytime_tv);
		productGreenTv = (TextView) findViewById(R.id.supply_information_productgreen_tv);
		productPackageTv = (TextView) findViewById(R.id.supply_information_productpackage_tv);
		QualificationTv = (TextView) findViewById(R.id.supply_information_qualification_tv);
		RegisterTv = (TextView) findViewById(R.id.supply_information_register_tv);
		OnlineTv = (TextView) findViewById(R.id.supply_information_online_tv);
		ProductContactsTv = (TextView) findViewById(R.id.supply_information_productcontacts_tv);
		ProductPhoneTv = (TextView) findViewById(R.id.supply_information_productphone_tv);
		ImageGv = (GridView) findViewById(R.id.supply_information_image_gv);
		ImgBack = (ImageView) findViewById(R.id.supply_information_imgBack);
		ImgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Copies the bean into the views; called only from the success callback, after initView.
	 */
	private void initData(SupplyInfoBean ApdsImgInfos) {
		BusinessNameTv.setText(ApdsImgInfos.getVenderName());
		String statusString = null;
		String statusinfo = null;
		// Maps the status to a short label and a message: 0 not viewed, 1 viewed, 2 willing to
		// cooperate, 3 not willing; any other value leaves both strings null.
		switch (ApdsImgInfos.getVenderStatus()) {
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
		ProductinfoTv.setText(statusinfo);
		// createTime is read as epoch milliseconds and shown in the device time zone, so 0 shows
		// as 1970-01-01 08:00:00 on a UTC+8 device; a null time throws here.
		Date d = new Date(ApdsImgInfos.getCreateTime().longValue());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SubmittimeTv.setText(sdf.format(d));

		// Joins the two category levels with >, for example Fruit and Apple give Fruit>Apple.
		ProductspeciesTv.setText(ApdsImgInfos.getProductName1() + ">"
				+ ApdsImgInfos.getProductName2());
		ProductremarkTv.setText(ApdsImgInfos.getVenderDesc());
		// Province, country and city names are joined with no separator.
		ProductlocationTv.setText(ApdsImgInfos.getProvinceName()
				+ ApdsImgInfos.getCountryName() + ApdsImgInfos.getCityName());
		// Yield and unit are separated by one space, so 500 and kg give 500 kg.
		ProductsyieldTv.setText(ApdsImgInfos.getHarvest().toString() + " "
				+ ApdsImgInfos.getUnit());
		// Shows the supply months as a range, so start 3 and end 9 give 3月~9月.
		ProductDeliveryTimeTv.setText(ApdsImgInfos.getSupplyTimeStart() + "月"
				+ "~" + ApdsImgInfos.getSupplyTimeEnd() + "月");
		String greenString;
		// Each yes/no flag treats 0 as 否 (no) and any other value, including 2 or -1, as 是 (yes).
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
		String qualificationString;
		if (ApdsImgInfos.getEnterpriseResources() == 0) {
			qualificationString = "否";
		} else {
			qualificationString = "是";
		}
		String onlineStirng;
		if (ApdsImgInfos.getOwnerTeam() == 0) {
			onlineStirng = "否";
		} else {
			onlineStirng = "是";
		}
		productGreenTv.setText(greenString);
		productPackageTv.setText(packageString);
		QualificationTv.setText(qualificationString);
		// Registered capital is followed by a fixed suffix meaning ten thousand yuan or less.
		RegisterTv.setText(ApdsImgInfos.getRegisteredFund().toString()
				+ " 万元以下");
		OnlineTv.setText(onlineStirng);
		ProductContactsTv.setText(ApdsImgInfos.getContactName());
		ProductPhoneTv.setText(ApdsImgInfos.getContactPhone());
	}

	@Override
	protected void onBindView(Object arg0) {

	}

	@Override
	protected HttpSetting onCreatHttpSetting() {
		// No HttpSetting is supplied; the request goes through JsfRequest in getApdsInfo.
		return null;
	}

	@Override
	public Object parser(JSONObject arg0) {
		// Returns null, since the reply is parsed inside the success callback.
		return null;
	}

}
