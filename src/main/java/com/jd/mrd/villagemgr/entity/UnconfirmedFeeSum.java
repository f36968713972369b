/*
 * Read-only pair of a business type and its summed amount. Both are boxed, so absent values stay
 * null, and sumMoney keeps the decimal exactly as read.
 */
package com.jd.mrd.villagemgr.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 未确认费用汇总 of one business type (Gson). Passed in a list as a Serializable extra.
 * businessType: 1 代购, 2 推广, 6 调账, 11/12 退货.
 */
public class UnconfirmedFeeSum implements Serializable {

	/**
	 * This fixed id keeps the list extra readable when fields change.
	 */
	private static final long serialVersionUID = 2563908251617440790L;

	private Integer businessType;
	private BigDecimal sumMoney;

	public Integer getBusinessType() {
		return businessType;
	}

	public BigDecimal getSumMoney() {
		return sumMoney;
	}
}
