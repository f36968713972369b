/*
 * Shows the current month's unsettled-order summary for the logged-in user's station in a
 * pull-to-refresh list. onCreate reads a saved flag that decides whether a guide overlay is shown,
 * then builds the list and sends the first request; a pull-down repeats the same request. The
 * activity is its own HTTP callback: loadType, set before each request, tells the callbacks which
 * loading indicator to close and whether to replace or append rows. Tapping a row that has orders
 * opens UnsettledOrdersDetailActivity with that row's type name and numeric flag.
 */
package com.jd.mrd.villagemgr.mycommission.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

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
import com.jd.mrd.villagemgr.mycommission.adapter.UnsettledOrdersAdapter;
import com.jd.mrd.villagemgr.mycommission.bean.OrderSettlementDto;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.jd.mrd.villagemgr.view.PullToRefreshListView;
import com.jd.mrd.villagemgr.view.TitleView;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class UnsettledOrdersActivity extends Activity implements IHttpCallBack {
    private static final String TAG = UnsettledOrdersActivity.class.getSimpleName();

    /**
     * Year and month only, so each request covers the whole current calendar month.
     */
    private static final String FORMATTER_STR = "yyyy-MM";

    private Gson gson = new Gson();

    private PullToRefreshListView listView;

    private UnsettledOrdersAdapter unsettledOrdersAdapter;

    /**
     * Stays false across launches once the user dismisses the overlay, because the click handler
     * writes the flag back to preferences.
     */
    private boolean showOrderGuide = true;// ：：是否显示订单引导

    private View orderGuideLay;

    /**
     * Opened in initParam, which onCreate runs before initView, because initView reads
     * showOrderGuide and the overlay click handler writes through sp.
     */
    private SharedPreferences sp = null;

    /**
     * Also used to decide whether more pages exist: a response with fewer than this many rows
     * turns footer loading off.
     */
    private final int PAGE_SIZE = 10;// 分页,每页的大小

    private final int LOAD_TYPE_FIRST = 0;// ：：首次加载

    private final int LOAD_TYPE_REFRESH = 1;// ：：下拉刷新

    private final int LOAD_TYPE_NEXT = 2;// ：：点击翻页

    private int currPage = 0;// ：：当前页

    /**
     * Only one value is kept, so every response is handled under the type of the most recent
     * request.
     */
    private int loadType = LOAD_TYPE_FIRST;// 加载类型：:首次、刷新、翻页

    /**
     * The same list instance is handed to the adapter; a refresh clears it before adding rows, and
     * a first load appends to it while it is still empty.
     */
    private List<OrderSettlementDto> orderList = new ArrayList<OrderSettlementDto>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unsettled_orders_activity);
        initParam();
        initView();
        StatService.trackBeginPage(this, "benyuewufajiesuan");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.trackEndPage(this, "benyuewufajiesuan");
    }

    private void initParam() {
        sp = getSharedPreferences("login_remeber", Context.MODE_PRIVATE);
        showOrderGuide = sp.getBoolean("showorderguide", true);
    }

    private void initView() {
        TitleView titleview = (TitleView) findViewById(R.id.unsettled_orders_titleView);
        titleview.getBackImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        orderGuideLay = findViewById(R.id.order_guide_lay);
        if (showOrderGuide) {
            orderGuideLay.setVisibility(View.VISIBLE);
        } else {
            orderGuideLay.setVisibility(View.GONE);
        }
        orderGuideLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderGuideLay.setVisibility(View.GONE);
                // commit writes synchronously, so the guide stays hidden the next time this screen
                // opens.
                sp.edit().putBoolean("showorderguide", false).commit();
            }
        });

        listView = (PullToRefreshListView) findViewById(R.id.unsettled_orders_list);
        unsettledOrdersAdapter = new UnsettledOrdersAdapter(this);
        listView.setAdapter(unsettledOrdersAdapter);

        listView.setonRefreshListener(headRefreshListener);
        listView.setOnItemClickListener(itemClickListener);

        // 加载数据
        getDataList(0, PAGE_SIZE, LOAD_TYPE_FIRST);
    }

    /**
     * The header row takes position 0, so tapping the first data row gives position 1 and index 0.
     * Any exception, such as index -1 from a header tap or a non-numeric flag, is caught and the
     * tap does nothing.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                StatService.trackCustomEvent(UnsettledOrdersActivity.this, "country_bujiesuan_liebiao");
                // 列表首行为下拉刷新头部,数据下标需减一
                OrderSettlementDto info = orderList.get(position - 1);
                // The flag arrives as a string; a value that is not a number throws
                // NumberFormatException, which the catch below absorbs.
                int flag = new Integer(StringUtil.StrTrim(info.getCommissionFlag()));
                String typeName = StringUtil.StrTrim(info.getCommissionFlagName());
                // Rows with a zero order count open nothing.
                if (info.getOrdersNumSum() > 0) {
                    Intent intent = new Intent(UnsettledOrdersActivity.this, UnsettledOrdersDetailActivity.class);
                    intent.putExtra(UnsettledOrdersDetailActivity.PARAM_TITLE, typeName);
                    intent.putExtra(UnsettledOrdersDetailActivity.PARAM_FLAG, flag);
                    startActivity(intent);
                }
            } catch (Exception e) {
            }
        }
    };

    private PullToRefreshListView.OnHeadRefreshListener headRefreshListener = new PullToRefreshListView.OnHeadRefreshListener() {

        @Override
        public void onRefresh() {
            getDataList(0, PAGE_SIZE, LOAD_TYPE_REFRESH);
        }
    };

    /**
     * Records the page and load type for the callbacks, then sends the summary call. The param
     * value carries only the station code and the month, each JSON-encoded and joined by a comma:
     * a station code S01 becomes "S01" in quotes, followed by a comma and the quoted month.
     */
    private void getDataList(int page, int pageSize, int loadType) {
        currPage = page;
        this.loadType = loadType;
        String stationCode = JDSendApp.getInstance().getUserInfo().getStationCode();

        String curMonth = CommonUtil.getCurTimeStr(FORMATTER_STR);
        VillageRequest villageRequest = new VillageRequest();
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("service", "com.jd.ql.cep.jsf.OrderSettlementJsfService");
        bodyMap.put("method", "getUnsettledOrdersSum");
        // The alias depends on ClientConfig.isRealServer, so the same call reaches a different
        // service alias on each server setting.
        bodyMap.put("alias", JsfConstant.getQlOrderAlias(ClientConfig.isRealServer));
        bodyMap.put("param", gson.toJson(stationCode) + "," + gson.toJson(curMonth));
        villageRequest.setBodyMap(bodyMap);
        villageRequest.setCallBack(this);
        // The tag is passed back to each callback; the handlers here do not check it.
        villageRequest.setTag("getUnsettledOrdersSum");
        BaseManagment.perHttpRequest(villageRequest, this);
    }

    @Override
    public void onStartCallBack(String tag) {
    }

    @Override
    public <T> void onSuccessCallBack(T result, String tag) {

        // The indicator is closed before parsing, so a malformed response still ends the refresh
        // animation.
        if (loadType == LOAD_TYPE_NEXT) {
            listView.onFootContinusComplete();
        } else if (loadType == LOAD_TYPE_REFRESH) {
            listView.onHeadRefreshComplete();
        }

        try {
            WGResponse response = MyJSONUtil.parseObject(result.toString(), WGResponse.class);
            // A non-zero gateway code leaves the list as it was, with no message.
            if (response.getCode() == 0) {// 请求成功
                String jsonStr = response.getData();
                // The payload is a JSON string that has to be parsed a second time.
                JSONObject obj = new JSONObject(jsonStr);
                String resultCode = StringUtil.StrTrim(obj.getString("resultCode"));
                // For these two result codes nothing is added, but notifyDataSetChanged below
                // still runs.
                if (resultCode.equals("500") || resultCode.equals("3")) {
                    // 响应编码为500或3时不展示数据
                } else {
                    String jsonList = obj.getJSONArray("data").toString();
                    List<OrderSettlementDto> list = MyJSONUtil.parseArray(jsonList, OrderSettlementDto.class);
                    // An empty or missing list shows a toast and keeps the rows already shown,
                    // even on a refresh.
                    if (list != null && list.size() > 0) {
                        if (loadType == LOAD_TYPE_REFRESH) {
                            orderList.clear();
                        }
                        orderList.addAll(list);
                        unsettledOrdersAdapter.setArrExperienceSharing(orderList);
                        // For example, 10 rows keep footer loading enabled, while 7 rows disable
                        // it.
                        if (list.size() < PAGE_SIZE) {// ：：如果当前返回的数据量小于请求的数据量,说明没有下一页了
                            listView.setFootContinuable(false);
                        } else {
                            listView.setFootContinuable(true);
                        }
                    } else {
                        CommonUtil.showToastShort(this, "暂无数据");
                    }
                }
                unsettledOrdersAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailureCallBack(String msg, String tag) {
        if (loadType == LOAD_TYPE_NEXT) {
            listView.onFootContinusComplete();
        } else if (loadType == LOAD_TYPE_REFRESH) {
            listView.onHeadRefreshComplete();
        }
        JDLog.e(TAG, msg);
    }

    @Override
    public void onError(NetworkError error, String msg, String tag) {
        // Network errors take the same path as failures.
        onFailureCallBack(msg, tag);
    }

    @Override
    public void onCancelCallBack(String tag) {
    }

}
