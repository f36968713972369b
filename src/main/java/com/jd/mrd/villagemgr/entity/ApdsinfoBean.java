/*
 * Carries the summary of one application: name, source string and three status and type codes. The
 * codes are Integer rather than int, so a missing value stays null instead of 0 and must be
 * checked before unboxing; the fields match ApplyHistoryBean without its id, time and images.
 */
package com.jd.mrd.villagemgr.entity;

public class ApdsinfoBean{
    private String apdsName;
    private String apdsSource;
    private Integer apdsStatus;
    private Integer apdsType;
    private Integer apdsViewStatus;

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
}
