package com.jd.mrd.villagemgr.entity;

import java.sql.Date;

/**
 * The fields are private and have no accessors here.
 */
public class CooperationDeliveryArea {
	private Integer	id;
	private String cooperationCode;	//	合作编码
	private Integer villageId;		//	配送到家配送村id
	private String villageName;		//	配送到家配送村名称	
	private Integer provinceId;		//	配送到家配送省id	
	private String provinceName;	//	配送到家配送省名称
	private Integer cityId;			//	配送到家配送市id	
	private String cityName;		//	配送到家配送市名称
	private Integer countyId;		//	配送到家配送县id	
	private String countyName;		//	配送到家配送县名称
	private Integer townId;			//	配送到家配送镇id	
	private String townName;		//	配送到家配送镇名称
	private Integer yn;				//	是否有效
	/**
	 * java.sql.Date, whose toString gives only the yyyy-mm-dd part.
	 */
	private Date createTime;		//	创建时间
	private String createOperator;	//	操作人
	private Date updateTime;		//	更新时间
    private String updateOperator;	//	操作人
	
}
