/*
 * Builds a working copy of the shared selection on entry: album items go into chosen by path, and
 * items without a path count as camera shots. Taps edit only this copy, capped so that camera
 * shots plus chosen items never exceed MAX_NUM. OK rebuilds Bimp.tempSelectBitmap and keeps the
 * old order. Closing the screen any other way discards the copy.
 */
package com.jd.mrd.photo.activity;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.jd.mrd.photo.util.Bimp;
import com.jd.mrd.photo.util.ImageItem;
import com.jd.mrd.villagemgr.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's pictures; tapping one toggles it. "OK" makes the ticked pictures the album
 * part of the shared selection (Bimp.tempSelectBitmap, camera shots are kept), at most
 * GridImageUploadAdapter.MAX_NUM images in all. Back and cancel leave the selection as it was.
 */
public class AlbumActivity extends Activity {

	/** Thumbnails are decoded at most this many pixels on their longer side. */
	private static final int THUMB_SIDE = 200;

	/**
	 * Image file paths from MediaStore, newest first; each index matches a grid position.
	 */
	private List<String> paths = new ArrayList<String>();
	private List<String> chosen = new ArrayList<String>();
	/**
	 * Selected items with no path; they use slots toward the cap but never appear in this grid.
	 */
	private int cameraCount = 0;
	private Button okBt;
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_album);
		// Seeds the copy from the shared list, so paths picked earlier show as ticked.
		for (ImageItem item : Bimp.tempSelectBitmap) {
			if (item.getImagePath() != null) {
				chosen.add(item.getImagePath());
			} else {
				cameraCount++;
			}
		}
		loadPaths();
		if (paths.isEmpty()) {
			findViewById(R.id.myText).setVisibility(View.VISIBLE);
		}
		GridView grid = (GridView) findViewById(R.id.myGrid);
		adapter = new BaseAdapter() {
			public int getCount() {
				return paths.size();
			}

			public Object getItem(int position) {
				return paths.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.plugin_camera_select_imageview, parent, false);
				}
				String path = paths.get(position);
				((ImageView) convertView.findViewById(R.id.image_view)).setImageBitmap(thumb(path));
				// The tick follows chosen, so notifyDataSetChanged after a tap redraws it.
				convertView.findViewById(R.id.choosedbt).setVisibility(chosen.contains(path) ? View.VISIBLE : View.GONE);
				return convertView;
			}
		};
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = paths.get(position);
				if (chosen.contains(path)) {
					chosen.remove(path);
				} else if (cameraCount + chosen.size() < GridImageUploadAdapter.MAX_NUM) {
					chosen.add(path);
				} else {
					Toast.makeText(AlbumActivity.this, "最多选择" + GridImageUploadAdapter.MAX_NUM + "张图片", Toast.LENGTH_SHORT).show();
					// Returns before refreshing, since nothing changed.
					return;
				}
				adapter.notifyDataSetChanged();
				showCount();
			}
		});

		View.OnClickListener close = new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		};
		findViewById(R.id.back).setOnClickListener(close);
		findViewById(R.id.cancel).setOnClickListener(close);
		okBt = (Button) findViewById(R.id.ok_button);
		okBt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				List<ImageItem> result = new ArrayList<ImageItem>();
				for (ImageItem item : Bimp.tempSelectBitmap) {
					// The first pass keeps the old order: camera shots and still-chosen album
					// items stay, and unticked ones drop out.
					if (item.getImagePath() == null || chosen.contains(item.getImagePath())) {
						result.add(item);
					}
				}
				// The second pass appends newly ticked paths as new ImageItems and skips paths
				// already kept, so no path appears twice.
				for (String path : chosen) {
					if (!contains(result, path)) {
						ImageItem item = new ImageItem();
						item.setImagePath(path);
						result.add(item);
					}
				}
				// Refills the existing list in place, so any code holding a reference to it sees
				// the result.
				Bimp.tempSelectBitmap.clear();
				Bimp.tempSelectBitmap.addAll(result);
				finish();
			}
		});
		showCount();
	}

	private void loadPaths() {
		Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves paths empty, so the empty notice is shown.
		if (c == null) {
			return;
		}
		try {
			while (c.moveToNext()) {
				paths.add(c.getString(0));
			}
		} finally {
			// Closed in finally, so the cursor is released even if reading throws.
			c.close();
		}
	}

	private static boolean contains(List<ImageItem> items, String path) {
		for (ImageItem item : items) {
			if (path.equals(item.getImagePath())) {
				return true;
			}
		}
		return false;
	}

	private static android.graphics.Bitmap thumb(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// The bounds-only pass fills in the size, and sample doubles until the longer side fits;
		// for 3000x2000, 3000/16=187, so the sample is 16. An undecodable file leaves the sizes at
		// -1, so the sample stays 1 and the second decode returns null.
		while (Math.max(opts.outWidth, opts.outHeight) / sample > THUMB_SIDE) {
			sample *= 2;
		}
		// A fresh Options turns off bounds-only decoding for the real decode.
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	private void showCount() {
		// Counts camera shots plus chosen items, for example "完成(3/8)".
		okBt.setText("完成(" + (cameraCount + chosen.size()) + "/" + GridImageUploadAdapter.MAX_NUM + ")");
	}
}
