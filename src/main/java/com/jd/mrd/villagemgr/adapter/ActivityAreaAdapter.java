/*
 * Binds a list of sale ad beans to rows that show the first material's image and name. Tapping a
 * row's image opens WebViewActivity with that material's click link. setSaleAdBeanList swaps in a
 * new list and sets the index that picks the code inside the uentry extra. The list reference is
 * kept as given, so the caller's later changes show on the next redraw.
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
import com.jd.mrd.villagemgr.entity.SaleAdBean;
import com.jd.mrd.villagemgr.entity.SaleAdDetailBean;
import com.jd.mrd.villagemgr.page.WebViewActivity;
import com.jd.mrd.villagemgr.utils.AsyncImageLoader;
import com.jd.mrd.villagemgr.utils.HttpImageLoad;

import java.util.List;

public class ActivityAreaAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater mInflater;

	private AsyncImageLoader asyncImageLoader;
	
	private List<SaleAdBean> saleAdBeanList;
	
	/**
	 * Overwritten on every getView call with the current row's click url, so it holds the link of
	 * whichever row was bound last.
	 */
	private String clickUrl=null;
	
	/**
	 * Only the value 1 is tested in the click handler; any other index, including
	 * SALE_PROMOTION_INDEX, takes the other branch.
	 */
	public static int SALE_BRAND_INDEX = 1;
	public static int SALE_PROMOTION_INDEX = 2;
	private int index;
	
	public List<SaleAdBean> getSaleAdBeanList() {
		return saleAdBeanList;
	}

	/**
	 * Does not call notifyDataSetChanged; the caller has to do that for the new list and index to
	 * show.
	 */
	public void setSaleAdBeanList(List<SaleAdBean> saleAdBeanList,int index) {
		this.saleAdBeanList = saleAdBeanList;
		this.index = index;
	}
	
	public ActivityAreaAdapter(Context context,List<SaleAdBean> list) {
		this.mInflater = LayoutInflater.from(context);
		this.saleAdBeanList = list;
		this.context = context;
		this.asyncImageLoader = new AsyncImageLoader(context);
	}

	public int getCount() {
		return this.saleAdBeanList.size();
	}

	public Object getItem(int position) {
		return saleAdBeanList != null ? saleAdBeanList.get(position) : null;
	}

	/**
	 * Every row reports id 0.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder = null;

		if (convertView == null) {

			holder = new Holder();
			convertView = this.mInflater.inflate(R.layout.activityarea_item_layout,
					null);
			holder.goodsImageIv = (ImageView) convertView
					.findViewById(R.id.activity_item_iv);
			holder.goodsnameTv = (TextView) convertView.findViewById(R.id.activity_item_goodsname_tv);
			convertView.setTag(holder);

		} else {

			holder = (Holder) convertView.getTag();

		}
		final SaleAdBean saBean = this.saleAdBeanList.get(position);
		
		// Only the first material of each bean is used, so each bean needs at least one material
		// for get(0) to succeed.
		final String url = saBean.getMaterials().get(0).getUrl();

		// Only a non-empty url is passed to HttpImageLoad; the same url is later sent as the
		// SHARE_IMG_KEY extra.
		if(url.equals("")) {
			
		}
		else {
			HttpImageLoad.loadImage(url, holder.goodsImageIv);

		}
		this.clickUrl = saBean.getMaterials().get(0).getClickUrl();
		
		// Copied into a final local so the listener captures this row's link; reading the field at
		// click time would give the link of the last bound row.
		final String clickstr=this.clickUrl;
		holder.goodsImageIv.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent=new Intent(context,WebViewActivity.class);
				
				intent.putExtra("paramtitle","活动专场");
				
				intent.putExtra("paramurl", clickstr);
				
				intent.putExtra("share_mode", "country_huodong");
				
				intent.putExtra("SHARE_IMG_KEY", url);
				
				// For actId 5, material id 9 and index 1, uentry is "5_132_9_1"; any other index
				// gives "5_131_9_1".
				if(index == 1) {
					intent.putExtra("uentry", saBean.getMaterials().get(0).getActId()+"_"+"132"+"_"+saBean.getMaterials().get(0).getId()+"_"+"1");
				}
				else {
					intent.putExtra("uentry", saBean.getMaterials().get(0).getActId()+"_"+"131"+"_"+saBean.getMaterials().get(0).getId()+"_"+"1");
				}
				intent.putExtra("paramtotype",2);
				context.startActivity(intent);
			}
		});
		
		holder.goodsnameTv.setText(this.saleAdBeanList.get(position).getMaterials().get(0).getName());
		
		return convertView;
	}

	public final class Holder {

		ImageView goodsImageIv;
		
		TextView goodsnameTv;
	}
}
