/*
 * Lists sale outbound documents, one OrderSettlementDetailDto per row, showing document number,
 * time and amount. The list is held by reference as the caller passed it. Rows are recycled
 * through a ViewHolder tag, and getItem always returns null.
 */
package com.jd.mrd.villagemgr.mycommission.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.mrd.common.util.DateUtil;
import com.jd.mrd.common.util.StringUtil;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.mycommission.bean.OrderSettlementDetailDto;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

public class UnsettledOrdersDetailAdapter extends BaseAdapter {
	private List<OrderSettlementDetailDto> list;
	private LayoutInflater inflater;
	private Context mContext;
	private DecimalFormat df = new DecimalFormat("0.##");
	public UnsettledOrdersDetailAdapter(Context mContext) {
		this.inflater = LayoutInflater.from(mContext);
		this.mContext = mContext;
	}

	/**
	 * Stores the reference only. The caller must call notifyDataSetChanged afterwards for a list
	 * already on screen to refresh.
	 */
	public void setArrExperienceSharing(List<OrderSettlementDetailDto> list) {
		this.list = list;
	}

	@Override
	public int getCount() {

		return list == null ? 0 : list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.unsettled_orders_detail_item_layout, null);
			holder = new ViewHolder();
			holder.tvOrderCode = (TextView) convertView.findViewById(R.id.unsettled_orders_no);
			holder.tvOrderTime = (TextView) convertView.findViewById(R.id.unsettled_orders_date);
			holder.tvOrderAmount = (TextView) convertView.findViewById(R.id.unsettled_orders_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderSettlementDetailDto obj = list.get(position);
		holder.tvOrderCode.setText( StringUtil.StrTrim(obj.getSaleOrderCode()) );
		
		// Rounded to at most two decimals: 99.999 gives 100元 and 7.1 gives 7.1元.
		holder.tvOrderAmount.setText(df.format(obj.getSaleOrderAmount()) +"元");
		
		Date date = obj.getSaleOrderTime();
		// A missing time is written as empty text so a recycled row never shows the previous row's
		// time.
		if(date != null ){
			holder.tvOrderTime.setText( DateUtil.parseDate(date,"yyyy-MM-dd HH:mm") );
		}else{
			holder.tvOrderTime.setText("");
		}
		
		return convertView;
	}
	
	/**
	 * Caches the three text views found at inflation so getView skips findViewById on reused rows.
	 */
	public class ViewHolder {
		public TextView tvOrderCode;
		public TextView tvOrderTime;
		public TextView tvOrderAmount;

	}

}
