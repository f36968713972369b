/*
 * Backs a list of deliveries awaiting completion, one row per DeliverInfoBean, showing receiver,
 * handover time, amount, waybill code and address, plus a call control and two image buttons.
 * setArrayList stores the list reference it is given, and getView reads from that list on every
 * bind. Both buttons on every row share the one click listener given to the constructor. Each bind
 * puts the row's bean on the buttons as their tag, so the listener can read the tapped delivery
 * from the clicked view.
 */
package com.jd.mrd.villagemgr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.entity.DeliverInfoBean;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.jd.mrd.villagemgr.view.CallView;

import java.util.ArrayList;

public class UnFinishDeliverAdapter extends BaseAdapter {
	/**
	 * Null until setArrayList is called; a null list and an empty list both produce zero rows.
	 */
	private ArrayList<DeliverInfoBean> mDeliverInfoBeans;
	private LayoutInflater mInflater ;
	private OnClickListener mClickListener ;

	public UnFinishDeliverAdapter(Context cxt , OnClickListener clickListener) {
		mInflater = LayoutInflater.from(cxt) ;
		mClickListener =clickListener ;
	}

	public void setArrayList(ArrayList<DeliverInfoBean> mBeans) {
		this.mDeliverInfoBeans = mBeans;
	}

	@Override
	public int getCount() {
		// getCount returns 0 when there is no data, so the list should not request items or views
		// then.
		return (mDeliverInfoBeans != null && !mDeliverInfoBeans.isEmpty())?mDeliverInfoBeans.size():0 ;
	}

	@Override
	public Object getItem(int pos) {
		// With no data the result is the boxed Integer 0, not a bean.
		return (mDeliverInfoBeans != null && !mDeliverInfoBeans.isEmpty())?mDeliverInfoBeans.get(pos):0 ;
	}

	@Override
	public long getItemId(int pos) {
		// The row id is the position itself, so ids are not stable across list changes.
		return (mDeliverInfoBeans != null && !mDeliverInfoBeans.isEmpty())?pos:0 ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// With no data this returns a null view; getCount is 0 in that case.
		if(mDeliverInfoBeans != null && !mDeliverInfoBeans.isEmpty()){
			Holder holder ;
			DeliverInfoBean bean =mDeliverInfoBeans.get(position);
			// Inflate and look up child views only for a new row and cache them in a Holder kept
			// as the row's tag; a recycled row reads that Holder back and skips the lookups.
			if(convertView == null){
				holder = new Holder() ;
				convertView = mInflater.inflate(R.layout.unfinishdeliver_item, null) ;

				holder.tv_Name = (TextView) convertView.findViewById(R.id.unfinish_name);
				holder.tv_time = (TextView) convertView.findViewById(R.id.unfinish_time);
				holder.tv_price = (TextView) convertView.findViewById(R.id.unfinish_money);
				holder.tv_code = (TextView) convertView.findViewById(R.id.unfinish_code);
				holder.tv_address = (TextView) convertView.findViewById(R.id.unfinish_position_tv);
				holder.callView = (CallView) convertView.findViewById(R.id.unfinish_call_btn);
				holder.unfinish_refuse_btn = (ImageView)convertView.findViewById(R.id.unfinish_refuse_btn);
				holder.unfinish_finish_btn = (ImageView)convertView.findViewById(R.id.unfinish_finish_btn);
				// The listener is attached once at inflation because it is the same for every row;
				// only the button tags change per bind.
				holder.unfinish_finish_btn.setOnClickListener(mClickListener);
				holder.unfinish_refuse_btn.setOnClickListener(mClickListener);

				convertView.setTag(holder) ;
			}else{
				holder =  (Holder) convertView.getTag() ;
			}
			holder.tv_Name.setText(bean.getReceiver());
			holder.tv_time.setText(bean.getHandoverTimeStr());
			holder.tv_price.setText(CommonUtil.toMoneyString(bean.getReceiveMoney()));
			holder.tv_address.setText(bean.getRecevierAddress());
			holder.tv_code.setText(bean.getWaybillCode());
			holder.callView.setData(bean);
			// Tags are set again on every bind because a recycled row may now show another bean;
			// without this a tap would act on the delivery the row showed before.
			holder.unfinish_refuse_btn.setTag(bean);
			holder.unfinish_finish_btn.setTag(bean);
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
		public ImageView unfinish_refuse_btn;
		public ImageView unfinish_finish_btn;
	}
}
