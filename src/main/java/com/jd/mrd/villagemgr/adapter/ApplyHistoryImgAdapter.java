/*
 * Shows a record's image urls as grid cells loaded through HttpImageLoad. A tap opens
 * SpaceImageDetailActivity with the tapped url and position, plus screen location and size extras.
 * The class also holds a setup routine for the Universal Image Loader singleton. That setup uses a
 * memory cache sized from the heap, an unbounded disk cache under an external storage folder, and
 * shared display options kept in a static field.
 */
package com.jd.mrd.villagemgr.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jd.mrd.common.image.AsyncImageLoader;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.entity.ApdsImgInfosBean;
import com.jd.mrd.villagemgr.page.SpaceImageDetailActivity;
import com.jd.mrd.villagemgr.utils.HttpImageLoad;
import com.jd.mrd.villagemgr.utils.SquareCenterImageView;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ApplyHistoryImgAdapter extends BaseAdapter {

	private List<ApdsImgInfosBean> mApdsImgInfosList;
	
	private Context mContext;

	private LayoutInflater mInflater;
	
	/**
	 * Reused across taps and cleared before each tap adds its url, so the images extra holds
	 * exactly one url.
	 */
	private List<String> datas = new ArrayList<String>();
	
	private AsyncImageLoader asyncImageLoader;

	/**
	 * Resolved once, when the class loads, from the device's external storage directory.
	 */
	public static final String SDCARD_PATH = Environment
			.getExternalStorageDirectory().toString();

	/**
	 * Disk cache folder used by initImageLoader: the external storage path followed by
	 * demo/images/, ending with a separator.
	 */
	public static final String IMAGES_FOLDER = SDCARD_PATH + File.separator
			+ "demo" + File.separator + "images" + File.separator;

	/**
	 * Static, so the options built by initImageLoader are shared by all instances and replaced on
	 * each call.
	 */
	public static DisplayImageOptions mNormalImageOptions;

	public ApplyHistoryImgAdapter(Context context,
			List<ApdsImgInfosBean> ApdsImgInfosList) {
		this.mApdsImgInfosList = ApdsImgInfosList;
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// A null list yields no cells.
		return this.mApdsImgInfosList != null ? mApdsImgInfosList.size() : 0;
	}

	public Object getItem(int position) {
		return this.mApdsImgInfosList != null ? mApdsImgInfosList.get(position) : null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageView image = null;
		asyncImageLoader = new AsyncImageLoader(mContext);
		if (convertView == null) {
			// Only the inflated layout is reused; the image view is looked up on every bind
			// because no holder is kept.
			convertView = this.mInflater.inflate(
					R.layout.apply_history_imageitem_layout, null);
		}
		image = (ImageView) convertView
				.findViewById(R.id.apply_history_imageitem_iv);
		
		HttpImageLoad.loadImage(this.mApdsImgInfosList.get(position).getUrl(), image);
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				if(datas.size() > 0) {
					datas.clear();
				}
				
				datas.add(mApdsImgInfosList.get(position).getUrl());
				
				SquareCenterImageView imageView=new SquareCenterImageView(mContext);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				
				HttpImageLoad.loadImage(mApdsImgInfosList.get(position).getUrl(), imageView);
				Intent intent=new Intent(mContext,SpaceImageDetailActivity.class);
				// The cast holds because datas is created as an ArrayList. The position extra is
				// the tapped cell's index in this adapter, while the list carries only that one
				// url.
				intent.putExtra("images", (ArrayList<String>)datas);
				intent.putExtra("position", position);
				// Location and size are read from the SquareCenterImageView built earlier in this
				// handler.
				int[] location = new int[2];
				imageView.getLocationOnScreen(location);
				intent.putExtra("locationX", location[0]);
				intent.putExtra("locationY", location[1]);
				intent.putExtra("width",imageView.getWidth());
				intent.putExtra("height",imageView.getHeight());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	private void initImageLoader(Context context) {
		
		// The memory cache is capped at a fifth of the maximum heap: with a 256 MB heap that is
		// 268435456 / 5 = 53687091 bytes after the cut to int.
		final int MAXMEMORY = (int) (Runtime.getRuntime().maxMemory() / 5);
		
		MemoryCacheAware<String, Bitmap> memoryCache;
		// API level 9 and above get LruMemoryCache; older levels use LRULimitedMemoryCache with
		// the same cap.
		if (Build.VERSION.SDK_INT >= 9) {
			memoryCache = new LruMemoryCache(MAXMEMORY);
		} else {
			memoryCache = new LRULimitedMemoryCache(MAXMEMORY);
		}

		// RGB_565 uses two bytes per pixel, half of ARGB_8888. Images are cached in memory and on
		// disk, and the view is reset before each load.
		mNormalImageOptions = new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.resetViewBeforeLoading(true)
		.build();
		
		// Newest requests run first (LIFO) on three threads, and only one size of each image is
		// kept in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).defaultDisplayImageOptions(mNormalImageOptions)
				.denyCacheImageMultipleSizesInMemory()
				.discCache(new UnlimitedDiscCache(new File(IMAGES_FOLDER)))
				.memoryCache(memoryCache)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.threadPriority(3)
				.threadPoolSize(3).build();
		// Initialize ImageLoader with created configuration.
		ImageLoader.getInstance().init(config);
	}

}
