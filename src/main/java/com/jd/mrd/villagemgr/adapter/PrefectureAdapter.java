/*
 * Shows products two to a row. getCount halves the list size and rounds up. getView fills the left
 * cell with item 2p and the right cell with item 2p+1, or hides the right cell when that item does
 * not exist. fillData loads the image, prints the price with two decimals, and computes the
 * discount as jdPrice divided by a tenth of mPrice. A click opens WebViewActivity with the product
 * URL and share extras. The price fields are scratch state and are overwritten on every fillData
 * call.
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
import com.jd.mrd.villagemgr.entity.PrefectureBean;
import com.jd.mrd.villagemgr.page.WebViewActivity;
import com.jd.mrd.villagemgr.utils.AsyncImageLoader;
import com.jd.mrd.villagemgr.utils.HttpImageLoad;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class PrefectureAdapter extends BaseAdapter{
	private Context context;
	private List<PrefectureBean> prefectureBean;
	private LayoutInflater mInflater;
	/**
	 * Scratch values for the discount calculation, rewritten on each fillData call, so they only
	 * hold the last product filled.
	 */
	private float jdprice = 0;
	private float mPrice = 0;
	private float lsPrice = 0.0f;
	private float finalDiscountNum = 0;
	/**
	 * df prints the discount with one decimal, rounded up by the constructor; dff prints prices
	 * with two decimals.
	 */
	private DecimalFormat df = new DecimalFormat("0.0");
	private DecimalFormat dff = new DecimalFormat("0.00");
	private AsyncImageLoader asyncImageLoader;

	@SuppressLint("NewApi")
	public PrefectureAdapter(Context context,List<PrefectureBean> prefectureBean) {
		mInflater=LayoutInflater.from(context);
		// CEILING rounds the discount up, so 7.21 is shown as "7.3".
		df.setRoundingMode(RoundingMode.CEILING);
		this.context=context;
		this.prefectureBean=prefectureBean;
		asyncImageLoader = new AsyncImageLoader(context);
	}
	@Override
	public int getCount() {
		int size=0;
		if(prefectureBean!=null&&prefectureBean.size()>0){
			// Two items per row, halves rounded up: 5 products give 2.5, which becomes 3 rows, and
			// 4 products give 2 rows.
			BigDecimal bd = new BigDecimal(prefectureBean.size()/2.0d).setScale(0, BigDecimal.ROUND_HALF_UP);
			size = bd.intValue();
		}
		return size;
	}
	@Override
	public PrefectureBean getItem(int position) {
		// Indexes the flat product list by the given number, not by row; row p covers products 2p
		// and 2p+1.
		return (prefectureBean!=null?prefectureBean.get(position):null);
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.prefecture_double_item_layout, null);  
		}
		
		fillData(convertView.findViewById(R.id.prefecture_double_item_one),prefectureBean.get(position*2));
		PrefectureBean pBean = null;
		// With 5 products, row 2 shows index 4 on the left; index 5 is past the last index, so
		// pBean stays null and the right cell is hidden.
		if((position*2)+1<=prefectureBean.size()-1){
			pBean = prefectureBean.get((position*2)+1);
		}
		fillData(convertView.findViewById(R.id.prefecture_double_item_two),pBean);
		return convertView;
	}
	
	private void fillData(View convertView,final PrefectureBean pBean){
		if(pBean == null){
			
			// INVISIBLE rather than GONE keeps the empty cell's space, so a lone left cell keeps
			// its half width.
			convertView.setVisibility(View.INVISIBLE);
		}else {
		convertView.setVisibility(View.VISIBLE);
		// A new holder is built on every call and is not stored as a tag, so the views are looked
		// up each time.
		Holder holder = new Holder();
		holder.goodsImageIv = (ImageView)convertView.findViewById(R.id.prefecture_itemImage);
        holder.goodsNameTv= (TextView)convertView.findViewById(R.id.prefecture_itemText);
        holder.goodsPriceTv = (TextView)convertView.findViewById(R.id.prefecture_price_tv);
        holder.goodsDiscountTv= (TextView)convertView.findViewById(R.id.prefecture_discount_tv);
        holder.todayHotView =convertView.findViewById(R.id.prefecture_item_layout);
        final String url = pBean.getImage();
		if(url != null){
			HttpImageLoad.loadImage(url, holder.goodsImageIv, R.drawable.home_hot_default_icon);
		}
		holder.todayHotView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,WebViewActivity.class);
				intent.putExtra("paramtitle", "商品详情");
				intent.putExtra("SHARE_CONTENT_KEY", pBean.getWareName());
				intent.putExtra("SHARE_IMG_KEY", pBean.getImage());
				intent.putExtra("uentry", "0_300_0_1");
				intent.putExtra("share_mode", "country_jingdongjie");
				intent.putExtra("paramurl", pBean.getUrl());
				intent.putExtra("paramtotype", 2);
				context.startActivity(intent);
			}
		});
        holder.goodsNameTv.setText(pBean.getWareName());
        holder.goodsPriceTv.setText("￥"+ dff.format(pBean.getJdPrice()));
        
        
        
   		jdprice = (float)pBean.getJdPrice();
		mPrice =(float)pBean.getmPrice();
		try{
			// Example: jdPrice 45 and mPrice 60 give lsPrice 6 and a discount of 7.5. Float
			// division by zero gives Infinity instead of throwing, so with mPrice 0 and a positive
			// jdPrice the discount is Infinity and the label becomes "优惠".
			lsPrice = mPrice/10.0f;
			finalDiscountNum =jdprice/lsPrice;
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		// A ratio of 9.9 or more shows the generic "优惠" label instead of a number.
		if(finalDiscountNum >= 9.9f){
		 holder.goodsDiscountTv.setText("优惠");
		}else {
		 // Going through Float.toString keeps the decimal digits the float prints, so ceiling
		 // rounding works on 7.5 and not on its binary expansion.
		 holder.goodsDiscountTv.setText(df.format(new BigDecimal(Float.toString(finalDiscountNum)))+"折");
			}
		}
	}
	
	public final class Holder{
        View todayHotView;
        ImageView goodsImageIv;
        TextView goodsNameTv;
        TextView goodsPriceTv;
        TextView goodsDiscountTv;
 
	}
	
	public List<PrefectureBean> getPrefectureBean(){
		return prefectureBean;
	}
	
	/**
	 * Only stores the list; the caller must call notifyDataSetChanged for the rows to update.
	 */
	public void setPrefectureBean(List<PrefectureBean> prefectureBean){
		this.prefectureBean=prefectureBean;
	}

	
	
}
