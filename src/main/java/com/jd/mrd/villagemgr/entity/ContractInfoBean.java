package com.jd.mrd.villagemgr.entity;

import java.io.Serializable;

/**
 * The dates are kept as strings exactly as given; nothing here parses or checks them.
 */
public class ContractInfoBean implements Serializable {
	/**
	 * Changing this id makes previously serialized instances fail to deserialize. Adding fields
	 * while keeping it leaves new fields at default values for old data.
	 */
	private static final long serialVersionUID = 2924598884931465642L;
	private String cooperationCode;				//	合作编码
	private String contractSubjectName;			//	主体名称
	private String applyDateStr;				//	签署日期
	private String effectiveDateStr;			//	生效日期
	private String expirationDateStr;			//	失效日期
	private String contractNo;					//	合同编码
	/**
	 * An int, so an unset status reads as 0.
	 */
	private int auditStatus;					//合同状态

	/**
	 * 合作编码
	 * @return cooperationCode
	 */
	public String getCooperationCode() {
		return cooperationCode;
	}
	/**
	 * 合作编码
	 * @param cooperationCode
	 */
	public void setCooperationCode(String cooperationCode) {
		this.cooperationCode = cooperationCode;
	}
	/**
	 * 主体名称
	 * @return contractSubjectName
	 */
	public String getContractSubjectName() {
		return contractSubjectName;
	}
	/**
	 * 主体名称
	 * @param contractSubjectName
	 */
	public void setContractSubjectName(String contractSubjectName) {
		this.contractSubjectName = contractSubjectName;
	}
	/**
	 * 签署日期
	 * @return applyDateStr
	 */
	public String getApplyDateStr() {
		return applyDateStr;
	}
	/**
	 * 签署日期
	 * @param applyDateStr
	 */
	public void setApplyDateStr(String applyDateStr) {
		this.applyDateStr = applyDateStr;
	}
	/**
	 * 生效日期
	 * @return effectiveDateStr
	 */
	public String getEffectiveDateStr() {
		return effectiveDateStr;
	}
	/**
	 * 生效日期
	 * @param effectiveDateStr
	 */
	public void setEffectiveDateStr(String effectiveDateStr) {
		this.effectiveDateStr = effectiveDateStr;
	}
	/**
	 * 失效日期
	 * @return expirationDateStr
	 */
	public String getExpirationDateStr() {
		return expirationDateStr;
	}
	/**
	 * 失效日期
	 * @param expirationDateStr
	 */
	public void setExpirationDateStr(String expirationDateStr) {
		this.expirationDateStr = expirationDateStr;
	}
	/**
	 * 合同编码
	 * @return contractNo
	 */
	public String getContractNo() {
		return contractNo;
	}
	/**
	 * 合同编码
	 * @param contractNo
	 */
	public void setContractNo(String contractNo) {
		this.contractNo = contractNo;
	}
	public int getAuditStatus() {
		return auditStatus;
	}
	public void setAuditStatus(int auditStatus) {
		this.auditStatus = auditStatus;
	}
	
}
