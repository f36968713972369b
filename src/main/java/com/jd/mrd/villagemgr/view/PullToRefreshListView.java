/*
 * Adds a pull-down header and a load-more footer to a ListView. onTouchEvent moves the header
 * through DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING, and updateHead draws each
 * state. Releasing past the header height calls onRefresh. The footer asks for the next page when
 * tapped, or when scrolling stops on the last row. The caller must end each cycle with
 * onHeadRefreshComplete or onFootContinusComplete, because REFRESHING and footLoading block
 * further refreshes and page loads.
 */
package com.jd.mrd.villagemgr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jd.mrd.villagemgr.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、上拉(滚到底部或点击底部)加载下一页的列表。
 * 自带一个头部行(下拉区域)，所以 getHeaderViewsCount() 至少为 1，点击位置要减去头部数；
 * 底部行在设置了 OnContinusLoadListener 且 setFootContinuable(true)(默认)时显示。
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	/** 下拉刷新 */
	public interface OnHeadRefreshListener {
		void onRefresh();
	}

	/** 加载下一页，参数为要加载的页码(刷新后从 2 开始) */
	public interface OnContinusLoadListener {
		void nextLoad(int page);
	}

	/**
	 * Touch moves the header among the first three states; startRefresh enters REFRESHING, and
	 * only onHeadRefreshComplete leaves it.
	 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** 手指移动距离与头部露出高度之比 */
	private static final int RATIO = 2;

	private View headView;
	private ImageView headArrow;
	private ProgressBar headProgress;
	private TextView headTips;
	private TextView headLastUpdated;
	private int headHeight;
	private int headState = DONE;
	private boolean recording;
	private float startY;

	private View footContent;
	private ProgressBar footProgress;
	private TextView footTips;
	private boolean footContinuable = true;
	private boolean footLoading;
	/**
	 * The last page requested; startRefresh resets it to 1, and each footer load increments it
	 * before calling nextLoad.
	 */
	private int page = 1;

	private OnHeadRefreshListener refreshListener;
	private OnContinusLoadListener loadListener;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		headView = inflater.inflate(R.layout.head_load, this, false);
		headArrow = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		headProgress = (ProgressBar) headView.findViewById(R.id.headloading);
		headTips = (TextView) headView.findViewById(R.id.head_tipsTextView);
		headLastUpdated = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		// Measuring with UNSPECIFIED before layout gives the header's natural height, and the
		// negative top padding uses that height to hide the header fully above the list.
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -headHeight, 0, 0);
		addHeaderView(headView, null, false);

		View footView = inflater.inflate(R.layout.foot_load, this, false);
		footContent = footView.findViewById(R.id.foot_contentLayout);
		footProgress = (ProgressBar) footView.findViewById(R.id.footloading);
		footTips = (TextView) footView.findViewById(R.id.foot_tipsTextView);
		footContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startFootLoad();
			}
		});
		addFooterView(footView, null, false);
		updateFoot();

		setOnScrollListener(this);
	}

	public void setonRefreshListener(OnHeadRefreshListener listener) {
		refreshListener = listener;
	}

	public void setFootLoadListener(OnContinusLoadListener listener) {
		loadListener = listener;
		updateFoot();
	}

	/**
	 * 是否还有下一页；false 时隐藏底部行
	 */
	public void setFootContinuable(boolean continuable) {
		footContinuable = continuable;
		updateFoot();
	}

	/** 下拉刷新的数据加载完成 */
	public void onHeadRefreshComplete() {
		headState = DONE;
		headLastUpdated.setText("最近更新：" + new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
		updateHead();
	}

	/** 下一页的数据加载完成 */
	public void onFootContinusComplete() {
		footLoading = false;
		updateFoot();
	}

	private void startFootLoad() {
		// Guards against duplicate page requests: no load while one is in flight, none after the
		// last page, and none during a header refresh.
		if (loadListener == null || !footContinuable || footLoading || headState == REFRESHING) {
			return;
		}
		footLoading = true;
		updateFoot();
		page++;
		loadListener.nextLoad(page);
	}

	private void startRefresh() {
		headState = REFRESHING;
		updateHead();
		page = 1;
		// Reached only from onTouchEvent, which has already checked that refreshListener is set.
		refreshListener.onRefresh();
	}

	private void updateFoot() {
		footContent.setVisibility(loadListener != null && footContinuable ? View.VISIBLE : View.GONE);
		footProgress.setVisibility(footLoading ? View.VISIBLE : View.GONE);
		footTips.setText(footLoading ? "正在加载..." : "点击加载更多");
	}

	private void updateHead() {
		switch (headState) {
		case PULL_TO_REFRESH:
			headArrow.setVisibility(View.VISIBLE);
			headArrow.setRotation(0);
			headProgress.setVisibility(View.GONE);
			headTips.setText("下拉刷新");
			break;
		case RELEASE_TO_REFRESH:
			headArrow.setVisibility(View.VISIBLE);
			headArrow.setRotation(180);
			headProgress.setVisibility(View.GONE);
			headTips.setText("松开刷新");
			break;
		case REFRESHING:
			// Zero padding holds the header fully open while refreshing; the DONE branch restores
			// the negative padding to hide it.
			headView.setPadding(0, 0, 0, 0);
			headArrow.setVisibility(View.GONE);
			headProgress.setVisibility(View.VISIBLE);
			headTips.setText("正在刷新...");
			break;
		default:
			headView.setPadding(0, -headHeight, 0, 0);
			headArrow.setRotation(0);
			headProgress.setVisibility(View.GONE);
			headTips.setText("下拉刷新");
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While refreshing, touches pass straight to the ListView, so the list scrolls but the
		// header stays put.
		if (refreshListener != null && headState != REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				recording = getFirstVisiblePosition() == 0;
				startY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Tracking can begin mid-gesture: if the finger started lower and the list has
				// scrolled back to the top, startY is taken here, so the pull is measured from
				// this point.
				if (!recording && getFirstVisiblePosition() == 0) {
					recording = true;
					startY = ev.getY();
				}
				if (recording) {
					// Dividing by RATIO makes the header lag the finger; e.g. with a 120px header,
					// a 300px drag gives offset 150, which is at least 120, so the state becomes
					// RELEASE_TO_REFRESH and a padding of 30 pushes the header past its rest
					// position.
					int offset = (int) ((ev.getY() - startY) / RATIO);
					if (offset > 0) {
						headState = offset >= headHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
						updateHead();
						headView.setPadding(0, offset - headHeight, 0, 0);
						// Keeping the list at the top and consuming the event stops the list from
						// scrolling while the header is being pulled.
						setSelection(0);
						return true;
					} else if (headState != DONE) {
						headState = DONE;
						updateHead();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				recording = false;
				// Releasing short of the header height only collapses it; a refresh starts only
				// after a full pull.
				if (headState == RELEASE_TO_REFRESH) {
					startRefresh();
				} else if (headState == PULL_TO_REFRESH) {
					headState = DONE;
					updateHead();
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer rows, so this fires once scrolling stops with
		// the footer row on screen.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startFootLoad();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
