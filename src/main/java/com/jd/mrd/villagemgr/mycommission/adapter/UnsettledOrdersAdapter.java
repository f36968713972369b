/*
 * Lists unsettled order totals, one row per OrderSettlementDto, showing amount, order count and
 * type name, with an arrow only when the row has orders. setArrExperienceSharing stores the
 * caller's list by reference. getView reads from that list and reuses child views through a
 * ViewHolder tag.
 */
package com.jd.mrd.villagemgr.mycommission.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.mrd.common.util.StringUtil;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.mycommission.bean.OrderSettlementDto;

import java.text.DecimalFormat;
import java.util.List;

public class UnsettledOrdersAdapter extends BaseAdapter {
	private List<OrderSettlementDto> list;
	private LayoutInflater inflater;
	private Context mContext;
	private DecimalFormat df = new DecimalFormat("0.##");

	public UnsettledOrdersAdapter(Context mContext) {
		this.inflater = LayoutInflater.from(mContext);
		this.mContext = mContext;
	}

	/**
	 * Does not call notifyDataSetChanged, so after swapping lists the caller must do so for an
	 * attached ListView to redraw.
	 */
	public void setArrExperienceSharing(List<OrderSettlementDto> list) {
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
		// Child views are looked up only when a row is first inflated; recycled rows reuse them
		// through the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.unsettled_orders_item_layout, null);
			holder = new ViewHolder();
			holder.tvAmountSum = (TextView) convertView.findViewById(R.id.tv_amountsum);
			holder.tvTypeName = (TextView) convertView.findViewById(R.id.tv_typename);
			holder.tvNumSum = (TextView) convertView.findViewById(R.id.tv_numsum);
			holder.ivTurnRight = (ImageView) convertView.findViewById(R.id.iv_turnright);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderSettlementDto obj = list.get(position);
		
		// Amounts show at most two decimals without trailing zeros: 12.5 shows as 12.5元 and 3.456
		// as 3.46元.
		holder.tvAmountSum.setText(  df.format(obj.getOrdersAmountSum()) +"元");
		
		holder.tvNumSum.setText(StringUtil.StrTrim(obj.getOrdersNumSum()) );
		
		String typeName = StringUtil.StrTrim( obj.getCommissionFlagName() );
		holder.tvTypeName.setText( typeName );
		
		if(obj.getOrdersNumSum() > 0){
			holder.ivTurnRight.setVisibility( View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the arrow's space in the layout for rows with zero
			// orders.
			holder.ivTurnRight.setVisibility( View.INVISIBLE);
		}
		
		return convertView;
	}

	public class ViewHolder {
		public TextView tvAmountSum;//金额合计
		public TextView tvTypeName;//类别名
		public TextView tvNumSum;//单数合计
		public ImageView ivTurnRight;//向右 标识
	}

}
