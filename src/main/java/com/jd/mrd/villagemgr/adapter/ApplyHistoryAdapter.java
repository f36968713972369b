/*
 * Lists apply history records, one per row. Each row shows the name, a heading chosen by record
 * type, a status label and message, the creation time and a nested grid of the record's images.
 * setmApplyHistoryList appends to the current list, which suits page-by-page loading. Tapping a
 * row opens a detail page picked by the same type value that picks the heading. The list is read
 * by position both at bind time and at click time, so it must not shrink while rows are on screen.
 */
package com.jd.mrd.villagemgr.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.entity.ApplyHistoryBean;
import com.jd.mrd.villagemgr.page.SupplyInformationActivity;
import com.jd.mrd.villagemgr.page.SupplyProductInfoActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ApplyHistoryAdapter extends BaseAdapter {

	private Context mContext;
	
	/**
	 * Shared by all rows and reassigned on each click; it only carries the intent into
	 * startActivity.
	 */
	private Intent intent;

	private LayoutInflater mInflater;

	private List<ApplyHistoryBean> mApplyHistoryList;
	
	public List<ApplyHistoryBean> getmApplyHistoryList() {
		return mApplyHistoryList;
	}

	/**
	 * The first call adopts the given list object itself, and later calls append into it with
	 * addAll, so that object grows as pages arrive. Pass a non-null list, then notify the adapter
	 * so the new rows show.
	 */
	public void setmApplyHistoryList(List<ApplyHistoryBean> mApplyHistoryList) {
		if(this.mApplyHistoryList == null) {
			this.mApplyHistoryList = mApplyHistoryList;
		}
		else {
			this.mApplyHistoryList.addAll(mApplyHistoryList);
		}
	}

	/**
	 * Adopts the passed list as the backing list without copying it; later setmApplyHistoryList
	 * calls append into that same object.
	 */
	public ApplyHistoryAdapter(Context context,
			List<ApplyHistoryBean> ApplyHistoryList) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		if(this.mApplyHistoryList == null) {
			this.mApplyHistoryList = ApplyHistoryList;
		}
		else {
			this.mApplyHistoryList.addAll(ApplyHistoryList);
		}
	}

	/**
	 * A null list counts as zero rows, so the view can be built before data arrives.
	 */
	public int getCount() {
		return this.mApplyHistoryList != null ? this.mApplyHistoryList.size() : 0;
	}

	public ApplyHistoryBean getItem(int position) {
		return this.mApplyHistoryList != null ? this.mApplyHistoryList.get(position) : null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		Holder holder = null;
		
		String statusString = null;
		
		String statusinfo= null;

		if (convertView == null) {

			holder = new Holder();

			convertView = this.mInflater.inflate(R.layout.apply_history_item_layout,
					null);

			holder.ApplyHistoryProductNameTv = (TextView) convertView
					.findViewById(R.id.apply_history_productname_tv);
			
			holder.ApplyHistoryStatusTv = (TextView) convertView
					.findViewById(R.id.apply_history_status_tv);
			
			holder.ApplyHistoryProductStatusTv = (TextView) convertView
					.findViewById(R.id.apply_history_productstatus_tv);
			
			holder.ApplyHistoryProductTimeTv = (TextView) convertView
					.findViewById(R.id.apply_history_producttime_tv);
			
			holder.ApplyHistoryImageGv = (GridView) convertView
					.findViewById(R.id.apply_history_image_gv);
			
			holder.ApplyHistoryProductNametitleTv = (TextView) convertView
					.findViewById(R.id.apply_history_productname_title_tv);

			convertView.setTag(holder);

		} else {

			holder = (Holder) convertView.getTag();

		}
		
		Integer status = this.mApplyHistoryList.get(position).getApdsStatus();
		
		// Statuses 0 to 3 each set a short label and a longer message. Any other value leaves both
		// strings null, and the two status views then receive null.
		switch(status) {
		case 0:
			statusString = "未查看";
			statusinfo="已提交成功，等待工作人员查看。";
			break;
		case 1:
			statusString = "已查看";
			statusinfo="您提交的信息已被工作人员查看。。";
			break;
		case 2:
			statusString = "有合作意愿";
			statusinfo="已被查看，工作人员有合作意愿，可能会电话联系您。";
			break;
		case 3:
			statusString = "无合作意愿";
			statusinfo="很抱歉，您暂未达到京东的合作标准，工作人员没有合作意愿。";
			break;
		}
		
		Integer apdsType = this.mApplyHistoryList.get(position).getApdsType();
		
		// Type 1 titles the name as a product name; every other type titles it as a merchant name.
		if(apdsType == 1) {
			holder.ApplyHistoryProductNametitleTv.setText("产品名称");
		}
		else {
			holder.ApplyHistoryProductNametitleTv.setText("商家名称");
		}
		
									
		// createTime is taken as milliseconds since the epoch and printed in the device's default
		// time zone, so 0 shows as 1970-01-01 00:00:00 on a UTC device.
		Date d=new Date(this.mApplyHistoryList.get(position).getCreateTime());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		holder.ApplyHistoryProductTimeTv.setText(sdf.format(d).toString());
		
		holder.ApplyHistoryProductNameTv.setText(this.mApplyHistoryList.get(position).getApdsName());
		holder.ApplyHistoryStatusTv.setText(statusString);
		holder.ApplyHistoryProductStatusTv.setText(statusinfo);
		
		// A fresh image adapter is built on each bind, so a recycled row's grid shows this
		// record's images.
		holder.ApplyHistoryImageGv.setAdapter(new ApplyHistoryImgAdapter(mContext,this.mApplyHistoryList.get(position).getApdsImgInfos()));
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Routing follows the heading: type 1 opens SupplyProductInfoActivity and other
				// types open SupplyInformationActivity. Both receive the type as a string and the
				// record id.
				if (ApplyHistoryAdapter.this.mApplyHistoryList.get(position).getApdsType() == 1) {
					intent = new Intent(ApplyHistoryAdapter.this.mContext, SupplyProductInfoActivity.class);
					intent.putExtra("ApdsType", ApplyHistoryAdapter.this.mApplyHistoryList.get(position).getApdsType().toString());
					intent.putExtra("ApdsId", ApplyHistoryAdapter.this.mApplyHistoryList.get(position).getApdsId());
					ApplyHistoryAdapter.this.mContext.startActivity(intent);
				}
				else {
					intent = new Intent(ApplyHistoryAdapter.this.mContext, SupplyInformationActivity.class);
					intent.putExtra("ApdsType", ApplyHistoryAdapter.this.mApplyHistoryList.get(position).getApdsType().toString());
					intent.putExtra("ApdsId", ApplyHistoryAdapter.this.mApplyHistoryList.get(position).getApdsId());
					ApplyHistoryAdapter.this.mContext.startActivity(intent);
				}
			}
		});

		return convertView;
	}

public final class Holder {
		
		TextView ApplyHistoryProductNameTv;
		
		TextView ApplyHistoryProductNametitleTv;
		
		TextView ApplyHistoryStatusTv;
		
		TextView ApplyHistoryProductStatusTv;
		
		TextView ApplyHistoryProductTimeTv;
		
		GridView ApplyHistoryImageGv;

	}
	
}
