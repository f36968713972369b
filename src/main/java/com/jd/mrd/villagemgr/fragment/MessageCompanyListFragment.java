/*
 * Lists company messages from the local MessageCompanyOP store in a pull-to-refresh list, marks
 * them read and broadcasts unread totals for other screens. Loading is lazy: initData fills the
 * list only when the page is visible, and setUserVisibleHint calls initData once the views are
 * prepared. Whichever of the two comes last does the load. A pull-down posts MSG_BACK after 500
 * ms, and mHandler then reloads the list and repeats the read-and-broadcast steps. Tapping a row
 * opens the notice detail using the id from that row's view holder.
 */
package com.jd.mrd.villagemgr.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.adapter.MessageListAdapter;
import com.jd.mrd.villagemgr.database.MessageCompanyOP;
import com.jd.mrd.villagemgr.database.MessagePersonalOP;
import com.jd.mrd.villagemgr.entity.MessageInfoBean;
import com.jd.mrd.villagemgr.page.CompanyMessageInfoActivity;
import com.jd.mrd.villagemgr.view.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 公司消息列表
 * 
 * 
 */
public class MessageCompanyListFragment extends BaseFragment {

	private View view;
	private PullToRefreshListView message_company_list_lv;
	private MessageListAdapter messageCompanyAdapter;
	private ArrayList<MessageInfoBean> mBeans;
	/**
	 * These flags are static, so they are shared by every instance of this class rather than held
	 * per fragment.
	 */
	private static boolean isVisible=false;
	private static boolean isPrepared=false;


	/**
	 * MSG_BACK reloads the list into the existing adapter and repeats initData's mark-read and
	 * broadcast steps without creating a new adapter.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MessagePersonalOP messageOP = new MessagePersonalOP();
			MessageCompanyOP messageCompanyOP = new MessageCompanyOP();
			switch (msg.what) {
			case MSG_BACK:
				mBeans = new MessageCompanyOP().getCompanyMessageList();
				messageCompanyAdapter.setArrayList(mBeans);
				messageCompanyAdapter.notifyDataSetChanged();

				messageCompanyOP.setCompanyMessageReaded();

				// The counts are queried after setCompanyMessageReaded, so they reflect the state
				// after the shown messages were marked read.
				int company_msg_sum = messageCompanyOP.getCompanyMessageMSGSUM();
				int personal_msg_sum = messageOP.getPersonalMessageMSGSUM();
				int sum = company_msg_sum + personal_msg_sum;
				Intent intent = new Intent();
				// Two broadcasts go out. The first carries the combined count, so 3 company plus 2
				// personal gives total_msg_sum 5; the second carries both counts separately for
				// the tabs.
				intent.putExtra("total_msg_sum", sum);
				intent.setAction("com.jd.mrd.village.message.sum");
				getmActivity().sendBroadcast(intent);

				Intent intentForTab = new Intent();
				intentForTab.putExtra("company_msg_sum",
						company_msg_sum);
				intentForTab.putExtra("personal_msg_sum",
						personal_msg_sum);
				intentForTab
						.setAction("com.jd.mrd.village.message.company_personal.sum");
				getmActivity().sendBroadcast(intentForTab);

				break;

			}

		}

	};

	// 下拉刷新后重新加载列表
	public static final int MSG_BACK = 0x66666;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.message_company_list_layout, container,
				false);
		return view;
	}


	@Override
	public void initView() {
		// The list is looked up through the host activity rather than this fragment's view, so the
		// id must already be in the host's view hierarchy when onActivityCreated runs.
		message_company_list_lv = (PullToRefreshListView) getmActivity().findViewById(
				R.id.message_company_list_lv);
		message_company_list_lv
				.setonRefreshListener(new PullToRefreshListView.OnHeadRefreshListener() {

					@Override
					public void onRefresh() {
						// After 500 ms, this sends MSG_BACK and closes the refresh header in the
						// same runnable.
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								mHandler.obtainMessage(MSG_BACK).sendToTarget();
								message_company_list_lv.onHeadRefreshComplete();
							}
						}, 500);
					}
				});

	}

	@Override
	public void initData() {
		// Loading is skipped when the page is hidden, but isPrepared is still set so that a later
		// visibility change can trigger it.
		if(isVisible)
		{
		MessageCompanyOP messageCompanyOP = new MessageCompanyOP();
		MessagePersonalOP messageOP = new MessagePersonalOP();
		mBeans = messageCompanyOP.getCompanyMessageList();

		messageCompanyAdapter = new MessageListAdapter(getmActivity());
		messageCompanyAdapter.setArrayList(mBeans);
		message_company_list_lv.setAdapter(messageCompanyAdapter);

		// 未读消息置为已读
		messageCompanyOP.setCompanyMessageReaded();
		// 重新查询未读消息条数
		int company_msg_sum = messageCompanyOP.getCompanyMessageMSGSUM();
		int personal_msg_sum = messageOP.getPersonalMessageMSGSUM();

		int sum = company_msg_sum + personal_msg_sum;
		// 传出去

		Intent intent = new Intent();
		intent.putExtra("total_msg_sum", sum);
		intent.setAction("com.jd.mrd.village.message.sum");
		getmActivity().sendBroadcast(intent);

		Intent intentForTab = new Intent();
		intentForTab.putExtra("company_msg_sum",
				company_msg_sum);
		intentForTab.putExtra("personal_msg_sum",
				personal_msg_sum);
		intentForTab
				.setAction("com.jd.mrd.village.message.company_personal.sum");
		getmActivity().sendBroadcast(intentForTab);
		}
		// setUserVisibleHint calls initData only when both this flag and isVisible are true.
		isPrepared=true;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible =isVisibleToUser;
		// 如果懒加载
		Log.d("test", "isVisible="+isVisible);
		Log.d("test", "isPrepared="+isPrepared);
		// This covers the case where the hint arrives after onActivityCreated, for example when
		// the user pages to this tab later.
		if (isVisible  && isPrepared) {
			initData();
		}
	}
	
	
	@Override
	public void onDetach() {
		super.onDetach();
		// The flag is cleared on detach so that a later hint does not call initData on views that
		// are gone.
		isPrepared=false;
	}


	@Override
	public void setListener() {
		message_company_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 通过viewholder中id获取公告Id
				MessageListAdapter.Holder holder = (MessageListAdapter.Holder) view.getTag();
				Intent intent = new Intent(getmActivity(),
						CompanyMessageInfoActivity.class);
				intent.putExtra("noticeId", holder.id + "");
				getmActivity().startActivity(intent);
			}
		});

	}

}
