/*
 * Pages a fixed list of guide views in a ViewPager and wires two buttons on the last page only.
 * The start button clears a first-launch flag in shared preferences and then checks login. A
 * successful login validates the account's role; a failed one opens the login screen and closes
 * this activity. The learn button opens an in-app web page with a title, a URL and a type passed
 * as intent extras.
 */
package com.jd.mrd.villagemgr.adapter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jd.mrd.project.inf.IProjectLoginCallBack;
import com.jd.mrd.project.util.LoginUtils;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.page.JdActivity;
import com.jd.mrd.villagemgr.page.LearnH5Activity;
import com.jd.mrd.villagemgr.page.LoginActivity;
import com.jd.mrd.villagemgr.utils.LoginProcessUtils;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

	private List<View> views;
	private JdActivity activity;

	public ViewPagerAdapter(List<View> views, JdActivity activity) {
		this.views = views;
		this.activity = activity;
	}

	/**
	 * Removes the view at this position; it stays in the list and is added again by
	 * instantiateItem.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		if (views != null) {
			return views.size();
		}
		return 0;
	}

	@Override
	public Object instantiateItem(View view, int position) {

		((ViewPager) view).addView(views.get(position), 0);
		// Only the last guide page carries the start and learn buttons.
		if (position == views.size() - 1) {
			// view here is the ViewPager, so the lookup searches its children, including the page
			// just added.
			view.findViewById(R.id.begin_start_home_but_layout)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 进入第一页
							setGuided();
							goHome();
						}

					});
			view.findViewById(R.id.begin_learn_home_but_layout)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 进入学习页
							Intent intent = new Intent(activity,
									LearnH5Activity.class);
							intent.putExtra("paramtitle", "学习");
							intent.putExtra(
									"paramurl",
									"http://www.rabbitpre.com/m/7NNv6bL?lc=1&sui=P4FJznQJ&from=singlemessage&isappinstalled=0#from=share");
							// The extras paramtitle, paramurl and paramtotype are read by the
							// learn page; its tabs and title depend on these keys.
							intent.putExtra("paramtotype", 0);
							activity.startActivity(intent);
						}

					});
		}
		return views.get(position);
	}

	/**
	 * Login success validates the account role with the current activity; failure starts
	 * LoginActivity and finishes this activity so Back does not return to the guide.
	 */
	private void goHome() {

		LoginUtils.checkLogin((JDSendApp.getInstance()).getLoginHelp(),
				new IProjectLoginCallBack() {

					@Override
					public void onLoginSuccess() {

						LoginProcessUtils.validateCepAccountRole(JDSendApp
								.getInstance().getLoginHelp().getUserAccount(),
								activity);
					}

					@Override
					public void onLoginFail(String msg) {

						Intent intent = new Intent(activity, LoginActivity.class);
						activity.startActivity(intent);
						activity.finish();
					}

				});
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// instantiateItem returns the page view itself as its key, so a key matches a view only by
		// identity.
		return view == obj;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public Parcelable saveState() {

		return null;
	}

	@Override
	public void startUpdate(View container) {

	}

	/**
	 * Writes isFirstIn_543 = false into the login_remeber preferences; commit writes synchronously
	 * before navigation starts.
	 */
	private void setGuided() {
		SharedPreferences prefs = activity.getSharedPreferences(
				"login_remeber", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("isFirstIn_543", false);
		editor.commit();
	}
}
