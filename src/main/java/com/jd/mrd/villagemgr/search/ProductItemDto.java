/*
 * Holds the display fields of one product item in the search results, all as Strings, with a
 * getter and setter for each. It has no logic and no validation.
 */
package com.jd.mrd.villagemgr.search;

public class ProductItemDto {

    private String wareName;

    public String getWareName() {
        return wareName;
    }

    public void setWareName(String wareName) {
        this.wareName = wareName;
    }

    // 图片路径
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    private String wareId;

    public String getWareId() {
        return wareId;
    }

    public void setWareId(String wareId) {
        this.wareId = wareId;
    }

    /**
     * The price is kept as text rather than as a number.
     */
    private String dredisPrice;

    public String getDredisPrice() {
        return dredisPrice;
    }

    public void setDredisPrice(String dredisPrice) {
        this.dredisPrice = dredisPrice;
    }

    /**
     * Like the price, this count is a String and is never parsed here.
     */
    private String commentCount;

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    private String good;

    // 好评
    public String getGood() {
        return good;
    }

    public void setGood(String good) {
        this.good = good;
    }

    private String commission;

    // 佣金
    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    /**
     * This is a String, not a boolean. Its possible values are not set by this class.
     */
    private String jdSelfSale;

    // 是否是自营
    public String getJdSelfSale() {
        return jdSelfSale;
    }

    public void setJdSelfSale(String jdSelfSale) {
        this.jdSelfSale = jdSelfSale;
    }

    /**
     * Kept as one String, and nothing in this class splits or interprets it.
     */
    private String flags;

    public String getFlags() {
        return flags;
    }

    public void setFlags(String flags) {
        this.flags = flags;
    }
    private String sp;

    public String getSp() {
        return sp;
    }

    public void setSp(String sp) {
        this.sp = sp;
    }
    private String pp;

    public String getPp() {
        return pp;
    }

    public void setPp(String pp) {
        this.pp = pp;
    }
}
