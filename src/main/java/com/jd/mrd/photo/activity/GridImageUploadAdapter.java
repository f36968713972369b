/*
 * Reads the shared list on every call instead of keeping its own copy, so after another screen
 * edits Bimp.tempSelectBitmap, the owner only needs to call update(). getItem returns null for the
 * add cell, and that cell shows the add icon.
 */
package com.jd.mrd.photo.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jd.mrd.photo.util.Bimp;
import com.jd.mrd.villagemgr.R;

/**
 * Grid of the chosen images (Bimp.tempSelectBitmap) on a release form, followed by one "add" cell
 * at position size() while fewer than MAX_NUM images are chosen.
 */
public class GridImageUploadAdapter extends BaseAdapter {

	/** At most this many images can be chosen. */
	public static final int MAX_NUM = 8;

	private LayoutInflater inflater;

	public GridImageUploadAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/** Redraws the grid after the shared selection changed. */
	public void update() {
		notifyDataSetChanged();
	}

	public int getCount() {
		int size = Bimp.tempSelectBitmap.size();
		// With 3 chosen this returns 4, three images plus the add cell; with 8 it returns 8 and no
		// add cell remains.
		return size < MAX_NUM ? size + 1 : MAX_NUM;
	}

	public Object getItem(int position) {
		return position < Bimp.tempSelectBitmap.size() ? Bimp.tempSelectBitmap.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.item_grida_image);
		// Views are recycled, so both branches set the image; otherwise an old picture could
		// appear in the add cell.
		if (position < Bimp.tempSelectBitmap.size()) {
			image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
		} else {
			image.setImageResource(R.drawable.icon_addpic_unfocused);
		}
		return convertView;
	}
}
