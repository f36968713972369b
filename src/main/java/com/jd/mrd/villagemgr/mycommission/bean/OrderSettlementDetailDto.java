/*
 * Holds one sale outbound document shown in the unsettled order detail list: creation time, total
 * amount, document number and cooperation code. It implements Serializable, and the fixed
 * serialVersionUID keeps serialized forms readable across compatible class changes.
 */
package com.jd.mrd.villagemgr.mycommission.bean;

import java.io.Serializable;
import java.util.Date;

public class OrderSettlementDetailDto implements Serializable {
	private static final long serialVersionUID = 4252339270489234351L;

	/** 销售出库单创建时间 */
	private Date saleOrderTime;
	
	/** 销售出库单 总金额 */
	private double saleOrderAmount;
	
	/** 销售出库单据号 */
	private String saleOrderCode;


	
	/** 销售订单 合作码 */
	private String cooperationCode;
	
	public Date getSaleOrderTime() {
		return saleOrderTime;
	}

	public void setSaleOrderTime(Date saleOrderTime) {
		this.saleOrderTime = saleOrderTime;
	}

	/**
	 * A primitive double, so an unset amount reads as 0 rather than null.
	 */
	public double getSaleOrderAmount() {
		return saleOrderAmount;
	}

	public void setSaleOrderAmount(double saleOrderAmount) {
		this.saleOrderAmount = saleOrderAmount;
	}

	public String getSaleOrderCode() {
		return saleOrderCode;
	}

	public void setSaleOrderCode(String saleOrderCode) {
		this.saleOrderCode = saleOrderCode;
	}

	public String getCooperationCode() {
		return cooperationCode;
	}

	public void setCooperationCode(String cooperationCode) {
		this.cooperationCode = cooperationCode;
	}
	
}
