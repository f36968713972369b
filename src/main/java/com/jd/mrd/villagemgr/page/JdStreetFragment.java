/*
 * Shows a list of category sections, each with a header image and a grid of child-category tiles,
 * fetched from the "/cep/getCategoryJdStreet" function. onCreateView inflates the layout once and
 * reuses it. onResume starts a fetch only when no list is held and none is pending, and the
 * success callback parses the "data" array with Gson and rebuilds the views through showJdStreet.
 * jdStreetList and isloading are the shared state that keeps fetches from overlapping and lets a
 * failed load retry. Tapping a tile logs a custom event and opens PrefectureActivity with that
 * child's category ids and name.
 */
package com.jd.mrd.villagemgr.page;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.jd.mrd.network_common.error.NetworkError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.entity.JdStreetCategoryBean;
import com.jd.mrd.villagemgr.entity.JdStreetChildCategoryBean;
import com.jd.mrd.villagemgr.fragment.JdFragment;
import com.jd.mrd.villagemgr.http.HttpSetting;
import com.jd.mrd.villagemgr.http.RequestManager;
import com.jd.mrd.villagemgr.utils.AsyncImageLoader;
import com.jd.mrd.villagemgr.utils.DPIUtil;
import com.jd.mrd.villagemgr.utils.HttpImageLoad;
import com.tencent.stat.StatService;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class JdStreetFragment extends JdFragment{

	private AsyncImageLoader asyncImageLoader;
	/**
	 * Inflated once and kept when the fragment's view is recreated, so the category views already
	 * built inside it survive.
	 */
	private View mView = null;
	private Gson gson = new Gson();
	private LinearLayout jdstreetCategoryLayout = null;
	private LayoutInflater inflater = null;
	private int max_line_item = 3;
	private int itemWidth = 0;
	private int gapWidth = 0;
	/**
	 * True from the moment a request is queued until its success or error callback runs; onResume
	 * checks it to avoid a second request.
	 */
	private boolean isloading = false;
	
	/**
	 * Null means no data yet or the last parse failed, which makes the next onResume fetch again.
	 */
	private ArrayList<JdStreetCategoryBean> jdStreetList = null;
	private String[] jdStreetClickSendKeys = new String[4];
	
	public JdStreetFragment(){
		jdStreetClickSendKeys[0] = "JDcountry_a_201507213|16";
		jdStreetClickSendKeys[1] = "JDcountry_a_201507213|17";
		jdStreetClickSendKeys[2] = "JDcountry_a_201507213|18";
		jdStreetClickSendKeys[3] = "JDcountry_a_201507213|19";
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// On recreation the cached view may still be attached to the old container; it is detached
		// first because a view cannot be added to two parents.
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		} else {
			mView = inflater.inflate(R.layout.jdstreet_activity_layout, null);
		}
		this.inflater = inflater;

		StatService.trackBeginPage(getmActivity(), "jingdongjie1");
		asyncImageLoader = new AsyncImageLoader(getmActivity());
		gapWidth = DPIUtil.dip2px(6);
		// Width of one square tile: a third of the screen minus the left margin and a further 2
		// dp. For example, on a 1080 px screen where dip2px(6) gives 18 and dip2px(2) gives 6,
		// each tile is 360 - 18 - 6 = 336 px.
		itemWidth = DPIUtil.getScreen_width() / max_line_item - gapWidth - DPIUtil.dip2px(2);
		return mView;
	}

	/**
	 * 拉取 方法
	 */
	private void loadJdStreetData()
	{
		isloading = true;
		RequestManager.addHttpRequestTask(createJdStreetSetting("/cep/getCategoryJdStreet"),
				new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject object) {
				try {
					// Throws if the response has no "data" array; the generic catch below then
					// leaves the list null so a later resume retries.
					String dataJsonStr = object.getJSONArray("data").toString();
					Type type = new TypeToken<ArrayList<JdStreetCategoryBean>>() {
					}.getType();
					jdStreetList = gson.fromJson(dataJsonStr, type);
					showJdStreet(jdStreetList);
					// Cleared only after the views are built; if building throws, the catch blocks
					// clear it instead.
					isloading = false;

				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					jdStreetList = null;
					isloading = false;
				} catch (Exception e) {
					e.printStackTrace();
					jdStreetList = null;
					isloading = false;
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The list stays null, so the next onResume requests again.
				isloading = false;
			}
		}, this);
	}

	/**
	 * 显示京东街 方法
	 * @param jdStreetList
	 */
	private void showJdStreet(ArrayList<JdStreetCategoryBean> jdStreetList)
	{
		// Old sections are removed so a repeated load does not duplicate them; the container stays
		// hidden while rebuilding and is then faded in.
		jdstreetCategoryLayout.removeAllViews();
		jdstreetCategoryLayout.setVisibility(View.GONE);
		if(jdStreetList != null) {
			for (int index = 0; index < jdStreetList.size(); index++) {
				// Copied to a final local so the click listener can report this section's 1-based
				// position.
				final int indexi = index;
				JdStreetCategoryBean categoryBean = jdStreetList.get(index);
				View childListItemLayout = inflater.inflate(R.layout.jdstreet_category_list_child_layout, null);
				ImageView titleImg = (ImageView) childListItemLayout.findViewById(R.id.jdstreet_category_list_child_titleImg);
				HttpImageLoad.loadImage(categoryBean.getIconUrl(),titleImg,R.drawable.jd_stree_big_default_icon);
				LinearLayout childContentLayout = (LinearLayout) childListItemLayout.findViewById(R.id.jdstreet_category_list_child_item_layout);
				LinearLayout itemLineLayout = null;
				for (int i = 0; i < categoryBean.getChildren().size(); i++) {
					View childItemButLayout = inflater.inflate(R.layout.jdstreet_category_list_child_item_but_layout, null);
					final JdStreetChildCategoryBean childCategoryBean = (JdStreetChildCategoryBean) categoryBean.getChildren().get(i);
					LinearLayout.LayoutParams lop = new LinearLayout.LayoutParams(itemWidth, itemWidth);
					lop.leftMargin = gapWidth;
					lop.topMargin = gapWidth;
					// Starts a new horizontal row at children 0, 3, 6 and so on; the break uses
					// the literal 3, so it must change together with max_line_item. The first
					// child always takes this branch, so itemLineLayout is set before it is used
					// below.
					if (i % 3 == 0) {
						itemLineLayout = new LinearLayout(getmActivity());
						itemLineLayout.setOrientation(LinearLayout.HORIZONTAL);
						childContentLayout.addView(itemLineLayout);
					}
					childItemButLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							StatService.trackCustomEvent(getmActivity(), "country_jingdongjie_" + (indexi + 1));
							Intent intent = new Intent(getmActivity(),PrefectureActivity.class);
							// Each category id extra is added only when non-empty, so the
							// receiving screen sees a missing key rather than an empty string; the
							// title is always sent.
							if(!TextUtils.isEmpty(childCategoryBean.getCid1s()))
							{
								intent.putExtra("Prefectur_Cid1_Data",childCategoryBean.getCid1s());
							}
							if(!TextUtils.isEmpty(childCategoryBean.getCid2s()))
							{
								intent.putExtra("Prefectur_Cid2_Data",childCategoryBean.getCid2s());
							}
							if(!TextUtils.isEmpty(childCategoryBean.getCid3s()))
							{
								intent.putExtra("Prefectur_Cid3_Data",childCategoryBean.getCid3s());
							}
							intent.putExtra("Prefectur_Title_Data",childCategoryBean.getName());
							getmActivity().startActivity(intent);

						}
					});
					childItemButLayout.setLayoutParams(lop);
					ImageView childItemImg = (ImageView) childItemButLayout.findViewById(R.id.jdstreet_category_list_item_but_img);
					TextView childItemTv = (TextView) childItemButLayout.findViewById(R.id.jdstreet_category_list_item_but_title);
					childItemTv.setText(childCategoryBean.getName());
					HttpImageLoad.loadImage(childCategoryBean.getIconUrl(),childItemImg,R.drawable.jd_stree_default_icon);
					itemLineLayout.addView(childItemButLayout);
				}
				jdstreetCategoryLayout.addView(childListItemLayout);
			}
		}
			// Runs even when the list is null, leaving an empty container visible.
			AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
			animation.setDuration(500);
			jdstreetCategoryLayout.setAnimation(animation);
			jdstreetCategoryLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected HttpSetting onCreatHttpSetting() {
		return null;
	}

	@Override
	protected void onBindView(Object object) {

	}

	@Override
	public void onError(NetworkError error, String msg, String tag) {

	}

	@Override
	public Object parser(JSONObject jsonObject) {
		return null;
	}

	@Override
	public Object updateSQL(Object obj) {
		return null;
	}

	private HttpSetting createJdStreetSetting(String functionId)
	{
		HttpSetting setting = new HttpSetting();
		setting.setFunctionId(functionId);
		return setting;
	}


	/**
	 * Looks up the container that showJdStreet fills; this must run before any data is shown.
	 */
	@Override
	public void initView() {
		TextView titleTv = (TextView)mView.findViewById(R.id.tvTitleName);
		mView.findViewById(R.id.imgBack).setVisibility(View.GONE);
		mView.findViewById(R.id.tvRight).setVisibility(View.GONE);
		titleTv.setText("赶大集");
		jdstreetCategoryLayout = (LinearLayout) mView.findViewById(R.id.jdstreet_category_layout);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void setListener() {
		
	}


	@Override
	public void onResume() {
		super.onResume();
		StatService.trackBeginPage(getmActivity(), "jingdongjie1");
		// Fetches only when there is no data and no request in flight, so returning after a
		// failure retries while a successful load is kept.
		if(jdStreetList == null && !isloading) {
			loadJdStreetData();
		}
	}  
	

}
