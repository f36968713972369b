/*
 * Builds the home screen: it inflates the layout once, fills a grid of feature shortcuts chosen by
 * the current role and cooperation model, and on each resume sends network requests for the user
 * summary, today's hot goods, promotion slots, a vendor carousel and the activity modules.
 * Requests go either through RequestManager with Volley listeners or through a JsfRequest body map
 * sent by BaseManagment. Each callback parses JSON with the shared Gson instance and passes the
 * result to a show method that rebuilds one section of views. Status flags and null checks on
 * cached lists decide which loads repeat on later resumes. The brand request chains into the
 * special-offer request, and the activity-module response feeds three sections at once.
 */
package com.jd.mrd.villagemgr.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.jd.mrd.common.logmonitor.MonitorLogUpload;
import com.jd.mrd.common.msg.ClientConfig;
import com.jd.mrd.common.util.JDLog;
import com.jd.mrd.common.util.StringUtil;
import com.jd.mrd.network_common.Interface.IHttpCallBack;
import com.jd.mrd.network_common.Management.BaseManagment;
import com.jd.mrd.network_common.error.NetworkError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.adapter.GridAdapter;
import com.jd.mrd.villagemgr.adapter.ImagePagerAdapter;
import com.jd.mrd.villagemgr.entity.ActsBean;
import com.jd.mrd.villagemgr.entity.AuthorityCodes;
import com.jd.mrd.villagemgr.entity.HomeActsBean;
import com.jd.mrd.villagemgr.entity.HomePageMainItemBean;
import com.jd.mrd.villagemgr.entity.HomePersonBean;
import com.jd.mrd.villagemgr.entity.HomeSaleBean;
import com.jd.mrd.villagemgr.entity.HotGoodBean;
import com.jd.mrd.villagemgr.entity.SaleAdBean;
import com.jd.mrd.villagemgr.entity.SaleAdDetailBean;
import com.jd.mrd.villagemgr.http.HttpSetting;
import com.jd.mrd.villagemgr.http.RequestManager;
import com.jd.mrd.villagemgr.jsf.JsfConstant;
import com.jd.mrd.villagemgr.jsf.JsfRequest;
import com.jd.mrd.villagemgr.page.ActivityAreaActivity;
import com.jd.mrd.villagemgr.page.MerchandisingActivity;
import com.jd.mrd.villagemgr.page.SearchActivity;
import com.jd.mrd.villagemgr.page.WebViewActivity;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.jd.mrd.villagemgr.utils.DPIUtil;
import com.jd.mrd.villagemgr.utils.HttpImageLoad;
import com.jd.mrd.villagemgr.utils.MainItemCreateUtil;
import com.jd.mrd.villagemgr.view.AutoMoveAdapter;
import com.jd.mrd.villagemgr.view.AutoMoveLoopPointView;
import com.jd.mrd.villagemgr.view.AutoMoveView;
import com.jd.mrd.villagemgr.view.AutoMoveView.ItemChangeLisener;
import com.jd.mrd.villagemgr.view.AutoScrollViewPager;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;
import com.tencent.stat.StatService;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 首页
 */
public class HomePageFragment extends BaseFragment {
	private View view = null;
	private final String TAG = "HomePageFragment";
	private ArrayList<HomePageMainItemBean> homeMainItemList = null;
	/**
	 * Shortcut icons and hot-goods width unit per row: onCreateView divides the screen width by
	 * this, and ShowMainItem starts a new row every 4 items.
	 */
	private final int lineMaxItem = 4;
	/**
	 * Promotion tiles per row; used both to split the screen width and for the i % 2 row breaks in
	 * showPromotionData.
	 */
	private final int lineSaleMaxItem = 2;
	private LayoutInflater inflater = null;
	//ITem的宽度
	private int itemLayoutWidth = 0;
	/**
	 * These widths are computed in onCreateView before any view is built, so every show method
	 * reads final values.
	 */
	private int saleItemLayoutWidth = 0;
	private int iconItemLayoutWidth = 0;
	private int saleNewLayoutWidth = 0;
	//个人信息布局
	private TextView nameTv = null;
	private TextView siteTv = null;
	private TextView monthPriceTv = null;
	private TextView commissionPriceTv = null;
	//gridview适配器
	private GridAdapter gridAdapter = null;
	private TextView moreBut = null;
	private TextView saleMoreBut = null;
	/**
	 * Shared parser for every response callback; the saleMoreBut listener creates its own instance
	 * instead.
	 */
	private Gson gson = new Gson();
	//格式化金钱格式
	private DecimalFormat df = new DecimalFormat("0.00");
	private AutoScrollViewPager autoView = null;
	private AutoMoveView autoTopView = null;
	private AutoMoveLoopPointView saleTopLoopPointView = null;
	private ImagePagerAdapter takeTurnsAdapter = null;
	/**
	 * Scratch buffer for filterHeithNullData, cleared at the start of each call, so its content
	 * only matters inside that call.
	 */
	private ArrayList<SaleAdBean> saleList = new ArrayList<SaleAdBean>();
	/**
	 * Stays null until the activity-module request succeeds, and onResume repeats that request
	 * while it is null.
	 */
	private ArrayList<HomeActsBean> homeActs = null;
	/**
	 * Filled by the chained /cep/getActivities requests; the promotion section and the more button
	 * need both lists to be non-null.
	 */
	private ArrayList<SaleAdBean> specialOfferSaleList;
	private ArrayList<SaleAdBean> brandSaleList;
	/**
	 * Read in onCreateView; when it or its T01 value is empty, setMainItemValue leaves the
	 * shortcut grid empty.
	 */
	private AuthorityCodes currAuthor = null;
	private LinearLayout mainItemLayout = null;
	private GridView todayHotGridView = null;
	private LinearLayout saleLayout = null;
	private LinearLayout localHotLayout = null;
	private LinearLayout agriculturalLayout = null;
	/**
	 * Last parsed hot-goods response; the grid adapter and the more button both read it.
	 */
	private HotGoodBean hotGoodBean;
	
	// 乡村默认
	private String villageSaleId = "7,8,9,10,11,12,13,14,15,16";
	private String villageSpecialOffer = "17,18,19,20,21,22,23,24,25,26";
	private String villageLoopId = "36";

	// 京帮主默认
	private String jdHelpSaleId = "62,63,64,65,66,67,68,69,70,71";
	private String jdHelpSpecialOffer = "72,73,74,75,76,77,78,79,80,81";
	private String jdHelpLoopId = "82";
	//首页显示的功能项及其显示顺序
	private final String[] TUIGUANGYUAN_AHTHOR_STRS = new String[]{
			"t01_100_yongjin",//日常签到 
	        "t01_200_kehu",//管理维护 
	        "t01_500_tuiguang",//在线推广
	        "t01_1600_nongcunjinrong",//农村金融
	        "t01_1600_zhuanxiangjia",//专享价
	        "t01_1600_wangluolianmeng",//网络联盟
	        "t01_1600_haoyoulaxin",//招聘
	        "all"
	};
	/**
	 * Each of these arrays lists authority codes in display order. setMainItemValue picks one
	 * array and keeps only the codes found in the MainItemCreateUtil map, so the order here is the
	 * icon order on screen. This array is used when cooperationModel is 8.
	 */
	private final String[] TUIGUANGYUAN_3C_AHTHOR_STRS = new String[]{
			"t01_100_yongjin",//日常签到 
	        "t01_200_kehu",//管理维护 
	        "t01_500_tuiguang",//在线推广
	        "t01_1600_nongcunjinrong",//农村金融
	        "t01_1600_zhuanxiangjia",//专享价
	        "t01_1600_3ctegong",//3C特供
	        "t01_1600_wangluolianmeng",//网络联盟
	        "all"
	};
	/**
	 * Used when cooperationModel is 6 for roles other than the two manager roles.
	 */
	private final String[] TUIGUANGYUAN_JING_AHTHOR_STRS = new String[]{
			"t01_100_yongjin",//日常签到 
	        "t01_200_kehu",//管理维护 
	        "t01_500_tuiguang",//在线推广
	        "t01_1600_nongcunjinrong",//农村金融
	        "t01_1600_zhuanxiangjia",//专享价
	        "t01_1600_jingxiaodian",//精小店
	        "t01_1600_chaoshitegong",//超市特供
	        "all"
	};
	/**
	 * Used when cooperationModel is 5 for roles other than the two manager roles.
	 */
	private final String[] TUIGUANGYUAN_SUPER_AHTHOR_STRS = new String[]{
			"t01_100_yongjin",//日常签到 
	        "t01_200_kehu",//管理维护 
	        "t01_500_tuiguang",//在线推广
	        "t01_1600_nongcunjinrong",//农村金融
	        "t01_1600_zhuanxiangjia",//专享价
	        "t01_1600_chaoshitegong",//超市特供
	        "t01_1600_wangluolianmeng",//网络联盟
	        "all"
	};
	/**
	 * Used when cooperationModel is 4 for roles other than the two manager roles.
	 */
	private final String[] TUIGUANGYUAN_ELECTRIC_AHTHOR_STRS = new String[]{
			"t01_100_yongjin",//日常签到 
	        "t01_200_kehu",//管理维护 
	        "t01_500_tuiguang",//在线推广
	        "t01_1600_nongcunjinrong",//农村金融
	        "t01_1600_zhuanxiangjia",//专享价
	        "t01_1600_jiadiantegong",//家电特供
	        "t01_1600_wangluolianmeng",//网络联盟
	        "all"
	};
	/**
	 * Used when the current role is COUNTRY_MANAGER, whatever the cooperation model.
	 */
	private final String[] MANAGER_AHTHOR_STRS = new String[]{
			"t01_1600_zoufangdiaocha",//走访调查
			"t01_100_yongjin",//日常签到 
	        "t01_200_kehu",//管理维护 
	        "t01_500_tuiguang",//在线推广
	        "t01_1600_nongcunjinrong",//农村金融
	        "t01_1600_zhuanxiangjia",//专享价
	        "t01_1600_jingxiaodian",//精小店
	        "all"
	};
	/**
	 * Used when the current role is JDHELP_MANAGER_APP.
	 */
	private final String[] JDBANG_AHTHOR_STRS = new String[]{
			"t01_1600_zhibiao",//指标管理 
	        "t01_1700_yeji",//业绩管理 
	        "t01_1400_peisong",//配送单
	        "all"
	};
	/**
	 * Stays 0 when role info was null in onCreateView, and 0 selects the default array.
	 */
	private int cooperationModel;
	/**
	 * todayLoadStatus and saleLoopStatus turn true after a parse succeeds, and onResume then skips
	 * those requests.
	 */
	private boolean todayLoadStatus = false;
	/**
	 * Checked in onResume together with the two cached promotion lists; the brand request is sent
	 * only while either list is null.
	 */
	private boolean saleBrandLoadStatus = false;
	private boolean saleLoopStatus = false;
	/**
	 * Badge inside the cart entry; setMsgNum and the cart click toggle it.
	 */
	private View messageTipsView = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Example on a 1080 px wide screen: itemLayoutWidth is 270 and saleItemLayoutWidth is 540.
		// The icon width first subtracts 20 dp, and saleNewLayoutWidth subtracts the 115 dp of the
		// big image that shares its row in showNewSale.
		itemLayoutWidth = DPIUtil.getScreen_width() / lineMaxItem;
		iconItemLayoutWidth = (DPIUtil.getScreen_width() - DPIUtil.dip2px(20)) / lineMaxItem;
		saleItemLayoutWidth = DPIUtil.getScreen_width() / lineSaleMaxItem;
		saleNewLayoutWidth = (DPIUtil.getScreen_width() - DPIUtil.dip2px(115)) / lineSaleMaxItem;
		// Without role info, currAuthor stays null and cooperationModel stays 0.
		if(JDSendApp.getInstance().getRoleAndAuth() != null){
			currAuthor = JDSendApp.getInstance().getRoleAndAuth().getCurrAuthorityCodes();
			cooperationModel = JDSendApp.getInstance().getRoleAndAuth().getCooperationModel();
		}
		// The inflated view is kept across view recreation. It is detached from its old parent
		// because a view can have only one parent, and in that case initView and loadData are not
		// run again.
		if(view != null){
			ViewGroup parent = (ViewGroup) view.getParent();
			if(parent != null){
				parent.removeView(view);
			}
		} else {
			// The inflater is saved because ShowMainItem inflates each shortcut cell with it.
			// initView must run before loadData, since loadData writes into mainItemLayout.
			view = inflater.inflate(R.layout.homepage_layout, null);
			this.inflater = inflater;
			initView();
			loadData();
		}
		return view;
	}

	//设置消息个数
	public void setMsgNum(int msgNum){
		if(messageTipsView != null){
			if(msgNum > 0){
				messageTipsView.setVisibility(View.VISIBLE);
			} else {
				messageTipsView.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Builds only the shortcut grid, synchronously from role data; the network loads start in
	 * onResume.
	 */
	private void loadData() {
		//设置ITEM属性
		setMainItemValue();
	}

	@Override
	public void onResume() {
		super.onResume();
		//加载用户信息
		loadPersonData();
		//加在今日爆款
		if(!todayLoadStatus){
			loadTodayHot();
		}
		if(!saleBrandLoadStatus){
			if(brandSaleList == null
					|| specialOfferSaleList == null) {
				// The village roles use the village slot ids; every other role uses the
				// alternative set.
				if ("COUNTRY_MANAGER".equals(JDSendApp.getInstance().getRoleAndAuth().getCurRole())
						|| "COUNTRY_SPREADER_APP".equals(JDSendApp.getInstance().getRoleAndAuth().getCurRole())) {
					loadSaleBrandData(villageSaleId);
				} else {
					loadSaleBrandData(jdHelpSaleId);
				}
			}
		}
		//加在厂商促销
		if(!saleLoopStatus){
			if ("COUNTRY_MANAGER".equals(JDSendApp.getInstance().getRoleAndAuth().getCurRole())
					|| "COUNTRY_SPREADER_APP".equals(JDSendApp.getInstance().getRoleAndAuth().getCurRole())) {
				loadSaleLoopData(villageLoopId);
			} else {
				loadSaleLoopData(jdHelpLoopId);
			}
		}

		// The activity-module request repeats on each resume until a response has been parsed into
		// homeActs.
		if(homeActs == null){
			loadFristLoopData();
		}
		
	}


	/**
	 * 加载用户基本信息
	 */
	private void loadPersonData() {
		// The user code is sent as the jdAccount parameter, with urlType set to new.
		HttpSetting setting = createPersonSetting("/cep/index",JDSendApp.getInstance().getUserInfo().getUtf8UserCode());
				RequestManager.addHttpRequestTask(setting,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject object) {
						try {
							// Any exception here, including a missing data field, is reported
							// through MonitorLogUpload together with the raw JSON. After the
							// summary is shown, the cooperation code and tgId are copied into the
							// shared user info.
							HomePersonBean hpb = gson.fromJson(object.getString("data"), HomePersonBean.class);
							if(hpb != null){
								showPersonData(hpb);
								JDSendApp.getInstance().getUserInfo().setStationCode(hpb.getCooperationCode());
								JDSendApp.getInstance().getUserInfo().setTgId(hpb.getTgId());
							}	
						}catch (Exception e){
							MonitorLogUpload.getInstance().uploadLog_error("e="+e.toString()+"_json= "+object,"HomePageFragment.loadPersonData");
							e.printStackTrace();
						}
					}

				}, new Response.ErrorListener() {
					// Errors are ignored, so the texts from an earlier successful load stay on
					// screen.
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}, getmActivity());
	}
	private void showPersonData(HomePersonBean hpb) {
		if(hpb != null){
			nameTv.setText(hpb.getStaffName());
			siteTv.setText(hpb.getCooperationName());
			monthPriceTv.setText("\uffe5" + df.format(hpb.getCurrentMonthSaleSum()));
			double currMonthFeeD = Double.parseDouble(String.valueOf(hpb.getCurrentMonthFee()));
			commissionPriceTv.setText("\uffe5" + df.format(currMonthFeeD));
		}
	}
	/**
	 * 加载促销品牌特价
	 */
	private void loadSaleBrandData(final String adId){
		HttpSetting setting = createSaleSetting("/cep/getActivities", adId);
				RequestManager.addHttpRequestTask(setting,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							// getJSONArray throws when data is missing or is not an array, and the
							// catch then leaves brandSaleList as it was.
							String salesdate = response.getJSONArray("data")
									.toString();
							JDLog.i(TAG, "loadSaleBrandData--->/cep/getActivities"  + salesdate);
							Type t = new TypeToken<ArrayList<SaleAdBean>>() {
							}.getType();
							//将推广员活动接口返回数据放到
							brandSaleList = gson.fromJson(salesdate, t);
							if ("COUNTRY_MANAGER".equals(JDSendApp.getInstance().getRoleAndAuth().getCurRole())
									|| "COUNTRY_SPREADER_APP".equals(JDSendApp.getInstance().getRoleAndAuth().getCurRole())) {
								loadSaleSpecialOfferData(villageSpecialOffer);
							} else {
								loadSaleSpecialOfferData(jdHelpSpecialOffer);
							}
						} catch (Exception e) {
							saleBrandLoadStatus = false;
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						saleBrandLoadStatus = false;
						Log.v(TAG,"loadSaleBrandData() 数据未加载成功");
						
					}
				}, getmActivity());
	}
	/***
	 * 加载顶部厂商轮播数据
	 */
	private void loadSaleLoopData(String loopId){
			HttpSetting setting = createSaleSetting("/cep/getActivities",
					loopId);
			RequestManager.addHttpRequestTask(setting,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							try {
								
								String salesdate = response.getJSONArray("data").toString();
								JDLog.i(TAG, "loadSaleLoopData-->/cep/getActivities" + salesdate);
								Type t = new TypeToken<ArrayList<SaleAdBean>>() {
								}.getType();
								// This local list shadows the saleList field, so the filter buffer
								// is not touched here.
								ArrayList<SaleAdBean> saleList = gson.fromJson(salesdate, t);
								if (saleList != null && saleList.size() > 0) {
									showTakeTurnsData(saleList.get(0).getMaterials());
								} else {
									Log.v(TAG,"loadSaleLoopData() 数据为0");
								}
								saleLoopStatus =true;
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.v(TAG,"loadSaleLoopData 数据未加载成功");
						}
					}, getmActivity());
	}
	/**
	 * 加载本地爆款和农用品牌
	 */
	private void loadFristLoopData() {
			JsfRequest request = new JsfRequest();
			HashMap<String, String> bodyMap = new HashMap<String, String>();
			bodyMap.put("service", "com.jd.fce.vos.service.contract.AppActService");
			bodyMap.put("method", "getActs");
			bodyMap.put("alias", JsfConstant.getAdalias(ClientConfig.isRealServer));
			try {
				JSONObject jsonobject = new JSONObject();
				jsonobject.put("appId", "1");
				jsonobject.put("userPin", JDSendApp.getInstance().getLoginHelp().getUserAccount());
				jsonobject.put("appType", 2);
				// Role mapping after trimming: JDHELP_MANAGER_APP sends JDB, COUNTRY_MANAGER sends
				// XCZG, and any other role sends XC.
				String curRole = StringUtil.StrTrim(JDSendApp.getInstance().getRoleAndAuth().getCurRole());
				if(curRole.equals("JDHELP_MANAGER_APP") ){
					jsonobject.put("userType", "JDB");
				}else if(curRole.equals("COUNTRY_MANAGER")){
					jsonobject.put("userType", "XCZG");
				}else{
					jsonobject.put("userType", "XC");
				}
				// Province, city, county and town ids come from the cooperation message held by
				// the application.
				jsonobject.put("provinceId", JDSendApp.getInstance().getCoperatinoMsg().getProvinceId());
				jsonobject.put("cityId", JDSendApp.getInstance().getCoperatinoMsg().getCityId());
				jsonobject.put("countyId", JDSendApp.getInstance().getCoperatinoMsg().getCountyId());
				jsonobject.put("townId", JDSendApp.getInstance().getCoperatinoMsg().getTownId());
				bodyMap.put("param", jsonobject.toString());
				request.setBodyMap(bodyMap);
				request.setCallBack(new IHttpCallBack() {
					@Override
					public <T> void onSuccessCallBack(T data, String tag) {
						try {
							JDLog.d(TAG, "loadFristLoopData:" + data.toString());
							JSONObject object = new JSONObject(data.toString());
							// The data field is itself a JSON string, so it is parsed a second
							// time to reach actModules.
							JSONArray jsonArray = new JSONObject(object.getString("data")).getJSONArray("actModules");
							Type t = new TypeToken<ArrayList<HomeActsBean>>() {}.getType();
							homeActs = gson.fromJson(jsonArray.toString(), t);
							//显示当地爆款
							try{
								showNewSale(homeActs, 2, 3, localHotLayout);
							}catch (Exception e){
								e.printStackTrace();
							}
							//显示农用品牌
							try {
								showNewSale(homeActs, 4, 5, agriculturalLayout);
							}catch (Exception e){
								e.printStackTrace();
							}
							//顶部轮播
							try {
								showTopLoopAct(homeActs);
							}catch (Exception f){
								f.printStackTrace();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onStartCallBack(String tag) {}
					@Override
					public void onFailureCallBack(String failureMsg, String tag) {
						JDLog.e("ranklist",failureMsg);
					}
					@Override
					public void onCancelCallBack(String tag) {}
					@Override
					public void onError(NetworkError error, String msg,String tag) {}
				});
				// Every JsfRequest must be given its tag, body map and callback before
				// BaseManagment.perHttpRequest sends it.
				request.setTag("getProducts");
				BaseManagment.perHttpRequest(request, getmActivity());
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	/***
	 * 显示新的爆款
	 * @param homeActs
	 */
	private void showNewSale(ArrayList<HomeActsBean> homeActs,final int bigSaleType,int smallSaleType,ViewGroup viewgroup){
		viewgroup.removeAllViews();
		viewgroup.setVisibility(View.GONE);
		ArrayList<ActsBean> actsList= null;
		if(homeActs != null && homeActs.size() > 0){
			for(HomeActsBean homeAct : homeActs){
				if(homeAct.getModuleType() == bigSaleType){
					actsList = homeAct.getActs();
				}
			}
			//添加大图
			ImageView iv = new ImageView(getmActivity());
			iv.setScaleType(ScaleType.FIT_XY);
			LinearLayout.LayoutParams lp = new  LinearLayout.LayoutParams(DPIUtil.dip2px(115),DPIUtil.dip2px(200));
			iv.setLayoutParams(lp);
			viewgroup.addView(iv);
			if(actsList != null && actsList.size() > 0){
				final ActsBean ab = actsList.get(0);
				HttpImageLoad.loadImage(ab.getImgUrl(), iv, R.drawable.home_sale_big_default_icon);
				iv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getmActivity(),WebViewActivity.class);
						// bigSaleType 2 tags the entry with 151 and any other type with 141; for
						// example, actId 7 and pid 3 give uentry 7_151_3_1.
						if(bigSaleType == 2){
							StatService.trackCustomEvent(getmActivity(), "country_home_dangdi1");
							intent.putExtra("uentry", ab.getActId()+"_151_"+ab.getPid()+"_1");
							intent.putExtra("share_mode", "country_homedangdi");
						}else {
							StatService.trackCustomEvent(getmActivity(), "country_home_nongyong1");
							intent.putExtra("uentry", ab.getActId()+"_141_"+ab.getPid()+"_1");
							intent.putExtra("share_mode","country_homenongyong");
						}
						if(!TextUtils.isEmpty(ab.getActName())){
							intent.putExtra("paramtitle", ab.getActName());
						}
						intent.putExtra("paramurl", ab.getActUrl());
						intent.putExtra("SHARE_IMG_KEY",ab.getImgUrl());
						// These extras, together with the title, url and share image, are the
						// parameters WebViewActivity receives for every tile on this page.
						intent.putExtra("paramtotype", 2);
						intent.putExtra("paramneedclear", 1);
						startActivity(intent);
					}
				});
			
			}
		}
		// The small-image module is searched separately, and it is rendered even when no big-image
		// acts were found.
		actsList= null;
		for(HomeActsBean homeAct : homeActs){
			if(homeAct.getModuleType() == smallSaleType){
				actsList = homeAct.getActs();
			}
		}
		showSmallSale(actsList,viewgroup,smallSaleType);
	}
	
	/***
	 * 渲染小图
	 * @param actsList
	 * @param viewgroup
	 */
	private void showSmallSale(ArrayList<ActsBean> actsList,ViewGroup viewgroup,final int type){
		
		LinearLayout layout = new LinearLayout(getmActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams lplayout = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(lplayout);
		viewgroup.addView(layout);
		LinearLayout itemLayout = null;
		if(actsList != null && actsList.size() > 0){
			for(int i=0;i<actsList.size();i++){
			    // A row starts at every even index, and index 0 always creates one, so itemLayout
			    // is never null when an image is added.
			    if(i % 2 == 0){
			    	itemLayout = new LinearLayout(getmActivity());
			    	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				    		LayoutParams.WRAP_CONTENT);
			    	lp.leftMargin = DPIUtil.dip2px(3);
					lp.rightMargin = DPIUtil.dip2px(3);
			    	itemLayout.setLayoutParams(lp);
			    	layout.addView(itemLayout);
			    }
			    final int indexi = i;
			    final ActsBean hpb = actsList.get(i);
			    ImageView itemImageView = new ImageView(getmActivity());
			    itemImageView.setScaleType(ScaleType.FIT_XY);
			    itemImageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(getmActivity(),WebViewActivity.class);
						if(type == 3){
							intent.putExtra("uentry", hpb.getActId()+"_152_"+hpb.getPid()+"_1");
							// The event suffix is index + 2 because the big image logs suffix 1;
							// the first small image therefore logs suffix 2. Type 3 is tagged 152
							// and any other type 142.
							StatService.trackCustomEvent(getmActivity(), "country_home_dangdi"+(indexi+2));
							intent.putExtra("share_mode", "country_homedangdi");
						}else {
							intent.putExtra("uentry", hpb.getActId()+"_142_"+hpb.getPid()+"_1");
							StatService.trackCustomEvent(getmActivity(), "country_home_nongyong"+(indexi+2));
							intent.putExtra("share_mode", "country_homenongyong");
						}
						if(!TextUtils.isEmpty(hpb.getActName())){
							intent.putExtra("paramtitle", hpb.getActName());
						}
						intent.putExtra("paramurl", hpb.getActUrl());
						intent.putExtra("SHARE_IMG_KEY",hpb.getImgUrl());
						intent.putExtra("paramtotype", 2);
						intent.putExtra("paramneedclear", 1);
						startActivity(intent);
					}
				});
			    HttpImageLoad.loadImage(hpb.getImgUrl(), itemImageView, R.drawable.home_sale_small_default_icon);
			    LinearLayout.LayoutParams lp = new  LinearLayout.LayoutParams(saleNewLayoutWidth,DPIUtil.dip2px(100));
			    lp.bottomMargin = DPIUtil.dip2px(3);
			    // An odd index gets a 1.5 dp left margin and an even index a 1.5 dp right margin,
			    // which leaves a 3 dp gap between the two images of a pair.
			    if(i % 2 == 1){
			    	lp.leftMargin =DPIUtil.dip2px(1.5f);
			    }else{
			    	lp.rightMargin =DPIUtil.dip2px(1.5f);
			    }
			    itemImageView.setLayoutParams(lp);
			    itemLayout.addView(itemImageView);
			}
		}
		//渐变显示
		AlphaAnimation animation = new AlphaAnimation(0,1);
		animation.setDuration(500);
		viewgroup.setAnimation(animation);
		viewgroup.setVisibility(View.VISIBLE);
	}
	/**
	 * 显示顶部轮播活动
	 * @param homeActs
	 */
	private void showTopLoopAct(ArrayList<HomeActsBean> homeActs) {
		if(homeActs != null && homeActs.size() > 0){
			ArrayList<ActsBean> actsList =  null;
			for(HomeActsBean homeAct : homeActs){
				if(homeAct.getModuleType() == 1){
					actsList = homeAct.getActs();
				}
			}
			if(actsList != null && actsList.size() > 0){
				ArrayList<SaleAdDetailBean> saleAds = new ArrayList<SaleAdDetailBean>();
				for(ActsBean act : actsList){
					SaleAdDetailBean sab = new SaleAdDetailBean();
					sab.setClickUrl(act.getActUrl());
					sab.setName(act.getActName());
					sab.setUrl(act.getImgUrl());
					sab.setId(act.getPid());
					sab.setActId(act.getActId());
					saleAds.add(sab);
				}
				AutoMoveAdapter takeTurnsAdapter2 = new AutoMoveAdapter(saleAds,getmActivity());
				autoTopView.setAdapter(takeTurnsAdapter2);
				saleTopLoopPointView.setMaxSize(saleAds.size());
				autoTopView.setOnChangeInterface(new ItemChangeLisener() {
			          @Override
			          public void onItemChange(int index) {
			        	  saleTopLoopPointView.setCurrIndex(index);
			          }
			        });
				// The loop is started on every successful load, after the adapter and listener are
				// set.
				autoTopView.startLoop();
				//渐变显示
				AlphaAnimation animation = new AlphaAnimation(0,1);
				animation.setDuration(500);
				autoTopView.setAnimation(animation);
				autoTopView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 加载促销品牌特价
	 */
	private void loadSaleSpecialOfferData(String specialId) {
		HttpSetting setting = createSaleSetting("/cep/getActivities", specialId);
		RequestManager.addHttpRequestTask(setting, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						saleBrandLoadStatus = false;
						try {
							String salesdate = response.getJSONArray("data").toString();
							JDLog.i(TAG, "/cep/getActivities:" + salesdate);
							Type t = new TypeToken<ArrayList<SaleAdBean>>() {
							}.getType();
							
							//将推广员活动接口返回数据放到
							specialOfferSaleList = gson.fromJson(salesdate, t);
							ArrayList<SaleAdBean> homeSaleAdBean = new ArrayList<SaleAdBean>();
							if (specialOfferSaleList != null && brandSaleList != null) {
								// The filter rewrites the cached lists in place, so the
								// saleMoreBut listener later passes the filtered lists on.
								filterHeithNullData(specialOfferSaleList);
								filterHeithNullData(brandSaleList);
								for (int i = 0; i < specialOfferSaleList.size(); i++) {
									if (i < 2) {
										homeSaleAdBean.add(specialOfferSaleList.get(i));
									}
								}

								for (int i = 0; i < brandSaleList.size(); i++) {
									if (i < 2) {
										homeSaleAdBean.add(brandSaleList.get(i));
									}
								}
								showPromotionData(homeSaleAdBean);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						saleBrandLoadStatus = false;
						Log.v(TAG, "loadSaleSpecialOfferData() 数据未加载成功");
					}
				}, getmActivity());
	}

	/**
	 * 过滤高度有问题的数据
	 */
	private void filterHeithNullData(
			ArrayList<SaleAdBean> filterList) {
		saleList.clear();
		Iterator<SaleAdBean> iterator = filterList.iterator();
		while ((iterator.hasNext())) {
			SaleAdBean saleABean = iterator.next();
			if (!TextUtils.isEmpty(saleABean.getHeight())
					&& !saleABean.getHeight().equals("0")) {
				saleList.add(saleABean);
			}
		}
		filterList.clear();
		iterator = saleList.iterator();
		while (iterator.hasNext()) {
			SaleAdBean saleABean = iterator.next();
			filterList.add(saleABean);
		}
	}
	/**
	 * Used for the hot-goods request: it sends roleId and urlType but no slotIds.
	 */
	private HttpSetting createSaleSetting(String functionId) {
		HttpSetting setting  = new HttpSetting();
		setting.setFunctionId(functionId);
		setting.putMapParams("roleId", "" + JDSendApp.getInstance().getRoleAndAuth().getRoleId());
		setting.putMapParams("urlType", "new");
		return setting;
	}
	
	/**
	 * 个人信息请求参数
	 */
	private HttpSetting createPersonSetting(String functionId,String jdErp) {
		HttpSetting setting  = new HttpSetting();
		setting.setFunctionId(functionId);
		setting.putMapParams("jdAccount", jdErp);
		setting.putMapParams("urlType", "new");
		return setting;
	}
	
	
	/**
	 * 活动请求参数
	 */
	private HttpSetting createSaleSetting(String functionId,String adId) {
		HttpSetting setting  = new HttpSetting();
		setting.setFunctionId(functionId);
		setting.putMapParams("slotIds", adId);
		setting.putMapParams("roleId", "" + JDSendApp.getInstance().getRoleAndAuth().getRoleId());
		return setting;
	}
	
	/**
	 * 显示轮播数据
	 * 
	 * @param materials
	 */
	private void showTakeTurnsData(List<SaleAdDetailBean> materials) {
		ArrayList<SaleAdDetailBean> temp = new ArrayList<SaleAdDetailBean>();
		if (takeTurnsAdapter == null) {
			takeTurnsAdapter = new ImagePagerAdapter(getmActivity(),materials);
			autoView.setAdapter(takeTurnsAdapter);
			autoView.setInterval(2000);
			autoView.startAutoScroll();
			//渐变显示
			AlphaAnimation animation = new AlphaAnimation(0,1);
			animation.setDuration(500);
			autoView.setAnimation(animation);
			autoView.setVisibility(View.VISIBLE);
		} else {
			takeTurnsAdapter.setHpbs(materials);
			takeTurnsAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 今日爆款列表加载网络数据
	 */
	private void loadTodayHot(){
		HttpSetting setting = createSaleSetting("/cep/getNewHotGoods");
				RequestManager.addHttpRequestTask(setting, new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								try {
									Type t = new TypeToken<HotGoodBean>() {
									}.getType();
									JDLog.i(TAG, "/cep/getNewHotGoods:" + response.getString("data"));
									hotGoodBean = gson.fromJson(response.getString("data"), t);
									ArrayList<HomeSaleBean> saleList = (ArrayList<HomeSaleBean>) hotGoodBean.getRexiao();
									showTodayHost(saleList);
									todayLoadStatus = true;
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
							}
						}, getmActivity());
	}

	/**
	 * 今日爆款
	 * @param salesList
	 */
	@SuppressWarnings("deprecation")
	private void showTodayHost(ArrayList<HomeSaleBean> salesList) {
		if(salesList != null && salesList.size() > 0){
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					itemLayoutWidth * (salesList.size() + 1),
					LayoutParams.WRAP_CONTENT);
			todayHotGridView.setLayoutParams(params);
			// 通过设置设置列间隙。
			todayHotGridView.setColumnWidth(itemLayoutWidth + DPIUtil.dip2px(9));
			// 通过设置拉伸列与间隙的对比来设置间隙。
			todayHotGridView.setStretchMode(GridView.NO_STRETCH);
			todayHotGridView.setNumColumns(salesList.size() + 1);
			if (gridAdapter == null) {
				gridAdapter = new GridAdapter(getmActivity());
				gridAdapter.setSalesList(salesList);
				gridAdapter.setHotGoodBean(hotGoodBean);
				todayHotGridView.setAdapter(gridAdapter);
				//渐变显示
				AlphaAnimation animation = new AlphaAnimation(0,1);
				animation.setDuration(500);
				todayHotGridView.setAnimation(animation);
				todayHotGridView.setVisibility(View.VISIBLE);
			} else {
				gridAdapter.setSalesList(salesList);
				gridAdapter.setHotGoodBean(hotGoodBean);
				todayHotGridView.setAdapter(gridAdapter);
			}
		}
	}
	/**
	 * 显示促销品牌特价数据
	 * @param promotionList
	 */
	private void showPromotionData(ArrayList<SaleAdBean> promotionList) {
		saleLayout.removeAllViews();
		saleLayout.setVisibility(View.GONE);
		if(promotionList != null && promotionList.size() > 0){
			LinearLayout itemLayout = null;
			for(int i=0;i<promotionList.size();i++){
			    if(i % lineSaleMaxItem == 0){
			    	itemLayout = new LinearLayout(getmActivity());
			    	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				    		LayoutParams.WRAP_CONTENT);
			    	lp.leftMargin = DPIUtil.dip2px(3);
					lp.rightMargin = DPIUtil.dip2px(3);
			    	itemLayout.setLayoutParams(lp);
			    	saleLayout.addView(itemLayout);
			    }
			    final int indexI = i;
			    final SaleAdDetailBean hpb = promotionList.get(i).getMaterials().get(0);
			    ImageView itemImageView = new ImageView(getmActivity());
			    itemImageView.setScaleType(ScaleType.FIT_XY);
			    itemImageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(getmActivity(),WebViewActivity.class);
						if(!TextUtils.isEmpty(hpb.getName())){
							intent.putExtra("paramtitle", hpb.getName());
						}
						intent.putExtra("paramurl", hpb.getClickUrl());
						intent.putExtra("share_mode", "country_huodong");
						if(indexI ==0|| indexI == 1){
							intent.putExtra("uentry", hpb.getActId()+"_131_"+hpb.getId()+"_1");
						}else{
							intent.putExtra("uentry", hpb.getActId()+"_132_"+hpb.getId()+"_1");
						}
						intent.putExtra("paramtotype", 2);
						intent.putExtra("SHARE_IMG_KEY",hpb.getUrl());
						intent.putExtra("paramneedclear", 1);
						startActivity(intent);
					}
				});
			    HttpImageLoad.loadImage(hpb.getUrl(), itemImageView, R.drawable.home_sale_acts_default_icon);
			    LinearLayout.LayoutParams lp = new  LinearLayout.LayoutParams(saleItemLayoutWidth,DPIUtil.dip2px(100));
			    lp.topMargin = DPIUtil.dip2px(3);
			    if(i % lineSaleMaxItem == 1){
			    	lp.leftMargin =DPIUtil.dip2px(1.5f);
			    }else{
			    	lp.rightMargin =DPIUtil.dip2px(1.5f);
			    }
			    itemImageView.setLayoutParams(lp);
			    itemLayout.addView(itemImageView);
			}
		}
		AlphaAnimation animation = new AlphaAnimation(0,1);
		animation.setDuration(500);
		saleLayout.setAnimation(animation);
		saleLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Chooses the code array by role and then by cooperationModel, and maps each code to a
	 * prepared item. ShowMainItem runs even when nothing matched, so the grid is always cleared
	 * and rebuilt.
	 */
	private void setMainItemValue(){
		 HashMap<String,HomePageMainItemBean>homes = MainItemCreateUtil.getHomeItems();
		 homeMainItemList = new ArrayList<HomePageMainItemBean>();
		 ArrayList<String> cooperationCodesList = new ArrayList<String>();
		 if(currAuthor != null && !TextUtils.isEmpty(currAuthor.getT01())){
			 String curRole = JDSendApp.getInstance().getRoleAndAuth().getCurRole();
			 String[] currAuthors;
			 if("JDHELP_MANAGER_APP".equals(curRole)){
				 currAuthors = JDBANG_AHTHOR_STRS;
			 }else if("COUNTRY_MANAGER".equals(curRole)){
			     currAuthors = MANAGER_AHTHOR_STRS;
			 }else{
				 //不同的协同方显示顺序
				 currAuthors = TUIGUANGYUAN_AHTHOR_STRS;
				 // For roles other than the two manager roles, models 4, 5, 6 and 8 replace the
				 // default array, and any other model keeps it.
				 if(cooperationModel == 4){//家电
					 currAuthors = TUIGUANGYUAN_ELECTRIC_AHTHOR_STRS;
				 }else if(cooperationModel == 5){
					 currAuthors = TUIGUANGYUAN_SUPER_AHTHOR_STRS;
				 }else if(cooperationModel == 6){
					 currAuthors = TUIGUANGYUAN_JING_AHTHOR_STRS;
				 }else if(cooperationModel == 8){
					 currAuthors = TUIGUANGYUAN_3C_AHTHOR_STRS;
				 }
			 }
			 // Codes missing from the map, including the trailing "all" if it has no entry, are
			 // skipped, and the array order is kept.
			 for(String authorCode:currAuthors){
				HomePageMainItemBean item  = homes.get(authorCode);
				if(item != null){
					homeMainItemList.add(item);
				}
			 }
		 }
		 ShowMainItem();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * Looks up every section view from the cached root and attaches the click listeners; it must
	 * run before any show method, and onCreateView calls it once per inflation.
	 */
	@Override
	public void initView() {
		mainItemLayout = (LinearLayout)view.findViewById(R.id.home_page_main_item_layout);
		todayHotGridView = (GridView) view.findViewById(R.id.home_page_today_hot_gridview);
		saleLayout = (LinearLayout)view.findViewById(R.id.home_page_sale_layout);
		localHotLayout = (LinearLayout)view.findViewById(R.id.home_page_sale_local_layout);
		agriculturalLayout = (LinearLayout)view.findViewById(R.id.home_page_sale_agricultural_layout);
		nameTv = (TextView)view.findViewById(R.id.home_page_brokerage_detail_name_tv);
		siteTv = (TextView) view.findViewById(R.id.home_page_brokerage_detail_site_tv);
		monthPriceTv = (TextView) view.findViewById(R.id.home_page_brokerage_detail_month_price_tv);
		commissionPriceTv = (TextView) view.findViewById(R.id.home_page_brokerage_detail_commission_price_tv);
		autoView = (AutoScrollViewPager) view.findViewById(R.id.home_page_sale_take_autoview);
		autoTopView = (AutoMoveView) view.findViewById(R.id.home_page_sale_top_loop_autoview);
		moreBut = (TextView) view.findViewById(R.id.home_page_today_hot_more_iv);
		saleTopLoopPointView = (AutoMoveLoopPointView)view.findViewById(R.id.home_page_sale_top_loop_point_view);
		saleMoreBut = (TextView)view.findViewById(R.id.home_page_sale_promotion_more_but);
		messageTipsView = view.findViewById(R.id.home_page_sale_top_seach_message_layout_tips_iv);
		View homePageSaleTopSeachLayout = view.findViewById(R.id.home_page_sale_top_seach_layout);
	    View homePageSaleTopSeachMessageLayout = view.findViewById(R.id.home_page_sale_top_seach_message_layout);
	    // Hides the badge and opens the cart page through KeplerApiManager's web view service; an
	    // overflow exception is only printed.
	    homePageSaleTopSeachMessageLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StatService.trackCustomEvent(getmActivity(), "country_home_gouwuche");
				messageTipsView.setVisibility(View.GONE);
				try {
					KeplerApiManager.getWebViewService().openCartWebViewPage("第三方自定义统计5cart");
				} catch (KeplerBufferOverflowException e) {
					e.printStackTrace();
				}
			}
		});
	    
	    homePageSaleTopSeachLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getmActivity(), SearchActivity.class);
				intent.putExtra("open_type", 1);
				startActivity(intent);
				StatService.trackCustomEvent(getmActivity(), "country_home_sousuo");
			}
		});
		// Passes both cached lists as JSON strings to ActivityAreaActivity, and shows a toast
		// while either list is still null.
		saleMoreBut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(brandSaleList != null &&  specialOfferSaleList != null){
					Gson gson = new Gson();
					Intent intent = new Intent(getmActivity(),ActivityAreaActivity.class);
					intent.putExtra("brand_data", gson.toJson(brandSaleList));
					intent.putExtra("special_offer_data", gson.toJson(specialOfferSaleList));
					startActivity(intent);
				}else{
					CommonUtil.showToast(getmActivity(), "活动正在路上,是不是网络不稳定?");
				}
			}
		});
		// Opens the full list only when the grid adapter holds at least one item; the rexiao and
		// cunmin lists of hotGoodBean are passed as Serializable extras.
		moreBut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(gridAdapter!= null 
						&& gridAdapter.getSalesList() !=null 
						&& gridAdapter.getSalesList().size()>0){
					Intent intent = new Intent(getmActivity(),MerchandisingActivity.class);
				    Bundle bundle = new Bundle();
                    bundle.putSerializable("Product_Detail_postion_Key_Remai", (Serializable) hotGoodBean.getRexiao());
                    bundle.putSerializable("Product_Detail_postion_Key_Cunming", (Serializable) hotGoodBean.getCunmin());
                    intent.putExtras(bundle);
					getmActivity().startActivity(intent);
				}else{
					CommonUtil.showToastShort(getmActivity(), "商品正在路上,是不是网络不稳定?");
				}
				
			}
		});
	}
	
	/***
	 * 显示主项
	 */
	private void ShowMainItem(){
		mainItemLayout.setVisibility(View.GONE);
		mainItemLayout.removeAllViews();
		LinearLayout itemLayout = null;
		for(int i=0;i<homeMainItemList.size();i++){
		    if(i % lineMaxItem == 0){
		    	itemLayout = new LinearLayout(getmActivity());
		    	mainItemLayout.addView(itemLayout);
		    }
		    final HomePageMainItemBean itemBean = homeMainItemList.get(i);
		    View itemView = inflater.inflate(R.layout.home_griditem, null);
		    LinearLayout.LayoutParams itemViewLp = new LinearLayout.LayoutParams(iconItemLayoutWidth,
			    		iconItemLayoutWidth);
			itemView.setLayoutParams(itemViewLp);
		    itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					itemBean.start(getmActivity());
				}
			});
		    TextView gridItemTv = (TextView) itemView.findViewById(R.id.home_page_grid_main_item_tv);
		    ImageView imgIcon = (ImageView) itemView.findViewById(R.id.imgIcon);
		    gridItemTv.setText(itemBean.text);
		    imgIcon.setBackgroundResource(itemBean.icon);
		    itemLayout.addView(itemView);
		}
		mainItemLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void initData() {

	}

	@Override
	public void setListener() {

	}
	
	
}
