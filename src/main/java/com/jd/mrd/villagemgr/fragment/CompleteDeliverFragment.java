/*
 * Shows the current user's completed deliveries. onCreateView only inflates the layout;
 * BaseFragment's onActivityCreated then runs initView to find the list and initData to load the
 * rows. initData builds the adapter, resolves the user code and loads all completed tasks for that
 * code from DeliveryOP. test() instead generates twenty sample beans, stores them through
 * insertCompleteTask and shows them.
 */
package com.jd.mrd.villagemgr.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.adapter.CompleteDeliverAdapter;
import com.jd.mrd.villagemgr.database.DeliveryOP;
import com.jd.mrd.villagemgr.entity.DeliverInfoBean;

import java.util.ArrayList;

public class CompleteDeliverFragment extends BaseFragment {

	private View mView;
	private String mJDcode;

	private ListView mListView;
	private CompleteDeliverAdapter mCompleteDeliverAdapter;

	private DeliveryOP mDeliveryOP;
	ArrayList<DeliverInfoBean> mTotalDeliverInfoBeans;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.fragment_completedeliver_layout,
				container, false);

		return mView;
	}

	/**
	 * This only calls super, which is what drives initView, initData and setListener for this
	 * fragment.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Must run after initData, since it uses mDeliveryOP, mJDcode and the adapter that initData
	 * sets up.
	 */
	private void test() {
		// 测试数据，插入已完成任务
		mTotalDeliverInfoBeans = new ArrayList<DeliverInfoBean>();

		for (int i = 0; i < 20; i++) {

			DeliverInfoBean bean = new DeliverInfoBean();
			// Even indices get overState 1 and the first receiver, odd ones overState 0, so the
			// twenty rows split ten and ten.
			if (i % 2 == 0) {
				bean.setReceiver("王二狗");
				bean.setRecevierAddress("北京市海淀区" + i);
				bean.overState = 1;
			} else {
				bean.setReceiver("张三");
				bean.setRecevierAddress("上海市桃浦区" + i);
				bean.overState = 0;
			}
			bean.setHandoverTimeStr("2015-04-02 20:01");
			bean.setOverTimeStr("2015-01-02 20:02");
			bean.setReceiveMoney(222.22f);
			bean.setCallNum(3);
			bean.setReceiverTel("152181");
			bean.setWaybillCode("1111282");
			mTotalDeliverInfoBeans.add(bean);

		}
		mDeliveryOP.insertCompleteTask(mTotalDeliverInfoBeans, mJDcode);

		mCompleteDeliverAdapter.setArrayList(mTotalDeliverInfoBeans);
		mCompleteDeliverAdapter.notifyDataSetChanged();

	}

	@Override
	public void initView() {

		mListView = (ListView) mView.findViewById(R.id.lv_unhandover);

	}

	@Override
	public void initData() {
		// An existing adapter is reused, so a repeated initData keeps the same adapter and only
		// replaces its list.
		if (mCompleteDeliverAdapter == null) {
			mCompleteDeliverAdapter = new CompleteDeliverAdapter(getActivity());
		}

		// The code is taken from the logged-in user only when empty; a code already held is kept.
		if (TextUtils.isEmpty(mJDcode)) {
			mJDcode = JDSendApp.getInstance().getUserInfo().getUtf8UserCode();
		}

		mListView.setAdapter(mCompleteDeliverAdapter);

		mDeliveryOP = new DeliveryOP();

		// The query is keyed by mJDcode, so it must come after the user-code step above.
		mTotalDeliverInfoBeans = mDeliveryOP.getAllCompleteTask(mJDcode);
		mCompleteDeliverAdapter.setArrayList(mTotalDeliverInfoBeans);
		mCompleteDeliverAdapter.notifyDataSetChanged();

	}

	@Override
	public void setListener() {

	}

}
