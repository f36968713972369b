/*
 * Binds sale goods into rows showing image, name, two-decimal JD price and a discount label,
 * reusing row views through a Holder kept in the view tag. Each bind wires two taps: the share
 * icon hands the item to the hosting MerchandisingActivity, and the row opens WebViewActivity on
 * the item URL. The int index, set with the list in the constructor or in setHomeSaleBean, picks
 * the uentry code and statistics event sent with that tap. Discounts are JD price over one tenth
 * of market price, rounded up to one decimal.
 */
package com.jd.mrd.villagemgr.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.entity.HomeSaleBean;
import com.jd.mrd.villagemgr.page.MerchandisingActivity;
import com.jd.mrd.villagemgr.page.WebViewActivity;
import com.jd.mrd.villagemgr.utils.AsyncImageLoader;
import com.jd.mrd.villagemgr.utils.HttpImageLoad;
import com.tencent.stat.StatService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

@SuppressLint("NewApi")
public class HomeSaleAdapter extends BaseAdapter {
	private Context context;

	private AsyncImageLoader asyncImageLoader;
	private List<HomeSaleBean> homeSaleBean;
	private LayoutInflater mInflater;
	private float  jdprice=0.00f; //京东价
	private float mPrice=0.00f;//实际市场价
	private float lsPrice=0.00f;//1份京东市场价
	private float finalDiscountNum=0.00f;//最终折扣
	private DecimalFormat df = new DecimalFormat("0.00");
	private DecimalFormat dff = new DecimalFormat("0.0");
	private int index=0;

	public List<HomeSaleBean> getHomeSaleBean() {
		return homeSaleBean;
	}

	/**
	 * Replaces the list and the index together. As with any BaseAdapter, the view refreshes only
	 * after notifyDataSetChanged.
	 */
	public void setHomeSaleBean(List<HomeSaleBean> homeSaleBean,int _index) {
		this.homeSaleBean = homeSaleBean;
		 this.index=_index;
	}

	public HomeSaleAdapter(Context context, List<HomeSaleBean> homeSaleBean,int _index) {
		mInflater = LayoutInflater.from(context);
		dff.setRoundingMode(RoundingMode.CEILING);
		this.context = context;
		this.homeSaleBean = homeSaleBean;
		asyncImageLoader = new AsyncImageLoader(context);
		this.index=_index;
	}

	@Override
	public int getCount() {
		return homeSaleBean.size();
	}

	@Override
	public HomeSaleBean getItem(int position) {

		return homeSaleBean != null ? homeSaleBean.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so an id points to a different item once the list is replaced.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.offerofgoods_item_layout,
					null);
			holder.shareIv = (ImageView) convertView.findViewById(R.id.iv_share);
			holder.goodsImageIv = (ImageView) convertView.findViewById(R.id.itemImage);
			holder.goodsNameTv = (TextView) convertView.findViewById(R.id.itemText);
			holder.goodsPriceTv = (TextView) convertView.findViewById(R.id.price_tv);
			holder.goodsDiscountTv = (TextView) convertView.findViewById(R.id.discount_tv);
			holder.todayHotView = convertView.findViewById(R.id.today_hot_item_layout);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		final HomeSaleBean sbean=homeSaleBean.get(position);
		String url = sbean.getImage();
		if (url != null) {
			HttpImageLoad.loadImage(url, holder.goodsImageIv,
					R.drawable.home_hot_default_icon);
		}
     
		holder.shareIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sharing needs the context to be a MerchandisingActivity. Any other context
				// throws ClassCastException, which is caught and printed, so the tap does nothing.
				try {
					//分享
			         ((MerchandisingActivity)context).showShareView(sbean);
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			}
		});
		holder.todayHotView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, WebViewActivity.class);
				// Index 1 sends uentry 0_121_0_1 with the country_temai_jinri event; every other
				// index sends 0_122_0_1 with country_temai_cunmin.
				if(index==1)
				{
					intent.putExtra("uentry", "0_121_0_1");
					StatService.trackCustomEvent(context, "country_temai_jinri");
					
				}else{
					intent.putExtra("uentry", "0_122_0_1");
					StatService.trackCustomEvent(context, "country_temai_cunmin");

				}
				intent.putExtra("paramtitle", "商品详情");
				intent.putExtra("SHARE_CONTENT_KEY",sbean.getWareName());
				intent.putExtra("SHARE_IMG_KEY",sbean.getImage());
		    	intent.putExtra("paramurl", sbean.getUrl());
		    	intent.putExtra("paramtotype", 2);
				context.startActivity(intent);

			}	
		});

		holder.goodsNameTv.setText(homeSaleBean.get(position).getWareName());
		holder.goodsPriceTv.setText("￥"
				+ df.format(homeSaleBean.get(position).getJdPrice()));
		jdprice = homeSaleBean.get(position).getJdPrice();
		mPrice = homeSaleBean.get(position).getmPrice();
		// For example, JD 30 and market 40 give 30 / 4 = 7.5, shown as 7.5折. A zero market price
		// gives Infinity and so takes the 优惠 branch.
		try {
			lsPrice = mPrice / 10;
			finalDiscountNum = jdprice / lsPrice;
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (finalDiscountNum >= 9.9f) {
			holder.goodsDiscountTv.setText("优惠");
		} else {
			// Float.toString turns the ratio into its short decimal text before CEILING applies,
			// so a value printed as 8.3 is not pushed to 8.4 by the float's binary excess.
			holder.goodsDiscountTv.setText(dff.format(new BigDecimal(Float.toString(finalDiscountNum))) + "折");
		}

		return convertView;
	}

	public final class Holder {
		ImageView shareIv;
		View todayHotView;
		ImageView goodsImageIv;
		TextView goodsNameTv;
		TextView goodsPriceTv;
		TextView goodsDiscountTv;
	}
}
