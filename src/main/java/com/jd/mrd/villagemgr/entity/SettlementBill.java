/*
 * Plain data holder for one settlement bill: its settlement and bill type, business and settlement
 * organisations, receivable and payable totals, and workflow fields such as applicant, approver
 * and status, plus a list of SettlementFeeVo fee summaries. Every method is a getter or setter
 * that reads or writes one field, with no checks and no derived values, so all fields start null
 * and keep whatever callers last set. It implements Serializable and does not override equals or
 * hashCode, so two bills are equal only when they are the same object.
 */
package com.jd.mrd.villagemgr.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 结算单信息表
 *
 */
public class SettlementBill implements Serializable{


	/**
	 * Stream version for Java serialization; changing it makes data serialized with the old value
	 * fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -5024952439325306913L;


	/*
	* 主键
	* */
	private Long id;

	/**
	 *结算类型 1-揽货 2-代收
	 */
	private Integer settlementType;

	/**
	 * 单据类型 1-揽货应付单 2-揽货应收单 3-代收结算单
	 */
	private Integer billType;

	/**
	 * 业务日期
	 */
	private Date businessDate;

	/**
	 * 业务对象
	 */
	private String businessObject;

	/**
	 * 业务单位
	 */
	private Integer orgId;

	/**
	 * 结算单位
	 */
	private Integer settlementOrgid;

	/**
	 * 结算单位名称
	 */
	private String settlementOrgname;

	/**
	 * 应收总额
	 */
	private BigDecimal arMoney;

	/**
	 * 应付总额
	 */
	private BigDecimal apMoney;

	/**
	 * Fee summaries for this bill; null until setFeeVos is called.
	 */
	private List<SettlementFeeVo> feeVos;

	/**
	 * 申请人
	 */
	private String applicant;

	/**
	 * 所属部门
	 */
	private String department;

	/**
	 * 银行钱包
	 */
	private Integer bankPurse;

	/**
	 * 银行钱包同步时间
	 */
	private Date bankPurseTime;

	/**
	 * 申请时间
	 */
	private Long applyTime;

	/**
	 * 查询开始时间
	 */
	private Date beginTime;

	/**
	 * 查询结束时间
	 */
	private Date endTime;

	/**
	 * 预计结算时间
	 */
	private Date expectSettlementDate;

	/**
	 * 结算单名称
	 */
	private String settlementName;

	/**
	 * 最后审批人
	 */
	private String lastApprover;

	/**
	 * 状态
	 */
	private Integer status;

	/**
	 * 状态名称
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


	public void setId(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setSettlementType(Integer settlementType) {
		this.settlementType = settlementType;
	}

	public Integer getSettlementType() {
		return settlementType;
	}


	public void setBillType(Integer billType) {
		this.billType = billType;
	}

	public Integer getBillType() {
		return billType;
	}


	public void setBusinessDate(Date businessDate) {
		this.businessDate = businessDate;
	}

	public Date getBusinessDate() {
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

	/**
	 * BigDecimal.equals also compares scale, so 10.0 and 10.00 are unequal; use compareTo when
	 * checking this total or apMoney, for example against zero.
	 */
	public BigDecimal getArMoney() {
		return arMoney;
	}

	public void setArMoney(BigDecimal arMoney) {
		this.arMoney = arMoney;
	}

	public BigDecimal getApMoney() {
		return apMoney;
	}

	public void setApMoney(BigDecimal apMoney) {
		this.apMoney = apMoney;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through the returned list show
	 * up in this bill; setFeeVos likewise keeps the caller's list.
	 */
	public List<SettlementFeeVo> getFeeVos() {
		return feeVos;
	}

	public void setFeeVos(List<SettlementFeeVo> feeVos) {
		this.feeVos = feeVos;
	}

	public void setApplicant(String applicant) {
		this.applicant = applicant;
	}

	public String getApplicant() {
		return applicant;
	}


	public void setDepartment(String department) {
		this.department = department;
	}

	public String getDepartment() {
		return department;
	}


	public void setBankPurse(Integer bankPurse) {
		this.bankPurse = bankPurse;
	}

	public Integer getBankPurse() {
		return bankPurse;
	}


	public void setBankPurseTime(Date bankPurseTime) {
		this.bankPurseTime = bankPurseTime;
	}

	public Date getBankPurseTime() {
		return bankPurseTime;
	}


	/**
	 * applyTime and createTime are Long while businessDate, beginTime and endTime are Date, so the
	 * two kinds of time field cannot be copied into each other without conversion.
	 */
	public void setApplyTime(Long applyTime) {
		this.applyTime = applyTime;
	}

	public Long getApplyTime() {
		return applyTime;
	}


	/**
	 * Keeps the caller's Date object, and Date is mutable, so changing it afterwards changes this
	 * bill; beginTime and endTime are set separately and nothing here checks their order.
	 */
	public void setBeginTime(Date beginTime) {
		this.beginTime = beginTime;
	}

	public Date getBeginTime() {
		return beginTime;
	}


	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public Date getEndTime() {
		return endTime;
	}


	public void setExpectSettlementDate(Date expectSettlementDate) {
		this.expectSettlementDate = expectSettlementDate;
	}

	public Date getExpectSettlementDate() {
		return expectSettlementDate;
	}


	public void setSettlementName(String settlementName) {
		this.settlementName = settlementName;
	}

	public String getSettlementName() {
		return settlementName;
	}


	public void setLastApprover(String lastApprover) {
		this.lastApprover = lastApprover;
	}

	public String getLastApprover() {
		return lastApprover;
	}


	/**
	 * Only the code is stored; statusName is a separate field that this setter leaves alone, so
	 * callers set both to keep them matching.
	 */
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

}
