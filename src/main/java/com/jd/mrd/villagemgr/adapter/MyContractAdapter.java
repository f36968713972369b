/*
 * Lists contract records, with each row showing labelled contract fields and an audit status.
 * setContractList only stores the list, so the caller must refresh the list view afterwards.
 * getView builds a holder the first time a row is inflated and reuses it through the view tag,
 * then writes each field. setAuditStatus turns the numeric status into its label text.
 */
package com.jd.mrd.villagemgr.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.entity.ContractInfoBean;

import java.util.ArrayList;

public class MyContractAdapter extends BaseAdapter {
	private ArrayList<ContractInfoBean> mContractInfoBeans;
	private Context mContext;
	private LayoutInflater inflater;//媒介
	
	/**
	 * No notifyDataSetChanged is called here; the caller triggers the redraw.
	 */
	public void setContractList(ArrayList<ContractInfoBean> myContracts){
		this.mContractInfoBeans = myContracts;
	}

	public MyContractAdapter(Context c) {
		super();
		mContext = c;
		// The system inflater service is the same inflater that LayoutInflater.from would return.
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mContractInfoBeans != null && !mContractInfoBeans.isEmpty() ? mContractInfoBeans.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// When there are no contracts this returns null, so callers must check before casting.
		return mContractInfoBeans != null && !mContractInfoBeans.isEmpty() ? mContractInfoBeans.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return mContractInfoBeans != null && !mContractInfoBeans.isEmpty() ? position : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getCount returns 0 in this case, so a list view normally never asks for a row and never
		// sees this null.
		if(mContractInfoBeans == null || mContractInfoBeans.isEmpty()) return null;
		MyContractHolder holder = null;
		// Views are looked up once per inflated row and stored in the tag; recycled rows take the
		// holder back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mycontract_item, null);
			holder = new MyContractHolder();
			holder.cooperationCodeTextView = (TextView) convertView.findViewById(R.id.tv_contract_cooperationCode);
			holder.contractSubjectNameTextView = (TextView) convertView.findViewById(R.id.tv_contract_SubjectName);
			holder.applyDateStrTextView = (TextView) convertView.findViewById(R.id.tv_contract_applyDateStr);
			holder.effectiveDateStrTextView = (TextView) convertView.findViewById(R.id.tv_contract_effectiveDateStr);
			holder.expirationDateStrTextView = (TextView) convertView.findViewById(R.id.tv_contract_expirationDateStr);
			holder.auditStatusTextView = (TextView) convertView.findViewById(R.id.tv_contract_auditStatus);
			holder.contractNoTextView = (TextView) convertView.findViewById(R.id.tv_contract_contractNo);
			convertView.setTag(holder);
		} else {
			holder = (MyContractHolder) convertView.getTag();
		}
		ContractInfoBean contractInfoBean = mContractInfoBeans.get(position);
		// Each field is written with its label when non-empty. An empty field clears the
		// TextView.
		if(!TextUtils.isEmpty(contractInfoBean.getCooperationCode())){
			holder.cooperationCodeTextView.setText("合作点编号: "+ contractInfoBean.getCooperationCode());
		}else{
			holder.cooperationCodeTextView.setText("");
		}
		if(!TextUtils.isEmpty(contractInfoBean.getContractSubjectName())){
			holder.contractSubjectNameTextView.setText("签约主体: "+contractInfoBean.getContractSubjectName());
		}else{
			holder.contractSubjectNameTextView.setText("");
		}
		if(!TextUtils.isEmpty(contractInfoBean.getApplyDateStr())){
			holder.applyDateStrTextView.setText("申请时间: "+ contractInfoBean.getApplyDateStr());
		}else{
			holder.applyDateStrTextView.setText("");
		}
		if(!TextUtils.isEmpty(contractInfoBean.getEffectiveDateStr())){
			holder.effectiveDateStrTextView.setText("合同生效日期: "+contractInfoBean.getEffectiveDateStr());
		}else{
			holder.effectiveDateStrTextView.setText("");
		}
		if(!TextUtils.isEmpty(contractInfoBean.getExpirationDateStr())){
			holder.expirationDateStrTextView.setText("合同过期日期: "+contractInfoBean.getExpirationDateStr());
		}else{
			holder.expirationDateStrTextView.setText("");
		}
		if(!TextUtils.isEmpty(contractInfoBean.getContractNo())){
			holder.contractNoTextView.setText("合同编号: "+contractInfoBean.getContractNo());
		}else{
			holder.contractNoTextView.setText("");
		}
		//合同状态
		setAuditStatus(contractInfoBean.getAuditStatus(), holder.auditStatusTextView);
		return convertView;
	}

	/**
	 * Holds the seven TextViews of one row so a recycled row can rebind without searching its
	 * layout again.
	 */
	private class MyContractHolder {
		//合作点编号 
		TextView cooperationCodeTextView;
		//签约主体 
		TextView contractSubjectNameTextView;
		//申请时间 
		TextView applyDateStrTextView;
		//合同生效日期
		TextView effectiveDateStrTextView;
		//合同过期日期
		TextView expirationDateStrTextView;
		//合同状态
		TextView auditStatusTextView;
		//合同编号
		TextView contractNoTextView;
	}
	
	/**
	 * Codes 0 to 4 each set a labelled status. Any other code sets nothing, so the TextView keeps
	 * the text it last showed, which on a recycled row is an earlier contract's status.
	 */
	private void setAuditStatus(int type,TextView textView){
		switch (type) {
		case 0://待提交
			textView.setText("合同状态: "+"待提交");
			break;
		case 1://提交待审核
			textView.setText("合同状态: "+"提交待审核");
			break;
		case 2://审核通过
			textView.setText("合同状态: "+"审核通过");
			break;
		case 3://审核不通过
			textView.setText("合同状态: "+"审核不通过");
			break;
		case 4://已过期
			textView.setText("合同状态: "+"已过期");
			break;
		}
	}

}
