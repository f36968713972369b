/*
 * Lists one month's settlement bills, which arrive as a serialized list with the month string. The
 * title shows the month reformatted, and each row shows the org name, the bill id, a net amount
 * from getConfirmedSettlementBillSum, a status label and the creation time. Tapping a row opens
 * CommissionMoneyItem with the bill id, the same net amount formatted, and the month.
 * needLoadOnStart is set to false and the JdActivity hooks return null or do nothing, so this
 * class fetches no data of its own.
 */
package com.jd.mrd.villagemgr.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.mrd.common.util.DateUtil;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.entity.SettlementBill;
import com.jd.mrd.villagemgr.entity.SettlementFeeVo;
import com.jd.mrd.villagemgr.http.HttpSetting;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.tencent.stat.StatService;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

//月份公司
public class CommissionCompanyItemActivity extends JdActivity{
	private ListView companylv;
	private View commissionCompanyImgBackLay;
	private ImageView commissionCompanyImgBack;
	private TextView commissionCompanyTitleName;
	private CommissionCompanyAdpter adapter;
	/**
	 * businessType value matched while scanning a bill's fee entries.
	 */
	private final static int commissionTax = 5;
	/**
	 * Keeps at most two decimals and drops trailing zeros: 80.0 shows "80" and 3.456 shows "3.46".
	 */
	private DecimalFormat df = new DecimalFormat("0.##");
	private List<SettlementBill> historyClearingList = null;
	private String yearmonth = "";
	private LayoutInflater inflater = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commission_company_layout);
		Intent intent = getIntent();
		StatService.trackBeginPage(CommissionCompanyItemActivity.this, "lishi2");
		// Read under "yearymonth" and forwarded to CommissionMoneyItem under "yearmonth"; it is
		// parsed with the "yyyy-MM" pattern.
		yearmonth = intent.getStringExtra("yearymonth");
		Date date = DateUtil.parseDate(yearmonth, "yyyy-MM");
		needLoadOnStart = false;
		commissionCompanyImgBackLay = findViewById(R.id.commission_company_imgBack_lay);
		commissionCompanyImgBack = (ImageView) findViewById(R.id.commission_company_imgBack);
		commissionCompanyTitleName = (TextView) findViewById(R.id.commission_company_titleName_tv);
		// The title is the month reformatted as "yyyy年MM月", followed by "佣金明细".
		commissionCompanyTitleName.setText(new StringBuilder(String.valueOf(DateUtil.parseDate(date, "yyyy年MM月"))).append("佣金明细").toString());
		commissionCompanyImgBackLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		companylv = (ListView) findViewById(R.id.company_listview);
		// The list may be null; the adapter then reports zero rows.
		historyClearingList = (List<SettlementBill>) intent.getSerializableExtra("historyClearingList");
		inflater = getLayoutInflater();
		// The adapter and the click handler share this list, so a position refers to the same bill
		// in both.
		adapter = new CommissionCompanyAdpter(historyClearingList);
		companylv.setAdapter(adapter);
		companylv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,int position, long id) {
				SettlementBill settlementBill = (SettlementBill) adapterView.getItemAtPosition(position);
				String codeNub = settlementBill.getId().toString();
				// Same net amount the row displays, formatted with df for the detail screen.
				double realMOneyIntent = getConfirmedSettlementBillSum(historyClearingList.get(position));
				String applicationMoney = settlementBill.getApMoney().toString();
				Intent intent = new Intent(CommissionCompanyItemActivity.this, CommissionMoneyItem.class);
				intent.putExtra("CodeNum", codeNub);
				intent.putExtra("Money", df.format(realMOneyIntent));
				intent.putExtra("yearmonth", yearmonth);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackEndPage(CommissionCompanyItemActivity.this, "lishi2");

	}
		
	/**
	 * Net amount is apMoney minus arMoney, e.g. 100 payable and 20 receivable gives 80. A null
	 * bill, or a bill whose feeVos is null, returns 0 even when its money fields are set;
	 * otherwise apMoney and arMoney must be non-null.
	 */
	private double getConfirmedSettlementBillSum(SettlementBill settlementBill) {

		//应付 -- 应收
		final long realMoney = 0;
		double needPay = 0;
		double tax = 0;//税额
		if (settlementBill != null && settlementBill.getFeeVos() != null) {
			needPay += settlementBill.getApMoney().doubleValue();// 基本应付代付
			needPay -= settlementBill.getArMoney().doubleValue();// 基本应收代付

			List<SettlementFeeVo> feeDetailList = settlementBill.getFeeVos();
			for (SettlementFeeVo feeVo : feeDetailList) {
				if (feeVo.getBusinessType() != null && feeVo.getBusinessType() == commissionTax) {
					tax += feeVo.getMoney().doubleValue();
					break;
				}
			}

			return needPay;
		} else {
			return realMoney;
		}
	}

	@Override
	protected HttpSetting onCreatHttpSetting() {
		return null;
	}

	@Override
	public Object parser(JSONObject jsonObject) {
		return null;
	}

	@Override
	protected void onBindView(Object object) {
	}

	class CommissionCompanyAdpter extends BaseAdapter {
		private List<SettlementBill> historyClearingList;

		public CommissionCompanyAdpter(List<SettlementBill> historyClearingList) {
			this.historyClearingList = historyClearingList;
		}

		@Override
		public int getCount() {
			// A null list yields an empty ListView rather than an exception.
			return this.historyClearingList != null ? this.historyClearingList.size(): 0;
		}

		@Override
		public SettlementBill getItem(int position) {
			return this.historyClearingList != null ? this.historyClearingList.get(position)
					: null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A Holder is created only when a new row is inflated; recycled rows keep theirs in
			// the tag, which is read back below.
			if (convertView == null) {
				final Holder holder = new Holder();
				convertView = inflater.inflate(R.layout.commission_company_item_layout, null);
				holder.commissionCompanynameTv = (TextView) convertView.findViewById(R.id.commission_companyname_tv);
				holder.commissionClearingnumberTv = (TextView) convertView.findViewById(R.id.commission_clearingnumber_value_tv);
				holder.commissionMoneyTv = (TextView) convertView.findViewById(R.id.commission_money_value_tv);
				holder.commissionStatusTv = (TextView) convertView.findViewById(R.id.commission_status_value_tv);
				holder.commissionOperatingtimeTv = (TextView) convertView.findViewById(R.id.commission_Operatingtime_value_tv);
				convertView.setTag(holder);
			}
			Holder holder = (Holder) convertView.getTag();
			holder.commissionCompanynameTv.setText(historyClearingList.get(position).getSettlementOrgname());// 实际打款的名字
			holder.commissionClearingnumberTv.setText(historyClearingList.get(position).getId().toString());
			double realMOney = getConfirmedSettlementBillSum(historyClearingList.get(position));
			holder.commissionMoneyTv.setText(df.format(realMOney));
			// Statuses up to and including 30 show "待发放" and higher ones show "已发放": 30 gives the
			// first label, 31 the second.
			if (historyClearingList.get(position).getStatus() <= 30) {
				holder.commissionStatusTv.setText("待发放");
			} else {
				holder.commissionStatusTv.setText("已发放");
			}
			// The creation time is shown as "yyyy-MM-dd HH:mm:ss".
			String createtime = CommonUtil.dateToString(historyClearingList
					.get(position).getCreateTime(), "yyyy-MM-dd HH:mm:ss");
			holder.commissionOperatingtimeTv.setText(createtime);
			return convertView;
		}

		public final class Holder {
			TextView commissionCompanynameTv;
			TextView commissionClearingnumberTv;
			TextView commissionMoneyTv;
			TextView commissionStatusTv;
			TextView commissionOperatingtimeTv;
		}

	}

}
