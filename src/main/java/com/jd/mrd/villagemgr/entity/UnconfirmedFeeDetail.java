/*
 * Data holder for one estimated freight fee per waybill: waybill and external ids, business and
 * fee types, business object, receivable/payable type, fee and order amounts, organisations and
 * service centre, plus status, remark, timestamps and a validity flag. Every method is a plain
 * getter or setter. Its fields mirror SettlementBillDetail, but orgId, settlementOrgid, arapType,
 * status and yn are Long here instead of Integer, and createTime and updateTime are Date here
 * instead of Long, so copying between the two classes needs explicit conversion.
 */
package com.jd.mrd.villagemgr.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 运费预估数据表
 *
 */
public class UnconfirmedFeeDetail implements Serializable {

    /**
     * Stream version for Java serialization; changing it breaks reading back records serialized
     * with the old value.
     */
    private static final long serialVersionUID = 8624099091921855740L;

    /**
     * 主键
     */
    private Long id;

    /**
     * 运单号
     */
    private String billCode;

    /**
     * 外部单号
     */
    private String itemId;

    /**
     * 业务类型
     */
    private Integer businessType;

    /**
     * 费用类型
     */
    private Integer feeType;

    /**
     * 业务日期
     */
    private Long businessDate;

    /**
     * 业务对象,一般为自由人ID
     */
    private String businessObject;

    /**
     * 应收应付类型,暂时只有应付
     */
    private Long arapType;

    /**
     * 费用合计
     */
    private BigDecimal money;

    /**
     * 订单金额
     */
    private BigDecimal orderAmount;

    /**
     * 业务单位
     */
    private Long orgId;

    /**
     * 结算单位
     */
    private Long settlementOrgid;

    /**
     * 结算单位名称
     */
    private String settlementOrgname;

    /**
     * 服务中心ID
     */
    private String serviceCentre;

    /**
     * 状态
     */
    private Long status;

    /**
     * 备注
     */
    private String remark;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 修改时间
     */
    private Date updateTime;

    /**
     * 是否有效
     */
    private Long yn;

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

    public Long getBusinessDate() {
        return businessDate;
    }

    public void setBusinessDate(Long businessDate) {
        this.businessDate = businessDate;
    }

    public String getBusinessObject() {
        return businessObject;
    }

    public void setBusinessObject(String businessObject) {
        this.businessObject = businessObject;
    }

    /**
     * Long here but Integer in SettlementBillDetail; intValue() keeps only the low 32 bits, so for
     * example 3000000000L becomes -1294967296.
     */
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

    /**
     * orgId and settlementOrgid have the same Long-versus-Integer difference from
     * SettlementBillDetail as arapType.
     */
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

    /**
     * Returns the stored Date itself, and Date is mutable, so changing the returned object changes
     * this record's createTime; updateTime behaves the same way.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public Long getYn() {
        return yn;
    }

    public void setYn(Long yn) {
        this.yn = yn;
    }

	/**
	 * Kept apart from money; neither amount is computed from the other here.
	 */
	public BigDecimal getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(BigDecimal orderAmount) {
		this.orderAmount = orderAmount;
	}

  
}
