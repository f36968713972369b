/*
 * Builds the guide pager in onCreate. Each layout in pageLayouts is inflated into one page and
 * handed to ViewPagerAdapter, and a page-change listener keeps the dots in step with the page
 * shown. The JdActivity hooks for requests, loading and binding are left empty or return null,
 * because the screen loads nothing.
 */
package com.jd.mrd.villagemgr.page;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.adapter.ViewPagerAdapter;
import com.jd.mrd.villagemgr.http.HttpSetting;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * First-launch guide. The pages come from the what_new layouts; the last one holds the buttons
 * that ViewPagerAdapter binds, and the dots follow the current page.
 */
public class BeginnerGuideActivity extends JdActivity {

	/**
	 * pageLayouts and dotIds must have the same length and order, since the dot at index i marks
	 * page i.
	 */
	private final int[] pageLayouts = new int[] { R.layout.what_new_one, R.layout.what_new_two,
			R.layout.what_new_three, R.layout.what_new_four };
	private final int[] dotIds = new int[] { R.id.guide_im1, R.id.guide_im2, R.id.guide_im3, R.id.guide_im4 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.beginner_guide);
		isLoaded = true;
		LayoutInflater inflater = LayoutInflater.from(this);
		List<View> views = new ArrayList<View>();
		for (int layout : pageLayouts) {
			// Inflated without a parent; the adapter attaches each view to the pager.
			views.add(inflater.inflate(layout, null));
		}
		ViewPager pager = (ViewPager) findViewById(R.id.guide_viewpager);
		pager.setAdapter(new ViewPagerAdapter(views, this));
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
		// onPageSelected does not fire for the first page, so the first dot is set here by hand.
		selectDot(0);
	}

	private void selectDot(int position) {
		// Looks up every dot on each change. For example, position 2 marks the third dot as chosen
		// and the other three as unchosen.
		for (int i = 0; i < dotIds.length; i++) {
			((ImageView) findViewById(dotIds[i])).setImageResource(i == position ? R.drawable.chosenpoint_icon
					: R.drawable.unchosenpoint_icon);
		}
	}

	@Override
	protected HttpSetting onCreatHttpSetting() {
		// Returns no setting, so this screen issues no request.
		return null;
	}

	@Override
	public void onShowLoading() {
	}

	@Override
	public void onCloseLoading() {
	}

	@Override
	protected void onBindView(Object obj) {
	}

	@Override
	public Object parser(JSONObject jb) {
		return null;
	}
}
