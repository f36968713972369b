/*
 * Binds a list of experience-sharing entries to list rows that each show a name, a summary and a
 * picture. The list is supplied from outside and read on every getView call; rows are recycled
 * through a holder kept in the view's tag, and pictures go through a shared cache loader with a
 * default drawable.
 */
package com.jd.mrd.villagemgr.experiencesharing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.mrd.common.image.CacheImageLoader;
import com.jd.mrd.common.util.StringUtil;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.experiencesharing.entity.ExperienceSharingInfo;

import java.util.List;

public class ExperienceSharingAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ExperienceSharingInfo> list;
	private Context mContext;
	private CacheImageLoader mCacheImagLoader;

	/**
	 * Only stores the reference and does not redraw; the caller must call notifyDataSetChanged
	 * afterwards, as the activity does after each load.
	 */
	public void setArrExperienceSharing(List<ExperienceSharingInfo> list) {
		this.list = list;
	}

	public ExperienceSharingAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		mContext = context;
		mCacheImagLoader =  CacheImageLoader.getInstance(JDSendApp.getInstance(), false);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before any data has arrived.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int i) {
		// Every row yields a null item and id 0, so click handlers have to look entries up in
		// their own copy of the data.
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder = null;
		// A fresh row is inflated and its child views are looked up once; a recycled row reuses
		// the holder stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.experience_sharing_item_layout, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvSummary = (TextView) convertView.findViewById(R.id.tv_summary);
			holder.tvShowdetail = (TextView) convertView.findViewById(R.id.tv_showdetail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Expects position to be below getCount; a list shrunk without a notify makes this get
		// throw.
		ExperienceSharingInfo obj = list.get(position);
		holder.tvName.setText(StringUtil.StrTrim(obj.getName()));
		holder.tvSummary.setText(StringUtil.StrTrim(obj.getSummary()));
		String url = StringUtil.StrTrim(obj.getImageUrl());
		// A blank or empty URL shows the default picture. Otherwise the default picture shows until
		// the new one loads, and only a response for the row's current URL is applied.
		holder.image.setTag(url);
		if(!"".equals(url)){
			mCacheImagLoader.get(url, holder.image, R.drawable.defaultshare_pic);
		}else{
			holder.image.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.defaultshare_pic));
		}
		return convertView;
	}

	public class ViewHolder{
		public ImageView image;
		public TextView tvName;
		public TextView tvSummary;
		public TextView tvShowdetail;
	}
}
