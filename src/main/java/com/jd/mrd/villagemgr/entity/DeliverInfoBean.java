/*
 * Holds one cash-on-delivery waybill row for display and serialization: recipient details, amount
 * due, reminder count, and handover and completion times kept as text. The two long-valued getters
 * reparse the matching text field on every call and cache the result, so they always follow the
 * latest setter value. The int constants name the values taken by the public state fields.
 */
package com.jd.mrd.villagemgr.entity;

import com.jd.mrd.villagemgr.utils.CommonUtil;

import java.io.Serializable;

/**
 * 代收款 
 */
public class DeliverInfoBean implements Serializable {

	private static final long serialVersionUID = 5953764683879043329L;
	/**
	 * Values 0 and 1 are the ones overState takes; 2 to 4 are the DeliverState steps from waiting
	 * to collect, through waiting for confirmation, to finished.
	 */
	public static final int reject_state = 1;//未交款(已交接并拒收)
	public static final int complete_state = 0;//已交款
	public static final int Deliver_unhand_state = 2;//待代收
	public static final int Deliver_unfinish_state = 3;//待确认
	public static final int Deliver_complete_state = 4;//已完成
	
	//运单号
	private String waybillCode;
	//收件人
	private String receiver;
	//收件人电话
	private String receiverTel;
	//收件人地址
	private String recevierAddress;
	//交接时间
	private String handoverTimeStr;
	//应收款
	private float receiveMoney;
	//完成时间
	private String overTimeStr;
	//催单
	private int callNum;
	//交接时间long型
	private long handoverTimelong;
	//完成时间long型
	private Long overTimeLong;
	
	public String getHandoverTimeStr() {
		return handoverTimeStr;
	}
	public void setHandoverTimeStr(String handoverTimeStr) {
		this.handoverTimeStr = handoverTimeStr;
	}
	public String getWaybillCode() {
		return waybillCode;
	}
	public void setWaybillCode(String waybillCode) {
		this.waybillCode = waybillCode;
	}
	public String getReceiver() {
		return receiver;
	}
	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}
	public String getReceiverTel() {
		return receiverTel;
	}
	public void setReceiverTel(String receiverTel) {
		this.receiverTel = receiverTel;
	}
	public String getRecevierAddress() {
		return recevierAddress;
	}
	public void setRecevierAddress(String recevierAddress) {
		this.recevierAddress = recevierAddress;
	}
	public float getReceiveMoney() {
		return receiveMoney;
	}
	public void setReceiveMoney(float receiveMoney) {
		this.receiveMoney = receiveMoney;
	}
	public String getOverTimeStr() {
		return overTimeStr;
	}
	public void setOverTimeStr(String overTimeStr) {
		this.overTimeStr = overTimeStr;
	}
	public int getCallNum() {
		return callNum;
	}
	public void setCallNum(int callNum) {
		this.callNum = callNum;
	}
	/**单据状态，0或不传-完成该单；1-该单未交款（已交接并拒收）*/
	public int overState ;
	/**0完成该单，
	 * 1该单未交款（已交接并拒收）
	 * 2待代收，
	 * 3待确认，
	 * 4已完成*/
	public int DeliverState ;
	
	/**
	 * Parses handoverTimeStr through CommonUtil with the minute-precision pattern yyyy-MM-dd
	 * HH:mm, stores the result in handoverTimelong and returns it. setHandoverTimeStr alone never
	 * updates the cached long; only this call does.
	 */
	public long getHandoverTimeLong(){
		handoverTimelong = CommonUtil.StringTodate(this.handoverTimeStr,"yyyy-MM-dd HH:mm");
		return handoverTimelong;
	}
	
	/**
	 * Same parsing as getHandoverTimeLong, applied to overTimeStr and stored in the boxed
	 * overTimeLong field.
	 */
	public Long getOverTimeLong() {
		overTimeLong = CommonUtil.StringTodate(this.overTimeStr,"yyyy-MM-dd HH:mm");
		return overTimeLong;
	}
	
}
