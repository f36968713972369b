/*
 * Holds one goods pickup order: order and waybill ids, customer contact details, expected fetch
 * time, pickup mode, new-bill kind, packing and receipt flags and free-text detail fields. All
 * state is in fields with getters and setters. Nearly every flag is a primitive int, so an unset
 * flag reads as 0 rather than null. It also defines a string key and three order-state constants
 * with values 0, 1 and 2.
 */
package com.jd.mrd.villagemgr.entity;

import java.io.Serializable;

/**
 * <p>
 * Title: TakeCommodityBean 商品揽收Bean
 * </p>
 */
public class TakeCommodityBean implements Serializable {
	/**
	 * Stream version for Java serialization; changing it breaks reading back earlier serialized
	 * beans.
	 */
	private static final long serialVersionUID = 1L;
	public static final String INTENT_KEY = "takeCommodity";
	
	/**
	 * 订单未完成
	 */
	public static final int ORDER_UNFINISHED = 0;
	/**
	 * 订单已完成
	 */
	public static final int ORDER_COMPLETED = 1;
	/**
	 * 订单中断
	 */
	public static final int ORDER_INTERRUPTION = 2;
	
	/**
	 * The explicit 0 is the same as Java's default for int; the count changes only through
	 * setCallPhoneNum.
	 */
	private int callPhoneNum = 0;//自动拨打电话次数
	private String orderId; //订单ID
	private String waybillCode;//运单号
	private String customName; // 客户姓名
	private String customTel; // 客户电话
	private String customAddress; // 客户地址
	private long estimateFetchTime; //预计取件时间
	/**
	 * Defaults to 0, which is neither of the two listed modes, until a setter runs.
	 */
	private int supportType; //1：小件员揽件 2：快递员揽件
	/**
	 * Defaults to 0, outside the listed 1 to 4, so an unset bean matches none of the bill kinds.
	 */
	private int isNewBill; // 1：钱包订单新单     2：非钱包订单新单   3：非钱包订单续单    4：揽货转配送
	private String remark; //备注
	private int havePack; //是否有包装，0-无 1-有
	private int haveFetchBill; //是否开过揽收单，0-未开过 1-开过
	/**
	 * Uses the same numbers 0, 1 and 2 as the ORDER_* constants above, but no code here links this
	 * field to them.
	 */
	private int status;//0-未揽收 1-已揽收 2-已异常
	private String appertain;//对应揽货单运单号
	
	private int goodsAmount;// 商品件数
	private int haveReceipt;//是否揽收总单 非钱包订单新单，是否揽收总单，1：01-开过 00-未开过
	private int haveReceiptCopy;//是否揽收明细单非钱包订单新单，是否揽收明细单，1：01-开过 00-未开过
	private int isUnpack;//非钱包订单新单，是否拆包装

	private int havenExaminingReport;//是否验货报告，1：01开启 0：10关闭
	private String attachDetail;//附件详情

	/**
	 * Despite the name this is one String, not a collection; this class stores and returns it
	 * without parsing.
	 */
	private String goodsDetailList;//商品明细集合

	
	public String getAppertain() {
		return appertain;
	}
	public void setAppertain(String appertain) {
		this.appertain = appertain;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getAttachDetail() {
		return attachDetail;
	}
	public void setAttachDetail(String attachDetail) {
		this.attachDetail = attachDetail;
	}
	public int getHaveReceipt() {
		return haveReceipt;
	}
	public void setHaveReceipt(int haveReceipt) {
		this.haveReceipt = haveReceipt;
	}
	public int getHaveReceiptCopy() {
		return haveReceiptCopy;
	}
	public void setHaveReceiptCopy(int haveReceiptCopy) {
		this.haveReceiptCopy = haveReceiptCopy;
	}
	public int getIsUnpack() {
		return isUnpack;
	}
	public void setIsUnpack(int isUnpack) {
		this.isUnpack = isUnpack;
	}
	public int getHavenExaminingReport() {
		return havenExaminingReport;
	}
	public void setHavenExaminingReport(int havenExaminingReport) {
		this.havenExaminingReport = havenExaminingReport;
	}
	public int getHaveFetchBill() {
		return haveFetchBill;
	}
	public void setHaveFetchBill(int haveFetchBill) {
		this.haveFetchBill = haveFetchBill;
	}
	public int getIsNewBill() {
		return isNewBill;
	}
	public void setIsNewBill(int isNewBill) {
		this.isNewBill = isNewBill;
	}
	public int getHavePack() {
		return havePack;
	}
	public void setHavePack(int havePack) {
		this.havePack = havePack;
	}
	
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getWaybillCode() {
		return waybillCode;
	}
	public void setWaybillCode(String waybillCode) {
		this.waybillCode = waybillCode;
	}
	public String getCustomName() {
		return customName;
	}
	public void setCustomName(String customName) {
		this.customName = customName;
	}
	public String getCustomTel() {
		return customTel;
	}
	public void setCustomTel(String customTel) {
		this.customTel = customTel;
	}
	public String getCustomAddress() {
		return customAddress;
	}
	public void setCustomAddress(String customAddress) {
		this.customAddress = customAddress;
	}
	/**
	 * Primitive long, so a fetch time that was never set reads as 0.
	 */
	public long getEstimateFetchTime() {
		return estimateFetchTime;
	}
	public void setEstimateFetchTime(long estimateFetchTime) {
		this.estimateFetchTime = estimateFetchTime;
	}
	public int getSupportType() {
		return supportType;
	}
	public void setSupportType(int supportType) {
		this.supportType = supportType;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public int getGoodsAmount() {
		return goodsAmount;
	}
	public void setGoodsAmount(int goodsAmount) {
		this.goodsAmount = goodsAmount;
	}

	public int getCallPhoneNum() {
		return callPhoneNum;
	}

	public void setCallPhoneNum(int callPhoneNum) {
		this.callPhoneNum = callPhoneNum;
	}

	public String getGoodsDetailList() {
		return goodsDetailList;
	}

	public void setGoodsDetailList(String goodsDetailList) {
		this.goodsDetailList = goodsDetailList;
	}
}
