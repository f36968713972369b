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
import com.jd.mrd.villagemgr.page.PersonalMessageInfoActivity;
import com.jd.mrd.villagemgr.view.PullToRefreshListView;

import java.util.ArrayList;

public class MessagePersonalListFragment extends BaseFragment{

	private static boolean isVisible = false;
	private static boolean isPrepared = false;
	private View view;
	ArrayList<MessageInfoBean> mBeans;
	private MessageListAdapter messageCompanyAdapter ;
	private PullToRefreshListView message_personal_list_lv;
	public static  final  int MSG_BACK  = 419430;
	
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			MessagePersonalOP messagePersonalOP = new MessagePersonalOP();
			MessageCompanyOP messageCompanyOP = new MessageCompanyOP();
			switch (msg.what)
			{	
				case MSG_BACK:
					mBeans = new MessagePersonalOP().getPersonalMessageList();
					messageCompanyAdapter.setArrayList(mBeans);
					messageCompanyAdapter.notifyDataSetChanged();
					
					messagePersonalOP.setPersonalMessageReaded();
					int company_msg_sum  =messageCompanyOP.getCompanyMessageMSGSUM();
					int personal_msg_sum  =messagePersonalOP.getPersonalMessageMSGSUM();
					int total_msg_sum = company_msg_sum+personal_msg_sum;
					

					Intent intent = new Intent();
					intent.putExtra("total_msg_sum", total_msg_sum);
					intent.setAction("com.jd.mrd.village.message.sum");
					getmActivity().sendBroadcast(intent);
					
					
					Intent intent11 = new Intent();
					intent11.putExtra("company_msg_sum", company_msg_sum);
					intent11.putExtra("personal_msg_sum", personal_msg_sum);
					intent11.setAction("com.jd.mrd.village.message.company_personal.sum");
					getmActivity().sendBroadcast(intent11);
					
 					
					
 					break;	
 			}
		};
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.message_personal_list_layout, container, false);
		return view;
	}
	@Override
	public void initView() {
		message_personal_list_lv = (PullToRefreshListView) getmActivity().findViewById(R.id.message_personal_list_lv);
		message_personal_list_lv.setonRefreshListener(new PullToRefreshListView.OnHeadRefreshListener() {
			
			@Override
			public void onRefresh() {
				mHandler.postDelayed(new Runnable()
				{
					@Override
					public void run() {
						mHandler.obtainMessage(MSG_BACK).sendToTarget();
						message_personal_list_lv.onHeadRefreshComplete();
					}	
				},500);
			
			}
		});
		
		
	}
	
	@Override
	public void initData() {
		if(isVisible){
			mBeans = new MessagePersonalOP().getPersonalMessageList();
			messageCompanyAdapter = new MessageListAdapter(getmActivity()); 
			messageCompanyAdapter.setArrayList(mBeans); 
			message_personal_list_lv.setAdapter(messageCompanyAdapter);
			
			MessagePersonalOP messagePersonalOP = new MessagePersonalOP();
			MessageCompanyOP messageCompanyOP = new MessageCompanyOP();
			messagePersonalOP.setPersonalMessageReaded();
			int company_msg_sum  =messageCompanyOP.getCompanyMessageMSGSUM();
			int personal_msg_sum  =messagePersonalOP.getPersonalMessageMSGSUM();
			int total_msg_sum = company_msg_sum+personal_msg_sum;
			
	
			Intent intent = new Intent();
			intent.putExtra("total_msg_sum", total_msg_sum);
			intent.setAction("com.jd.mrd.village.message.sum");
			getmActivity().sendBroadcast(intent);
			
			
			Intent intent11 = new Intent();
			intent11.putExtra("company_msg_sum", company_msg_sum);
			intent11.putExtra("personal_msg_sum", personal_msg_sum);
			intent11.setAction("com.jd.mrd.village.message.company_personal.sum");
			getmActivity().sendBroadcast(intent11);
			
			
			
			
		}
		isPrepared = true;
		
		
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		Log.d("test", "isVisible="+isVisible);
		Log.d("test", "isPrepared="+isPrepared);
		if(isVisible && isPrepared){
			initData();
		}
	}
	@Override
	public void onDetach() {
		super.onDetach();
		isPrepared = false;
	}
	@Override
	public void setListener() {
		message_personal_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MessageListAdapter.Holder holder = (MessageListAdapter.Holder) view.getTag();
				
				Intent intent = new Intent(getmActivity(),PersonalMessageInfoActivity.class);
				intent.putExtra("noticeId", String.valueOf(holder.id));
				getmActivity().startActivity(intent);
				
				
			}
		});
		
	}

}
