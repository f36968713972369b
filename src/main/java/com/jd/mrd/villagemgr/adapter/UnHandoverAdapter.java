/*
 * Backs a read-only list of deliveries not yet handed over, one row per DeliverInfoBean, with
 * receiver, handover time, amount, waybill code, address and a call control. setArrayList stores
 * the given list reference and getView reads it on each bind. There are no row buttons or click
 * listener, unlike the unfinished-delivery list.
 */
package com.jd.mrd.villagemgr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.entity.DeliverInfoBean;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.jd.mrd.villagemgr.view.CallView;

import java.util.ArrayList;

public class UnHandoverAdapter extends BaseAdapter {
	/**
	 * Null until setArrayList is called; null and empty both give zero rows.
	 */
	private ArrayList<DeliverInfoBean> mDeliverInfoBeans;
	private LayoutInflater mInflater ;


	public UnHandoverAdapter(Context cxt ) {
		mInflater = LayoutInflater.from(cxt) ;
	}

	public void setArrayList(ArrayList<DeliverInfoBean> mBeans) {
		this.mDeliverInfoBeans = mBeans;
	}

	@Override
	public int getCount() {
		return (mDeliverInfoBeans != null && !mDeliverInfoBeans.isEmpty())?mDeliverInfoBeans.size():0 ;
	}

	@Override
	public Object getItem(int pos) {
		// With no data the result is the boxed Integer 0 rather than a bean.
		return (mDeliverInfoBeans != null && !mDeliverInfoBeans.isEmpty())?mDeliverInfoBeans.get(pos):0 ;
	}

	@Override
	public long getItemId(int pos) {
		// Position doubles as the row id.
		return (mDeliverInfoBeans != null && !mDeliverInfoBeans.isEmpty())?pos:0 ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// A null view is returned when there is no data; getCount reports 0 then.
		if(mDeliverInfoBeans != null && !mDeliverInfoBeans.isEmpty()){
			Holder holder ;
			DeliverInfoBean bean =mDeliverInfoBeans.get(position);
			// Views are looked up once per inflated row and cached in a Holder stored as the tag,
			// so recycled rows skip findViewById.
			if(convertView == null){
				holder = new Holder() ;
				convertView = mInflater.inflate(R.layout.unhandoverdeliver_item, null) ;
				
				holder.tv_Name = (TextView) convertView.findViewById(R.id.unhandover_name);
				holder.tv_time = (TextView) convertView.findViewById(R.id.unhandover_time);
				holder.tv_price = (TextView) convertView.findViewById(R.id.unhandover_money);
				holder.tv_code = (TextView) convertView.findViewById(R.id.unhandover_code);
				holder.tv_address = (TextView) convertView.findViewById(R.id.unhandover_position_tv);
				holder.callView = (CallView) convertView.findViewById(R.id.unhandover_call_btn);

				convertView.setTag(holder) ;
			}else{
				holder =  (Holder) convertView.getTag() ;
			}
			holder.tv_Name.setText(bean.getReceiver());
			holder.tv_time.setText(bean.getHandoverTimeStr());
			holder.tv_price.setText(CommonUtil.toMoneyString(bean.getReceiveMoney()));
			holder.tv_address.setText(bean.getRecevierAddress());
			holder.tv_code.setText(bean.getWaybillCode());
			// Every field is rebound on each call, because a recycled row still holds the previous
			// bean's values.
			holder.callView.setData(bean);
			view = convertView;
		}
		return view;
	}

	private class Holder{
		public TextView tv_Name ;
		public TextView tv_time ;
		public TextView tv_price ;
		public TextView tv_code ;
		public TextView tv_address ;
		public CallView callView;
	}
}
