/*
 * Summed fee row for a settlement: for one settlementId, business and fee type, business object
 * and organisation, it holds a receivable or payable type, a money total and an order count.
 * SettlementBill keeps a list of these in feeVos. There are only accessors, with no computation,
 * so money and billCount are taken as given and stay null until set.
 */
package com.jd.mrd.villagemgr.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 结算费用统计
 *
 */
public class SettlementFeeVo implements Serializable {

    /**
     * Stream version for Java serialization; changing it breaks reading back earlier serialized
     * rows.
     */
    private static final long serialVersionUID = 1086917524635227320L;

    /**
     * 结算单ID
     */
    private Integer settlementId;
    
    private Integer businessType;

    private Integer feeType;
    
    /**
     * 业务对象
     */
    private String businessObject;

    /**
     * 业务单位
     */
    private Integer orgId;

    /**
     * 费用类型 1-应收 2-应付
     */
    private Integer arapType;

    /**
     * 费用合计
     */
    private BigDecimal money;

    /**
     * 订单数
     */
    private Integer billCount;

    /**
     * 备注
     */
    private String remark;


    public Integer getSettlementId() {
		return settlementId;
	}

	public void setSettlementId(Integer settlementId) {
		this.settlementId = settlementId;
	}

	public Integer getBusinessType() {
		return businessType;
	}

	public void setBusinessType(Integer businessType) {
		this.businessType = businessType;
	}

	public Integer getFeeType() {
		return feeType;
	}

	public void setFeeType(Integer feeType) {
		this.feeType = feeType;
	}

	public String getBusinessObject() {
		return businessObject;
	}

	public void setBusinessObject(String businessObject) {
		this.businessObject = businessObject;
	}

	public Integer getOrgId() {
		return orgId;
	}

	public void setOrgId(Integer orgId) {
		this.orgId = orgId;
	}

	public Integer getArapType() {
		return arapType;
	}

	public void setArapType(Integer arapType) {
		this.arapType = arapType;
	}

	public BigDecimal getMoney() {
		return money;
	}

	public void setMoney(BigDecimal money) {
		this.money = money;
	}

	/**
	 * billCount is a boxed Integer, so unboxing it into an int throws NullPointerException when it
	 * was never set.
	 */
	public Integer getBillCount() {
		return billCount;
	}

	public void setBillCount(Integer billCount) {
		this.billCount = billCount;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
