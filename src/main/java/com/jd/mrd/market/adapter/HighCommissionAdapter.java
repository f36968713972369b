/*
 * Binds a list of high-commission SKU records to rows of an Android list view. The caller hands in
 * the list with setArrHighCommissionSku, and getCount reports its size, or zero while no list is
 * set. getView inflates or recycles a row, caches its child views in a ViewHolder, and fills in
 * the image, name, rate, price and a share click handler. showPromotionTime then chooses between
 * the plain date range and a countdown, depending on how soon the item expires.
 */
package com.jd.mrd.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.mrd.common.image.CacheImageLoader;
import com.jd.mrd.common.util.DateUtil;
import com.jd.mrd.common.util.StringUtil;
import com.jd.mrd.market.fragment.HighCommissionFragment;
import com.jd.mrd.market.model.HighCommissionSkuDto;
import com.android.volley.toolbox.ImageLoader;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.page.MainFragActivity;
import com.jd.mrd.villagemgr.view.CommissionDateTextView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 高佣金商品Adapter类
 */
public class HighCommissionAdapter extends BaseAdapter {

    private static final String IMGURL_PREFIX = "http://img13.360buyimg.com/n6/";

    /**
     * Three days in milliseconds, which is 259,200,000. The product stays within int range, so the
     * int arithmetic does not overflow before the value is widened to long.
     */
    private static final long COUNTDOWNTIME = 1000 * 60 * 60 * 24 * 3;
    
    private List<HighCommissionSkuDto> list;

    private Context mContext;

    /**
     * Formats with at most two fraction digits and no trailing zeros: 12.0 gives "12", 12.5 gives
     * "12.5" and 3.456 gives "3.46".
     */
    private DecimalFormat df;

    // 加载图片的对象
    private CacheImageLoader mCacheImagLoader;

    private LayoutInflater inflater;

    private HighCommissionFragment mHighCommissionFragment;

    public HighCommissionAdapter(Context context, HighCommissionFragment highCommissionFragment) {
        df = new DecimalFormat("0.##");
        // 加载布局
        inflater = LayoutInflater.from(context);
        mContext = context;
        mCacheImagLoader = CacheImageLoader.getInstance(JDSendApp.getInstance(), false);
        mHighCommissionFragment = highCommissionFragment;
    }

    public void setArrHighCommissionSku(List<HighCommissionSkuDto> arrSku) {
        // Keeps the caller's list by reference without copying it, so changes to it appear the
        // next time the list view calls getCount or getView.
        list = arrSku;
    }

    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as its tag, so findViewById runs only once
        // for each inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.high_commission_item_layout, null);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.imageTimeOver = (ImageView) convertView.findViewById(R.id.iv_image_time_over);
            holder.tvSKUName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvCommissionRate = (TextView) convertView.findViewById(R.id.tv_commission_rate);
            holder.tvPromotionTime = (TextView) convertView.findViewById(R.id.tv_promotion_time);
            holder.tvCountDown = (CommissionDateTextView) convertView.findViewById(R.id.tv_count_down);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.llShare = (LinearLayout) convertView.findViewById(R.id.ll_share);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 取出当前位置的对象
        final HighCommissionSkuDto obj = list.get(position);

        // A blank or whitespace-only path falls back to the default picture. Otherwise the path is
        // appended to the fixed image prefix and loaded asynchronously into the row's ImageView.
        String url = StringUtil.StrTrim(obj.getImgUrl());
        if (!"".equals(url)) {
            url = IMGURL_PREFIX + url;
            // 加载商品图片
            mCacheImagLoader.get(url, ImageLoader.getImageListener(holder.image, 0, 0));
        } else {
            holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.defaultshare_pic));
        }
        
        // SKU名称
        holder.tvSKUName.setText(StringUtil.StrTrim(obj.getSkuName()));

        // 佣金比例
        holder.tvCommissionRate.setText("佣金比例 " + df.format(obj.getCommissionRate()) + "%");

        // 价格
        if (obj.getPrice() > 0.001) {
            holder.tvPrice.setText("￥ " + df.format(obj.getPrice()));
        } else {
            holder.tvPrice.setText("暂无报价");
        }

        obj.getSkuId();

        // A new listener is set on every bind, so a recycled row shares the item now at this
        // position and not the one it showed before. Nothing happens unless the context is the
        // main activity.
        holder.llShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mContext instanceof MainFragActivity) {
                    ((MainFragActivity) mContext).showShareView(obj);
                }
            }
        });
        
        showPromotionTime(holder, obj);

        return convertView;
    }
    
    /**
     * Requires a non-null expiration date. Every branch sets the visibility of all three views, so
     * a recycled row never keeps the previous item's countdown.
     */
    private void showPromotionTime(ViewHolder holder, HighCommissionSkuDto obj) {
        
        // 活动时间  yyyy.MM.dd
        String promotionTime = "活动时间：" + DateUtil.parseDate(obj.getEffectiveDate(), "yyyy.MM.dd") 
                                     + "~" + DateUtil.parseDate(obj.getExpirationDate(), "yyyy.MM.dd");
        // 系统当前时间
        long curtime = System.currentTimeMillis();
        // 活动过期时间
        long exptime = obj.getExpirationDate().getTime();
        
        holder.tvPromotionTime.setText(promotionTime);
        
        // Items whose expiry has passed show the date range without a countdown.
        if (exptime > curtime) {
            
            // An expiry within the next three days switches the row to the countdown. An item
            // ending 30 hours from now passes 108,000,000 ms to the countdown view and hides the
            // date range, while one ending in five days keeps the date range.
            if (exptime < (curtime + COUNTDOWNTIME)) {
                // 倒计时
                long countDown = exptime - curtime;
                holder.tvCountDown.setTime(countDown);
                
                holder.tvCountDown.setVisibility(View.VISIBLE);
                holder.imageTimeOver.setVisibility(View.VISIBLE);
                
                holder.tvPromotionTime.setVisibility(View.GONE);
            } else {
                holder.tvCountDown.setTime(0);
                holder.imageTimeOver.setVisibility(View.GONE);
                holder.tvCountDown.setVisibility(View.GONE);
                
                holder.tvPromotionTime.setVisibility(View.VISIBLE);
            }
        } else {
            // An item that has already expired, or expires at this exact millisecond, shows the
            // date range with the countdown reset to zero.
            holder.tvCountDown.setTime(0);
            holder.imageTimeOver.setVisibility(View.GONE);
            holder.tvCountDown.setVisibility(View.GONE);
            
            holder.tvPromotionTime.setVisibility(View.VISIBLE);
        }
    }
    

    /**
     * Holds one row's child views and is attached to the row as its tag in getView.
     */
    public class ViewHolder {
        public ImageView image;

        public ImageView imageTimeOver;

        public TextView tvSKUName;

        public TextView tvCommissionRate;

        public TextView tvPromotionTime;

        public CommissionDateTextView tvCountDown;

        public TextView tvPrice;

        public LinearLayout llShare;

    }
}
