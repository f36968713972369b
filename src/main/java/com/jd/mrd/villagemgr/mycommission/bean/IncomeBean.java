/*
 * Carries one commission income record, plus three display fields that let a bean stand for a day
 * header instead of a record. Records use the business, money and order fields. A header has
 * isTitle true and only dateTitle filled. getTitleTime derives, from createTime, the day key that
 * IncomeAdapter groups on.
 */
package com.jd.mrd.villagemgr.mycommission.bean;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class IncomeBean {

	public static final int TYPE_DAIGOU = 0;
	public static final int TYPE_TUIGUANGKEHU = 1;
	public static final int TYPE_DAIGOU_TUIHUO = 2;
	public static final int TYPE_TUIGUANGKEHU_TUIHUO = 3;

	private Long id;
	private String billCode;
	private String itemId;
	/**
	 * Boxed, so it may be null; IncomeAdapter unboxes it to an int when styling a row.
	 */
	private Integer businessType;
	private Integer feeType;
	private long businessDate;
	private String businessObject;
	private Long arapType;
	/**
	 * The sign matters for display: IncomeAdapter treats a positive amount with business type 6 as
	 * income.
	 */
	private BigDecimal money;
	private Long orgId;
	private Long settlementOrgid;
	private String settlementOrgname;
	private String serviceCentre;
	private Long status;
	private String remark;
	/**
	 * Epoch milliseconds. getTitleTime turns it into a local calendar day, and the default 0 still
	 * yields a valid day.
	 */
	private long createTime;
	private long updateTime;
	private Long yn;
	private BigDecimal orderAmount;
	/**
	 * A fraction, not a percent. IncomeAdapter multiplies it by 100 and shows null as 0%.
	 */
	private BigDecimal commissionRate;
	/**
	 * Epoch milliseconds of order completion. IncomeAdapter reads 0 as no time and shows it blank.
	 */
	private long orderCompleteTime;

	/**
	 * Header-only fields. A header bean has isTitle true and dateTitle set, and its record fields
	 * stay null or 0.
	 */
	private boolean isTitle = false;
	private String dateTitle = "";
	private long titleTime = 0;

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getBillCode() {
		return billCode;
	}
	public void setBillCode(String billCode) {
		this.billCode = billCode;
	}
	public String getItemId() {
		return itemId;
	}
	public void setItemId(String itemId) {
		this.itemId = itemId;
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
	public long getBusinessDate() {
		return businessDate;
	}
	public void setBusinessDate(long businessDate) {
		this.businessDate = businessDate;
	}
	public String getBusinessObject() {
		return businessObject;
	}
	public void setBusinessObject(String businessObject) {
		this.businessObject = businessObject;
	}
	public Long getArapType() {
		return arapType;
	}
	public void setArapType(Long arapType) {
		this.arapType = arapType;
	}
	public BigDecimal getMoney() {
		return money;
	}
	public void setMoney(BigDecimal money) {
		this.money = money;
	}
	public Long getOrgId() {
		return orgId;
	}
	public void setOrgId(Long orgId) {
		this.orgId = orgId;
	}
	public Long getSettlementOrgid() {
		return settlementOrgid;
	}
	public void setSettlementOrgid(Long settlementOrgid) {
		this.settlementOrgid = settlementOrgid;
	}
	public String getSettlementOrgname() {
		return settlementOrgname;
	}
	public void setSettlementOrgname(String settlementOrgname) {
		this.settlementOrgname = settlementOrgname;
	}
	public String getServiceCentre() {
		return serviceCentre;
	}
	public void setServiceCentre(String serviceCentre) {
		this.serviceCentre = serviceCentre;
	}
	public Long getStatus() {
		return status;
	}
	public void setStatus(Long status) {
		this.status = status;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public long getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	public Long getYn() {
		return yn;
	}
	public void setYn(Long yn) {
		this.yn = yn;
	}
	public BigDecimal getOrderAmount() {
		return orderAmount;
	}
	public void setOrderAmount(BigDecimal orderAmount) {
		this.orderAmount = orderAmount;
	}
	public BigDecimal getCommissionRate() {
		return commissionRate;
	}
	public void setCommissionRate(BigDecimal commissionRate) {
		this.commissionRate = commissionRate;
	}
	public long getOrderCompleteTime() {
		return orderCompleteTime;
	}
	public void setOrderCompleteTime(long orderCompleteTime) {
		this.orderCompleteTime = orderCompleteTime;
	}
	public boolean isTitle() {
		return isTitle;
	}
	public void setTitle(boolean isTitle) {
		this.isTitle = isTitle;
	}
	public String getDateTitle() {
		return dateTitle;
	}
	public void setDateTitle(String dateTitle) {
		this.dateTitle = dateTitle;
	}
	/**
	 * Recomputes on every call from createTime in the device's default time zone and overwrites
	 * the stored field, so the same instant can fall on different days in different zones. The
	 * result is an eight-digit number whose digits read year, month, day, which is why numeric
	 * order equals calendar order.
	 */
	public long getTitleTime() {
		SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd");
		titleTime = Long.parseLong(sd.format(new Date(createTime)));
		return titleTime;
	}
	/**
	 * The value set here is replaced the next time getTitleTime runs, because that getter derives
	 * it from createTime.
	 */
	public void setTitleTime(long titleTime) {
		this.titleTime = titleTime;
	}

}
