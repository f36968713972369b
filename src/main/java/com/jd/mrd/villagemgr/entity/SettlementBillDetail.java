/*
 * Data holder for one line of a settlement bill, tied to a bill through settlementId and ordered
 * by rowNo, carrying the waybill, fee and receivable/payable types, amount, commission rate and
 * order amount for that line. All members are plain getters and setters with no validation; boxed
 * fields start null, while orderCompleteTime is a primitive long that starts at 0. Several fields
 * share names with SettlementBill but differ in type, for example businessDate is a Long here and
 * a Date there.
 */
package com.jd.mrd.villagemgr.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 结算单明细
 *
 */
public class SettlementBillDetail implements Serializable{
	/**
	 * Stream version for Java serialization; changing it breaks reading back instances serialized
	 * with the old value.
	 */
	private static final long serialVersionUID = 1111870996279682340L;
	
	/**
	 * 主键
	 */
	private Long id;

	/**
	 * 标识一条结算单
	 */
	private Integer settlementId;

	/**
	 * 行号
	 */
	private Integer rowNo;

	/**
	 * 业务类型
	 */
	private Integer businessType;

	/**
	 * 费用类型
	 */
	private Integer feeType;

	/**
	 * 运单号
	 */
	private String billCode;

	/**
	 * 外部单号
	 */
	private String itemId;

	/**
	 * 业务日期
	 */
	private Long businessDate;

	/**
	 * 业务对象
	 */
	private String businessObject;

	/**
	 * 业务单位ID
	 */
	private Integer orgId;

	/**
	 * 结算单位ID
	 */
	private Integer settlementOrgid;

	/**
	 * 结算单位名称
	 */
	private String settlementOrgname;
	
	/**
	 * 揽货客户提成比例(与settlementOrgid结合使用)
	 */
	private BigDecimal commissionRate;

	/**
	 * 服务中心
	 */
	private String serviceCentre;

	/**
	 * 应收应付类型
	 */
	private Integer arapType;

	/**
	 * 金额
	 */
	private BigDecimal money;

	/**
	 * 计算类型
	 */
	private Integer computeType;

	/**
	 * 状态
	 */
	private Integer status;

	/**
	 * Text for the status code; setStatus does not touch it, so it holds whatever was last set.
	 */
	private String statusName;

	/**
	 * 备注
	 */
	private String remark;

	/**
	 * 创建时间
	 */
	private Long createTime;

	/**
	 * 修改时间
	 */
	private Long updateTime;

	/**
	 * 是否有效
	 */
	private Integer yn;
	
	/**
	 * Kept apart from money; nothing in this class derives one amount from the other.
	 */
	private BigDecimal orderAmount;

	/**
	 * 订单完成时间
	 */
	private long orderCompleteTime = 0 ;

	/**
	 * Returned as set, possibly null; this class never applies the rate to money or orderAmount.
	 */
	public BigDecimal getCommissionRate() {
		return commissionRate;
	}

	public void setCommissionRate(BigDecimal commissionRate) {
		this.commissionRate = commissionRate;
	}
	
	/**
	 * Never null, because the field is a primitive long: an unset time reads as 0, which cannot be
	 * told apart from an explicit 0.
	 */
	public long getOrderCompleteTime() {
		return orderCompleteTime;
	}

	public void setOrderCompleteTime(long orderCompleteTime) {
		this.orderCompleteTime = orderCompleteTime;
	}


	public void setId(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}


	/**
	 * settlementId is an Integer while SettlementBill.id is a Long, so matching a line to its bill
	 * needs a conversion such as id.intValue(), which wraps for ids above Integer.MAX_VALUE.
	 */
	public void setSettlementId(Integer settlementId) {
		this.settlementId = settlementId;
	}

	public Integer getSettlementId() {
		return settlementId;
	}


	public void setRowNo(Integer rowNo) {
		this.rowNo = rowNo;
	}

	public Integer getRowNo() {
		return rowNo;
	}


	public void setBusinessType(Integer businessType) {
		this.businessType = businessType;
	}

	public Integer getBusinessType() {
		return businessType;
	}


	public void setFeeType(Integer feeType) {
		this.feeType = feeType;
	}

	public Integer getFeeType() {
		return feeType;
	}


	public void setBillCode(String billCode) {
		this.billCode = billCode;
	}

	public String getBillCode() {
		return billCode;
	}


	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getItemId() {
		return itemId;
	}


	public void setBusinessDate(Long businessDate) {
		this.businessDate = businessDate;
	}

	public Long getBusinessDate() {
		return businessDate;
	}


	public void setBusinessObject(String businessObject) {
		this.businessObject = businessObject;
	}

	public String getBusinessObject() {
		return businessObject;
	}


	public void setOrgId(Integer orgId) {
		this.orgId = orgId;
	}

	public Integer getOrgId() {
		return orgId;
	}


	public void setSettlementOrgid(Integer settlementOrgid) {
		this.settlementOrgid = settlementOrgid;
	}

	public Integer getSettlementOrgid() {
		return settlementOrgid;
	}


	public void setSettlementOrgname(String settlementOrgname) {
		this.settlementOrgname = settlementOrgname;
	}

	public String getSettlementOrgname() {
		return settlementOrgname;
	}

	public String getServiceCentre() {
		return serviceCentre;
	}

	public void setServiceCentre(String serviceCentre) {
		this.serviceCentre = serviceCentre;
	}

	public void setArapType(Integer arapType) {
		this.arapType = arapType;
	}

	public Integer getArapType() {
		return arapType;
	}


	public void setMoney(BigDecimal money) {
		this.money = money;
	}

	public BigDecimal getMoney() {
		return money;
	}


	public void setComputeType(Integer computeType) {
		this.computeType = computeType;
	}

	public Integer getComputeType() {
		return computeType;
	}


	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getStatus() {
		return status;
	}


	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRemark() {
		return remark;
	}


	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public Long getCreateTime() {
		return createTime;
	}


	public void setUpdateTime(Long updateTime) {
		this.updateTime = updateTime;
	}

	public Long getUpdateTime() {
		return updateTime;
	}


	public void setYn(Integer yn) {
		this.yn = yn;
	}

	public Integer getYn() {
		return yn;
	}

	public BigDecimal getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(BigDecimal orderAmount) {
		this.orderAmount = orderAmount;
	}
	
	
	
}
