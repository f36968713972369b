/*
 * Loads the unhanded-over delivery tasks. Each initData fetches them through RequestManager and
 * stores them with DeliveryOP under the user code and the fetch time. It then always shows the
 * stored set with its count and total. A network error or bad JSON still shows what is already
 * stored. The confirm button asks DeliveryOP to move every stored task on and then calls
 * DeliverGoodsActivity.unHand2unFinish. setIsMessage forces a reload when the views already exist.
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.adapter.UnHandoverAdapter;
import com.jd.mrd.villagemgr.database.DeliveryOP;
import com.jd.mrd.villagemgr.entity.DeliverInfoBean;
import com.jd.mrd.villagemgr.http.RequestManager;
import com.jd.mrd.villagemgr.http.ServiceProtocol;
import com.jd.mrd.villagemgr.page.DeliverGoodsActivity;
import com.jd.mrd.villagemgr.utils.CommonUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 待交接任务：从服务端拉取并保存（保留15天内的，重发的运单覆盖旧的），列表、合计，确认交接后全部转为待完成
 */
public class UnHandoverFragment extends BaseFragment {

	private View mView;
	/**
	 * The URL-encoded user code, fetched once from JDSendApp and reused for both storing and
	 * reading.
	 */
	private String mJDcode;

	private ListView mListView;
	private TextView mTotalNumTv;
	private TextView mTotalPriceTv;
	private View mConfirmBtn;
	private UnHandoverAdapter mUnHandoverAdapter;

	private DeliveryOP mDeliveryOP;
	ArrayList<DeliverInfoBean> mTotalDeliverInfoBeans;
	/**
	 * 从"待交接订单有更新"的消息进入
	 */
	private boolean isMessage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_unhandoverdeliver_layout,
				container, false);
		return mView;
	}

	/**
	 * 消息进入时重新拉取待交接列表；视图未建好时由 initData 拉取
	 */
	public void setIsMessage(boolean isMessage) {
		this.isMessage = isMessage;
		// mListView is set only by initView, so a non-null value means the views exist and
		// initData can fill them.
		if (isMessage && mListView != null) {
			initData();
		}
	}

	@Override
	public void initView() {
		mListView = (ListView) mView.findViewById(R.id.lv_unhandover);
		mTotalNumTv = (TextView) mView.findViewById(R.id.unhandover_totalnum_tv);
		mTotalPriceTv = (TextView) mView.findViewById(R.id.unhandover_totalprice_tv);
		mConfirmBtn = mView.findViewById(R.id.unhandover_confirm_btn);
	}

	@Override
	public void initData() {
		if (mUnHandoverAdapter == null) {
			mUnHandoverAdapter = new UnHandoverAdapter(getActivity());
			mListView.setAdapter(mUnHandoverAdapter);
		}
		if (TextUtils.isEmpty(mJDcode)) {
			mJDcode = JDSendApp.getInstance().getUserInfo().getUtf8UserCode();
		}
		mDeliveryOP = new DeliveryOP();
		// Cleared on every load; only setIsMessage sets it again.
		isMessage = false;
		// The response is handled asynchronously. Both callbacks end in showUnHandTask, so the
		// screen refreshes whichever way the request ends.
		RequestManager.addHttpRequestTask(ServiceProtocol.getRecommendListHttpSetting(0, 1, 20),
				new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject object) {
				try {
					// Parses the "data" array. A missing key or JSON of the wrong shape throws,
					// the exception is caught, and nothing is inserted.
					ArrayList<DeliverInfoBean> tasks = new Gson().fromJson(object.getJSONArray("data").toString(),
							new TypeToken<ArrayList<DeliverInfoBean>>() {
							}.getType());
					// The current time in milliseconds is passed to DeliveryOP as the time of this
					// fetch.
					mDeliveryOP.insertUnHandTask(tasks, mJDcode, System.currentTimeMillis());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Placed after the try, so the stored list is shown whether or not parsing and
				// inserting succeeded.
				showUnHandTask();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network failure, the tasks stored earlier are still shown.
				showUnHandTask();
			}
		}, this);
	}

	/**
	 * 显示已保存的待交接任务及合计
	 */
	private void showUnHandTask() {
		// Reads from the database, not from the response, so the screen shows exactly what
		// DeliveryOP kept.
		mTotalDeliverInfoBeans = mDeliveryOP.getAllUnHandTask(mJDcode);
		float total = 0;
		for (DeliverInfoBean bean : mTotalDeliverInfoBeans) {
			total += bean.getReceiveMoney();
		}
		mTotalNumTv.setText(String.valueOf(mTotalDeliverInfoBeans.size()));
		mTotalPriceTv.setText(CommonUtil.toMoneyString(total));

		mUnHandoverAdapter.setArrayList(mTotalDeliverInfoBeans);
		mUnHandoverAdapter.notifyDataSetChanged();
	}

	@Override
	public void setListener() {
		mConfirmBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The list is null until the first showUnHandTask, so a tap before any response
				// also gets this toast.
				if (mTotalDeliverInfoBeans == null || mTotalDeliverInfoBeans.isEmpty()) {
					CommonUtil.showToast(getActivity(), "暂无待交接任务");
					return;
				}
				// 确认交接：待交接全部转为待完成，切到待完成页
				if (mDeliveryOP.UnHand2UnFinishTask()) {
					// Re-reads from the database so the list and totals reflect the move before
					// the activity switches pages.
					showUnHandTask();
					((DeliverGoodsActivity) getActivity()).unHand2unFinish();
				}
			}
		});
	}

}
