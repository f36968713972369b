/*
 * Backs a list of sale goods, inflating each row once and caching its child views in a Holder kept
 * as the view tag. Every bind fills in the image, name, JD price and a discount label. It also
 * wires a tap that opens WebViewActivity on the item's URL with title and share extras. The
 * discount is worked out in instance fields that are reused across binds.
 */
package com.jd.mrd.villagemgr.adapter;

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
import com.jd.mrd.villagemgr.page.WebViewActivity;
import com.jd.mrd.villagemgr.utils.AsyncImageLoader;
import com.jd.mrd.villagemgr.utils.HttpImageLoad;

import java.text.DecimalFormat;
import java.util.List;

public class GoodsAdapter extends BaseAdapter {
	private Context context;
	
	private AsyncImageLoader asyncImageLoader;
	private List<HomeSaleBean> homeSaleBean;
	private LayoutInflater mInflater;
	 private float  jdprice=0.00f; //京东价
	 private float mPrice=0.00f;//实际市场价
	 private float lsPrice=0.00f;//1份京东市场价
	 private float finalDiscountNum=0.00f;//最终折扣
	 private DecimalFormat df = new DecimalFormat("#.#");
	public GoodsAdapter(Context context, List<HomeSaleBean> homeSaleBean) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.homeSaleBean = homeSaleBean;
		asyncImageLoader=new AsyncImageLoader(context);
	}

	@Override
	public int getCount() {
		return homeSaleBean.size();
	}

	@Override
	public HomeSaleBean getItem(int position) {
		return homeSaleBean !=null?homeSaleBean.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		// Inflation and findViewById run only for a brand-new row; a recycled row takes its Holder
		// back from the tag, so the lookups happen once per row view.
		if(convertView==null){
			holder=new Holder();
			convertView=mInflater.inflate(R.layout.offerofgoods_item_layout, null);
			holder.goodsImageIv=(ImageView) convertView.findViewById(R.id.itemImage);
			holder.goodsNameTv=(TextView) convertView.findViewById(R.id.itemText);
			holder.goodsPriceTv=(TextView) convertView.findViewById(R.id.price_tv);
			holder.goodsDiscountTv=(TextView)convertView.findViewById(R.id.discount_tv);
			holder.todayHotView	= convertView.findViewById(R.id.today_hot_item_layout);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		final HomeSaleBean itemSaleBean = homeSaleBean.get(position);
		String url = itemSaleBean.getImage();
		if(url!=null){
			HttpImageLoad.loadImage(url, holder.goodsImageIv);
		}
		// The listener is set again on every bind so that a recycled row opens the item it now
		// shows, not the one it was first built for.
		holder.todayHotView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 跳转至商品详情页面
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("paramtitle", "商品详情");
				intent.putExtra("SHARE_CONTENT_KEY",itemSaleBean.getWareName());
				intent.putExtra("SHARE_IMG_KEY",itemSaleBean.getImage());
		    	intent.putExtra("paramurl", itemSaleBean.getUrl());
		    	intent.putExtra("paramtotype", 2);
				context.startActivity(intent);
			}
		});
		holder.goodsNameTv.setText(itemSaleBean.getWareName());
		holder.goodsPriceTv.setText("￥"+String.valueOf(itemSaleBean.getJdPrice()));
		jdprice=itemSaleBean.getJdPrice();
		 mPrice=itemSaleBean.getmPrice();
		 // The discount is in tenths: take one tenth of the market price, then divide the JD price
		 // by it. For example, JD 45 and market 60 give 45 / 6 = 7.5, shown as 7.5折 by the #.#
		 // format. Float division does not throw, so a zero market price with a positive JD price
		 // yields Infinity instead of reaching the catch.
		 try {
			 lsPrice= mPrice/10;
			 finalDiscountNum=jdprice/lsPrice;
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	    // A ratio of 9.9 or more means almost no saving, and Infinity from a zero market price
	    // also lands here, so the generic 优惠 label replaces a number.
	    if(finalDiscountNum>=9.9f)
	    {
	    	holder.goodsDiscountTv.setText("优惠");
	    }else{
	    	holder.goodsDiscountTv.setText(df.format(finalDiscountNum)+"折");
	    }

		return convertView;
	}
	
	public final class Holder{
		View todayHotView;
		ImageView goodsImageIv;
		TextView goodsNameTv;
		TextView goodsPriceTv;
		TextView goodsDiscountTv;
	}

}
