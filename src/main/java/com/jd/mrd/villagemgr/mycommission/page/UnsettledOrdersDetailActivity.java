/*
 * Lists the unsettled-order details for one commission type in the current month, one server page
 * at a time. The caller passes a title and an int flag as intent extras; initParam reads them
 * before initView sets the title and requests page 1. A pull-down reloads page 1 and replaces the
 * rows, while a footer pull requests currPage + 1 and appends them. currPage and loadType are
 * shared between each request and its callbacks: the server's totalPage decides whether footer
 * loading stays on, and a failed next-page load steps currPage back.
 */
package com.jd.mrd.villagemgr.mycommission.page;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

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
import com.jd.mrd.villagemgr.http.VillageRequest;
import com.jd.mrd.villagemgr.jsf.JsfConstant;
import com.jd.mrd.villagemgr.mycommission.adapter.UnsettledOrdersDetailAdapter;
import com.jd.mrd.villagemgr.mycommission.bean.OrderSettlementDetailDto;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.jd.mrd.villagemgr.view.PullToRefreshListView;
import com.jd.mrd.villagemgr.view.TitleView;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 未结算订单明细
 */
public class UnsettledOrdersDetailActivity extends Activity implements IHttpCallBack {
    private static final String TAG = UnsettledOrdersDetailActivity.class.getSimpleName();

    private static final String FORMATTER_STR = "yyyy-MM";

    private Gson gson = new Gson();

    /**
     * Extra keys that UnsettledOrdersActivity uses to pass the type name and flag.
     */
    protected static final String PARAM_TITLE = "paramtitle";

    protected static String PARAM_FLAG = "paramflag";

    private PullToRefreshListView listView;

    private UnsettledOrdersDetailAdapter unsettledOrdersDetailAdapter;

    private final int LOAD_TYPE_FIRST = 0;// ：：首次加载

    private final int LOAD_TYPE_REFRESH = 1;// ：：下拉刷新

    private final int LOAD_TYPE_NEXT = 2;// ：：点击翻页

    /**
     * Starts at 1 because the first load and refreshes both ask for page 1; getDetailList updates
     * it before each request.
     */
    private int currPage = 1;// ：：当前页

    /**
     * Read by the callbacks to choose which indicator to close, whether to clear rows, and whether
     * to roll back the page.
     */
    private int loadType = LOAD_TYPE_FIRST;// 加载类型：:首次、刷新、翻页

    /**
     * Rows from every page loaded so far; the adapter is given this same list.
     */
    private List<OrderSettlementDetailDto> oDetailList = new ArrayList<OrderSettlementDetailDto>();

    private String title;// 标题头

    /**
     * Stays 2 when the intent has no flag extra.
     */
    private int commissionFlag = 2;// 佣金状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unsettled_orders_detail_activity);
        initParam();
        initView();
        StatService.trackBeginPage(this, "bujiesuanmingxi");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.trackEndPage(this, "jingyan");
    }

    private void initView() {
        TitleView titleview = (TitleView) findViewById(R.id.unsettled_orders_detail_titleView);
        // The title read from the extra is shown with a suffix appended.
        titleview.setTitleName(title + "明细");
        titleview.getBackImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        listView = (PullToRefreshListView) findViewById(R.id.unsettled_orders_detail_list);
        unsettledOrdersDetailAdapter = new UnsettledOrdersDetailAdapter(this);
        listView.setAdapter(unsettledOrdersDetailAdapter);
        listView.setFootLoadListener(nextLoadListener);
        listView.setonRefreshListener(headRefreshListener);

        // 加载数据
        getDetailList(currPage, LOAD_TYPE_FIRST);
    }

    /**
     * Must run before initView, which uses title for the header and commissionFlag in the first
     * request.
     */
    private void initParam() {
        title = StringUtil.StrTrim(getIntent().getStringExtra(PARAM_TITLE));
        commissionFlag = getIntent().getIntExtra(PARAM_FLAG, 2);
    }

    /**
     * currPage is set before sending, so the callbacks see the page that was asked for. The param
     * is the JSON-encoded station code and month, then the flag and page as plain numbers: flag 2
     * and page 3 give "S01","<month>",2,3 with each text value quoted.
     */
    private void getDetailList(int page, int loadType) {
        currPage = page;
        this.loadType = loadType;

        String stationCode = JDSendApp.getInstance().getUserInfo().getStationCode();
        String curTime = CommonUtil.getCurTimeStr(FORMATTER_STR);
        VillageRequest villageRequest = new VillageRequest();
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("service", "com.jd.ql.cep.jsf.OrderSettlementJsfService");
        bodyMap.put("method", "getUnsettledOrdersDetailByPage");
        bodyMap.put("alias", JsfConstant.getQlOrderAlias(ClientConfig.isRealServer));
        bodyMap.put(
                "param",
                gson.toJson(stationCode) + "," + gson.toJson(curTime) + "," + commissionFlag + "," + currPage);
        villageRequest.setBodyMap(bodyMap);
        villageRequest.setCallBack(this);
        villageRequest.setTag("getUnsettledOrdersDetailByPage");
        BaseManagment.perHttpRequest(villageRequest, this);
    }

    private PullToRefreshListView.OnHeadRefreshListener headRefreshListener = new PullToRefreshListView.OnHeadRefreshListener() {
        @Override
        public void onRefresh() {
            // ：：刷新当前页
            int page = 1;
            // A refresh always goes back to the first page rather than reloading the current one.
            getDetailList(page, LOAD_TYPE_REFRESH);
        }
    };

    private PullToRefreshListView.OnContinusLoadListener nextLoadListener = new PullToRefreshListView.OnContinusLoadListener() {
        @Override
        public void nextLoad(int lastIndex) {
            // ：：加载下一页
            int page = currPage + 1;
            // currPage moves forward at once; onFailureCallBack moves it back if this load fails.
            getDetailList(page, LOAD_TYPE_NEXT);
        }
    };

    @Override
    public void onStartCallBack(String tag) {
    }

    @Override
    public <T> void onSuccessCallBack(T result, String tag) {

        // Indicators are closed before parsing, so a parse failure still ends the loading state.
        if (loadType == LOAD_TYPE_NEXT) {
            listView.onFootContinusComplete();
        } else if (loadType == LOAD_TYPE_REFRESH) {
            listView.onHeadRefreshComplete();
        }
        try {
            WGResponse response = MyJSONUtil.parseObject(result.toString(), WGResponse.class);
            if (response.getCode() == 0) {// 请求成功
                String jsonStr = response.getData();
                JSONObject obj = new JSONObject(jsonStr);
                String jsonList = obj.getJSONArray("data").toString();
                // A missing totalPage key throws a JSONException, which the catch below absorbs,
                // so no rows are added.
                int totalPage = obj.getInt("totalPage");
                List<OrderSettlementDetailDto> list = MyJSONUtil.parseArray(jsonList,
                        OrderSettlementDetailDto.class);
                // An empty page adds nothing and leaves footer loading as it was.
                if (list != null && list.size() > 0) {
                    // Only a refresh replaces rows; first and next-page loads append.
                    if (loadType == LOAD_TYPE_REFRESH) {
                        oDetailList.clear();
                    }
                    oDetailList.addAll(list);
                    unsettledOrdersDetailAdapter.setArrExperienceSharing(oDetailList);
                    // With currPage 2 and totalPage 3, footer loading stays on; at currPage 3 it
                    // turns off.
                    if (currPage < totalPage) {
                        listView.setFootContinuable(true);
                    } else {
                        listView.setFootContinuable(false);
                    }
                }
                unsettledOrdersDetailAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailureCallBack(String msg, String tag) {
        if (loadType == LOAD_TYPE_NEXT) {
            // Undoes the advance made in nextLoad: if page 3 fails, currPage returns to 2 and the
            // next footer pull asks for page 3 again.
            currPage--;
            listView.onFootContinusComplete();
        } else if (loadType == LOAD_TYPE_REFRESH) {
            listView.onHeadRefreshComplete();
        }
        JDLog.e(TAG, msg);
        // Every failure and network error shows this toast; rows already loaded stay in place.
        CommonUtil.showToastShort(this, "网络异常，请稍后再试！");
    }

    @Override
    public void onError(NetworkError error, String msg, String tag) {
        // Network errors share the failure path, including the page rollback and the toast.
        onFailureCallBack(msg, tag);
    }

    @Override
    public void onCancelCallBack(String tag) {
    }

}
