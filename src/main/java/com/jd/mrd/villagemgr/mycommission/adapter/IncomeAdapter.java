/*
 * Feeds a ListView with commission income rows built from IncomeBean objects. Callers append rows
 * through setIncomesList, which triggers a redraw. getView then styles each row by business type:
 * red with a plus sign for income, green otherwise. A private groupList can rebuild the list into
 * day groups, putting a header bean before each day's entries in ascending day order. The
 * StringBuffer and the date and number formats are instance fields reused across calls rather than
 * created per row.
 */
package com.jd.mrd.villagemgr.mycommission.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.mycommission.bean.IncomeBean;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

public class IncomeAdapter extends BaseAdapter{

	/**
	 * Backing list for all rows. It is never replaced, only appended to or cleared, so the
	 * reference returned by getIncomesList always reflects what the list shows.
	 */
	private ArrayList<IncomeBean> incomesList = new ArrayList<IncomeBean>();
	private ArrayList<IncomeBean> lsIncomesList = new ArrayList<IncomeBean>();

	private Context context = null;
	private LayoutInflater inflater = null;
	private StringBuffer sb = new StringBuffer();

	/**
	 * Only the inflater is kept; the context argument is used once to fetch it.
	 */
	public IncomeAdapter(Context context){
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return incomesList != null ? incomesList.size() : 0;
	}

	public ArrayList<IncomeBean> getIncomesList() {
		return incomesList;
	}

	/**
	 * Appends rather than replaces, so passing the same page twice shows its rows twice; a null
	 * argument throws from addAll.
	 */
	public void setIncomesList(ArrayList<IncomeBean> incomesList) {
		this.incomesList.addAll(incomesList);
		notifyDataSetChanged();
	}

	/**
	 * Buckets beans by getTitleTime, a yyyyMMdd number, then rewrites incomesList as a header,
	 * that day's beans, the next header, and so on. Within a day the input order is kept.
	 */
	private void groupList(ArrayList<IncomeBean> list){
		HashMap<Long,ArrayList<IncomeBean>> hm = new HashMap<Long,ArrayList<IncomeBean>>();
		for(IncomeBean income : list){
			ArrayList<IncomeBean> inList = hm.get(income.getTitleTime());
			if(inList == null){
				inList = new ArrayList<IncomeBean>();
				hm.put(income.getTitleTime(), inList);
			}
			inList.add(income);
		}
		// Clearing comes after bucketing, so passing incomesList itself still works: its beans are
		// already held in the map.
		incomesList.clear();
		ArrayList<Long> titleSort = new ArrayList<Long>();
		for(Long key : hm.keySet()){
			titleSort.add(key);
		}
		// A numeric sort of yyyyMMdd keys is chronological, oldest day first.
		Collections.sort(titleSort);
		for(Long key : titleSort){
			// The shared buffer must be emptied for each key, or each header would carry the
			// previous header's text.
			sb.delete(0, sb.length());
			IncomeBean ib = new IncomeBean();
			ib.setTitle(true);
			// An eight-digit key gets dashes. For example, 12345678 becomes 1234-5678 after the
			// first insert and 1234-56-78 after the second, because the first dash shifts later
			// indexes by one.
			if(key > 10000000){
				// yyyyMMdd -> yyyy-MM-dd
				sb.append(key).insert(4, "-").insert(7, "-");
				ib.setDateTitle(sb.toString());
			}else{
				ib.setDateTitle(String.valueOf(key));
			}
			incomesList.add(ib);
			incomesList.addAll(hm.get(key));
		}
	}

	@Override
	public IncomeBean getItem(int position) {
		return incomesList != null ? incomesList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private DecimalFormat df = new DecimalFormat("0.##");
	private DecimalFormat dfrate = new DecimalFormat("0.#");
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, but views are looked up again on each call. Every field below is set
		// on every call, so no value leaks from the row that used this view before.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.this_month_income_list_adapter_layout, null);
		}
		IncomeBean ib = incomesList.get(position);
		TextView tuanhao = (TextView)convertView.findViewById(R.id.this_month_income_list_adapter_time_tv);
		final TextView tv2 = (TextView)convertView.findViewById(R.id.this_month_income_list_adapter_money_tv);
		TextView tv3 = (TextView)convertView.findViewById(R.id.this_month_income_list_adapter_type_tv);
		TextView tv4 = (TextView)convertView.findViewById(R.id.this_month_income_list_adapter_order_money_tv);
		TextView tv5 = (TextView)convertView.findViewById(R.id.this_month_income_list_adapter_order_number_tv);
		TextView tv6 = (TextView)convertView.findViewById(R.id.this_month_income_list_adapter_commission_tv);
		View bg = convertView.findViewById(R.id.this_month_income_list_bg_layout);

		if(ib.getOrderCompleteTime() == 0){
			tuanhao.setText("");
		}else{
			tuanhao.setText(sdf.format(new Date(ib.getOrderCompleteTime())));
		}
		tv4.setText("订单金额："+df.format(ib.getOrderAmount())+"元");
		if(ib.getCommissionRate() == null){
			tv6.setText("佣金比例：0%");
		}else{
			// A fractional rate is scaled to percent with at most one decimal: 0.125 shows as
			// 12.5% and 0.05 as 5%.
			tv6.setText("佣金比例："+dfrate.format(ib.getCommissionRate().doubleValue()*100)+"%");
		}
		tv5.setText("订单号："+ib.getBillCode());

		int feetype = ib.getBusinessType();
		// Types 1 and 2 count as income, and so does type 6 when its money is above zero.
		// businessType is unboxed here, and so is money for type 6, so a null in either throws.
		if((feetype == 1 || feetype == 2) || (feetype == 6 && ib.getMoney().doubleValue() > 0)){
			bg.setBackgroundResource(R.drawable.income_red_bg);
			tv3.setTextColor(Color.parseColor("#e84c3d"));
			tv3.setBackgroundResource(R.drawable.this_month_income_list_adapter_type_bg_red);
			tuanhao.setTextColor(Color.parseColor("#e84c3d"));
			tv2.setTextColor(Color.parseColor("#e84c3d"));
			tv2.setText("+"+df.format(ib.getMoney()));
	
		}else{
			bg.setBackgroundResource(R.drawable.income_green_bg);
			tv3.setTextColor(Color.parseColor("#69b90a"));
			tv2.setTextColor(Color.parseColor("#69b90a"));
			tv3.setBackgroundResource(R.drawable.this_month_income_list_adapter_type_bg_green);
			tuanhao.setTextColor(Color.parseColor("#69b90a"));
			// No sign is added here. A negative amount keeps its own minus from the format, and
			// zero shows as 0.
			tv2.setText(df.format(ib.getMoney()));
		}

		// Only 1, 2, 11 and 12 have labels; type 6 and any other value blank the label.
		switch (feetype) {
		case 1:
			tv3.setText("代购订单");
			break;
		case 2:
			tv3.setText("推广客户订单");
			break;
		case 11:
			tv3.setText("代购订单退货");
			break;
		case 12:
			tv3.setText("推广客户订单退货");
			break;
		default:
			tv3.setText("");
			break;
		}
		return convertView;
	}

}
