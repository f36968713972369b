/*
 * Holds the single thumbnail view of an image grid cell, kept as the cell's tag by
 * CommunityAdapter's image adapter.
 */
package com.jd.mrd.villagemgr.community.adapter;

import android.widget.ImageView;

public class CardImageViewHolder {

    /**
     * 图片
     */
    public ImageView image;
}
