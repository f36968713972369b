/*
 * Hosts three list fragments in a ViewPager, kept in step with a three-button RadioGroup and a
 * triangle marker that slides under the checked button. Swiping checks the matching button and
 * animates the marker, while checking a button moves the pager, so both paths meet in
 * onPageSelected and onCheckedChanged. When CommonUtil.isDayFirst returns true, it calls
 * DeliveryOP.delOverDay and fetches reject reasons into shared preferences. Other code calls
 * setUpdataCom to make the third page reload the next time it is selected, and unHand2unFinish to
 * jump to the second page.
 */
package com.jd.mrd.villagemgr.page;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.database.DeliveryOP;
import com.jd.mrd.villagemgr.fragment.CompleteDeliverFragment;
import com.jd.mrd.villagemgr.fragment.UnFinishDeliverFragment;
import com.jd.mrd.villagemgr.fragment.UnHandoverFragment;
import com.jd.mrd.villagemgr.http.HttpSetting;
import com.jd.mrd.villagemgr.http.RequestManager;
import com.jd.mrd.villagemgr.saveutils.SharePreUtil;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.jd.mrd.villagemgr.view.TitleView;
import com.weltetia.jdmanew.sdkinterface.MaReportCommonInfo;
import com.tencent.stat.StatService;

import java.util.ArrayList;

import org.json.JSONObject;

public class DeliverGoodsActivity extends BaseActivity implements
		OnCheckedChangeListener {
	/**
	 * Intent extra key; a true value makes onResume call setIsMessage(true) on the first list
	 * fragment.
	 */
	public static final String Message2DeliverMessage = "message";

	private ViewPager deliver_list_vp;
	private RadioGroup task_check_rgp;
	/**
	 * Index in this list is the pager position, so 0, 1 and 2 must match the three buttons handled
	 * in onCheckedChanged and onPageSelected.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private FragmentPagerAdapter mPagerAdapter;
	private UnHandoverFragment unHandoverDeliverList;
	private UnFinishDeliverFragment unFinishDeliverList;
	private CompleteDeliverFragment completeDeliverList;
	private View triangle;
	private Animation animation;
	/**
	 * Offset the marker last slid to, used as the start of the next slide; it holds 0,
	 * triangle_distance or twice that.
	 */
	private float right_triangle_distance;
	/**
	 * One third of the screen width, the width of one tab; a 1080-pixel screen gives 360, so the
	 * marker offsets are 0, 360 and 720.
	 */
	private float triangle_distance;
	/**
	 * Id of the last handled button; it starts at 0, which no generated view id uses, so the first
	 * check is always handled.
	 */
	private int mCurrentRgp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delivergoods_layout);
		initView();
		initData();
		setListener();
		StatService.trackBeginPage(this, "songhuo");
	}

	protected void onResume() {
		super.onResume();
		StatService.trackEndPage(this, "songhuo");
		// The flag comes from the launching intent, so it is read again on every resume.
		boolean isMe = getIntent().getBooleanExtra(Message2DeliverMessage,false);
		if(isMe){
			if(unFinishDeliverList==null){
				unFinishDeliverList = new UnFinishDeliverFragment();
			}
			unHandoverDeliverList.setIsMessage(true);
		}
	}

	public void initView() {
		task_check_rgp = (RadioGroup) findViewById(R.id.task_check_rgp);
		deliver_list_vp = (ViewPager) findViewById(R.id.deliver_list_vp);
		triangle = findViewById(R.id.triangle);

		TitleView titleview = (TitleView) findViewById(R.id.titleView);
		titleview.getBackImage().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	public void initData() {
		triangle_distance = (float)(CommonUtil.getScreenWidth(this) / 3);

		unHandoverDeliverList = new UnHandoverFragment();
		unFinishDeliverList = new UnFinishDeliverFragment();
		completeDeliverList = new CompleteDeliverFragment();
		fragments.add(unHandoverDeliverList);
		fragments.add(unFinishDeliverList);
		fragments.add(completeDeliverList);

		DeliveryOP dOp = new DeliveryOP();
		mPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				// Hands out the instances created above by position, so the fields this class
				// calls initData on are the pages in the list.
				return fragments.get(position);
			}
		};
		deliver_list_vp.setAdapter(mPagerAdapter);
		// The cleanup and the reject-reason fetch run only when isDayFirst reports the first run
		// of the day.
		if(CommonUtil.isDayFirst()){
			dOp.delOverDay();
			initRejMeessage();
		}
	}
	/**
	 * 初始化拒收原因
	 */
	private void initRejMeessage(){
   	 HttpSetting setting = new HttpSetting();
		setting.setFunctionId("cep/getRejectReason");
		RequestManager.addHttpRequestTask(setting,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if(response!=null){
							try{
								// A response without a data field throws inside the try and is
								// dropped, as are request errors, so any value saved earlier
								// stays.
								SharePreUtil.saveStringToSharePreference("rej_message", response.getString("data"));
							}catch(Exception e){
							}
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}, this);
	}
	public void setListener() {
		task_check_rgp.setOnCheckedChangeListener(this);
		deliver_list_vp.setOnPageChangeListener(new PageChageListener());
	}

	public class PageChageListener implements
			ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Each case slides the marker to the new tab and checks its button; the check runs
			// onCheckedChanged, which updates mCurrentRgp and, for page 1, reloads that list
			// through initData.
			switch (arg0) {
			case 0:
				animation = new TranslateAnimation(triangle_distance, 0, 0, 0);
				task_check_rgp.check(R.id.un_receive_rbtn);
				right_triangle_distance = 0f;
				break;
			case 1:
				animation = new TranslateAnimation(
						right_triangle_distance, triangle_distance, 0, 0);
				task_check_rgp.check(R.id.un_finished_rbtn);
				right_triangle_distance = triangle_distance;
				break;
			case 2:
				animation = new TranslateAnimation(
						right_triangle_distance, triangle_distance * 2, 0, 0);
				right_triangle_distance = triangle_distance * 2;
				task_check_rgp.check(R.id.complete_rbtn);
				updataCom();
				break;
			default:
				break;
			}
			// Fill-after keeps the marker at its end offset; without it the view would snap back
			// to its layout position after the 100 ms slide.
			animation.setFillAfter(true);
			animation.setDuration(100);
			triangle.startAnimation(animation);
		}

	}
	/**
	 * Set by setUpdataCom and cleared after one reload, so several calls made before the third
	 * page is shown cause a single initData.
	 */
	private boolean isComUpdata;
	private void updataCom(){
		if(isComUpdata){
			completeDeliverList.initData();
			isComUpdata= false;
		}
	}
	public void setUpdataCom(){
		isComUpdata = true;
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Skips a repeated check of the same button, so it neither moves the pager nor logs the
		// event again.
		if (checkedId != mCurrentRgp) {
			MaReportCommonInfo mShareCodeInfo = new MaReportCommonInfo();
			mShareCodeInfo.pin = JDSendApp.getInstance().getUserInfo()
					.getUserCode();
			switch (checkedId) {
			case R.id.un_receive_rbtn:
				deliver_list_vp.setCurrentItem(0);
				StatService.trackCustomEvent(this, "country_songhuo_daijiaojie");
				break;
			case R.id.un_finished_rbtn:
				StatService.trackCustomEvent(this, "country_songhuo_daisonghuo");
				deliver_list_vp.setCurrentItem(1);
				unFinishDeliverList.initData();
				break;
			case R.id.complete_rbtn:
				StatService.trackCustomEvent(this, "country_songhuo_yiwancheng");
				deliver_list_vp.setCurrentItem(2);
				break;
			}
			mCurrentRgp = checkedId;
		}
	}

	/**
	 * Moves to the second page only when both the pager and that fragment exist.
	 */
	public void unHand2unFinish(){
		if(deliver_list_vp != null){
			if(unFinishDeliverList!=null){
				deliver_list_vp.setCurrentItem(1);
			}
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}



	

}
