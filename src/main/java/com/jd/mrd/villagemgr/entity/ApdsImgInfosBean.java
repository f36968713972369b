/*
 * Holds one image entry of an application history record: an apds type string and its URL.
 */
package com.jd.mrd.villagemgr.entity;

public class ApdsImgInfosBean {
    private String apdsType;
    private String url;

    public String getApdsType() {
        return apdsType;
    }

    public void setApdsType(String apdsType) {
        this.apdsType = apdsType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
