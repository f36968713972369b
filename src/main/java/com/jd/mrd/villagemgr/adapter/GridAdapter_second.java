/*
 * Shows a fixed grid of drawable resources supplied through setImgs. Each cell gets its size once
 * on inflation, and its right divider alternates with the position.
 */
package com.jd.mrd.villagemgr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.utils.DPIUtil;

public class GridAdapter_second extends BaseAdapter {

	private int itemWidth;// 网格item宽
	private int itemHeight;// 网格item高
	private Integer[] imgs;
	private LayoutInflater inflater;
	private Context mContext;

	
	public void setImgs(Integer[] imgs) {
		this.imgs = imgs;
	}

     
	public GridAdapter_second(Context c) {

		mContext = c;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		itemWidth = DPIUtil.getScreen_width() / 2;
	}

	@Override
	public int getCount() {
		// setImgs must be called before the grid asks for its count, because the array is read
		// directly.
		return imgs.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GirdHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.home_griditem, null);
			holder = new GirdHolder();
			holder.rela_home=(RelativeLayout) convertView.findViewById(R.id.rela_home);
			holder.imgIcon=(ImageView) convertView.findViewById(R.id.imgIcon);
			holder.viewBottomLine=convertView.findViewById(R.id.viewBottomLine);
			holder.viewRightLine=convertView.findViewById(R.id.viewRightLine);
			
			// The size is set only when the cell is first inflated: width is half the screen, and
			// height follows a 330:360 ratio in integer math. For example, a 1080 px screen gives
			// width 540 and height 540 * 330 / 360 = 495.
			holder.rela_home.getLayoutParams().width=itemWidth;
			holder.rela_home.getLayoutParams().height=itemWidth*330/360;
			convertView.setTag(holder);
		} else {
			holder = (GirdHolder) convertView.getTag();
		}
		
         // Even positions show the right divider and odd ones hide it. INVISIBLE keeps the
         // divider's space, so cell content does not shift between the two cases.
         if((position)%2==0)
         {
        	 holder.viewRightLine.setVisibility(View.VISIBLE);
         }else{
        	 holder.viewRightLine.setVisibility(View.INVISIBLE); 
         }
         holder.imgIcon.setBackgroundResource(imgs[position]);
		return convertView;
	}

	private class GirdHolder {
		RelativeLayout rela_home;
		ImageView imgIcon;
		View viewBottomLine;
		View viewRightLine;
	}
}
