/*
 * Supplies banner pages from a list of ad details, each page a stretched ImageView showing the ad
 * image. Tapping a page opens WebViewActivity on the ad's click URL with title, share and uentry
 * extras, then records a banner statistics event. The constructor also fills a click-report object
 * with the current user's code, so the app's user info must be available when the adapter is
 * built. getView indexes the list with the raw position it receives.
 */
package com.jd.mrd.villagemgr.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.entity.SaleAdDetailBean;
import com.jd.mrd.villagemgr.page.WebViewActivity;
import com.jd.mrd.villagemgr.utils.AsyncImageLoader;
import com.jd.mrd.villagemgr.utils.HttpImageLoad;
import com.weltetia.jdmanew.JDMaUtils;
import com.weltetia.jdmanew.sdkinterface.MaReportCommonInfo;
import com.tencent.stat.StatService;

import java.util.List;

public class ImagePagerAdapter extends RecyclingPagerAdapter {

	private Context context;
	private List<SaleAdDetailBean>  hpbs;
	private boolean isInfiniteLoop;
	private AsyncImageLoader asyncImageLoader;
	private MaReportCommonInfo commonInfo=null;
	private int size;

	public ImagePagerAdapter(Context context, List<SaleAdDetailBean> hpbs) {
		super(context);
		this.context=context;
		this.hpbs=hpbs;
		this.isInfiniteLoop = false;
		asyncImageLoader=new AsyncImageLoader(context);
		commonInfo = new MaReportCommonInfo();
        commonInfo.pin = JDSendApp.getInstance().getUserInfo().getUserCode();
        commonInfo.clickId = "JDcountry_a_201507213|8";
        commonInfo.bussinessType = JDMaUtils.LogType.LOGCLICK;
	}

	public List<SaleAdDetailBean> getHpbs() {
		return hpbs;
	}

	public void setHpbs(List<SaleAdDetailBean> hpbs) {
		this.hpbs = hpbs;
	}

	@Override
	public int getCount() {
		// An unset list reports no pages.
		return  hpbs!=null?hpbs.size():0;
	}

	private int getPosition(int position) {
		return isInfiniteLoop ? position % size : position;
	}

	@Override
	public View getView(int position, View view, ViewGroup container) {
		
		// A new page is a plain ImageView stretched with FIT_XY. When the adapter's context is
		// null, the application instance is used instead.
		if (view == null) {
			if(context==null){
				context=JDSendApp.getInstance();
			}
			ImageView iv=new ImageView(context);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			
			view=iv;
		}

		ImageView iv=(ImageView) view;
		final SaleAdDetailBean hpb=hpbs.get(position);
		
		HttpImageLoad.loadImage(hpb.getUrl(), iv, R.drawable.jd_stree_big_default_icon);
		
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent=new Intent(context,WebViewActivity.class);
				intent.putExtra("paramtotype", 2);
				intent.putExtra("paramurl", hpb.getClickUrl());
				// uentry joins the ad id, 133, the activity id and 1. For example, id 7 and
				// activity 42 give 7_133_42_1.
				intent.putExtra("uentry", new StringBuilder()
						.append(hpb.getId())
						.append("_133_")
						.append(hpb.getActId())
						.append("_").append(1).toString());
				intent.putExtra("paramtitle",hpb.getName());
				intent.putExtra("SHARE_IMG_KEY",hpb.getUrl());
				intent.putExtra("share_mode", "country_homebanner");
				intent.putExtra("paramneedclear", 1);
				context.startActivity(intent);
				
                StatService.trackCustomEvent(context, "country_home_banner");
			}
		});
		
		
		return view;
	}
	
	
	public boolean isInfiniteLoop() {
		return isInfiniteLoop;
	}

	/**
	 * Returns this so the call can be chained after construction.
	 */
	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}

}
