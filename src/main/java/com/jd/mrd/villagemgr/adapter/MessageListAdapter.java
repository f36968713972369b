/*
 * Fills a list of notices, with each row showing a title, a publish time, HTML-rendered text and
 * an icon. When a bean has an image URL, a Volley request loads it through one queue shared by all
 * instances and built lazily from the application context. When the URL is missing, or when the
 * request fails, a drawable is chosen from the notice type. setArrayList only stores the list, so
 * callers must call notifyDataSetChanged after it.
 */
package com.jd.mrd.villagemgr.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.jd.mrd.common.util.JDLog;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.entity.MessageInfoBean;

import java.util.ArrayList;

public class MessageListAdapter extends BaseAdapter {
	private ArrayList<MessageInfoBean> mMessageInfoBeans;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Static so every adapter shares one queue; it is built from the application context on first
	 * use.
	 */
	private static RequestQueue sQueue;

	public MessageListAdapter(Context context){
		mInflater=LayoutInflater.from(context);
		mContext = context;
	}

	/**
	 * Does not call notifyDataSetChanged, so the list shows the new data only after the caller
	 * refreshes it.
	 */
	public void setArrayList(ArrayList <MessageInfoBean> mBeans){
		mMessageInfoBeans=mBeans;
	}

	@Override
	public int getCount() {
		return mMessageInfoBeans != null && !mMessageInfoBeans.isEmpty() ? mMessageInfoBeans.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// When the list is empty or null this returns the Integer 0 rather than null, so a caller
		// casting to MessageInfoBean must check first.
		return mMessageInfoBeans != null && !mMessageInfoBeans.isEmpty() ? mMessageInfoBeans.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return mMessageInfoBeans != null && !mMessageInfoBeans.isEmpty() ? position : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		// getCount returns 0 in this case, so a list view normally never reaches this null return.
		if(mMessageInfoBeans == null || mMessageInfoBeans.isEmpty()) return null;
		JDLog.d("test", mMessageInfoBeans.size()+"---------------");
		Holder holder=null;
		final MessageInfoBean bean =mMessageInfoBeans.get(position);
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(
					R.layout.message_company_item_layout, null);
			holder.mes_img_iv = (ImageView) convertView
					.findViewById(R.id.mes_img_iv);
			holder.message_title_tv = (TextView) convertView
					.findViewById(R.id.message_title_tv);
			holder.message_time_tv = (TextView) convertView
					.findViewById(R.id.message_time_tv);
			holder.message_decs_tv = (TextView) convertView
					.findViewById(R.id.message_decs_tv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		JDLog.d("test", bean.toString());
		// A null or empty URL maps the notice type to a drawable: 1, 2, 3, 4 and 13 each have
		// their own icon, and any other value falls to othernews_icon.
		if(bean.getImageUrl() == null || bean.getImageUrl().equals("")){
			switch(bean.getNoticeType()){
				case 1:
					holder.mes_img_iv.setImageResource(R.drawable.notice_icon);
					break;
				case 2:
					holder.mes_img_iv.setImageResource(R.drawable.broadcastmessage_icon);
					break;
				case 3:
					holder.mes_img_iv.setImageResource(R.drawable.sale_icon);
					break;
				case 4:
					holder.mes_img_iv.setImageResource(R.drawable.dynamic_icon);
					break;
				case 13:
					holder.mes_img_iv.setImageResource(R.drawable.frozen_icon);
					break;
				default:
					holder.mes_img_iv.setImageResource(R.drawable.othernews_icon);
					break;
			}
		}else {
			if (sQueue == null) {
				sQueue = Volley.newRequestQueue(mContext.getApplicationContext());
			}
			RequestQueue mQueue = sQueue;
			// A final copy so the anonymous listeners can capture the holder.
			final Holder holder1 = holder;
			// Volley scales the decoded bitmap to fit within 190 by 150 pixels and decodes it as
			// RGB_565.
			ImageRequest imageRequest = new ImageRequest(
					bean.getImageUrl(),new Response.Listener<Bitmap>() {
				@Override
				public void onResponse(Bitmap response) {
					holder1.mes_img_iv.setImageBitmap(response);
				}
			}, 190, 150, Bitmap.Config.RGB_565, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// A failed load falls back to the same type-to-drawable mapping used when
					// there is no URL.
					switch(bean.getNoticeType()){
					case 1:
						holder1.mes_img_iv.setImageResource(R.drawable.notice_icon);
						break;
					case 2:
						holder1.mes_img_iv.setImageResource(R.drawable.broadcastmessage_icon);
						break;
					case 3:
						holder1.mes_img_iv.setImageResource(R.drawable.sale_icon);
						break;
					case 4:
						holder1.mes_img_iv.setImageResource(R.drawable.dynamic_icon);
						break;
					case 13:
						holder1.mes_img_iv.setImageResource(R.drawable.frozen_icon);
						break;
					default:
						holder1.mes_img_iv.setImageResource(R.drawable.othernews_icon);
						break;
				}
				}
			});
			mQueue.add(imageRequest);
		}
		holder.id = bean.getId();
		holder.message_title_tv.setText(bean.getNoticeTitle());
		holder.message_time_tv.setText(bean.getPublishTime());
		// A null text gives an empty view; otherwise the text is parsed as HTML so its markup
		// shows styled.
		holder.message_decs_tv.setText(null==bean.getTxtContent()?null: Html.fromHtml(bean.getTxtContent()));
		return convertView;
	}
 /**
  * Kept as the row view's tag so recycled rows skip the findViewById lookups; id records the shown
  * bean's id.
  */
 public class Holder {
		  ImageView mes_img_iv;
		  TextView message_title_tv;
		  TextView message_time_tv;
		  TextView message_decs_tv;
		  public long id;
	}
}
