package com.jd.mrd.villagemgr.entity.investigation;

/**
 * Declares private fields only, with no accessors or constructors, so nothing in this class reads
 * or writes them.
 */
public class CooperationInfoBean {
	 private String address;//详细地址
	 private String staffName;//合作人姓名
	 private String telephone;//合作人电话
	 private Integer sex;//性别:1男，0女
	 private String enableTime;//生效时间
	 private String tgId;//合作人账号
	 private String villageName;//社区名称
	 private String cooperationCode;//栋类编码
	 private String  cooperationName;//站点名称
	 private Double deliveryFee;//配送费
	 private String email;
	 private String contractNo;
	 private Integer cooperationType;//合作类型
	 private Integer orgId;//事业部级别
	 private String orgName;//事业部名称
	 private Integer businessType;//业务类型
	 private Integer isContractSigned;//是否线上签订合同
	 private Double commissionRate;//佣金系数
	 private String serviceCenterCode;//服务中心编码
	 private String serviceCenterName;//服务中心名称
	 private Integer provinceId;
	 private String provinceName;
	 private Integer cityId;//城市ID
	 private String cityName;//城市
	 private Integer countyId;//县级ID
	 private String countyName;//县级
	 private Integer townId;//乡镇ID
	 private String townName;//乡镇
	 private Integer villageId;//社区ID
	 /**0-待审核；1-已通过；2-已拒绝；**/
	 private Integer status;
	 /**是否有授信码:1:有；0：无*/
	 private Integer tokenUserFlag;
	 private Integer id;
	 private String jdAccount;//操作人编码
	 private Integer appId;
	 /**
	  * Here runType is an Integer code; CooperationInterDetailResultBean carries runType as a
	  * String.
	  */
	 private Integer runType;
	 private Integer subRunType;
	 private Integer cooperationModel;//合作模式
}
