/*
 * Works on the shared selection directly, with no working copy. A delete removes the current item
 * from Bimp.tempSelectBitmap at once, so other screens see it even if this one closes with back.
 * The page count reads the list size live, and getItemPosition forces every page to be rebuilt.
 * The button label shows how many images remain.
 */
package com.jd.mrd.photo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.jd.mrd.photo.util.Bimp;
import com.jd.mrd.villagemgr.R;

/**
 * Pages through the chosen images (Bimp.tempSelectBitmap), starting at the index in extra "ID".
 * The delete button removes the image shown from the selection; the screen closes when none is
 * left or on back/done.
 */
public class GalleryActivity extends Activity {

	private ViewPager pager;
	private Button sendBt;
	private PagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_gallery);
		pager = (ViewPager) findViewById(R.id.gallery01);
		sendBt = (Button) findViewById(R.id.send_button);
		adapter = new PagerAdapter() {
			public int getCount() {
				return Bimp.tempSelectBitmap.size();
			}

			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(GalleryActivity.this);
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				iv.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
				container.addView(iv);
				return iv;
			}

			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			// pages are rebuilt after a delete
			public int getItemPosition(Object object) {
				return POSITION_NONE;
			}
		};
		pager.setAdapter(adapter);
		// ViewPager clamps an out-of-range ID to a valid page.
		pager.setCurrentItem(getIntent().getIntExtra("ID", 0));

		View.OnClickListener close = new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		};
		findViewById(R.id.gallery_back).setOnClickListener(close);
		sendBt.setOnClickListener(close);
		findViewById(R.id.gallery_del).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int current = pager.getCurrentItem();
				// Guards against a stale index before removing.
				if (current < Bimp.tempSelectBitmap.size()) {
					Bimp.tempSelectBitmap.remove(current);
				}
				// Removing the last image closes the screen instead of leaving an empty pager.
				if (Bimp.tempSelectBitmap.isEmpty()) {
					finish();
				} else {
					// After index 2 of 4 is removed, the pager rebuilds with 3 pages at the same
					// index, which now shows what was item 3.
					adapter.notifyDataSetChanged();
					showCount();
				}
			}
		});
		showCount();
	}

	private void showCount() {
		sendBt.setText("完成(" + Bimp.tempSelectBitmap.size() + "/" + GridImageUploadAdapter.MAX_NUM + ")");
	}
}
