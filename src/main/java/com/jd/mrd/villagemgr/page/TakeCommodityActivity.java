/*
 * Shows two pages in a ViewPager, each a ListView backed by its own TakeCommodityAdapter, with a
 * tab row and a sliding cursor above them. Tab clicks and swipes both end in onPageSelected, which
 * calls selectTab, so the highlight and cursor follow the pager in one place. loadData refills
 * both adapters from PickupOP for the signed-in user. It runs on every onResume and whenever the
 * registered message listener fires. A row click opens PickInfoActivity with the bean. The call
 * button updates the bean, the label and the database before opening the dialer.
 */
package com.jd.mrd.villagemgr.page;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.mrd.common.util.DateUtil;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.database.PickupOP;
import com.jd.mrd.villagemgr.entity.MessageListener;
import com.jd.mrd.villagemgr.entity.TakeCommodityBean;
import com.jd.mrd.villagemgr.message.MessageReceiver;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.jd.mrd.villagemgr.view.TitleView;
import com.tencent.stat.StatService;

import java.util.ArrayList;

/**
 * 取件：当前账号的取件单（推送消息存入 PickupOP），分"待取件"和"已完成"两页，点击进入取件单信息
 */
public class TakeCommodityActivity extends BaseActivity {

	/**
	 * Order matters: index 0 is the unfinished list and index 1 the finished list, matching the
	 * queries in loadData and the isFinish flag given to each adapter.
	 */
	private static final String[] TAB_NAMES = { "待取件", "已完成" };

	private ViewPager mViewPager;
	private View mSlideCursor;
	private TextView[] mTabTvs = new TextView[TAB_NAMES.length];
	private TakeCommodityAdapter[] mAdapters = new TakeCommodityAdapter[TAB_NAMES.length];
	private PickupOP pickop = new PickupOP();
	/**
	 * Pixel width of one tab, e.g. 1080 / 2 = 540. Set in onCreate and used by selectTab to move
	 * the cursor.
	 */
	private int mTabWidth;

	/**
	 * 新取件消息到达时重读列表
	 */
	private MessageListener mMessageListener = new MessageListener("TakeCommodityActivity",
			new MessageReceiver.IMessageListener() {
				@Override
				public void receiver(Object data, boolean isSuccess) {
					// loadData ends in notifyDataSetChanged, which must run on the UI thread, so
					// the work is posted there. data and isSuccess are ignored, and both lists are
					// reread whole.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							loadData();
						}
					});
				}
			});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.take_commodity_layout);
		TitleView titleView = (TitleView) findViewById(R.id.take_commodity_title_view);
		titleView.setTitleName("取件");

		// The cursor is given this width so it covers exactly one tab cell, since every tab gets
		// an equal weight of 1.
		mTabWidth = CommonUtil.getScreenWidth(this) / TAB_NAMES.length;
		mSlideCursor = findViewById(R.id.take_commodity_slide_cursor);
		mSlideCursor.getLayoutParams().width = mTabWidth;
		LinearLayout tabLayout = (LinearLayout) findViewById(R.id.take_commodity_tabtitle_layout_content);
		mViewPager = (ViewPager) findViewById(R.id.take_commodity_viewpage);

		// Both page views are built once here and kept for the life of the activity, and the
		// PagerAdapter below only attaches and detaches them.
		final ArrayList<View> pages = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < TAB_NAMES.length; i++) {
			// Inflated against tabLayout for its layout params but not attached, because addView
			// below attaches it with width 0 and weight 1.
			View tab = inflater.inflate(R.layout.take_commodity_title_item_layout, tabLayout, false);
			mTabTvs[i] = (TextView) tab.findViewById(R.id.take_commodity_title_item_tv);
			mTabTvs[i].setText(TAB_NAMES[i]);
			// Final copy of i for the listener. Reading i itself would not compile, and it would
			// be 2 by click time.
			final int page = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(page);
				}
			});
			tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));

			View pageView = inflater.inflate(R.layout.take_commodity_view_page_item_listview, mViewPager, false);
			ListView listView = (ListView) pageView.findViewById(R.id.task_commodity_listview);
			// Only page 1 gets true, which only switches the time label to the finish wording.
			mAdapters[i] = new TakeCommodityAdapter(i == 1);
			listView.setAdapter(mAdapters[i]);
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(TakeCommodityActivity.this, PickInfoActivity.class);
					intent.putExtra(TakeCommodityBean.INTENT_KEY, (TakeCommodityBean) parent.getItemAtPosition(position));
					startActivity(intent);
				}
			});
			pages.add(pageView);
		}

		// instantiateItem returns the view itself as the page key, so isViewFromObject is a
		// reference check. destroyItem only detaches it, so the same view can be added again
		// later.
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Also fires after a tab click, because setCurrentItem on a different page reports
				// the change here.
				selectTab(position);
			}
		});
		// onPageSelected does not fire for the first page, so the initial highlight and cursor are
		// set by hand.
		selectTab(0);

		if (JDSendApp.getInstance().getMessageReceiver() != null) {
			JDSendApp.getInstance().getMessageReceiver().addMessageListener(mMessageListener);
		}
		StatService.trackBeginPage(this, "quhuo");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackEndPage(this, "quhuo");
		// 取件单信息页完成/中止后回到这里，重读两页
		loadData();
	}

	@Override
	protected void onDestroy() {
		// Removes the listener added in onCreate so the receiver stops calling loadData on a
		// destroyed activity.
		if (JDSendApp.getInstance().getMessageReceiver() != null) {
			JDSendApp.getInstance().getMessageReceiver().removceMessageListener(mMessageListener);
		}
		super.onDestroy();
	}

	private void selectTab(int position) {
		for (int i = 0; i < mTabTvs.length; i++) {
			mTabTvs[i].setSelected(i == position);
		}
		// Moves the cursor by whole tabs, e.g. position 1 with 540 px tabs gives translationX 540.
		mSlideCursor.setTranslationX(mTabWidth * position);
	}

	private void loadData() {
		// Queries run synchronously on the calling thread, and both lists are replaced on every
		// call.
		String userCode = JDSendApp.getInstance().getUserInfo().getUtf8UserCode();
		mAdapters[0].setList(pickop.queryTakeCommodityUnfinishList(userCode));
		mAdapters[1].setList(pickop.queryTakeCommodityfinishList(userCode));
	}

	private class TakeCommodityAdapter extends BaseAdapter {
		private ArrayList<TakeCommodityBean> mList = new ArrayList<TakeCommodityBean>();
		private boolean isFinish;

		TakeCommodityAdapter(boolean isFinish) {
			this.isFinish = isFinish;
		}

		/**
		 * PickupOP 查不到时返回 null，按空列表处理
		 */
		void setList(ArrayList<TakeCommodityBean> list) {
			mList = list != null ? list : new ArrayList<TakeCommodityBean>();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every field and the click listener are set again below.
			// Otherwise a reused row would show or dial the previous bean.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.take_commodity_listview_item_layout, parent, false);
			}
			final TakeCommodityBean bean = mList.get(position);
			((TextView) convertView.findViewById(R.id.take_commodity_listview_item_name_tv)).setText(bean.getCustomName());
			((TextView) convertView.findViewById(R.id.take_commodity_listview_item_order_tv)).setText(bean.getOrderId());
			((TextView) convertView.findViewById(R.id.take_commodity_listview_item_address_tv)).setText(bean.getCustomAddress());
			((TextView) convertView.findViewById(R.id.take_commodity_listview_item_designation_time_tip_tv))
					.setText(isFinish ? "完成时间:" : "预约时间:");
			((TextView) convertView.findViewById(R.id.take_commodity_listview_item_designation_time_tv))
					.setText(bean.getEstimateFetchTime() > 0 ? DateUtil.parseDateFromLong(bean.getEstimateFetchTime()) : "未知");

			// Kept final so the click listener can update this row's label after the count
			// changes.
			final TextView callTv = (TextView) convertView.findViewById(R.id.take_commodity_listview_item_call_but);
			// Shows how many calls were made, e.g. 2 gives "拨打(2)" and 0 gives plain "拨打".
			callTv.setText(bean.getCallPhoneNum() > 0 ? "拨打(" + bean.getCallPhoneNum() + ")" : "拨打");
			convertView.findViewById(R.id.take_commodity_listview_item_call_but_layout).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 次数先记下再拨号，与取件单信息页相同
					int number = bean.getCallPhoneNum() + 1;
					bean.setCallPhoneNum(number);
					callTv.setText("拨打(" + number + ")");
					// Stored by waybill code, so the next loadData keeps the new count instead of
					// reading back the old one.
					pickop.updateTakeCommodityCallPhoneNum(bean.getWaybillCode(), number);
					// ACTION_DIAL only opens the dialer with the number filled in, so the user
					// still starts the call.
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getCustomTel())));
					StatService.trackCustomEvent(TakeCommodityActivity.this, "country_quhuo_bohao");
				}
			});
			return convertView;
		}
	}
}
