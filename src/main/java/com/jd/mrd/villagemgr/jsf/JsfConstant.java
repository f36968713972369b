/*
 * Holds the service interface names, method names and per-environment alias lists used to address
 * JSF and RPC calls. Every getter takes a boolean, which the callers shown pass as
 * ClientConfig.isRealServer, and returns index 0 when it is true and index 1 otherwise. A third
 * entry in an array is therefore never returned by its getter. Arrays stay separate even where
 * values repeat, so editing one list leaves the others unchanged.
 */
package com.jd.mrd.villagemgr.jsf;

/**
 * jsf跟服务相关的常量
 */
public class JsfConstant {
	/**
	 * A compile-time constant fixed at false, and no getter here reads it.
	 */
	public static final boolean isyfb = false;

	/**
	 * Interface and method names are paired in a request body under the service and method keys,
	 * as FrozenRequest does with its constants.
	 */
	public static final String adService = "com.jd.fce.vos.service.contract.AppActService";
	public static final String adMethod= "getActs";

	public static final String vosAppService = "com.jd.fce.vos.service.contract.VosAppService";
	/**
	 * FrozenRequest also uses this as the tag for both of its requests.
	 */
	public static final String getFirstCategory = "getFirstCategory";// 获品类
	public static final String getSecondCategory = "getSecondCategory";// 获取第二级品类
	public static final String getProducts = "getProducts";
	public static final String getSwitch = "getSwitch";
	public static final String saveFavorite = "saveFavorite";
	public static final String genCode = "genCode";

	/**
	 * Entry 2 is listed, but getJsfVosAlias returns only entry 0 or entry 1.
	 */
	private static String jsfVosAlias[] = new String[] {
			"vos-app-lf", // 0
			"vos-app-test", //1
			"vos-app-hc-yfb" //2
	};

	/**
	 * true selects vos-app-lf and false selects vos-app-test.
	 */
	public static String getJsfVosAlias(boolean isRealServer) {
		return isRealServer ? jsfVosAlias[0] : jsfVosAlias[1];
	}

	private static String source[] = new String[] { "country", "vos" };

	/**
	 * Picks country for the real server and vos otherwise.
	 */
	public static String getJsfSource(boolean isRealServer) {

		return isRealServer ? source[0] : source[1];

	}

	/**
	 * A fixed interface name and alias with no per-environment choice.
	 */
	public static final String KplOauthGenCodeJSFService = "com.jd.jop.oauth.jsf.KplOauthGenCodeJSFService";
	public static final String kplAlias = "jop_oauth";

	// 系统冻结消息
	public static final String frozenService = "com.jd.ql.cep.jsf.SystemMessageJsfService";
	/**
	 * FrozenRequest sends this with frozenService and the alias from getJsfFrozenAlias.
	 */
	public static final String getFrozenMessage = "getNoReadSystemMessageListByType";

	// 设置消息已读
	public static final String setReadService = "com.jd.ql.cep.jsf.CepUpdateJsfService";
	/**
	 * FrozenRequest.setFrozeRead sends this with setReadService. INVESTIGATION_ADD_SERVICE holds
	 * the same interface name.
	 */
	public static final String setRead = "setSystemMessageIsRead";

	/**
	 * Ids are stored as text, and SessionKeyRequest puts the chosen one in its body under appId.
	 */
	private static final String appId[] = new String[] { "8167",// 0
			"4556" // 1
	};

	public static String getJsfAppId(boolean isRealServer) {
		return isRealServer ? appId[0] : appId[1];
	}

	/**
	 * Public, like several arrays below, so it can be read directly as well as through getAdalias.
	 */
	public static final String adAlias[] = new String[] {
			"rpm-app-lf", // 0
			"rpm-app-test", //1
			"rpm-app-hc-yfb"   //2
	};

	public static String getAdalias(boolean isRealServer) {
		return isRealServer ? adAlias[0] : adAlias[1];
	}

	public static final String frozenAlias[] = new String[] {
			"cep_china", //0
			"cep_test" // 1
	};

	/**
	 * true gives cep_china and false gives cep_test.
	 */
	public static String getJsfFrozenAlias(boolean isRealServer) {
		return isRealServer ? frozenAlias[0] : frozenAlias[1];
	}

	public static final String setReadAlias[] = new String[] {
			"cep_update_china", //0
			"cep_test_update" // 1
	};

	/**
	 * FrozenRequest.setFrozeRead calls this to fill the alias key.
	 */
	public static String getJsfSetReawdAlias(boolean isRealServer) {
		return isRealServer ? setReadAlias[0] : setReadAlias[1];
	}

	// 品类列表的service等等
	public static final String GET_NEXT_CATEGORY_LIST = "getNextCategoryList";
	public static final String PRODUCT_CATEGROY_SERVICE = "com.jd.fce.vos.service.contract.VosApdsAppService";
	public static final String GET_PRODUCT_CATEGROY = "getApdsProduces";
	public static final String GET_APDS_INFO = "getApdsInfo";
	public static final String GET_APDS_INFOS = "getApdsInfos";
	public static final String SAVE_APDSINFO = "saveApdsInfo";

	// 品类服务别名
	public static final String productCategroyAlias[] = new String[] {
			"vos-app-apds-lf", //0
			"vos-app-test", // 1
			"vos-app-apds-hc-yfb"   //2
	};

	/**
	 * Entry 1 has the same text as the test vos alias, but the two arrays are independent.
	 */
	public static String getProductcategroyAlias(boolean isRealServer) {
		return isRealServer ? productCategroyAlias[0] : productCategroyAlias[1];
	}

	// 热搜词方法
	public static final String HOTSPOTSEARCH = "getHotSpotSearch";
	/**
	 * Grouped with HOTSPOTSEARCH under the search service listed next.
	 */
	public static final String GET_SEARCH_RESULT = "getSearchResult";
	public static final String SEARCH_JSFSERVICE = "com.jd.ql.cep.jsf.SearchJsfService";// 搜索服务
	private static final String searchJsfServiceAlias[] = new String[] {
			"cep_china", //0
			"cep_test", // 1
			"cep_huazhong"   //2
	};

	/**
	 * Returns cep_china or cep_test, and cep_huazhong at index 2 is never returned.
	 */
	public static String getSearchJsfServiceAlias(boolean isRealServer) {
		return isRealServer ? searchJsfServiceAlias[0] : searchJsfServiceAlias[1];
	}

	// ==========================全支云参数设置=================================

	public static final String QL_FINANCE_QUERY_SERVICE = "com.jd.ql.cep.jsf.QlFinanceQueryService";
	/**
	 * The method names from here to GET_UNCONFIRMFEESUM follow the finance query interface, while
	 * GET_UNCONFIRMFEEDETAILBYPAGE follows the order settlement interface.
	 */
	public static final String GET_SUBRUNTYPELIST = "getSubRunTypeList"; // 合作商 已签约类型
	public static final String GET_UNSETTLED_ORDERSSUM = "getUnsettledOrdersSum"; // 合作商 未结算钱数条
	public static final String GET_UNSETTLED_ORDERSDETAIL_BYPAGE = "getUnsettledOrdersDetailByPage"; // 合作商 未结算的详单 翻页
	public static final String GET_CONFIRMED_FEE_BYMONTH = "getConfirmedFeeByMonth"; // 合作商 按月已确认费用

	public static final String GET_CONFIRMED_FEESUM_FOR6MONTHS = "getConfirmedFeeSumFor6Months";// 合作商 近6个月已确认费用汇总
	public static final String GET_CONFIRMED_FEEDETAIL = "getConfirmedFeeDetailBySettlementIdByPage";// 合作商 按结算单分页的已确认费用明细
	public static final String GET_UNCONFIRMFEEDETAIL = "getUnconfirmFeeDetailByTypeByPage";// 合作商 按类型分页的未确认费用明细
	public static final String GET_UNCONFIRMFEESUM = "getUnconfirmFeeSum";// 合作商 未确认费用汇总

	public static final String ORDER_SETTLEMENT_JSFSERVICE = "com.jd.ql.cep.jsf.OrderSettlementJsfService";
	public static final String GET_UNCONFIRMFEEDETAILBYPAGE = "getUnconfirmFeeDetailByPage"; // 合作商 分页的未确认费用明细

	public static final String ADD_COOPERATION_INTERVIEW = "addCooperationInterview";
	public static final String GET_COOPERATION_AND_RUNTYPE = "getCooperationAndRunType"; // 获取入职合作商和运输方式列表
	public static final String HIGH_COMMISSION_JSFSERVICE = "com.jd.ql.cep.jsf.HighCommissionJsfService";
	public static final String GET_MYCUSTOMERS_BYPAGE = "getMyCustomersByPage"; // 我的客户
	public static final String CEP_CUSTOMER_JSFSERVICE = "com.jd.ql.cep.jsf.CepCustomerJsfService";

	public static final String GET_HIGH_COMMISSION_LIST_BYPAGE = "getHighCommissionListByPage"; // 获取可绑定高佣金单号列表
	public static final String GET_OWN_CARD = "getOwnCard"; // 获取高佣金 管理界面的自己卡
	public static final String INSERT_CARD = "insertCard"; // 插入自己卡号
	public static final String DELETE_CARD = "deleteCard"; // 删除卡号

	// ----------------人脉客户信息的添加和数量获取
	public static final String GET_UNREGISTERED_USER = "getUnregisteredUser"; // 获取未注册客户信息
	public static final String GET_WAIT_CONTINUE_CONTRACT_REMIND = "getWaitContinueContractRemind"; // 获取待续约状态数量
	public static final String GET_CARD_BYPOSITION = "getCardByPosition"; // 获取当前客户卡里面的position排序卡
	/**
	 * This interface is listed with the unregistered-user, renewal-reminder and card-position
	 * method names above it.
	 */
	public static final String USER_OVERDUE_SERVICE = "com.jd.ql.cep.jsf.ContractInfoJsfService";
	public static final String UNREAD_MSG_COUNT = "unreadMsgCount";

	// -------------谈判记录
	public static final String INVESTIGATION_SERVICE = "com.jd.ql.cep.jsf.CooperationInterviewJsfService";
	/**
	 * Same interface name as setReadService.
	 */
	public static final String INVESTIGATION_ADD_SERVICE = "com.jd.ql.cep.jsf.CepUpdateJsfService";

	// 别名
	public static final String investigationAlias[] = new String[] {
			"cep_china", // 0
			"cep_test", // 1
			"cep_huazhong" //2
	};

	public static String getInvestigationAlias(boolean isRealServer) {
		return isRealServer ? investigationAlias[0] : investigationAlias[1];
	}

	// 同步别名
	public static final String investigationAlias2[] = new String[] {
			"cep_update_china", // 0
			"cep_test", // 1
			"cep_update_huazhong" //2
	};

	/**
	 * The test entry differs from setReadAlias: cep_test here and cep_test_update there, so the
	 * two lists cannot be swapped.
	 */
	public static String getInvestigationAlias2(boolean isRealServer) {
		return isRealServer ? investigationAlias2[0] : investigationAlias2[1];
	}

	private static String contractInfoAlias[] = new String[] {
			"cep_china", // 0
			"cep_test" // 1
	};

	/**
	 * Holds the same two values as the frozen aliases, kept in a separate list.
	 */
	public static String getcontractInfoAlias(boolean isRealServer) {
		return isRealServer ? contractInfoAlias[0] : contractInfoAlias[1];
	}

	/**
	 * Paired with the alias from getLaxinRpcAlias below.
	 */
	public static final String LAXINRPCSERVICE="com.jd.mrd.delivery.rpc.sdk.laxin.service.LaxinRpcService";

	//服务发现别名
	private static String getLaxinRpcAlias[]=new String[]{
			"mrd-laxin",
			"mrd-laxin-dev"
	};
	/**
	 * The array and this method share a name. Java keeps fields and methods in separate
	 * namespaces, so both compile and the method reads the array.
	 */
	public static String getLaxinRpcAlias(boolean isRealServer){
		return isRealServer?getLaxinRpcAlias[0]:getLaxinRpcAlias[1];
	}

	//别名
	private static String qlFinanceAlias[]=new String[]{
			"cep_china",//0
			"cep_test" //1
	};
	/**
	 * true gives cep_china and false gives cep_test, as getQlOrderAlias and getcontractInfoAlias
	 * also do.
	 */
	public static String getQlFinanceAlias(boolean isRealServer){
		return isRealServer?qlFinanceAlias[0]:qlFinanceAlias[1];
	}

	//order别名
	private static String qlOrderAlias[]=new String[]{
			"cep_china",//0
			"cep_test" //1
	};
	public static String getQlOrderAlias(boolean isRealServer){
		return isRealServer?qlOrderAlias[0]:qlOrderAlias[1];
	}
	//高佣金单号别名
	private static String qlHighCommissionAlias[]=new String[]{
			"cep_china",//0
			"cep_test",  //1
			"cep_huazhong"	//2
	};
	/**
	 * Index 2, cep_huazhong, is listed but this getter never returns it.
	 */
	public static String getQLHighCommissionAlias(boolean isRealServer){
		return isRealServer?qlHighCommissionAlias[0]:qlHighCommissionAlias[1];
	}

	//社区卡
	public static final String COMMUNITY_CARD_SERVICE = "com.jd.mrd.delivery.rpc.sdk.community.service.CommunityCardService";
    /**
     * Index 2 holds the pre entry, which getCommunityCardAlias never returns.
     */
    private static String communityCardAlias[]=new String[]{
	   "mrd-com-card",//0
	   "mrd-com-dev",//1
		"mrd-com-pre"
	};
	//社区卡别名
	public static String getCommunityCardAlias(boolean isRealServer){
		return isRealServer?communityCardAlias[0]:communityCardAlias[1];
	}

	//问题反馈
	public static final String MRD_FEEDBACKRPC_SERVICE = "com.jd.mrd.delivery.rpc.sdk.feedback.MrdFeedbackRpcService";
	//服务发现别名
	private static String getFeedbackRpcAlias[]=new String[]{
			"mrd-feedback-pre",
			"mrd-feedback-dev",
			"mrd-feedback-pre"
	};
	/**
	 * true returns mrd-feedback-pre, the same text as index 2, and false returns mrd-feedback-dev.
	 */
	public static String getJsfFeedbackRpcAlias(boolean isRealServer){
		return isRealServer?getFeedbackRpcAlias[0]:getFeedbackRpcAlias[1];
	}

}
