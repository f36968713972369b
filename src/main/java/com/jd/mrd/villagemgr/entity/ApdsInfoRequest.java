/*
 * Groups an application submission: applicant pin, apply date and an ApdsParams payload, plus
 * source and type codes.
 */
package com.jd.mrd.villagemgr.entity;

public class ApdsInfoRequest {
    private String source = "1";
    private String applyPin;
    private long applyDate;
    /**
     * Defaults hold until a setter runs: a new request reports source "1" and apdsType 1, while
     * applyDate stays 0.
     */
    private int apdsType = 1;
    private ApdsParams apdsParams;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getApplyPin() {
        return applyPin;
    }

    public void setApplyPin(String applyPin) {
        this.applyPin = applyPin;
    }

    public long getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(long applyDate) {
        this.applyDate = applyDate;
    }

    public ApdsParams getApdsParams() {
        return apdsParams;
    }

    public void setApdsParams(ApdsParams apdsParams) {
        this.apdsParams = apdsParams;
    }

    public int getApdsType() {
        return apdsType;
    }

    public void setApdsType(int apdsType) {
        this.apdsType = apdsType;
    }
}
