/*
 * Full-screen image pager: the intent supplies a list of image URLs and a starting index. Each
 * page inflates an item layout holding a zoomable image and a position title, and its image is
 * fetched through the shared CacheImageLoader. The adapter builds pages on demand and removes them
 * from the container when the pager discards them.
 */
package com.jd.mrd.villagemgr.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.mrd.common.image.CacheImageLoader;
import com.android.volley.toolbox.ImageLoader;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;

import java.util.List;

public class ImageViewPagerActivity extends Activity {
	public static final String PARAM_IMAGEURLLIST = "param_imageurllist";
	public static final String PARAM_CURITEM = "param_curItem";
	private ViewPager mViewPager;
	private List<String> mImgs;
	private int mCurItem;
	private ImageView[] mImageViews;
	private CacheImageLoader mCacheImagLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_viewpager_layout);
		mCacheImagLoader = CacheImageLoader.getInstance(
				JDSendApp.getInstance(), false);
		// The URL list extra must be present; its size sets both the page count and the length of
		// mImageViews.
		mImgs = getIntent().getStringArrayListExtra(PARAM_IMAGEURLLIST);
		mCurItem = getIntent().getIntExtra(PARAM_CURITEM, 0);
		mImageViews = new ImageView[mImgs.size()];
		mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
		mViewPager.setAdapter(new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				return mImgs.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {

				View view = LayoutInflater.from(ImageViewPagerActivity.this)
						.inflate(R.layout.image_viewpager_item_layout, null);
				ZoomImageView imageView = (ZoomImageView) view
						.findViewById(R.id.iv_image);
				imageView.setActivity(ImageViewPagerActivity.this);
				// Passing 0 for both the default and the error resource leaves the view unchanged
				// until the image arrives.
				mCacheImagLoader.get(mImgs.get(position),
						ImageLoader.getImageListener(imageView,
								0, 0));
				TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
				int size = mImgs.size();
				// The title is 1-based: position 2 of 5 pages shows "3/5". With a single image the
				// title is hidden.
				int curIdex = position + 1;
				if (size > 1) {
					tvTitle.setText(curIdex + "/" + size);
					tvTitle.setVisibility(View.VISIBLE);
				} else {
					tvTitle.setVisibility(View.GONE);
				}
				container.addView(view);
				// Overwritten when the pager recreates a page at the same position.
				mImageViews[position] = imageView;

				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				// the page root was added to the container, not the image view
				container.removeView((View) object);
			}
		});
		// Called after setAdapter so the pager has pages to select.
		mViewPager.setCurrentItem(mCurItem);
	}
}
