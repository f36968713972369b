/*
 * Serializable record tying a cooperation code to one village with its level and region names; it
 * declares no methods, so its private fields are reached only through serialization or reflection.
 */
package com.jd.mrd.villagemgr.entity;

import java.io.Serializable;

public class CooperationVillage implements Serializable{
	private static final long serialVersionUID = 1L;
	private Integer id;				//	唯一编号
	private String cooperationCode;	//	合作编码
	private Integer villageId;		//	配送到家配送村id
	private String villageName;		//	配送到家配送村名称
	private Integer level;			//	级别
	private String provinceName;	//	配送到家配送省名称
	private String cityName;		//	配送到家配送市名称
	private String countyName;		//	配送到家配送县名称
	private String townName;		//	配送到家配送镇名称
}
