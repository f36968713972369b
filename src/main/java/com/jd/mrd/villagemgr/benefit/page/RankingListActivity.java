/*
 * Shows a four-tab product ranking screen, one tab per sort order (discount, like, price, drop),
 * and lets the user share a product as a signed, tracked link. onCreate reads the entry mode
 * (category, search or plain) from the intent, builds the title or search bar, the pager and one
 * pull-to-refresh list per tab, then starts a first load for every tab. getRankData is the single
 * loader: its callback merges each page into the tab's product list and keeps the tab's
 * server-side paging cursor, the offset and discard count, which the next-page request sends back.
 * Tab index i is shared by arrListView, arrAdapter, arrProducts, arraySortType, currPages,
 * tabOffsets and tabDiscardElements, so all must keep the same order. The share layer builds the
 * tracked link with getUentyUrl, getRecordUrl and getSign, then hands a ShareBean to the chosen
 * sharer.
 */
package com.jd.mrd.villagemgr.benefit.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.jd.mrd.common.device.DPIUtil;
import com.jd.mrd.common.logmonitor.MonitorLogUpload;
import com.jd.mrd.common.msg.ClientConfig;
import com.jd.mrd.common.util.JDLog;
import com.jd.mrd.common.util.StringUtil;
import com.jd.mrd.network_common.Interface.IHttpCallBack;
import com.jd.mrd.network_common.Management.BaseManagment;
import com.jd.mrd.network_common.error.NetworkError;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.benefit.adapter.RankListAdapter;
import com.jd.mrd.villagemgr.benefit.entity.Product;
import com.jd.mrd.villagemgr.benefit.entity.ProductRequest;
import com.jd.mrd.villagemgr.jsf.JsfConstant;
import com.jd.mrd.villagemgr.jsf.JsfRequest;
import com.jd.mrd.villagemgr.page.SearchActivity;
import com.jd.mrd.villagemgr.page.WebViewActivity;
import com.jd.mrd.villagemgr.share.ShareFactory;
import com.jd.mrd.villagemgr.share.WebShareQQ;
import com.jd.mrd.villagemgr.share.WebShareQzone;
import com.jd.mrd.villagemgr.share.bean.ShareBean;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.jd.mrd.villagemgr.utils.KeplerUtils;
import com.jd.mrd.villagemgr.utils.ShareUtils;
import com.jd.mrd.villagemgr.view.PullToRefreshListView;
import com.jd.mrd.villagemgr.view.PullToRefreshListView.OnContinusLoadListener;
import com.jd.mrd.villagemgr.view.PullToRefreshListView.OnHeadRefreshListener;
import com.weltetia.jdmanew.JDMaUtils;
import com.weltetia.jdmanew.sdkinterface.MaReportCommonInfo;
import com.tencent.stat.StatService;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class RankingListActivity extends Activity {

	/**
	 * Fixed channel id, sent both in the share link and as the first field hashed by getSign.
	 */
	private static final int channel = 12;
	private static final String IMGURL_PREFIX = "http://img13.360buyimg.com/n6/";
	private EditText edt_search;
	private Gson gson;
	/**
	 * Page views for the ViewPager, in tab order; MyAdapter serves pages straight from this list.
	 */
	private List<View> list = null;
	/**
	 * Left margin in pixels that centres the tab underline under a quarter-width tab; set in
	 * initAnimationValues.
	 */
	private int offset = 0;
	private int currTabIndex = 0;
	private int bmpw = 0;
	/**
	 * Page number per tab, starting at 1; next-page loads raise it and a refresh resets it to 1.
	 */
	private int[] currPages = { 1, 1, 1, 1 };
	/**
	 * A next-page response with fewer items than this is taken as the last page and turns off the
	 * footer loader.
	 */
	private final int PAGE_SIZE = 20;

	private ViewPager rank_viewpage;
	private RankListAdapter rankDiscountAdapter;
	private RankListAdapter rankDropAdapter;
	private RankListAdapter rankPriceAdapter;
	private RankListAdapter rankLikeAdapter;
	private PullToRefreshListView rankListDiscount;
	private PullToRefreshListView rankListDrop;
	private PullToRefreshListView rankListPrice;
	private PullToRefreshListView rankListLike;
	private View rank_tab_line;

	private TextView rank_tv_discout;
	private TextView rank_tv_drop;
	private TextView rank_tv_price;
	private TextView rank_tv_like;
	private TextView[] rank_tv_tops;
	private RelativeLayout relaEdit;

	private String categoryId = "";
	private String categoryName = "";
	private String searchKey = "";
	private String fromPage = "";
	private final int LOAD_FIRST = 0;
	private final int LOAD_TYPE_REFRESH = 1;
	private final int LOAD_TYPE_NEXT = 2;
	/**
	 * Server sort type per tab index: discount 1, like 4, price 3, drop 2, matching arrListView
	 * order.
	 */
	private int[] arraySortType = { 1, 4, 3, 2 };
	/**
	 * Scratch cursor shared by getOffset and the load callback; it only carries one tab's values
	 * during a single callback.
	 */
	private int param_offset = 0;
	private int param_discardElements = 0;
	/**
	 * Per-tab paging cursor returned by the server and passed back unchanged on that tab's
	 * next-page request.
	 */
	private int[] tabOffsets = { 0, 0, 0, 0 };
	private int[] tabDiscardElements = { 0, 0, 0, 0 };
	private List<List<Product>> arrProducts;
	/**
	 * Matched with contains against the trimmed category name when categoryId is not a number, so
	 * a name that is a substring of this text also matches.
	 */
	private String arrayCategoryName = "全部, 秒杀, 闪购, 团购, 会员特价, 移动专享";
	private LinearLayout noResult;
	private TextView tvTips;
	private PullToRefreshListView[] arrListView;
	private RankListAdapter[] arrAdapter;
	/**
	 * True when the top bar shows the search box; false shows a plain title. Computed in onCreate
	 * before initTopView reads it.
	 */
	private boolean isSearchInside3Category;

	// in the order of the tabs: discount, like, price, drop
	private final String[] arrEvent = {
			"country_teshihui_zhekou1",
			"country_teshihui_shoucang1",
			"country_teshihui_jiage1",
			"country_teshihui_jiangfu1"
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Steps run in a fixed order: isSearchInside3Category must be set before initTopView,
		// initListView must build arrListView before the load loop, and gson must exist before
		// getRankData serializes the request.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ranking_list_activity);
		StatService.trackBeginPage(this, "teshihui2");
		fromPage = getIntent().getStringExtra("rankFromPage");
		categoryId = getIntent().getStringExtra("categoryId");
		categoryName = getIntent().getStringExtra("categoryName");
		searchKey = getIntent().getStringExtra("searchKey");

		rank_viewpage = (ViewPager) findViewById(R.id.rank_viewpage);
		rank_viewpage.setOffscreenPageLimit(3);
		int flag = JDSendApp.getInstance().getSearchSwitchFlag();
		try {
			// A negative numeric category id with the switch flag other than 2 selects title mode;
			// anything else selects search mode. Example: id "-3" with flag 1 gives false, id "15"
			// gives true.
			if (Integer.parseInt(categoryId) < 0 && flag != 2) {
				isSearchInside3Category = false;
			} else {
				isSearchInside3Category = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Reached when categoryId is null or not a number; the category name then decides the
			// mode under the same flag rule.
			if (arrayCategoryName.contains(StringUtil.StrTrim(categoryName))
					&& flag != 2) {
				isSearchInside3Category = false;
			} else {
				isSearchInside3Category = true;
			}
		}
		initTopView();
		initListView();
		initTopLabel();
		initAnimationValues();
        initShareLay();
		noResult = (LinearLayout) findViewById(R.id.noResult);
		tvTips = (TextView) findViewById(R.id.tvTips);

		gson = new Gson();
		arrProducts = new ArrayList<List<Product>>();
		// One empty product list per tab is added before that tab's first request, so the callback
		// can always index arrProducts by tab.
		for (int i = 0; i < arrListView.length; i++) {
			arrProducts.add(new ArrayList<Product>());
			getRankData(currPages[i], i, 20, LOAD_FIRST, 0, 0);
		}
		setListItemClick();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only the mode and search key are refreshed; categoryId and categoryName keep the values
		// from onCreate.
		fromPage = intent.getStringExtra("rankFromPage");
		searchKey = intent.getStringExtra("searchKey");
		initTopView();
		initOffset();
		param_discardElements = 0;
		// Every tab restarts at page 1 with a zero cursor; LOAD_TYPE_REFRESH makes the callback
		// clear each tab's old products before adding the new page.
		for (int i = 0; i < arrListView.length; i++) {
			currPages[i] = 1;
			getRankData(currPages[i], i, 20, LOAD_TYPE_REFRESH, 0,
					0);
		}
	}

	private void initTopView() {
		RelativeLayout titleView = (RelativeLayout) findViewById(R.id.relaMain);
		LinearLayout relaSearch = (LinearLayout) findViewById(R.id.relaSearch);
		relaEdit = (RelativeLayout) findViewById(R.id.relaEdit);
		// Search mode shows the search field, prefilled with the key when opened from search and
		// otherwise only given a hint.
		if (fromPage.equals("RANK_FROM_SEARCH") || isSearchInside3Category) {
			edt_search = (EditText) findViewById(R.id.edt_search);
			if (fromPage.equals("RANK_FROM_SEARCH")) {
				edt_search.setText(searchKey);
			} else {
				if (JDSendApp.getInstance().getSearchSwitchFlag() == 1) {
					edt_search.setHint("搜索 " + categoryName);
				} else {
					edt_search.setHint("搜索特实惠商品");
				}
			}
			// Tapping the field or its container opens the search screen, passing whatever text is
			// in the field.
			OnClickListener listener = new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(RankingListActivity.this,SearchActivity.class);
					intent.putExtra("searchKey", edt_search.getText().toString());
					startActivity(intent);
				}
			};
			edt_search.setOnClickListener(listener);
			relaEdit.setOnClickListener(listener);
			LinearLayout linear_back = (LinearLayout) findViewById(R.id.linear_back);
			linear_back.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
			 		RankingListActivity.this.finish();
				}
			});
		} else {
			titleView.setVisibility(View.VISIBLE);
			relaSearch.setVisibility(View.GONE);
			// The title text is extended only for this one category name before being shown.
			if(categoryName.equals("会员特价")){
				categoryName += "（点开商品详情查看）";
			}
			initTitle(categoryName);
		}
	}

	private void setListItemClick() {
		for (int i = 0; i < arrListView.length; i++) {
			arrListView[i].setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Shifts the clicked row down by one before indexing the product list, so row
					// 1 opens product 0.
					position = position - 1;
					// The tracking event is chosen by the sort type of the tab currently shown,
					// not by which list view raised the click.
					int type = arraySortType[currTabIndex];
					if (arraySortType[currTabIndex] == 1) {
						StatService.trackCustomEvent(RankingListActivity.this,"country_teshihui_zhekou2");
					}
					if (arraySortType[currTabIndex] == 2) {
						StatService.trackCustomEvent(RankingListActivity.this,"country_teshihui_jiangfu2");
					}
					if (arraySortType[currTabIndex] == 3) {
						StatService.trackCustomEvent(RankingListActivity.this,"country_teshihui_jiage2");
					}
					if (arraySortType[currTabIndex] == 4) {
						StatService.trackCustomEvent(RankingListActivity.this,"country_teshihui_shoucang2");
					}
					Product product = arrProducts.get(currTabIndex).get(position);
					KeplerUtils.openProductDetailBySKUID(product.getSkuId());
				}
			});
		}
	}

	private void setCurrPage(int currPage, int currTabIndex) {
		currPages[currTabIndex] = currPage;
	}

	private int getCurrPage(int currTabIndex) {
		return currPages[currTabIndex];
	}

	/**
	 * Builds a service request for one page of one tab and sends it. currTabIndex and loadType are
	 * captured by the callback, so each response updates the tab that asked for it even if the
	 * user has switched tabs since.
	 */
	private void getRankData(int currPage, final int currTabIndex,
			int pageSize, final int loadType, int offset,
			int discardElements) {
		JsfRequest request = new JsfRequest();
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("service",
				"com.jd.fce.vos.service.contract.VosAppService");
		bodyMap.put("method", "getProducts");
		bodyMap.put("alias",
				JsfConstant.getJsfVosAlias(ClientConfig.isRealServer));
		ProductRequest productParams = new ProductRequest();
		productParams.setSource(JsfConstant
				.getJsfSource(ClientConfig.isRealServer));
		productParams.setPin(JDSendApp.getInstance().getUserPin());
		productParams.setSortType(arraySortType[currTabIndex]);
		productParams.setProvinceId(JDSendApp.getInstance().getCoperatinoMsg()
				.getProvinceId());
		productParams.setCityId(JDSendApp.getInstance().getCoperatinoMsg()
				.getCityId());
		productParams.setCountyId(JDSendApp.getInstance().getCoperatinoMsg()
				.getCountyId());
		productParams.setTownId(JDSendApp.getInstance().getCoperatinoMsg()
				.getTownId());
		// The category filter is sent in category and search modes; the search key is sent only in
		// search mode.
		if (fromPage.equals("RANK_FROM_CATEGORY")) {
			productParams.setCategoryId(categoryId);
		}
		if (fromPage.equals("RANK_FROM_SEARCH")) {
			productParams.setCategoryId(categoryId);
			productParams.setSearchKey(searchKey);
		}
		productParams.setPageNo(currPage);
		productParams.setPageSize(pageSize);
		productParams.setOffset(offset);
		productParams.setDiscardElements(discardElements);

		String param = gson.toJson(productParams);
		bodyMap.put("param", param);
		request.setBodyMap(bodyMap);
		request.setCallBack(new IHttpCallBack() {
			public <T> void onSuccessCallBack(T t, String tag) {
				// The list's header or footer spinner is closed first, so it stops spinning even
				// when parsing later fails.
				if (loadType == LOAD_TYPE_NEXT) {
					arrListView[currTabIndex].onFootContinusComplete();
				} else if (loadType == LOAD_TYPE_REFRESH) {
					arrListView[currTabIndex].onHeadRefreshComplete();
				}
				if (t == null) {
					setNoResult(loadType);
				} else {
					setHaveResult();
					String resultJsonStr = (String) t;
					JDLog.i("rank", "resultJsonStr =" + resultJsonStr);
					try {
						JSONObject obj = new JSONObject(resultJsonStr);
						resultJsonStr = obj.getString("data");
						obj = new JSONObject(resultJsonStr);
						// Loads this tab's saved cursor into the shared fields, lets getOffset
						// overwrite them from the response, then stores them back. A missing key
						// leaves the saved value in place, and a tab never picks up another tab's
						// cursor.
						param_offset = tabOffsets[currTabIndex];
						param_discardElements = tabDiscardElements[currTabIndex];
						getOffset(obj);
						tabOffsets[currTabIndex] = param_offset;
						tabDiscardElements[currTabIndex] = param_discardElements;
						JSONArray jsonArray = obj.getJSONArray("products");
						List<Product> tempProducts = JSON.parseArray(
								jsonArray.toString(), Product.class);

						List<Product> arrProduct = arrProducts.get(currTabIndex);
						if (loadType == LOAD_TYPE_REFRESH) {
							// A refresh replaces the list, while first and next-page loads append
							// to it.
							arrProduct.clear();
						}
						if (tempProducts == null || tempProducts.size() == 0) {
							setNoResult(loadType);
						}
						// The adapter gets the same list object that arrProducts holds for the
						// tab, so both always show the same data.
						arrProduct.addAll(tempProducts);
						arrAdapter[currTabIndex].setArrProduct(arrProduct);
						arrAdapter[currTabIndex].notifyDataSetChanged();
						// Example: a next-page response with 12 items (fewer than 20) disables
						// further footer loading for that tab.
						if (loadType == LOAD_TYPE_NEXT
								&& tempProducts.size() < PAGE_SIZE) {
							arrListView[currTabIndex]
									.setFootContinuable(false);
						}
					} catch (Exception e) {
						e.printStackTrace();
						setNoResult(loadType);
						MonitorLogUpload.getInstance().uploadLog_error(
								e.toString(),
								"RankingListActivity.getRankData()");
						// After a parse failure during paging, the footer loader is turned off so
						// the same bad page is not requested again and again.
						if (loadType == LOAD_TYPE_NEXT) {
							arrListView[currTabIndex]
									.setFootContinuable(false);
						}
					}
				}
			}

			public void onStartCallBack(String tag) {

			}

			// Any failure shows the empty state for first and refresh loads; for next-page loads
			// only the footer spinner is closed and the tip text changes.
			public void onFailureCallBack(String failureMsg, String tag) {
				if (loadType == LOAD_TYPE_NEXT) {
					arrListView[currTabIndex].onFootContinusComplete();
				} else if (loadType == LOAD_TYPE_REFRESH) {
					arrListView[currTabIndex].onHeadRefreshComplete();
				}
				setNoResult(loadType);
				JDLog.e("ranklist", failureMsg);
			}

			public void onCancelCallBack(String tag) {
			}

			public void onError(NetworkError error, String msg, String tag) {
				if (loadType == LOAD_TYPE_NEXT) {
					// Takes back the page increment made by nextLoad, so the next footer pull asks
					// for the same page again.
					setCurrPage(getCurrPage(currTabIndex) - 1, currTabIndex);
					arrListView[currTabIndex].onFootContinusComplete();
				} else if (loadType == LOAD_TYPE_REFRESH) {
					arrListView[currTabIndex].onHeadRefreshComplete();
				}
			}
		});
		// one tag per tab: requests with the same tag and URL are not sent while one is in flight
		request.setTag("getProducts" + currTabIndex);
		BaseManagment.perHttpRequest(request, this);
	}

	private void getOffset(JSONObject obj) {
		try {
			// Reads offset first and discardElements second; if only offset is present, offset is
			// updated and the discard count keeps its earlier value.
			param_offset = obj.getInt("offset");
			param_discardElements = obj.getInt("discardElements");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initOffset() {
		param_offset = 0;
		param_discardElements = 0;
	}

	private void setNoResult(int loadType) {
		// Only first and refresh loads hide the pager; an empty next page keeps the products
		// already shown. The tip text is set either way.
		if (loadType == LOAD_FIRST || loadType == LOAD_TYPE_REFRESH) {
			rank_viewpage.setVisibility(View.GONE);
			noResult.setVisibility(View.VISIBLE);
		}
		if (fromPage.equals("RANK_FROM_CATEGORY")) {
			tvTips.setText("没有分类商品");
		} else {
			tvTips.setText("没有搜索结果");
		}
	}

	private void setHaveResult() {
		rank_viewpage.setVisibility(View.VISIBLE);
		noResult.setVisibility(View.GONE);
	}

	private void initAnimationValues() {
		rank_tab_line = findViewById(R.id.rank_tab_line);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Example: width 1080 px and bmpw 210 px (70 dp at 3x) give offset (270 - 210) / 2 = 30,
		// centring the underline in each quarter.
		int w = dm.widthPixels;
		bmpw = DPIUtil.dip2px(this, 70);
		offset = ((w / 4 - bmpw) / 2);
		LayoutParams layoutparam = (LayoutParams) rank_tab_line
				.getLayoutParams();
		layoutparam.setMargins(offset, 0, 0, 0);
	}

	private void initTopLabel() {
		rank_tv_discout = (TextView) findViewById(R.id.rank_tv_discout);
		rank_tv_drop = (TextView) findViewById(R.id.rank_tv_drop);
		rank_tv_price = (TextView) findViewById(R.id.rank_tv_price);
		rank_tv_like = (TextView) findViewById(R.id.rank_tv_like);
		// Label order must match arrListView and arraySortType: discount, like, price, drop.
		rank_tv_tops = new TextView[] { rank_tv_discout, rank_tv_like,
				rank_tv_price, rank_tv_drop };
		setTopTabClick();
	}

	private void setTopTabClick() {
		for (int i = 0; i < rank_tv_tops.length; i++) {
			final int itemIdx = i;
			rank_tv_tops[i].setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					rank_viewpage.setCurrentItem(itemIdx);
				}
			});
		}
	}

	private void initListView() {
		View discountView = LayoutInflater.from(this).inflate(
				R.layout.rank_list_discount, null);
		View dropView = LayoutInflater.from(this).inflate(
				R.layout.rank_list_drop, null);
		View priceView = LayoutInflater.from(this).inflate(
				R.layout.rank_list_price, null);
		View likeView = LayoutInflater.from(this).inflate(
				R.layout.rank_list_like, null);

		rankListDiscount = (PullToRefreshListView) discountView
				.findViewById(R.id.rank_list_discount);
		rankListDrop = (PullToRefreshListView) dropView
				.findViewById(R.id.rank_list_drop);
		rankListPrice = (PullToRefreshListView) priceView
				.findViewById(R.id.rank_list_price);
		rankListLike = (PullToRefreshListView) likeView
				.findViewById(R.id.rank_list_like);

		// List views in tab order; only the like and drop lists trade places against the inflation
		// order.
		arrListView = new PullToRefreshListView[] { rankListDiscount,
				rankListLike, rankListPrice, rankListDrop };

		list = new ArrayList<View>();
		list.add(discountView);
		list.add(likeView);
		list.add(priceView);
		list.add(dropView);

		// The second constructor argument differs per list, and arrAdapter below reorders the
		// adapters into tab order.
		rankDiscountAdapter = new RankListAdapter(this,0);
		rankDropAdapter = new RankListAdapter(this,1);
		rankPriceAdapter = new RankListAdapter(this,2);
		rankLikeAdapter = new RankListAdapter(this,3);

		arrAdapter = new RankListAdapter[] { rankDiscountAdapter,
				rankLikeAdapter, rankPriceAdapter, rankDropAdapter };
		rankListDiscount.setAdapter(rankDiscountAdapter);
		rankListDrop.setAdapter(rankDropAdapter);
		rankListPrice.setAdapter(rankPriceAdapter);
		rankListLike.setAdapter(rankLikeAdapter);

		for (int i = 0; i < arrListView.length; i++) {
			final int itemIdx = i;
			// Next page for a tab: raise its page number, then send the cursor saved from that
			// tab's last response.
			arrListView[i]
					.setFootLoadListener(new OnContinusLoadListener() {
						public void nextLoad(int page) {
							setCurrPage(getCurrPage(itemIdx) + 1, itemIdx);
							getRankData(getCurrPage(itemIdx), itemIdx,
									20, LOAD_TYPE_NEXT, tabOffsets[itemIdx],
									tabDiscardElements[itemIdx]);
						}
					});
		}

		for (int i = 0; i < arrListView.length; i++) {
			arrListView[i]
					.setonRefreshListener(new OnHeadRefreshListener() {
						// Refresh goes to the tab shown at that moment: page 1 and a zero cursor.
						public void onRefresh() {
							setCurrPage(1, currTabIndex);
							initOffset();
							getRankData(getCurrPage(currTabIndex),
									currTabIndex, 20, LOAD_TYPE_REFRESH,
									0, 0);
						}
					});
		}

		rank_viewpage
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					public void onPageScrollStateChanged(int state) {

					}

					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					}

					public void onPageSelected(int pos) {
						// Step per tab is the tab width: offset*2 + bmpw, which is 270 px in the
						// example above, so moving from tab 0 to tab 2 slides the line from 0 to
						// 540 px.
						int one = offset * 2 + bmpw;// 每个标签的平移距离
						int two = offset * 2;
						// The old tab is greyed and the animation's start point is computed before
						// currTabIndex changes to the new page.
						rank_tv_tops[currTabIndex]
								.setTextColor(getResources().getColor(
										R.color.rank_top_gray_text));
						Animation animation = new TranslateAnimation(one
								* currTabIndex, one * pos, 0, 0);
						currTabIndex = pos;
						// Fill-after keeps the line at the new tab once the animation ends, as the
						// view's real position is never moved.
						animation.setFillAfter(true);
						animation.setDuration(300);
						rank_tab_line.startAnimation(animation);
						currTabIndex = pos;
						rank_tv_tops[currTabIndex].setTextColor(getResources()
								.getColor(R.color.rank_red));
						initOffset();
						// Gives the new tab's adapter its product list again so it redraws with
						// the latest data.
						arrAdapter[currTabIndex].setArrProduct(arrProducts.get(currTabIndex));
						arrAdapter[currTabIndex].notifyDataSetChanged();
						
						StatService.trackCustomEvent(RankingListActivity.this, arrEvent[pos]);
					}
				});
		rank_viewpage.setAdapter(new MyAdapter());
	}

	private void initTitle(String title) {
		final TextView tvTitleName = (TextView) findViewById(R.id.tvTitleName);
		// set max width
		int maxwidth = DPIUtil.dip2px(this, 300);
		// Narrow screens, 480 px wide or less, get a smaller maximum title width and text size.
		if (DPIUtil.getScreen_width(this) <= 480) {
			maxwidth = DPIUtil.dip2px(this, 250);
			tvTitleName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		}
		tvTitleName.setMaxWidth(maxwidth);
		tvTitleName.setText(title);

		findViewById(R.id.img_back_layout).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						RankingListActivity.this.finish();
					}
				});
		findViewById(R.id.tvRight).setVisibility(View.GONE);
	}

	/**
	 * Serves the four prebuilt tab views. instantiateItem returns the view itself as the key, so
	 * isViewFromObject compares them by identity.
	 */
	class MyAdapter extends PagerAdapter {

		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(list.get(position));
		}

		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(list.get(position));
			return list.get(position);
		}

		public int getCount() {
			return list.size();
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	@Override
	protected void onResume() {
        // Ends the page tracking that onCreate began under the same page name.
        StatService.trackEndPage(this, "teshihui2");
		super.onResume();
	}
	
	    //分享功能
	private ShareFactory share;

	/**
	 * Share fields set once in initShareLay. time is fixed at that moment, so every link made from
	 * this screen carries the same timestamp.
	 */
	private Long time;
	private String tgid;
	private String tgpin;
	private int tgtype;
	private Product shareInfo;
	private View webShareView;
	private View shareChildView;
	/**
	 * Tracking entry code; getUentyUrl overwrites its last character with the share channel digit,
	 * and the change stays in this field.
	 */
	private String uentry="0_310_0_1";
	
	
	  /**
	   * Remembers which product to share; every share builder reads shareInfo, so this must run
	   * before any share button is pressed.
	   */
	  public void showShareView(Product dto) {
	        this.shareInfo=dto;
	        webShareView.setVisibility(View.VISIBLE);
	    }
	 
	/**
	 * Slides the inner panel out and hides the whole layer only when the animation ends, so the
	 * panel stays visible while it moves.
	 */
	private void hideShareView()
    {
        TranslateAnimation ta = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.out_to_up);
        ta.setAnimationListener(new AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation animation) {
                
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
                
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                webShareView.setVisibility(View.GONE);
            }
        });
        shareChildView.startAnimation(ta);
    }
	/**
	 * Result listener attached to every ShareBean built here; it only shows a success or failure
	 * toast.
	 */
	private IUiListener spaceListener=new IUiListener(){

		@Override
		public void onCancel() {
			
			
		}

		@Override
		public void onError(UiError e) {
			CommonUtil.showToastTime(RankingListActivity.this, "分享没有成功哦.", 2000);
		}

		@Override
		public void onComplete(Object response) {
			CommonUtil.showToastTime(RankingListActivity.this, "分享成功", 2000);
			
		}
		
	};
	
	
	/*
	 * uentry 形如 num_num_num_num，最后一位替换为分享渠道编号。
	 */
	private String getUentyUrl(int renty)
	{
		// Replaces only one character, so channel numbers must be single digits; the ones used
		// here are 2 to 6. Example: "0_310_0_1" with 3 becomes "0_310_0_3".
		String  itemUrl = "http://item.m.jd.com/product/" + shareInfo.getSkuId() + ".html";
		if(!TextUtils.isEmpty(uentry))
		{
			uentry=uentry.substring(0, uentry.length() - 1)+renty;
		}
		return  getRecordUrl(itemUrl) ;
	}

	private String getRecordUrl(String url) {
		try {
			// Fields are hashed as text; numbers are turned into strings first.
			String sign = getSign(channel + "", time + "", tgid, tgtype + "",
					uentry);
			// The encoded product URL is passed as the returnurl parameter of the tracking link,
			// with the sign added after it. tgpin and tgid are sent Base64-encoded.
			url = URLEncoder.encode(url, "UTF-8") + "&sign=" + sign;
			url = "http://rms.m.jd.com/xq/share.do?" + "channel=" + channel
					+ "&time=" + time + "&tgpin="
					+ new String(Base64.encodeBase64(tgpin.getBytes()))
					+ "&tgid=" + new String(Base64.encodeBase64(tgid.getBytes()))
					+ "&tgtype=" + tgtype + "&uentry=" + uentry + "&returnurl="
					+ url;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * Sign is md5 in hex of the five md5 hex digests joined in a fixed order: channel, time, tgid,
	 * tgtype, uentry. Changing the order or any field changes the sign, so it must match the
	 * fields sent in the link. An error yields an empty sign.
	 */
	private String getSign(String channel, String time, String tgid,
			String tgtype, String uentry) {
		String sign = "";
		try {
			String encchannel = new String(Hex.encodeHex(DigestUtils.md5(String
					.valueOf(channel))));
			String enctime = new String(Hex.encodeHex(DigestUtils.md5(String
					.valueOf(time))));
			String enctgid = new String(Hex.encodeHex(DigestUtils.md5(String
					.valueOf(tgid))));
			String enctgtype = new String(Hex.encodeHex(DigestUtils.md5(String
					.valueOf(tgtype))));
			String encuentry = new String(Hex.encodeHex(DigestUtils.md5(String
					.valueOf(uentry))));
			sign = new String(
					Hex.encodeHex(DigestUtils.md5(encchannel + enctime+ enctgid+ enctgtype+ encuentry)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sign;
	}

	
	/**
	 * Used for the two WeChat buttons. Only type 100 adds the summary text, and the bean goes to
	 * the ShareFactory created in initShareLay.
	 */
	public void createShareBean(int type, String content) {
	    if(TextUtils.isEmpty(content)){
            CommonUtil.showToastTime(this, "分享链接不能为空", 1500);
            return;
        }
		
		ShareBean shareBean = new ShareBean();
		if(type==100)
		{
			 shareBean.setSummaray(getResources().getString(R.string.share_content));
		}
		shareBean.setCallBack(spaceListener);
		shareBean.setTitle("促销推荐：" + shareInfo.getSkuName());
		// The product image is sent as a full URL only when the product has an image path.
		if (!TextUtils.isEmpty(shareInfo.getImgUrl())) {
			shareBean.setUrlString(IMGURL_PREFIX + shareInfo.getImgUrl());
		}
		shareBean.setShareSpecies(203);
		shareBean.setTargerUrl(content);
		shareBean.setShareType(type);
		share.shareInfo(shareBean);
	}

		/**
		 * 分享QQ好友.
		 * 
		 * @param type
		 *            分享类型
		 * @param content
		 *            分享链接.
		 */
		public void shareQQ(int type, String content) {
	        if(TextUtils.isEmpty(content)){
	            CommonUtil.showToastTime(this, "分享链接不能为空", 1500);
	            return;
	        }
			
			ShareBean shareBean = new ShareBean();
			shareBean.setSummaray(getResources().getString(R.string.share_content));
			shareBean.setCallBack(spaceListener);
			shareBean.setTitle("促销推荐：" + shareInfo.getSkuName());
			if (!TextUtils.isEmpty(shareInfo.getImgUrl())) {
				shareBean.setUrlString(IMGURL_PREFIX + shareInfo.getImgUrl());
			}
			shareBean.setShareSpecies(203);
			shareBean.setTargerUrl(content);
			shareBean.setShareType(type);

			WebShareQQ.getInstance(this).shareWebpage(shareBean);
		}

		/**
		 * 分享空间
		 * 
		 * @param type
		 * @param content
		 */
		public void shareQZone(int type, String content) {
	        if(TextUtils.isEmpty(content)){
	            CommonUtil.showToastTime(this, "分享链接不能为空", 1500);
	            return;
	        }
			
			ShareBean shareBean = new ShareBean();
			if (!TextUtils.isEmpty(shareInfo.getImgUrl())) {
				shareBean.setUrlString(IMGURL_PREFIX + shareInfo.getImgUrl());
				   ArrayList<String> imgUrl = new ArrayList<String>();
				   imgUrl.add(IMGURL_PREFIX + shareInfo.getImgUrl());
				   shareBean.setUrlList(imgUrl);	
			}
			shareBean.setTitle("促销推荐：" + shareInfo.getSkuName());
			shareBean.setCallBack(spaceListener);
			shareBean.setSummaray(getResources().getString(R.string.share_content));
			shareBean.setShareSpecies(203);
			shareBean.setTargerUrl(content);
			shareBean.setShareType(type);
		
			WebShareQzone.getInstance(this).shareWebpage(shareBean);
		}

		
		/**
		 * Trims the content before placing it on the clipboard; content must not be null.
		 */
		@SuppressLint("NewApi")
	     public static void copy(String content, Context context) {  
	         // 得到剪贴板管理器  
	         ClipboardManager cmb = (ClipboardManager) context  
	                 .getSystemService(Context.CLIPBOARD_SERVICE);  
	         cmb.setText(content.trim());  
	     }  
		
		private void initShareLay() {
			// Runs from onCreate, so share, time, tgid, tgpin and tgtype are ready before any
			// share click.
			share = new ShareFactory(this);
			time = System.currentTimeMillis();
			tgid = JDSendApp.getInstance().getUserInfo().getTgId();
			tgpin = JDSendApp.getInstance().getUserPin();
			// 得到tgid和tgpin
			if (TextUtils.isEmpty(tgid)) {
				tgid = "205331";
			}
			// 得到当前登录角色
			if (JDSendApp.getInstance().getRoleAndAuth().getCurRole()
					.equals("COUNTRY_MANAGER"))
			{
				tgtype = 10;
			}
			if (JDSendApp.getInstance().getRoleAndAuth().getCurRole()
					.equals("COUNTRY_SPREADER_APP"))
			{
				tgtype = 11;
			}
			if (JDSendApp.getInstance().getRoleAndAuth().getCurRole()
					.equals("JDHELP_MANAGER_APP"))
			{
				tgtype = 20;
			}
			webShareView = findViewById(R.id.product_detail_share_layout);
			shareChildView = findViewById(R.id.webview_share_child_layout);
			// Tapping the dimmed outer layer closes the share panel.
			webShareView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					hideShareView();
				}
			});
			ShareUtils.initShareView(this,new OnClickListener() {
				@Override
				public void onClick(View v) {
					MaReportCommonInfo MaReportCommonInfo = new MaReportCommonInfo();
					MaReportCommonInfo.bussinessType = JDMaUtils.LogType.LOGCLICK;
					MaReportCommonInfo.pin = JDSendApp.getInstance().getUserInfo().getUserCode();
					// Each button picks a share type and the channel digit written into uentry;
					// the copy-link button also closes the panel after copying.
					switch (v.getId()) {
					case R.id.iv_share_weixin_friend_new:
						WebViewActivity.shareType=1;
						createShareBean(103, ShareUtils.shareUrlHandler(getUentyUrl(2)));
						break;
					case R.id.iv_share_weixin_new:
						WebViewActivity.shareType=0;
						createShareBean(100, ShareUtils.shareUrlHandler(getUentyUrl(3)));
						break;
					case R.id.iv_share_qq_zone_new:
						shareQZone(101, ShareUtils.shareUrlHandler(getUentyUrl(4)));
						break;
					case R.id.iv_share_qq_new:
						shareQQ(102, ShareUtils.shareUrlHandler(getUentyUrl(5)));
						break;
					case R.id.iv_copylink :
						copy(ShareUtils.shareUrlHandler(getUentyUrl(6)), RankingListActivity.this);
						CommonUtil.showToast(getApplicationContext(),"复制成功!");
						hideShareView();
						break;
					case R.id.productdetail_bottom_lay:
						hideShareView();
						break;
					default:
						break;
					}
				}
			});
		}
}
