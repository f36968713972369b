/*
 * Holds one unsettled order total per source document type: the type code and display name, the
 * cooperation code, the valid order count and the valid outbound amount. UnsettledOrdersAdapter
 * shows the name, count and amount, and uses the count to decide whether the row shows its arrow.
 */
package com.jd.mrd.villagemgr.mycommission.bean;

import java.io.Serializable;

public class OrderSettlementDto implements Serializable{

	private static final long serialVersionUID = -2751085207594143903L;

	/*源单类型名称 */
	private String commissionFlagName;
	
	/* 源单类型 */
	private String commissionFlag;
	
	/** 合作码 */
	private String cooperationCode;
	
	/** 销售订单（有效）统计数量 */
	private int ordersNumSum;
	
	/** 销售出库单（有效）统计金额 */
	private double ordersAmountSum;

	
	public String getCommissionFlagName() {
		return commissionFlagName;
	}

	public void setCommissionFlagName(String commissionFlagName) {
		this.commissionFlagName = commissionFlagName;
	}

	public String getCooperationCode() {
		return cooperationCode;
	}

	public void setCooperationCode(String cooperationCode) {
		this.cooperationCode = cooperationCode;
	}

	public String getCommissionFlag() {
		return commissionFlag;
	}

	public void setCommissionFlag(String commissionFlag) {
		this.commissionFlag = commissionFlag;
	}

	/**
	 * Zero hides the row's arrow in UnsettledOrdersAdapter; as a primitive, an unset count reads
	 * as 0.
	 */
	public int getOrdersNumSum() {
		return ordersNumSum;
	}

	public void setOrdersNumSum(int ordersNumSum) {
		this.ordersNumSum = ordersNumSum;
	}

	public double getOrdersAmountSum() {
		return ordersAmountSum;
	}

	public void setOrdersAmountSum(double ordersAmountSum) {
		this.ordersAmountSum = ordersAmountSum;
	}

	/**
	 * Static accessor for the serialization version constant; it reads nothing from an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
