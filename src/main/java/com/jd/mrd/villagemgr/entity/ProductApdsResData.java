package com.jd.mrd.villagemgr.entity;

/**
 * 营销工具accept后返回的data类
 */
public class ProductApdsResData {
    /**
     * productName : 商品名称
     */

    private String productName;
}
