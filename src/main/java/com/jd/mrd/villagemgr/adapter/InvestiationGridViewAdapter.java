/*
 * Supplies a grid of accessory images from a list of CooperationAccessoryImageBean and shows at
 * most eight of them, however long the list is. getView inflates a cell or reuses one and loads
 * the bean's accessory link into it through HttpImageLoad. It also attaches a click listener that
 * starts SpaceImageDetailActivity with a one-entry image list, the tapped position and size
 * extras. setmApdsImgInfosList swaps the backing list and refreshes the grid. initImageLoader
 * builds a Universal Image Loader configuration and keeps the display options in a static field.
 */
package com.jd.mrd.villagemgr.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jd.mrd.common.image.AsyncImageLoader;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.entity.investigation.CooperationAccessoryImageBean;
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

public class InvestiationGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<CooperationAccessoryImageBean> mApdsImgInfosList;
    /**
     * Upper bound used by getCount: with 12 beans the grid shows 8 cells, and with 5 beans it
     * shows 5.
     */
    private final int MAX_ITEM = 8;
    private AsyncImageLoader asyncImageLoader;
    public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().toString();
  	/**
  	 * Folder for the unlimited disc cache set up in initImageLoader, placed under the external
  	 * storage root.
  	 */
  	public static final String IMAGES_FOLDER = SDCARD_PATH + File.separator + "demo2" + File.separator + "images" + File.separator;
  	public static DisplayImageOptions mNormalImageOptions;
  	/**
  	 * Shared by every click listener as the "images" extra; each click clears it first, so it
  	 * never holds more than the tapped link.
  	 */
  	private List<String> datas = new ArrayList<String>();
  
    public List<CooperationAccessoryImageBean> getmApdsImgInfosList() {
        return mApdsImgInfosList;
    }

    /**
     * Replaces the list and calls notifyDataSetChanged so the grid asks getCount again and
     * redraws; a null list makes the grid empty.
     */
    public void setmApdsImgInfosList(
            List<CooperationAccessoryImageBean> mApdsImgInfosList) {
        this.mApdsImgInfosList = mApdsImgInfosList;
        this.notifyDataSetChanged();
    }

	public InvestiationGridViewAdapter(Context context,
			List<CooperationAccessoryImageBean> ApdsImgInfosList) {
		mApdsImgInfosList = ApdsImgInfosList;
        mContext = context;
        mInflater = LayoutInflater.from(context);
        
    }

	@Override
	public int getCount() {
		if(mApdsImgInfosList != null){
			// Takes the smaller of the list size and MAX_ITEM.
			return MAX_ITEM > mApdsImgInfosList.size() ? mApdsImgInfosList.size() : MAX_ITEM;
       	}else
       		return 0;
	}
	
	@Override
	public Object getItem(int position) {
		// Positions come from getCount, so they stay below the list size while the list is set.
		if(mApdsImgInfosList!=null){
			return mApdsImgInfosList.get(position);
    	}else {
    		return null;
    	}
       
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 // A fresh AsyncImageLoader is made and stored on every getView call, while the cell image
		 // itself is loaded through HttpImageLoad below.
		 asyncImageLoader = new AsyncImageLoader(mContext);//异步加载图片
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.apply_history_imageitem_layout, null);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.apply_history_imageitem_iv);
          // The list is read directly here; when it is null, getCount returns 0 and the grid asks
          // for no views.
          final CooperationAccessoryImageBean ib =mApdsImgInfosList.get(position);
          HttpImageLoad.loadImage(ib.getAccessoryLink(), image);
          // open the tapped image in the detail viewer
          convertView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // Clearing then adding leaves a one-entry list, so "position" carries the grid
                  // index while "images" holds only the tapped link.
                  if (datas.size() > 0) {
                      datas.clear();
                  }
                  datas.add(ib.getAccessoryLink());
                  // This view is created here and never added to a layout, so it has not been
                  // measured when its location, width and height are read below.
                  SquareCenterImageView imageView = new SquareCenterImageView(mContext);
                  imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                  HttpImageLoad.loadImage(ib.getAccessoryLink(), imageView);
                  Intent intent = new Intent(mContext, SpaceImageDetailActivity.class);
                  // datas is declared as an ArrayList, so the cast holds, and the list goes into
                  // the Intent as a Serializable extra.
                  intent.putExtra("images", (ArrayList<String>) datas);
                  intent.putExtra("position", position);
                  int[] location = new int[2];
                  imageView.getLocationOnScreen(location);
                  intent.putExtra("locationX", location[0]);
                  intent.putExtra("locationY", location[1]);
                  intent.putExtra("width", imageView.getWidth());
                  intent.putExtra("height", imageView.getHeight());
                  mContext.startActivity(intent);
              }
          });
        return convertView;
        }

	private void initImageLoader(Context context) {
 		
		// Memory cache gets a fifth of the maximum heap; a 128 MB heap gives about 25.6 MB,
		// truncated to an int byte count.
		int memoryCacheSzie = (int)(Runtime.getRuntime().maxMemory() / 5L);
	    MemoryCacheAware<String, Bitmap> memoryCache;
	    int gbSdk = 9;
	    // API level 9 decides which of the two LRU cache classes is used.
	    if(android.os.Build.VERSION.SDK_INT>=gbSdk){
	    	memoryCache = new LruMemoryCache(memoryCacheSzie);
	    }else{
	    	memoryCache = new LRULimitedMemoryCache(memoryCacheSzie);
	    }
	    // RGB_565 uses two bytes per pixel instead of the four that ARGB_8888 needs, which halves
	    // the bitmap memory.
	    mNormalImageOptions = new DisplayImageOptions.Builder()
	    .bitmapConfig(Bitmap.Config.RGB_565)
        .cacheInMemory(true).cacheOnDisc(true)
        .resetViewBeforeLoading(true)
        .build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.defaultDisplayImageOptions(mNormalImageOptions)
		.denyCacheImageMultipleSizesInMemory()
        .discCache(new UnlimitedDiscCache(new File(IMAGES_FOLDER)))
		.memoryCache(memoryCache)
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.threadPriority(3)
	    .threadPoolSize(3)
		.build();
		// Sets up the process-wide ImageLoader singleton with this configuration.
		ImageLoader.getInstance().init(config);
		} 
	}
