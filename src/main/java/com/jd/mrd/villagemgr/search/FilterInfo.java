/*
 * Holds one set of search filter choices, five yes/no flags plus a price range, and is
 * Serializable so it can travel as an Intent extra between screens. getFilterTypeStr turns
 * whichever flags are set into a comma-separated list of numeric codes.
 */
package com.jd.mrd.villagemgr.search;

import java.io.Serializable;

public class FilterInfo implements Serializable {

    private static final long serialVersionUID = -6866222935170922955L;

    // 1-有货(默认) 2-下单配送 3-支付到京东 4-促销 5-有佣金; 多个用逗号分隔
    private boolean isStock = true;

    public boolean isStock() {
        return isStock;
    }

    public void setStock(boolean isStock) {
        this.isStock = isStock;
    }

    private boolean isSend;

    public boolean isSend() {
        return isSend;
    }

    public void setSend(boolean isSend) {
        this.isSend = isSend;
    }

    private boolean isPromotion;

    public boolean isPromotion() {
        return isPromotion;
    }

    public void setPromotion(boolean isPromotion) {
        this.isPromotion = isPromotion;
    }

    private boolean isPay;

    public boolean isPay() {
        return isPay;
    }

    public void setPay(boolean isPay) {
        this.isPay = isPay;
    }

    private boolean isCommission;

    public boolean isCommission() {
        return isCommission;
    }

    public void setCommission(boolean isCommission) {
        this.isCommission = isCommission;
    }

    // 过滤最低价
    private int lowPrice;

    public int getLowPrice() {
        return lowPrice;
    }

    public void setLowPrice(int lowPrice) {
        this.lowPrice = lowPrice;
    }

    // 过滤最高价
    private int highPrice;

    public int getHighPrice() {
        return highPrice;
    }

    public void setHighPrice(int highPrice) {
        this.highPrice = highPrice;
    }

    /**
     * Codes are added in a fixed order: 1 stock, 2 send, 3 pay, 4 promotion, 5 commission. That
     * order is not the order the fields are declared in. For example, stock plus commission gives
     * "1,5".
     */
    public String getFilterTypeStr() {
        String result = "";
        if (isStock) {
            result += "1,";
        }
        if (isSend) {
            result += "2,";
        }
        if (isPay) {
            result += "3,";
        }
        if (isPromotion) {
            result += "4,";
        }
        if (isCommission) {
            result += "5,";
        }
        // Each code adds a trailing comma, and this drops the last one. The check skips it when no
        // flag is set, because substring on "" with end -1 would throw. In that case the result is
        // the empty string.
        if (!"".equals(result)) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

}
