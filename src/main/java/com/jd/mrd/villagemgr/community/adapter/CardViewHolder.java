/*
 * Caches the child views of one community post row so a recycled row can be rebound without
 * repeated view lookups. CommunityAdapter.getView looks the views up once per inflated row and
 * stores the holder as the row's tag, and showCard resets the bound values on every bind.
 */
package com.jd.mrd.villagemgr.community.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.mrd.villagemgr.view.NoneScrollGridView;

/**
 * 列表每个item的视图层类
 */

public class CardViewHolder {

    /**
     * 用户图像
     */
    public ImageView ivUserImage;

    /**
     * 用户姓名
     */
    public TextView tvUserName;

    /**
     * 精选
     */
    public ImageView ivSelection;

    /**
     * 图片列表
     */
    public NoneScrollGridView gvImage;

    public RelativeLayout rlImage;

    /**
     * 内容
     */
    public TextView tvContent;

    /**
     * 发稿时间
     */
    public TextView tvPromotionTime;

    /**
     * 地址
     */
    public TextView tvAddress;

    /**
     * 删除稿件
     */
    public TextView tvDelCard;

    /**
     * 图片个数
     */
    public TextView tvImageCount;
}
