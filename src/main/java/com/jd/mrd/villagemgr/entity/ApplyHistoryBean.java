/*
 * Represents one entry of an application history list: id, name, source, status and type codes,
 * creation time and its images as ApdsImgInfosBean objects. Wrapper types let every field be null
 * when absent, so unboxing getCreateTime or a status code without a check throws
 * NullPointerException.
 */
package com.jd.mrd.villagemgr.entity;

import java.util.List;

public class ApplyHistoryBean{

    private String apdsId;                  //申请id
    private String apdsName;                //申请名称
    private String apdsSource;
    private Integer apdsStatus;             //申请状态
    private Integer apdsType;               //申请类型
    private Integer apdsViewStatus;         //申请状态
    private Long createTime;                //申请时间

    public String getApdsId() {
        return apdsId;
    }

    public void setApdsId(String apdsId) {
        this.apdsId = apdsId;
    }

    public String getApdsName() {
        return apdsName;
    }

    public void setApdsName(String apdsName) {
        this.apdsName = apdsName;
    }

    public String getApdsSource() {
        return apdsSource;
    }

    public void setApdsSource(String apdsSource) {
        this.apdsSource = apdsSource;
    }

    public Integer getApdsStatus() {
        return apdsStatus;
    }

    public void setApdsStatus(Integer apdsStatus) {
        this.apdsStatus = apdsStatus;
    }

    public Integer getApdsType() {
        return apdsType;
    }

    public void setApdsType(Integer apdsType) {
        this.apdsType = apdsType;
    }

    public Integer getApdsViewStatus() {
        return apdsViewStatus;
    }

    public void setApdsViewStatus(Integer apdsViewStatus) {
        this.apdsViewStatus = apdsViewStatus;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public List<ApdsImgInfosBean> getApdsImgInfos() {
        return apdsImgInfos;
    }

    public void setApdsImgInfos(List<ApdsImgInfosBean> apdsImgInfos) {
        this.apdsImgInfos = apdsImgInfos;
    }

    /**
     * Public as well as exposed through accessors, so other code can replace the list without the
     * setter; the getter returns this same list object.
     */
    public List<ApdsImgInfosBean> apdsImgInfos;
}
