/*
 * Shows the current user's stored unfinished delivery tasks, with their count and the sum of their
 * receive money, re-reading them from DeliveryOP on every initData. Each row's buttons carry their
 * task as a tag. onClick sets the task's end state and asks DeliveryOP to move it. On success it
 * reloads and calls DeliverGoodsActivity.setUpdataCom. onClick uses the DeliveryOP that initData
 * creates, so initData must have run before any row is tapped.
 */
package com.jd.mrd.villagemgr.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.adapter.UnFinishDeliverAdapter;
import com.jd.mrd.villagemgr.database.DeliveryOP;
import com.jd.mrd.villagemgr.entity.DeliverInfoBean;
import com.jd.mrd.villagemgr.page.DeliverGoodsActivity;
import com.jd.mrd.villagemgr.utils.CommonUtil;

import java.util.ArrayList;

/**
 * 待完成任务：每行可完成或拒收，之后转入已完成
 */
public class UnFinishDeliverFragment extends BaseFragment implements OnClickListener {

	private View mView;
	/**
	 * The URL-encoded user code, taken from JDSendApp on the first load and reused on every later
	 * reload.
	 */
	private String mJDcode;

	private ListView mListView;
	private TextView mTotalNumTv;
	private TextView mTotalMoneyTv;
	private UnFinishDeliverAdapter mUnFinishDeliverAdapter;

	private DeliveryOP mDeliveryOP;
	ArrayList<DeliverInfoBean> mTotalDeliverInfoBeans;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_unfinishdeliver_layout,
				container, false);
		return mView;
	}

	@Override
	public void initView() {
		// Uses mView from onCreateView, so initView must run after it.
		mListView = (ListView) mView.findViewById(R.id.lv_unfinish);
		mTotalNumTv = (TextView) mView.findViewById(R.id.unfinish_totalnum_tv);
		mTotalMoneyTv = (TextView) mView.findViewById(R.id.unfinish_totalmoney_tv);
	}

	/**
	 * 重新读取待完成列表；页面视图未建好时（切页先于创建）不做事
	 */
	@Override
	public void initData() {
		if (mListView == null) {
			return;
		}
		if (mUnFinishDeliverAdapter == null) {
			// The fragment itself is passed as the click listener, so the row buttons call onClick
			// here.
			mUnFinishDeliverAdapter = new UnFinishDeliverAdapter(getActivity(), this);
			mListView.setAdapter(mUnFinishDeliverAdapter);
		}
		if (TextUtils.isEmpty(mJDcode)) {
			mJDcode = JDSendApp.getInstance().getUserInfo().getUtf8UserCode();
		}
		// A new DeliveryOP on each load; onClick keeps using the latest instance.
		mDeliveryOP = new DeliveryOP();
		mTotalDeliverInfoBeans = mDeliveryOP.getAllUnFinishTask(mJDcode);

		// Sums receiveMoney over the rows. An empty list shows count 0 and total 0, and two tasks
		// of 12.5 and 7.3 show 19.8 once toMoneyString formats it.
		float total = 0;
		for (DeliverInfoBean bean : mTotalDeliverInfoBeans) {
			total += bean.getReceiveMoney();
		}
		mTotalNumTv.setText(String.valueOf(mTotalDeliverInfoBeans.size()));
		mTotalMoneyTv.setText(CommonUtil.toMoneyString(total));

		mUnFinishDeliverAdapter.setArrayList(mTotalDeliverInfoBeans);
		mUnFinishDeliverAdapter.notifyDataSetChanged();
	}

	@Override
	public void setListener() {
	}

	/**
	 * 行内"完成"与"拒收"按钮，tag 为该行任务
	 */
	@Override
	public void onClick(View v) {
		DeliverInfoBean bean = (DeliverInfoBean) v.getTag();
		// Every other tagged view, meaning the complete button, marks the task completed.
		if (v.getId() == R.id.unfinish_refuse_btn) {
			bean.overState = DeliverInfoBean.reject_state;
		} else {
			bean.overState = DeliverInfoBean.complete_state;
		}
		// Only a successful move reloads the list and notifies the activity. On failure the bean
		// keeps its new overState in memory, but the list on screen stays as it was.
		if (mDeliveryOP.UnFinish2Complete(bean)) {
			initData();
			((DeliverGoodsActivity) getActivity()).setUpdataCom();
		}
	}

}
