/*
 * Feeds a grid of hot-sale goods. The caller supplies the goods through setSalesList and the
 * villager data through setHotGoodBean. Each cell shows the item image, the JD price with two
 * decimals and a discount label, where the discount is JD price over one tenth of market price,
 * rounded up to one decimal. Tapping a cell records a custom statistics event and opens
 * MerchandisingActivity with the tapped position and both lists.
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
import com.jd.mrd.villagemgr.entity.HotGoodBean;
import com.jd.mrd.villagemgr.page.MerchandisingActivity;
import com.jd.mrd.villagemgr.utils.AsyncImageLoader;
import com.jd.mrd.villagemgr.utils.DPIUtil;
import com.jd.mrd.villagemgr.utils.HttpImageLoad;
import com.tencent.stat.StatService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class GridAdapter extends BaseAdapter {

	private int itemWidth;// 网格item宽
	private int itemHeight;// 网格item高
	
	private LayoutInflater inflater;
	private Context mContext;
	private HotGoodBean hotGoodBean;
	/**
	 * 可售预热商品列表
	 */
	private ArrayList<HomeSaleBean> salesList = null;
	private AsyncImageLoader asyncImageLoader = null;
	private DecimalFormat df = new DecimalFormat("0.00");
	private DecimalFormat dff = new DecimalFormat("0.0");
	private float discountNum = 0f;
	private float jdprice=0.00f; //京东价
	private float mPrice=0.00f;//实际市场价
	private float lsPrice=0.00f;//1份京东市场价
	private float finalDiscountNum=0.00f;//最终折扣
	private StringBuffer sb = new StringBuffer();
	
	public void setHotGoodBean(HotGoodBean hotGoodBean) {
		this.hotGoodBean = hotGoodBean;
	}

	public ArrayList<HomeSaleBean> getSalesList() {
		return salesList;
	}

	public void setSalesList(ArrayList<HomeSaleBean> salesList) {
		this.salesList = salesList;
	}

	public GridAdapter(Context c) {
		// With a null context the constructor returns before setting the inflater and image
		// loader, so such an instance cannot build cells.
		if(c==null){
			return;
		}
		dff.setRoundingMode(RoundingMode.CEILING);// 进一法舍
		mContext = c;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		itemWidth = DPIUtil.getScreen_width() / 2;
		asyncImageLoader = new AsyncImageLoader(c);
	}

	@Override
	public int getCount() {
		return salesList != null && salesList.size() > 0 ? salesList.size() : 0;
	}

	@Override
	public HomeSaleBean getItem(int postion) {
		return salesList != null?salesList.get(postion):null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GirdHolder holder;
		// The shared price fields are cleared first so that one cell's values cannot carry into
		// the next bind.
		discountNum = 0f;
		jdprice=0.00f;
		mPrice=0.00f;
		finalDiscountNum=0.00f;

		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.home_gridview_today_hot_item_layout, null);
			holder = new GirdHolder();
			holder.imgIcon = (ImageView) convertView.findViewById(R.id.home_gridview_today_hot_item_image);
			holder.priceTv = (TextView) convertView.findViewById(R.id.home_gridview_today_hot_item_image_price_tv);
			holder.discountTv = (TextView) convertView.findViewById(R.id.home_gridview_today_hot_item_image_discount_tv);
			convertView.setTag(holder);
		} else {
			holder = (GirdHolder) convertView.getTag();
		}
		HomeSaleBean hsb = salesList.get(position);
		jdprice=hsb.getJdPrice();
		 mPrice=hsb.getmPrice();
		 // For example, JD 50 and market 60 give 60 / 10 = 6 and 50 / 6 = 8.33…, later shown as
		 // 8.4折. A zero market price gives Infinity rather than an exception.
		 try {
			 lsPrice= mPrice/10;
			 finalDiscountNum=jdprice/lsPrice;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The reused buffer is emptied before each URL, and a null image appends the text null.
		// The URL is stored as the image view's tag and also passed to the loader along with
		// home_hot_default_icon.
		sb.setLength(0);
		sb.append(hsb.getImage());
		holder.imgIcon.setTag(sb.toString());
		holder.priceTv.setText("￥"+df.format(jdprice));
        if(finalDiscountNum>=9.9f)
        {
		    holder.discountTv.setText("优惠");
        }else{
        
        	// Going through Float.toString keeps the short decimal form, so a float such as 8.3
        	// stays 8.3 under CEILING instead of its slightly larger binary value rounding up to
        	// 8.4.
        	holder.discountTv.setText(dff.format(new BigDecimal(Float.toString(finalDiscountNum))) + "折");
        }
		HttpImageLoad.loadImage(sb.toString(), holder.imgIcon, R.drawable.home_hot_default_icon);
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		     	 StatService.trackCustomEvent(mContext, "country_home_remai");

					 Intent intent = new Intent(mContext,MerchandisingActivity.class);
					 intent.putExtra("Product_Detail_Array", position);
					 // Both lists are added only when salesList is set, and hotGoodBean must then
					 // be non-null. The receiver finds the tapped position under
					 // Product_Detail_Array.
					 if(salesList!=null){
						 intent.putParcelableArrayListExtra("Product_Detail_postion_Key_Remai", salesList);
					     intent.putParcelableArrayListExtra("Product_Detail_postion_Key_Cunming",(ArrayList) hotGoodBean.getCunmin());
					 }
				     mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	private class GirdHolder {
		ImageView imgIcon;
	    TextView priceTv;
		TextView discountTv;
	}
}
