/*
 * Supplies ViewPager pages from a list of ad beans. Each position gets an ImageView that is
 * inflated once, given the bean's image URL and cached in mListViews, so a page added again after
 * destroyItem reuses the same view. Tapping a page opens WebViewActivity with the bean's click
 * URL, title and share image, and records a custom stat event.
 */
package com.jd.mrd.villagemgr.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.entity.SaleAdDetailBean;
import com.jd.mrd.villagemgr.page.WebViewActivity;
import com.jd.mrd.villagemgr.utils.HttpImageLoad;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description : 配合AutoMoveView的使用 ，负责滚动事件的加载
 */

public class AutoMoveAdapter extends PagerAdapter{
	
	private List<SaleAdDetailBean> hpbs = null;
	private LayoutInflater inflater = null;
	/**
	 * Cache of page views keyed by position. Entries are never removed, so it grows up to the list
	 * size.
	 */
	public HashMap<Integer, View> mListViews;
	private Context context = null;
	
	
	public AutoMoveAdapter(ArrayList<SaleAdDetailBean> hpbs, Context context){
		this.hpbs = hpbs;
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mListViews = new HashMap<Integer, View>();
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		ViewPager viewPager = ((ViewPager) container);
		// Detaches the view from the pager but keeps it in the cache for the next instantiateItem.
		viewPager.removeView(mListViews.get(position));
	}

	@Override
	public int getCount() {
		// Returns the list's size, and the list is held by reference.
		return hpbs.size();
	}
	
	@Override
	public Object instantiateItem(View container, final int position) {
		
		ViewPager viewPaper =( ((ViewPager) container));
		final SaleAdDetailBean detailBean = hpbs.get(position);
		
		if (mListViews.get(position) == null) {
			final ImageView imageView = (ImageView)inflater.inflate(R.layout.home_page_top_loop_imageview, null);
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context,
							WebViewActivity.class);
					intent.putExtra("paramtotype",2);
					intent.putExtra("paramurl",detailBean.getClickUrl());
					// Built from the activity ID and the bean ID. For example, actId 7 and id 3
					// give "7_110_3_1".
					intent.putExtra("uentry",detailBean.getActId()+"_110_"+detailBean.getId()+"_1");
					intent.putExtra("paramtitle",detailBean.getName());
					intent.putExtra("SHARE_IMG_KEY",hpbs.get(position).getUrl());
					intent.putExtra("share_mode","country_hometop");
					intent.putExtra("paramneedclear",1);
					context.startActivity(intent);
					StatService.trackCustomEvent(context,"country_home_top");
				}
			});
			HttpImageLoad.loadImage(hpbs.get(position).getUrl(), imageView,R.drawable.home_loop_top_defaupt_icon);
			mListViews.put(position, imageView);
		}
		
		// The cached view is added to the pager on every call and returned as the page key, which
		// isViewFromObject then matches by identity.
		viewPaper.addView(mListViews.get(position), 0);
		
		return mListViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0==arg1;
	}
}
