/*
 * Shows product search results for a keyword passed in the intent, with a sort bar, quick filter
 * checkboxes and a pull-to-refresh list. Every action that changes the query ends in getItemList:
 * a sort tab, the sort popup, a checkbox, the filter screen's result, a pull down or reaching the
 * footer. getItemList records the page and load type, builds a SearchParamDto from the keyword,
 * the user's region, filterInfo and mnSelectOrderIdx, and posts it as a JSF call with this
 * activity as callback. The response callbacks read the stored loadType to decide whether to
 * replace or append itemList and which list spinner to stop. mnSelectOrderIdx is the single sort
 * state shared by the bar, the popup and the request.
 */
package com.jd.mrd.villagemgr.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jd.mrd.common.msg.ClientConfig;
import com.jd.mrd.common.util.JDLog;
import com.jd.mrd.common.util.StringUtil;
import com.jd.mrd.network_common.Interface.IHttpCallBack;
import com.jd.mrd.network_common.Management.BaseManagment;
import com.jd.mrd.network_common.error.NetworkError;
import com.jd.mrd.network_common.util.MyJSONUtil;
import com.jd.mrd.project.entity.WGResponse;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.entity.CooperationMessage;
import com.jd.mrd.villagemgr.http.VillageRequest;
import com.jd.mrd.villagemgr.jsf.JsfConstant;
import com.jd.mrd.villagemgr.page.BaseActivity;
import com.jd.mrd.villagemgr.page.SearchActivity;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.jd.mrd.villagemgr.utils.KeplerUtils;
import com.jd.mrd.villagemgr.view.ItemFilter;
import com.jd.mrd.villagemgr.view.PullToRefreshListView;
import com.jd.mrd.villagemgr.view.SetFilterPopwindow;
import com.tencent.stat.StatService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own click listener, popup dismiss listener and HTTP callback, so one instance
 * handles every UI event and every search response.
 */
public class SearchResultActivity extends BaseActivity
        implements View.OnClickListener, PopupWindow.OnDismissListener, IHttpCallBack {

    private static final String TAG = "SearchResultActivity";

    /**
     * Intent extra holding the search text; when it is absent, initParam sends the user back to
     * the search page.
     */
    public static final String PARAM_KEYWORD = "keyword";

    private Activity mContext;
    /**
     * Results accumulated across pages; a response of any load type other than NEXT clears it, and
     * the item click handler indexes into it.
     */
    private List<ProductItemDto> itemList = new ArrayList<ProductItemDto>();
    private LinearLayout llFilter;
    private LinearLayout llSortType;
    private LinearLayout llSales;
    private LinearLayout llPrice;
    private TextView tvFilter;
    private TextView tvSortType;
    private TextView tvSales;
    private TextView tvPrice;
    private ImageView ivSortType;
    private ImageView ivPriceUp;
    private ImageView ivPriceDown;
    private ImageView ivFilter;

    // 筛选
    private CheckBox cbCommission;
    private CheckBox cbPay;
    private CheckBox cbPromotion;
    private CheckBox cbSend;
    private CheckBox cbStock;

    private PullToRefreshListView listView;
    private TextView etKeyword;
    private TextView tvEmpty;
    private SearchResultAdapter searchResultAdapter;

    // popwindow
    private SetFilterPopwindow mOrderPopwindow = null;
    private ArrayList<ItemFilter> mOrderList = new ArrayList<ItemFilter>();
    /**
     * Sort index sent to the server as sortType: 0 to 2 are the popup orders, 3 is sales, 4 is
     * price with the up arrow and 5 is price with the down arrow.
     */
    private int mnSelectOrderIdx = 0;

    private String keyword;
    /**
     * Filter state mirrored by the checkboxes; a FilterInfo returned by the filter screen replaces
     * it whole.
     */
    private FilterInfo filterInfo = new FilterInfo();

    /**
     * Load types tell the callbacks whether to clear the list, scroll to the top and which spinner
     * to stop; FIRST stops neither spinner.
     */
    private final int LOAD_TYPE_FIRST = 0; // 首次加载
    private final int LOAD_TYPE_REFRESH = 1; // 刷新
    private final int LOAD_TYPE_NEXT = 2; // 加载下一页
    /**
     * Page to request; set by getItemList, then overwritten with the pageIndex the server returns,
     * and the footer loader requests that value next.
     */
    private int nextPage = 1;
    private int loadType = LOAD_TYPE_FIRST;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_result_activity_layout);
        mContext = this;
        StatService.trackBeginPage(this, "sousuoall");
        initParam();
        initView();
        // The first load always asks for page 1 with the default sort index 0 and an empty filter.
        getItemList(1, LOAD_TYPE_FIRST);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.trackEndPage(this, "sousuoall");
    }

    private void initParam() {
        keyword = getIntent().getStringExtra(PARAM_KEYWORD);
        if (keyword == null) {
            backToSearch();
            return;
        }
    }

    /**
     * 初始化控件
     */
    public void initView() {
        etKeyword = (TextView) findViewById(R.id.search_et);
        etKeyword.setText(keyword);
        etKeyword.setOnClickListener(this);
        llFilter = (LinearLayout) findViewById(R.id.ll_filter);
        llSortType = (LinearLayout) findViewById(R.id.ll_sorttype);
        llSales = (LinearLayout) findViewById(R.id.ll_sales);
        llPrice = (LinearLayout) findViewById(R.id.ll_price);
        tvFilter = (TextView) findViewById(R.id.tv_filter);
        tvSortType = (TextView) findViewById(R.id.tv_sorttype);
        tvSales = (TextView) findViewById(R.id.tv_sales);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        ivSortType = (ImageView) findViewById(R.id.iv_sorttype);
        ivPriceUp = (ImageView) findViewById(R.id.iv_price_up);
        ivPriceDown = (ImageView) findViewById(R.id.iv_price_down);
        ivFilter = (ImageView) findViewById(R.id.iv_filter);
        cbCommission = (CheckBox) findViewById(R.id.cb_filter_commission);
        cbPay = (CheckBox) findViewById(R.id.cb_filter_pay);
        cbPromotion = (CheckBox) findViewById(R.id.cb_filter_promotion);
        cbSend = (CheckBox) findViewById(R.id.cb_filter_send);
        cbStock = (CheckBox) findViewById(R.id.cb_filter_stock);
        listView = (PullToRefreshListView) findViewById(R.id.search_result_list);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);

        // 列表相关
        searchResultAdapter = new SearchResultAdapter(this);
        listView.setAdapter(searchResultAdapter);
        listView.setFootLoadListener(nextLoadListener);
        listView.setonRefreshListener(headRefreshListener);
        listView.setOnItemClickListener(itemClickListener);

        // 菜单相关
        tvSortType.setTextColor(colorRed);
        ivSortType.setImageResource(R.drawable.down_red);

        tvFilter.setTextColor(colorRed);
        ivFilter.setImageResource(R.drawable.filter_red);

        llFilter.setOnClickListener(this);
        llSortType.setOnClickListener(this);
        llSales.setOnClickListener(this);
        llPrice.setOnClickListener(this);

        cbCommission.setOnClickListener(this);
        cbSend.setOnClickListener(this);
        cbPromotion.setOnClickListener(this);
        cbPay.setOnClickListener(this);

        findViewById(R.id.rl_back).setOnClickListener(this);

        initPopWindows();
    }

    /**
     * Text colour of the active sort segment; colorBlack is applied to the segment that loses
     * focus.
     */
    private static final int colorRed = -1548720;
    private static final int colorBlack = 0xff000000;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_filter:
                StatService.trackCustomEvent(this, "country_sousuo_shaixuan");
                Intent intent = new Intent(mContext, FilterResultActivity.class);
                intent.putExtra("filterinfo", filterInfo);
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                break;
            case R.id.ll_sorttype:

                // While a popup order (0 to 2) is active, tapping the tab opens the popup. When
                // sales or price is active, the tab restores the last popup choice instead.
                if (mnSelectOrderIdx < 3) {
                    onPopwindowOrderFilter();
                } else {
                    // The tag holds the index saved in onDismiss. Example: pick "新品优先" (1), then
                    // tap sales (3); tapping the sort tab calls setSortType(1). With no tag yet it
                    // falls back to 0.
                    int sortType = 0;
                    Object obj = tvSortType.getTag();
                    if (obj != null) {
                        sortType = (Integer) obj;
                    }
                    setSortType(sortType);
                }
                break;
            case R.id.ll_sales:
                StatService.trackCustomEvent(this, "country_sousuo_xiaoliang");
                setSortType(3);
                break;
            case R.id.ll_price:
                StatService.trackCustomEvent(this, "country_sousuo_jiage");
                // Price toggles: the first tap gives 4, a second tap gives 5, and a third gives 4
                // again because 5 != 4.
                if (mnSelectOrderIdx != 4) {
                    setSortType(4);
                } else {
                    setSortType(5);
                }
                break;
            case R.id.search_et:
                backToSearch();
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.cb_filter_commission:
            case R.id.cb_filter_pay:
            case R.id.cb_filter_promotion:
            case R.id.cb_filter_send:
                // Only the analytics event differs per checkbox; all four then take the same path.
                if (v.getId() == R.id.cb_filter_commission) {
                    StatService.trackCustomEvent(this, "country_sousuo_youyongjin2");
                } else if (v.getId() == R.id.cb_filter_pay) {
                    StatService.trackCustomEvent(this, "country_sousuo_fukuan2");
                } else if (v.getId() == R.id.cb_filter_promotion) {
                    StatService.trackCustomEvent(this, "country_sousuo_cuxiao2");
                } else if (v.getId() == R.id.cb_filter_send) {
                    StatService.trackCustomEvent(this, "country_sousuo_peisong2");
                }
                // Copies all checkbox states into filterInfo before the request, so
                // getFilterTypeStr sees the new choice; the list restarts from page 1.
                refreshFilterInfo();
                getItemList(1, LOAD_TYPE_REFRESH);
                break;
        }
    }

    private void backToSearch() {
        Intent intent = new Intent(mContext, SearchActivity.class);
        // Tells SearchActivity it was opened from the result page; this activity then finishes, so
        // the new search replaces it.
        intent.putExtra("open_type", 1); // 从结果页打开
        startActivity(intent);
        finish();
    }

    /**
     * 初始化popwindows
     */
    private void initPopWindows() {
        if (null != mOrderList) {
            mOrderList.clear();
            // The ItemFilter ids 0 to 2 equal the mnSelectOrderIdx values these orders map to, and
            // onDismiss indexes mOrderList with that index.
            String[] orders = {"综合排序", "新品优先", "评论数从高到低"};
            for (int i = 0; i < orders.length; i++) {
                ItemFilter itemTest = new ItemFilter(i, orders[i]);
                mOrderList.add(itemTest);
            }
        }
        // A single popup is reused for every tap; its dismissal drives onDismiss.
        mOrderPopwindow = new SetFilterPopwindow(mContext, 1);
        mOrderPopwindow.setOnDismissListener(this);
    }

    private void onPopwindowOrderFilter() {
        StatService.trackCustomEvent(mContext, "country_sousuo_paixu");
        if (null != mOrderPopwindow) {
            tvSortType.setTextColor(colorRed);
            ivSortType.setImageResource(R.drawable.up_red);
            // The popup pulls the current selection and the order list through these callbacks,
            // and reports the user's choice back.
            mOrderPopwindow.setOnData(new SetFilterPopwindow.OnGetGridData() {
                /**
                 * 回调数据已选当前项 为了初始化时候设置选中
                 */
                @Override
                public int onSeclectItem() {
                    return mnSelectOrderIdx;
                }

                @Override
                public void onDataCallBack(int nSectlect, ArrayList<ItemFilter> mArrayList) {
                    // Only stores the index and logs the event; the label update and the request
                    // happen in onDismiss.
                    mnSelectOrderIdx = nSectlect;
                    String eventName = "country_sousuo_zonghe";
                    if (mnSelectOrderIdx == 1) {
                        eventName = "country_sousuo_xinpin";
                    } else if (mnSelectOrderIdx == 2) {
                        eventName = "country_sousuo_pinglun";
                    }
                    StatService.trackCustomEvent(mContext, eventName);
                }

                @Override
                public ArrayList<ItemFilter> onArrayList() {
                    return mOrderList;
                }
            });
            mOrderPopwindow.setAnimationStyle(R.style.AppBaseTheme);
            // Anchored just below the sort bar row, offset by one pixel vertically.
            mOrderPopwindow.showAsDropDown(llSortType, 0, 1);
        }
    }

    @Override
    public void onDismiss() {
        // Shows the first two characters of the chosen order as the tab label, e.g. "评论数从高到低"
        // becomes "评论". All three names are at least two characters long.
        String orderName = mOrderList.get(mnSelectOrderIdx).getFilterName().substring(0, 2);
        tvSortType.setText(orderName);
        tvSortType.setTag(mnSelectOrderIdx);
        tvSortType.setTextColor(colorRed);
        ivSortType.setImageResource(R.drawable.down_red);
        // Reloads page 1 on every dismissal, even when the selection did not change.
        getItemList(1, LOAD_TYPE_REFRESH);
    }

    private void setSortType(int sortType) {
        // Re-selecting the active segment does nothing, so repeated taps on sales send no
        // duplicate request.
        if (sortType == mnSelectOrderIdx) {
            return;
        }
        // 当前segment颜色置黑
        if (mnSelectOrderIdx < 3) {
            tvSortType.setTextColor(colorBlack);
            ivSortType.setImageResource(R.drawable.down_black);
        } else if (mnSelectOrderIdx == 3) {
            tvSales.setTextColor(colorBlack);
        } else if (mnSelectOrderIdx == 4) {
            tvPrice.setTextColor(colorBlack);
            ivPriceUp.setImageResource(R.drawable.up_black);
        } else if (mnSelectOrderIdx == 5) {
            tvPrice.setTextColor(colorBlack);
            ivPriceDown.setImageResource(R.drawable.down_black);
        }
        // 当前segment变红
        if (sortType < 3) {
            tvSortType.setTextColor(colorRed);
            ivSortType.setImageResource(R.drawable.down_red);
        } else if (sortType == 3) {
            tvSales.setTextColor(colorRed);
        } else if (sortType == 4) {
            tvPrice.setTextColor(colorRed);
            ivPriceUp.setImageResource(R.drawable.up_red);
        } else if (sortType == 5) {
            tvPrice.setTextColor(colorRed);
            ivPriceDown.setImageResource(R.drawable.down_red);
        }
        // Stored before the request so getSearshParam sends the new sort.
        mnSelectOrderIdx = sortType;
        getItemList(1, LOAD_TYPE_REFRESH);
    }

    /**
     * 向服务端请求商品列表
     *
     * @param page 页码,第一页传1
     */
    private void getItemList(int page, int loadType) {
        // Saved in fields before sending, because the callbacks carry only a tag and must read the
        // load type from here.
        this.nextPage = page;
        this.loadType = loadType;
        SearchParamDto searchParam = getSearshParam();
        VillageRequest request = new VillageRequest();
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("service", "com.jd.ql.cep.jsf.SearchJsfService");
        bodyMap.put("method", "getSearchResult");
        // Picks the service alias by ClientConfig.isRealServer, so the same code targets either
        // backend environment.
        bodyMap.put("alias", JsfConstant.getSearchJsfServiceAlias(ClientConfig.isRealServer));
        Gson gson = new Gson();
        String paramStr = gson.toJson(searchParam);
        JDLog.d(TAG, paramStr);
        bodyMap.put("param", paramStr);
        request.setBodyMap(bodyMap);
        request.setCallBack(this);
        // The callbacks ignore this tag and treat every response as a search result.
        request.setTag("getSearchResult");
        BaseManagment.perHttpRequest(request, this);
    }

    private SearchParamDto getSearshParam() {
        SearchParamDto param = new SearchParamDto();
        // The keyword is re-read from the trimmed text view on each request, not taken from the
        // intent.
        keyword = StringUtil.StrTrim(etKeyword.getText().toString());
        // Region ids are sent only when the app holds a cooperation message; otherwise the DTO
        // keeps its defaults.
        CooperationMessage msg = JDSendApp.getInstance().getCoperatinoMsg();
        if (msg != null) {
            param.setProvinceId(msg.getProvinceId());
            param.setCityId(msg.getCityId());
            param.setCountyId(msg.getCountyId());
        }
        if (filterInfo != null) {
            param.setJdAccount(JDSendApp.getInstance().getUserPin());
            param.setPageIndex(nextPage);
            param.setKeyword(keyword);
            param.setFilterType(filterInfo.getFilterTypeStr());
            param.setSortType(mnSelectOrderIdx);
            // A price of 0 or less leaves that bound unset, so zero means no limit.
            if (filterInfo.getHighPrice() > 0) {
                param.setHighPrice(filterInfo.getHighPrice());
            }
            if (filterInfo.getLowPrice() > 0) {
                param.setLowPrice(filterInfo.getLowPrice());
            }
        }
        return param;
    }

    // 刷新筛选内容
    private void refreshFilterInfo() {
        // Reads all five checkboxes, including cbStock, which has no click listener here; its
        // state is still sent with the next request.
        filterInfo.setCommission(cbCommission.isChecked());
        filterInfo.setPay(cbPay.isChecked());
        filterInfo.setPromotion(cbPromotion.isChecked());
        filterInfo.setSend(cbSend.isChecked());
        filterInfo.setStock(cbStock.isChecked());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes are not checked; any returned FilterInfo replaces the current
        // one. The checkboxes are synced from it and the list reloads from page 1.
        if (data != null) {
            Serializable obj = data.getSerializableExtra("filterinfo");
            if (obj != null) {
                filterInfo = (FilterInfo) obj;
                refreshFilterView();
                getItemList(1, LOAD_TYPE_REFRESH);
            }
        }
    }

    private void refreshFilterView() {
        cbCommission.setChecked(filterInfo.isCommission());
        cbPay.setChecked(filterInfo.isPay());
        cbPromotion.setChecked(filterInfo.isPromotion());
        cbSend.setChecked(filterInfo.isSend());
        cbStock.setChecked(filterInfo.isStock());
    }

    private PullToRefreshListView.OnContinusLoadListener nextLoadListener = new PullToRefreshListView
            .OnContinusLoadListener() {
        @Override
        public void nextLoad(int page) {
            JDLog.i(TAG, "nextLoad---------------");
            getItemList(nextPage, LOAD_TYPE_NEXT);
        }
    };

    private PullToRefreshListView.OnHeadRefreshListener headRefreshListener = new PullToRefreshListView
            .OnHeadRefreshListener() {
        @Override
        public void onRefresh() {
            JDLog.i(TAG, "OnHeadRefreshListener---------------");
            getItemList(1, LOAD_TYPE_REFRESH);
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // List position 1 maps to itemList index 0. A position with no matching item
                // throws, and the catch block prints the exception so the tap is ignored.
                ProductItemDto info = itemList.get(position - 1);
                StatService.trackCustomEvent(mContext, "country_sousuo_shangpin");
                KeplerUtils.openProductDetailBySKUID(info.getWareId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onStartCallBack(String tag) {

    }

    @Override
    public void onCancelCallBack(String tag) {

    }

    @Override
    public <T> void onSuccessCallBack(T t, String tag) {
        try {
            JDLog.d(TAG, "onSuccessCallBack:------>" + tag);
            JDLog.d(TAG, "onSuccessCallBack:t------>" + t.toString());
            WGResponse wgResponse = MyJSONUtil.parseObject(t.toString(), WGResponse.class);
            // Only code 0 is handled. Its data string is itself JSON whose inner "data" object
            // holds the SearchResultDto.
            if (wgResponse.getCode() == 0) {
                String data = wgResponse.getData();
                String dataJsonStr = new JSONObject(data).getJSONObject("data").toString();
                SearchResultDto srDto = MyJSONUtil.parseObject(dataJsonStr, SearchResultDto.class);
                // The server's pageIndex becomes the page the footer loader asks for next.
                nextPage = srDto.getPageIndex();
                List<ProductItemDto> list = srDto.getList();
                // A refresh or first load replaces the list; a NEXT load appends to it.
                if (loadType != LOAD_TYPE_NEXT) {
                    itemList.clear();
                }
                // Non-empty pages keep footer paging on and pass the whole accumulated list to the
                // adapter.
                if (list != null && list.size() > 0) {
                    JDLog.d(TAG, "----size:" + list.size());
                    itemList.addAll(list);
                    searchResultAdapter.setArrHighCommissionSku(itemList);
                    listView.setFootContinuable(true);
                } else {
                    // An empty page stops footer paging and sets tvEmpty as the list's empty view.
                    listView.setFootContinuable(false);
                    listView.setEmptyView(tvEmpty);
                }
                searchResultAdapter.notifyDataSetChanged();
                // 下拉刷新&常规刷新时，listview回顶部
                if (loadType != LOAD_TYPE_NEXT) {
                    listView.setSelection(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try block, so a parse failure still stops the spinner that this request's
        // load type started.
        if (loadType == LOAD_TYPE_NEXT) {
            listView.onFootContinusComplete();
        } else if (loadType == LOAD_TYPE_REFRESH) {
            listView.onHeadRefreshComplete();
        }
    }

    @Override
    public void onFailureCallBack(String failureMsg, String tag) {
        // On failure the list is left unchanged; only the spinner is stopped and a toast is shown.
        if (loadType == LOAD_TYPE_NEXT) {
            listView.onFootContinusComplete();
        } else if (loadType == LOAD_TYPE_REFRESH) {
            listView.onHeadRefreshComplete();
        }
        CommonUtil.showToast(mContext, "系统开小差了，请稍候再试~");
    }

    @Override
    public void onError(NetworkError error, String msg, String tag) {
        // Handled the same way as onFailureCallBack: stop the spinner for the current load type,
        // keep the list and show the toast.
        if (loadType == LOAD_TYPE_NEXT) {
            listView.onFootContinusComplete();
        } else if (loadType == LOAD_TYPE_REFRESH) {
            listView.onHeadRefreshComplete();
        }
        CommonUtil.showToast(mContext, "系统开小差了，请稍候再试~");
    }
}
