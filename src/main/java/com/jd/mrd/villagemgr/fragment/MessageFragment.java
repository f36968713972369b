package com.jd.mrd.villagemgr.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.weltetia.jdmanew.sdkinterface.MaReportCommonInfo;
import com.tencent.stat.StatService;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Description:这是消息Fragment
 */
public class MessageFragment extends BaseFragment{
	
	private View view;
	private View message_triangle;
	private RadioGroup message_check_rgp;
	private ViewPager message_list_vp;
	private TextView company_msg_sum;
	private TextView personal_msg_sum;
	private RelativeLayout [] relaTop;
	private RadioButton[] arrRadio;
	
	
	private Animation animation;
	private float triangle_distance;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	
	private MessageCompanyListFragment messageCompanyListFragment;
	private MessagePersonalListFragment messagePersonalListFragment;
	private FragmentPagerAdapter mPagerAdapter; 
	private int currIndex = 0; // 当前页卡编号  
	private int [] arrColor= new int[]{0xffe84c3d,0xff818181};
	
	 
	
	private void registerMsgSumReceiver()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.jd.mrd.village.message.company_personal.sum");
		getmActivity().registerReceiver(msgSumReceive, filter);
	}
	
	
	private BroadcastReceiver msgSumReceive = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			int company_msg_sum_tmp = intent.getIntExtra("company_msg_sum", 0);
			int personal_msg_sum_tmp = intent.getIntExtra("personal_msg_sum", 0);
			
			company_msg_sum.setText(String.valueOf(company_msg_sum_tmp));
			if (company_msg_sum_tmp!=0) {
				
				company_msg_sum.setVisibility(View.VISIBLE);
			}else {
				company_msg_sum.setVisibility(View.GONE);

			}
			
			personal_msg_sum.setText(String.valueOf(personal_msg_sum_tmp));

			if (personal_msg_sum_tmp!=0) {
				
				personal_msg_sum.setVisibility(View.VISIBLE);
			}else {
				personal_msg_sum.setVisibility(View.GONE);

			}
			
		}
	};
	
	
	private final  void unRegisterReceiver()
	{
		if ( msgSumReceive != null )
	    {
	        try
	        {
	        	getmActivity().unregisterReceiver(msgSumReceive);
	        }
	        catch (Exception e){}
	    }
	}
  
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unRegisterReceiver();
	}
	
	
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.message_layout, container, false);
		 
		 StatService.trackCustomEvent(getmActivity(),"xiaoxi1");
		
		return view;
	}
	
	
	@Override
	public void initView() {
		message_triangle = getmActivity().findViewById(R.id.message_triangle);
		message_check_rgp = (RadioGroup) getmActivity().findViewById(R.id.message_check_rgp);
		message_list_vp = (ViewPager) getmActivity().findViewById(R.id.message_list_vp);
		company_msg_sum =(TextView) getmActivity().findViewById(R.id.company_msg_sum);
		personal_msg_sum =(TextView) getmActivity().findViewById(R.id.personal_msg_sum);
		
		
		RelativeLayout relaLeft = (RelativeLayout) getmActivity().findViewById(R.id.relaLeft);
		RelativeLayout relaRight = (RelativeLayout) getmActivity().findViewById(R.id.relaRight);
		
		relaTop = new RelativeLayout [] {relaLeft,relaRight};
		
		RadioButton messageCompanyButton = (RadioButton) getmActivity().findViewById(R.id.message_company_rbtn);
		RadioButton messagePersonalButton = (RadioButton) getmActivity().findViewById(R.id.message_personal_rbtn);
		
		arrRadio = new RadioButton[]{messageCompanyButton,messagePersonalButton};
		
		
		registerMsgSumReceiver();
		
	}
	@Override
	public void initData() {
		triangle_distance  = CommonUtil.getScreenWidth(getmActivity())/2;
		
		// 实例化Fragment  
		messageCompanyListFragment = new MessageCompanyListFragment();
		messagePersonalListFragment = new MessagePersonalListFragment();
		// 实例化 滑动管理者 
		fragments.clear();
		fragments.add(messageCompanyListFragment);
		fragments.add(messagePersonalListFragment);
		mPagerAdapter = new FragmentPagerAdapter(this.getChildFragmentManager()) {
			
			@Override
			public int getCount() {
				return fragments.size();
			}
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}  
		};  
		
		if(mPagerAdapter!=null&&message_list_vp!=null){
			message_list_vp.setAdapter(mPagerAdapter); 
		}
	}
	@Override
	public void setListener() { 
		
		if(message_list_vp!=null){
			message_list_vp.setOnPageChangeListener(new MessagePageChageListener());
			
			for(int i=0;i<relaTop.length;i++){
				final int itemIdx =i;
				relaTop[i].setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						currIndex=itemIdx;
						message_list_vp.setCurrentItem(currIndex);
					}
				});
				
				arrRadio[i].setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						currIndex=itemIdx;
						message_list_vp.setCurrentItem(currIndex);
					}
				});
				
			}
			
		}
	}
	 
	
	
	
	public class MessagePageChageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int pos) {
			MaReportCommonInfo maReportCommonInfo = new MaReportCommonInfo();
	        maReportCommonInfo.pin = JDSendApp.getInstance().getUserInfo().getUserCode();
	        
			currIndex=pos;
			arrRadio[pos].setTextColor(arrColor[0]);
			int toPos = (pos+1)%2;
			arrRadio[toPos].setTextColor(arrColor[1]);
			 
			switch (pos) {
				case 0 :
					
					StatService.trackBeginPage(getmActivity(),"xiaoxi1");
					animation = new TranslateAnimation(triangle_distance, 0, 0, 0);
					message_check_rgp.check(R.id.message_company_rbtn);
					
					break;
				case 1 :
					
					StatService.trackBeginPage(getmActivity(),"xiaoxi2");

					animation = new TranslateAnimation(0, triangle_distance, 0, 0);
					message_check_rgp.check(R.id.message_personal_rbtn);
					break;
			}
			animation.setFillAfter(true);// true表示图片停在动画结束位置
			animation.setDuration(100);
			message_triangle.startAnimation(animation);
			}
		}

	
	
	
	@Override
	public void onResume() { 
		
		StatService.trackEndPage(getmActivity(),"xiaoxi2");
		StatService.trackEndPage(getmActivity(),"xiaoxi1");
		
		
		
		super.onResume();
	}
	

 	
 
}
