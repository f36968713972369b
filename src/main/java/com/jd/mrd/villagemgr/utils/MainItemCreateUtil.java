/*
 * Builds and caches two tables of home-page entries, each a HomePageMainItemBean holding an icon
 * resource, a title, either an activity class or a web address, integer settings and sometimes a
 * trailing string, keyed by a string id. getHomeItems fills one table and getHomeAllPageMap fills
 * the other, each on first call, using the same keys except the extra "all" key in the first. The
 * two tables share key names but differ in icons and in some trailing strings, so a lookup by one
 * key can give different beans from each. A private helper builds a training address from a base
 * string plus query-style parameters.
 */
package com.jd.mrd.villagemgr.utils;

import com.jd.mrd.invitation.activity.InvitationListActivity;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.entity.HomePageMainItemBean;
import com.jd.mrd.villagemgr.experiencesharing.page.ExperienceSharingActivity;
import com.jd.mrd.villagemgr.mycommission.page.MyCommissionActivity;
import com.jd.mrd.villagemgr.page.DeliverGoodsActivity;
import com.jd.mrd.villagemgr.page.HomeItemMorePageActivity;
import com.jd.mrd.villagemgr.page.InvestigationActivity;
import com.jd.mrd.villagemgr.page.MyCustomerActivity;
import com.jd.mrd.villagemgr.page.OnlineLearningActivity;
import com.jd.mrd.villagemgr.page.PromotionURLAcitivity;
import com.jd.mrd.villagemgr.page.SellAgriculturalGoodsActivity;
import com.jd.mrd.villagemgr.page.TakeCommodityActivity;

import java.util.HashMap;

/**
 * Holds only static state and static methods, so every caller in the process shares the same two
 * cached maps.
 */
public class MainItemCreateUtil {

	/**
	 * Cache for getHomeItems; stays null until the first call builds it and is never reset
	 * afterwards, so later calls return the same instance.
	 */
	private static HashMap<String,HomePageMainItemBean> homes = null;
	/**
	 * Cache for getHomeAllPageMap, filled the same way and independent of homes: building one map
	 * never builds the other.
	 */
	private static HashMap<String,HomePageMainItemBean> homeAllPageMap = null;


	/**
	 * Returns the cached map itself, not a copy, so any put or remove by a caller changes what
	 * every later call sees.
	 */
	public static HashMap<String,HomePageMainItemBean> getHomeItems(){

		// Builds the map only while the field is null; after the first call the whole block is
		// skipped and none of these beans are created again.
		if(homes == null){
			homes = new HashMap<String, HomePageMainItemBean>();

			// Activity entries use the class-based constructor, with five arguments or with a
			// sixth trailing string; an empty string fills the fourth argument in every activity
			// entry here.
			HomePageMainItemBean commitionBean = new HomePageMainItemBean(R.drawable.home_page_commission_icon, "佣金", MyCommissionActivity.class, "",1);
			homes.put("t01_100_yongjin", commitionBean);

			HomePageMainItemBean customerBean = new HomePageMainItemBean(R.drawable.home_page_customer_icon, "我的客户", MyCustomerActivity.class, "",1);
			homes.put("t01_200_kehu", customerBean);

			// Web entries use the URL-based constructor, passing the address where activity
			// entries pass a class, then 0, an int and a trailing string.
			HomePageMainItemBean inoutBean = new HomePageMainItemBean(R.drawable.home_page_white_note_icon, "乡村白条", "http://credit.example/cun/finance/iousIndex.do?autoAuthencatiedByOpenId=false",0,1,"JDcountry_a_201507213|1");
			homes.put("t01_700_baitiao", inoutBean);

			HomePageMainItemBean home = new HomePageMainItemBean(R.drawable.home_page_vault_icon, "小金库", "http://vault.example/ck/jkm/mm.html",0,  1,"JDcountry_a_201507213|2");
			homes.put("t01_800_xiaojinku", home);

			HomePageMainItemBean extension = new HomePageMainItemBean(R.drawable.home_page_extension_icon, "推广链接", PromotionURLAcitivity.class, "",1,"JDcountry_a_201507213|3");
			homes.put("t01_500_tuiguang", extension);

			// DeliverGoodsActivity backs several entries (送货 with 1, 京东商城 with 2, 安维 with 3, 多级配送
			// with 4), so apart from key, icon and title the last int is the only field that
			// differs among them.
			HomePageMainItemBean jdMall = new HomePageMainItemBean(R.drawable.home_page_jd_mall_icon, "京东商城",  DeliverGoodsActivity.class, "",2, "JDcountry_a_201507213|4");
			homes.put("t01_600_jingdong", jdMall);

			//安维
			HomePageMainItemBean anweiBean = new HomePageMainItemBean(R.drawable.home_page_anwei_icon,"安维", DeliverGoodsActivity.class, "",3,"country_home_anwei");
			// HashMap keeps no insertion order, so the order of these put calls has no effect on
			// how the map is iterated.
			homes.put("t01_1500_anwei", anweiBean);

			//多级配送
			HomePageMainItemBean duojiBean = new HomePageMainItemBean(R.drawable.home_page_duojipeisong_icon,"多级配送",  DeliverGoodsActivity.class, "",4,"country_home_peisong");
			homes.put("t01_1400_peisong", duojiBean);
			//充值
			HomePageMainItemBean chargePicture = new HomePageMainItemBean(R.drawable.home_page_recharge_icon, "充值", "https://recharge.example/", 0, 1,"JDcountry_a_201507213|5");
			homes.put("t01_1000_chongzhi", chargePicture);
			
			HomePageMainItemBean orderFrom = new HomePageMainItemBean(R.drawable.home_page_order_form_icon, "我的订单", "http://orders.example/user/allOrders.action", 0,1,"JDcountry_a_201507213|11");
			homes.put("t01_900_dingdan", orderFrom);
			
			HomePageMainItemBean deliverGoods = new HomePageMainItemBean(R.drawable.home_page_deliver_goods_icon,"送货",  DeliverGoodsActivity.class, "",1);
			homes.put("t01_300_songhuo", deliverGoods);
			
			HomePageMainItemBean getGoods = new HomePageMainItemBean(R.drawable.home_page_getgoods_icon, "取件",  TakeCommodityActivity.class, "",1);
			homes.put("t01_400_quhuo", getGoods);

			HomePageMainItemBean onlineTrain = new HomePageMainItemBean(R.drawable.home_page_trainonline_icon, "在线培训", OnlineLearningActivity.class, "",1);
			homes.put("t01_1100_peixun", onlineTrain);

			HomePageMainItemBean sellAgri = new HomePageMainItemBean(R.drawable.home_page_mainonghuo_icon,"卖农货", SellAgriculturalGoodsActivity.class, "",1);
			homes.put("t01_1300_nonghuo", sellAgri);
			

			
			HomePageMainItemBean expShare = new HomePageMainItemBean(R.drawable.home_page_experiencesharing_icon,"经验分享",  ExperienceSharingActivity.class, "",1);
			homes.put("t01_1200_jingyan", expShare);
			
			HomePageMainItemBean mendian = new HomePageMainItemBean(R.drawable.home_page_mendianyeji_icon,"门店业绩",  "http://report.example/static/jdbreport/index.html",0,1,"country_home_yeji");
			homes.put("t01_1700_yeji", mendian);
			
			
			HomePageMainItemBean mendianzhibiaoBean = new HomePageMainItemBean(R.drawable.home_page_mendianzhibiao_icon,"门店指标",  "http://report.example/static/jdbreport/store_index.html",0,1,"country_home_zhibiao");
			homes.put("t01_1600_zhibiao", mendianzhibiaoBean);
			// Many keys share the same "t01_1600_" prefix and differ only in their last segment; a
			// repeated full key would make put replace the earlier bean silently, and every key in
			// this block is currently distinct.
			HomePageMainItemBean jinrongBean = new HomePageMainItemBean(R.drawable.home_page_financepartner_icon,"金融合伙人",  "https://finance-partner.example/partner/index?rfchannel=XQ_APP",0,1,"country_home_hehuoren");
			homes.put("t01_1600_jinronghehuoren", jinrongBean);
			

			HomePageMainItemBean fileNew = new HomePageMainItemBean(R.drawable.home_page_newuser_menu_icon,"好友拉新",  InvitationListActivity.class, "",1);
			
			homes.put("t01_1600_haoyoulaxin", fileNew);
			
			HomePageMainItemBean research = new HomePageMainItemBean(R.drawable.home_page_reserch_icon,"走访调查",  InvestigationActivity.class, "",1,"country_home_diaocha");
			homes.put("t01_1600_zoufangdiaocha", research);
			
			
			HomePageMainItemBean networkBean = new HomePageMainItemBean(R.drawable.home_page_netali_icon,"网络联盟",  "https://alliance.example/report.jsp",0,1,"country_home_lianmeng");
			homes.put("t01_1600_wangluolianmeng", networkBean);
			
			HomePageMainItemBean tenantBean = new HomePageMainItemBean(R.drawable.home_page_shopkeeper_icon,"掌柜宝",  "https://shopkeeper.example",0,1,"country_home_zhangguibao");
			homes.put("t01_1600_zhangguibao", tenantBean);
			
			// The bargain-page entries all pass 3 as the last int together with a URL, while the
			// other web entries pass 1.
			HomePageMainItemBean zhuancBean = new HomePageMainItemBean(R.drawable.home_page_special_icon,"专享价",  "https://bargain.example/home/goods/bargain/jzxlist",0,3,"country_home_zhuanxiang");
			homes.put("t01_1600_zhuanxiangjia", zhuancBean);
			
			
			HomePageMainItemBean xiaodianBean = new HomePageMainItemBean(R.drawable.home_page_jing_icon,"京小店",  "https://bargain.example/home/goods/bargain/jxdlist",0,3,"country_home_xiaodian");
			homes.put("t01_1600_jingxiaodian", xiaodianBean);
			
			HomePageMainItemBean bean3c = new HomePageMainItemBean(R.drawable.home_page_3c_icon,"3C特供",  "https://bargain.example/home/goods/bargain/j3clist",0,3,"country_home_3c");
			homes.put("t01_1600_3ctegong", bean3c);
			
			HomePageMainItemBean superBean = new HomePageMainItemBean(R.drawable.home_page_super_icon,"超市特供",  "https://bargain.example/home/goods/bargain/cstglist",0,3,"country_home_chaoshi");
			homes.put("t01_1600_chaoshitegong", superBean);

			HomePageMainItemBean electricBean = new HomePageMainItemBean(R.drawable.home_page_electric_icon,"家电特供","https://bargain.example/home/goods/bargain/jdtmlist",0,3,"country_home_jiadian");
			homes.put("t01_1600_jiadiantegong", electricBean);

			HomePageMainItemBean nongcunBean = new HomePageMainItemBean(R.drawable.home_page_nongchun_icon,"金融小站","https://bargain.example/home/?rfchannel=XQ_APP",0,3,"country_home_jinrong");
			homes.put("t01_1600_nongcunjinrong", nongcunBean);

			// This is the only key present here and absent from getHomeAllPageMap, giving 29
			// entries here against 28 there.
			HomePageMainItemBean more = new HomePageMainItemBean(R.drawable.home_page_more_item_icon,"全部",  HomeItemMorePageActivity.class, "",1);
			homes.put("all", more);
		}
		// Returned whether just built or cached, so the result is never null.
		return homes;
	}

	
	/**
	 * Same lazy pattern as getHomeItems but a separate cache; its 28 keys match those of
	 * getHomeItems minus "all", with icons taken from the "more" drawable set for most entries.
	 */
	public static HashMap<String,HomePageMainItemBean> getHomeAllPageMap(){
		
		// Checked on every call; the first call creates and fills the map, later calls go straight
		// to the return.
		if(homeAllPageMap == null){

			homeAllPageMap = new HashMap<String, HomePageMainItemBean>();
			
			// Entries here are separate bean objects from those in getHomeItems, so changing one
			// map's bean for a key leaves the other map's bean for that key unchanged.
			HomePageMainItemBean commitionBean = new HomePageMainItemBean(R.drawable.home_page_more_commission_icon, "佣金", MyCommissionActivity.class, "",1);
			homeAllPageMap.put("t01_100_yongjin", commitionBean);
			
			HomePageMainItemBean customerBean = new HomePageMainItemBean(R.drawable.home_page_more_customer_icon, "我的客户", MyCustomerActivity.class, "",1);
			homeAllPageMap.put("t01_200_kehu", customerBean);
			
			// For 乡村白条, 小金库, 推广链接, 京东商城, 充值 and 我的订单 the trailing string differs from the one
			// given for the same key in getHomeItems, so edits to these values must be made in
			// both methods to keep them aligned.
			HomePageMainItemBean inoutBean = new HomePageMainItemBean(R.drawable.home_page_more_whitenote_icon, "乡村白条", "http://credit.example/cun/finance/iousIndex.do?autoAuthencatiedByOpenId=false", 0,1,"country_home_baitiao");
			homeAllPageMap.put("t01_700_baitiao", inoutBean);
			
			HomePageMainItemBean home = new HomePageMainItemBean(R.drawable.home_page_more_vault_icon, "小金库", "http://vault.example/ck/jkm/mm.html", 0,1,"country_home_jinku");
			homeAllPageMap.put("t01_800_xiaojinku", home);
			
			HomePageMainItemBean extension = new HomePageMainItemBean(R.drawable.home_page_more_extension_icon, "推广链接", PromotionURLAcitivity.class, "",1,"country_home_tuiguang");
			homeAllPageMap.put("t01_500_tuiguang", extension);
			
			HomePageMainItemBean jdMall = new HomePageMainItemBean(R.drawable.home_page_more_jdshop_icon, "京东商城",  DeliverGoodsActivity.class, "",2, "country_home_jd");
			homeAllPageMap.put("t01_600_jingdong", jdMall);
			
			HomePageMainItemBean chargePicture = new HomePageMainItemBean(R.drawable.home_page_more_recharge_icon, "充值", "https://recharge.example/", 0,1,"country_home_chongzhi");
			homeAllPageMap.put("t01_1000_chongzhi", chargePicture);
			
			HomePageMainItemBean orderFrom = new HomePageMainItemBean(R.drawable.home_page_more_order_form_icon, "我的订单", "http://orders.example/user/allOrders.action", 0,1,"country_home_dingdan");
			homeAllPageMap.put("t01_900_dingdan", orderFrom);
			
			HomePageMainItemBean deliverGoods = new HomePageMainItemBean(R.drawable.home_page_more_deliver_goods_icon,"送货",  DeliverGoodsActivity.class, "",1);
			homeAllPageMap.put("t01_300_songhuo", deliverGoods);
			
			HomePageMainItemBean getGoods = new HomePageMainItemBean(R.drawable.home_page_more_getgoods_icon, "取件",  TakeCommodityActivity.class, "",1);
			homeAllPageMap.put("t01_400_quhuo", getGoods);
			
			HomePageMainItemBean sellAgri = new HomePageMainItemBean(R.drawable.home_page_more_mainonghuo_icon,"卖农货", SellAgriculturalGoodsActivity.class, "",1);
			homeAllPageMap.put("t01_1300_nonghuo", sellAgri);
			
			// Uses the same drawable as the 在线培训 entry in getHomeItems, while most other entries
			// here use a distinct "more" icon.
			HomePageMainItemBean onlineTrain = new HomePageMainItemBean(R.drawable.home_page_trainonline_icon, "在线培训", OnlineLearningActivity.class, "",1);
			homeAllPageMap.put("t01_1100_peixun", onlineTrain);
			
			HomePageMainItemBean expShare = new HomePageMainItemBean(R.drawable.home_page_more_experiencesharing_icon,"经验分享",  ExperienceSharingActivity.class, "",1);
			homeAllPageMap.put("t01_1200_jingyan", expShare);
			
			HomePageMainItemBean duoji = new HomePageMainItemBean(R.drawable.home_page_more_anwei_icon,"安维",  DeliverGoodsActivity.class, "",3,"country_home_anwei");
			homeAllPageMap.put("t01_1500_anwei", duoji);
			
			HomePageMainItemBean duojipeisong = new HomePageMainItemBean(R.drawable.home_page_more_duojipeisong_icon,"多级配送",  DeliverGoodsActivity.class, "",4,"country_home_peisong");
			homeAllPageMap.put("t01_1400_peisong", duojipeisong);
			
			HomePageMainItemBean mendian = new HomePageMainItemBean(R.drawable.home_page_more_mendianyeji_icon,"门店业绩",  "http://report.example/static/jdbreport/index.html",0,1,"country_home_yeji");
			homeAllPageMap.put("t01_1700_yeji", mendian);
			
			HomePageMainItemBean mendianzhibiaoBean = new HomePageMainItemBean(R.drawable.home_page_more_mendianzhibiao_icon,"门店指标",  "http://report.example/static/jdbreport/store_index.html",0,1,"country_home_zhibiao");
			homeAllPageMap.put("t01_1600_zhibiao", mendianzhibiaoBean);
			

			HomePageMainItemBean jinRongBean = new HomePageMainItemBean(R.drawable.home_page_more_financepartner_icon,"金融合伙人",  "https://finance-partner.example/partner/index?rfchannel=XQ_APP",0,1,"country_home_hehuoren");
			homeAllPageMap.put("t01_1600_jinronghehuoren", jinRongBean);
			
			// Built with the five-argument activity constructor, so, like the 好友拉新 entry in
			// getHomeItems, it carries no trailing string.
			HomePageMainItemBean newUser = new HomePageMainItemBean(R.drawable.home_page_more_newuser_more_icon,"好友拉新",  InvitationListActivity.class, "",1);
			
			homeAllPageMap.put("t01_1600_haoyoulaxin", newUser);
			
			HomePageMainItemBean researchBean = new HomePageMainItemBean(R.drawable.home_page_reserch_more_icon,"走访调查",  InvestigationActivity.class, "",1,"country_home_diaocha");
			homeAllPageMap.put("t01_1600_zoufangdiaocha", researchBean);
			
			HomePageMainItemBean netLiAgre = new HomePageMainItemBean(R.drawable.home_page_netali_more_icon,"网络联盟",  "https://alliance.example/report.jsp",0,1,"country_home_lianmeng");
			homeAllPageMap.put("t01_1600_wangluolianmeng", netLiAgre);
			
			HomePageMainItemBean ownerBean = new HomePageMainItemBean(R.drawable.home_page_shopkeeper_more_icon,"掌柜宝",  "https://shopkeeper.example",0,1,"country_home_zhangguibao");
			homeAllPageMap.put("t01_1600_zhangguibao", ownerBean);

			HomePageMainItemBean specialBean = new HomePageMainItemBean(R.drawable.home_page_special_more_icon,"专享价",  "https://bargain.example/home/goods/bargain/jzxlist",0,3,"country_home_zhuanxiang");
			homeAllPageMap.put("t01_1600_zhuanxiangjia", specialBean);

			HomePageMainItemBean jingxBean = new HomePageMainItemBean(R.drawable.home_page_jing_more_icon,"京小店",  "https://bargain.example/home/goods/bargain/jxdlist",0,3,"country_home_xiaodian");
			homeAllPageMap.put("t01_1600_jingxiaodian", jingxBean);

			HomePageMainItemBean bean3c = new HomePageMainItemBean(R.drawable.home_page_3c_more_icon,"3C特供",  "https://bargain.example/home/goods/bargain/j3clist",0,3,"country_home_3c");
			homeAllPageMap.put("t01_1600_3ctegong", bean3c);

			HomePageMainItemBean superBean = new HomePageMainItemBean(R.drawable.home_page_super_more_icon,"超市特供",  "https://bargain.example/home/goods/bargain/cstglist",0,3,"country_home_chaoshi");
			homeAllPageMap.put("t01_1600_chaoshitegong", superBean);

			HomePageMainItemBean electricBean = new HomePageMainItemBean(R.drawable.home_page_electric_more_icon,"家电特供","https://bargain.example/home/goods/bargain/jdtmlist",0,3,"country_home_jiadian");
			homeAllPageMap.put("t01_1600_jiadiantegong", electricBean);

			HomePageMainItemBean nongcunBean = new HomePageMainItemBean(R.drawable.home_page_nongchun_more_icon,"金融小站","https://bargain.example/home/?rfchannel=XQ_APP",0,3,"country_home_jinrong");
			homeAllPageMap.put("t01_1600_nongcunjinrong", nongcunBean);

		}
		
		// Returns the shared cached instance; callers that modify it change it for the rest of the
		// process.
		return homeAllPageMap;
		
	}

	private static String  getTrainUrl(){
		String trainUrl = "http://training.example/exam/index/0";
		try {
			// Parameters are gathered in a buffer first, so the base string changes only once both
			// appends succeed.
			StringBuffer temp = new StringBuffer();

			// 参数拼接
			temp.append("&appId=").append("123");
            // CommonUtil.getClientIpAddress supplies the value; if it throws, the assignment on
            // the next line is skipped.
            temp.append("&remoteIp=").append(CommonUtil.getClientIpAddress());
			trainUrl += temp.toString();

		} catch (Exception e) {
			// The exception is printed and swallowed, so the method still returns a value rather
			// than propagating the failure.
			e.printStackTrace();
		}
		// Returns the base address unchanged when building the parameters failed, otherwise the
		// base with both parameters appended.
		return  trainUrl;
	}


}
