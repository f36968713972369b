/*
 * Lists finished deliveries, with each row showing receiver, finish time, amount, address, waybill
 * code and a call control bound to the same bean. The overState field decides whether the time
 * label and state badge look delivered or rejected. setArrayList only replaces the reference, so
 * the adapter must be notified afterward for rows to redraw.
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

public class CompleteDeliverAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	private ArrayList<DeliverInfoBean> mDeliverInfoBeans;



	public CompleteDeliverAdapter(Context context){

		this.mInflater = LayoutInflater.from(context);
		
	}

	public void setArrayList(ArrayList<DeliverInfoBean> pList){
		this.mDeliverInfoBeans = pList;
	}

	public int getCount() {
		// Null and empty lists both count as zero rows.
		return mDeliverInfoBeans==null||mDeliverInfoBeans.isEmpty()?0:mDeliverInfoBeans.size();
	}

	public Object getItem(int position) {
		// With no data this returns the Integer 0 rather than a DeliverInfoBean.
		return mDeliverInfoBeans==null||mDeliverInfoBeans.isEmpty()?0:mDeliverInfoBeans.get(position);
	}

	public long getItemId(int position) {
		// Ids are the row positions when data exists, otherwise 0.
		return mDeliverInfoBeans==null||mDeliverInfoBeans.isEmpty()?0:position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder tHolder;
		// Returns no view when there is no data; getCount reports zero in that case, so the list
		// does not ask for rows.
		if(mDeliverInfoBeans==null||mDeliverInfoBeans.isEmpty())
			return null;
		DeliverInfoBean tBean = mDeliverInfoBeans.get(position);

		if(convertView == null){
			tHolder = new Holder();
			convertView = mInflater.inflate(R.layout.completedeliver_item, null);
			tHolder.tv_Name = (TextView)convertView.findViewById(R.id.complete_name);
			tHolder.tv_time = (TextView)convertView.findViewById(R.id.complete_time);
			tHolder.tv_timehint = (TextView)convertView.findViewById(R.id.complete_time_hint);
			tHolder.complete_state = (TextView)convertView.findViewById(R.id.complete_state);
			tHolder.tv_price = (TextView)convertView.findViewById(R.id.complete_money);
			tHolder.tv_code = (TextView)convertView.findViewById(R.id.complete_code);
			tHolder.tv_address = (TextView)convertView.findViewById(R.id.complete_position_tv);
			tHolder.callView = (CallView)convertView.findViewById(R.id.complete_call_btn);
			convertView.setTag(tHolder);
		}
		else
			tHolder = (Holder)convertView.getTag();
		tHolder.tv_Name.setText(tBean.getReceiver());
		tHolder.tv_time.setText(tBean.getOverTimeStr());
		// The received amount goes through CommonUtil.toMoneyString before it is displayed.
		tHolder.tv_price.setText(CommonUtil.toMoneyString(tBean.getReceiveMoney()));
		tHolder.tv_address.setText(tBean.getRecevierAddress());
		tHolder.tv_code.setText(tBean.getWaybillCode());
		tHolder.callView.setData(tBean);
		// An overState of 0 shows the completion-time label and delivered text with the badge
		// unselected. Any other value shows the rejection-time label and rejected text with the
		// badge selected, so a state-list drawable or color can mark it.
		if(tBean.overState ==0){
			tHolder.tv_timehint.setText("完成时间:");
			tHolder.complete_state.setText("送完");
			tHolder.complete_state.setSelected(false);
		}else{
			tHolder.tv_timehint.setText("拒收时间:");
			tHolder.complete_state.setText("拒收");
			tHolder.complete_state.setSelected(true);
		}
		return convertView;
	}

	private class Holder{
		private TextView tv_Name;
		private TextView tv_time;
		private TextView tv_timehint;
		private TextView tv_address;
		private TextView complete_state;
		private TextView tv_price;
		private TextView tv_code;
		private CallView callView;
	}
	
}
