/*
 * Shows a paged, pull-to-refresh list of high-commission items that can be filtered by a sort
 * order and a category, each picked from a drop-down popup. initView fills the local filter lists
 * first and then requests the category list. That callback appends the server categories, restores
 * the last saved category and only then requests page 1 of items. Item requests go out through
 * getItemList and come back to this fragment's onSuccessCallBack, which uses the shared currPage
 * and loadType fields to decide whether to replace or extend itemList. Closing either popup
 * relabels both filter headers and reloads from page 1, and while resumed a timer redraws the list
 * every ten seconds.
 */
package com.jd.mrd.market.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jd.mrd.common.msg.ClientConfig;
import com.jd.mrd.common.util.JDLog;
import com.jd.mrd.common.util.StringUtil;
import com.jd.mrd.market.adapter.HighCommissionAdapter;
import com.jd.mrd.market.model.CategoryDto;
import com.jd.mrd.market.model.HighCommissionSkuDto;
import com.jd.mrd.network_common.Interface.IHttpCallBack;
import com.jd.mrd.network_common.Management.BaseManagment;
import com.jd.mrd.network_common.error.NetworkError;
import com.jd.mrd.network_common.util.MyJSONUtil;
import com.jd.mrd.project.entity.WGResponse;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.fragment.JdFragment;
import com.jd.mrd.villagemgr.http.HttpSetting;
import com.jd.mrd.villagemgr.http.VillageRequest;
import com.jd.mrd.villagemgr.jsf.JsfConstant;
import com.jd.mrd.villagemgr.page.WebViewActivity;
import com.jd.mrd.villagemgr.view.ItemFilter;
import com.jd.mrd.villagemgr.view.PullToRefreshListView;
import com.jd.mrd.villagemgr.view.SetFilterPopwindow;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class HighCommissionFragment extends JdFragment implements View.OnClickListener ,PopupWindow.OnDismissListener {


    private static final String TAG = HighCommissionFragment.class.getSimpleName();
    private static final String SHAREDPREFERENCES_NAME = "login_remeber";
    /**
     * Key under which the last chosen category's filter id is stored as a long; reading back -1
     * means nothing has been saved yet.
     */
    private static final String LASTCATEGORYID= "lastCatgoryId";
    private SharedPreferences sp = null;

    /**view*/
    private View mView = null;
    private View llClassification;
    private View llOrder;
    private PullToRefreshListView listView;
    private TextView tvOrder;
    private TextView tvClassification;
    private ImageView ivOrder;
    private ImageView ivClassification;
    private HighCommissionAdapter highCommissionAdapter = null;
    private Gson gson = new Gson();
    private LayoutInflater inflater = null;


    /**
     * FIRST is the initial load after categories arrive, REFRESH reloads page 1 (pull-down or
     * filter change), and NEXT appends the following page.
     */
    private final int LOAD_TYPE_FIRST = 0;
    private final int LOAD_TYPE_REFRESH = 1;
    private final int LOAD_TYPE_NEXT = 2;
    /**
     * Page of the most recent item request; it is set when the request is sent, not when it
     * succeeds, and nextLoad asks for currPage + 1.
     */
    private int currPage = 1;
    private int loadType = LOAD_TYPE_FIRST;
    private List<HighCommissionSkuDto> itemList = new ArrayList<>();
    /**
     * Order options; an option's index is what getItemList sends as sortType.
     */
    private ArrayList<ItemFilter> mOrderList = new ArrayList<ItemFilter>();
    /**
     * Category options: index 0 is the local all-categories entry, and server categories are
     * appended from index 1 on.
     */
    private ArrayList<ItemFilter> mClassificationList = new ArrayList<ItemFilter>();
    private SetFilterPopwindow mOrderPopwindow = null;
    private SetFilterPopwindow mClassificationPopwindow = null;
    /**
     * Selected positions in mOrderList and mClassificationList; the popups write them, and
     * getItemList and onDismiss read them.
     */
    private int mnSelectOrderIdx = 0;
    private int mnSelectClassificationIdx = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused, so it is detached from its previous parent first,
        // because an Android View can have only one parent.
        if (mView != null) {
            ViewGroup viewGroup = (ViewGroup) mView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(mView);
            }
        }else {
            mView = inflater.inflate(R.layout.high_commission_activity_layout, null);
        }
        this.inflater = inflater;
        // sp is opened here, so setLastCategoryId and the category popup callback depend on
        // onCreateView having run first.
        sp= getmActivity().getSharedPreferences(SHAREDPREFERENCES_NAME,Context.MODE_PRIVATE);
        StatService.trackBeginPage(getmActivity(),"cunxianghui");
        return mView;
    }

    @Override
    public void onError(NetworkError error, String tag, String tip) {

    }

    @Override
    protected HttpSetting onCreatHttpSetting() {
        return null;
    }

    @Override
    protected void onBindView(Object obj) {

    }

    @Override
    public Object parser(JSONObject jsonObject) {
        return null;
    }

    @Override
    public Object updateSQL(Object obj) {
        return null;
    }

    @Override
    public void initView() {
        listView = (PullToRefreshListView) mView.findViewById(R.id.high_commission_list);
        llClassification = mView.findViewById(R.id.ll_classification);
        llOrder=mView.findViewById(R.id.ll_order);
        tvOrder = (TextView) mView.findViewById(R.id.tv_order);
        tvClassification = (TextView) mView.findViewById(R.id.tv_classification);
        ivOrder = (ImageView) mView.findViewById(R.id.iv_order);
        ivClassification = (ImageView) mView.findViewById(R.id.iv_classification);

        highCommissionAdapter = new HighCommissionAdapter(getmActivity(),this);
        listView.setAdapter(highCommissionAdapter);
        listView.setFootLoadListener(nextLoadListener);
        listView.setonRefreshListener(headRefreshListener);
        listView.setOnItemClickListener(itemClickListener);

        // Must run before getCategoryList so that all-categories sits at index 0, ahead of the
        // server categories its callback appends.
        initPopWindows();

        //获取分类选项信息
        getCategoryList();
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        llOrder.setOnClickListener(this);
        llClassification.setOnClickListener(this);
    }

    private Handler handler = new Handler();
    /**
     * Only redraws the adapter from the current itemList and makes no request; it re-posts itself
     * every 10000 ms until onPause removes it.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            updateList();
            handler.postDelayed(this, 10000);
        }
    };
    protected void updateList() {
        Log.i(TAG, "updateList" + "---------------");
        highCommissionAdapter.notifyDataSetChanged();
    }

    /**
     * 下一页监听函数
     */
    private PullToRefreshListView.OnContinusLoadListener nextLoadListener = new PullToRefreshListView.OnContinusLoadListener() {
        @Override
        public void nextLoad(int nextPage) {
            // The nextPage argument is ignored and currPage + 1 is requested, e.g. page 4 after
            // page 3 was last requested.
            getItemList(currPage + 1, LOAD_TYPE_NEXT);
        }
    };

    /**
     * 刷新监听函数
     */
    private PullToRefreshListView.OnHeadRefreshListener headRefreshListener = new PullToRefreshListView.OnHeadRefreshListener() {
        @Override
        public void onRefresh() {
            getItemList(1, LOAD_TYPE_REFRESH);
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // The list position is shifted down by one before indexing itemList; any exception
                // here, including an out-of-range index, is swallowed and the click does nothing.
                HighCommissionSkuDto info = itemList.get(position -1);
                StatService.trackCustomEvent(getmActivity(),"gaoyongjin_sx");
                openWebView(getmActivity(), info);
            }catch (Exception e){

            }
        }
    };

    /**
     * 高佣直选列表
     */
    private void getItemList(int page,int type) {
        // Both fields are read by onSuccessCallBack when a reply arrives, so they always reflect
        // the latest request sent.
        currPage = page;
        this.loadType = type;
        VillageRequest request = new VillageRequest();
        HashMap<String,String> bodyMap = new HashMap<String,String>();

        // jsf接口信息
        bodyMap.put("service", "com.jd.ql.cep.jsf.HighCommissionJsfService");
        bodyMap.put("method", "getHighCommissionListByPage");
        bodyMap.put("alias", JsfConstant.getQLHighCommissionAlias(ClientConfig.isRealServer));
        String param = null;
        // param is a JSON object followed by the page number, e.g. order index 1, all categories,
        // page 2 gives {"callsource":2,"sortType":1},2; with a category chosen, its filter id is
        // added as categoryId1.
        if(mnSelectClassificationIdx == 0){//全部分类
            param =  "{\"callsource\":2,\"sortType\":"+mnSelectOrderIdx+"},"+currPage;
        }else {
            param =  "{\"callsource\":2,\"sortType\":"+mnSelectOrderIdx+",\"categoryId1\":"+mClassificationList.get(mnSelectClassificationIdx).getFilterId()+"}," +currPage;
        }

        bodyMap.put("param", param);
        request.setBodyMap(bodyMap);
        // The reply is handled by this fragment's onSuccessCallBack, which does not check the tag.
        request.setCallBack(this);
        request.setTag("getHighCommissionListByPage");
        BaseManagment.perHttpRequest(request, getmActivity());

    }

    /**
     * 获取分类列表
     */
    private void getCategoryList() {
        VillageRequest request = new VillageRequest();
        HashMap<String,String> bodyMap = new HashMap<String,String>();

        // jsf接口信息
        bodyMap.put("service", "com.jd.ql.cep.jsf.HighCommissionJsfService");
        bodyMap.put("method", "getNextCategoryList");
        bodyMap.put("alias", JsfConstant.getQLHighCommissionAlias(ClientConfig.isRealServer));
        // The service is called with three null arguments.
        bodyMap.put("param", "null,null,null");

        request.setBodyMap(bodyMap);
        // A separate callback keeps the category reply out of the item handling in the fragment's
        // own onSuccessCallBack.
        request.setCallBack(new IHttpCallBack() {
            @Override
            public void onStartCallBack(String tag) {

            }

            @Override
            public <T> void onSuccessCallBack(T t, String tag) {
                try {
                    JDLog.d(TAG, "onSuccessCallBack:------>" + tag);
                    JDLog.d(TAG, "onSuccessCallBack:t------>" + t.toString());
                    WGResponse wgResponse = MyJSONUtil.parseObject(t.toString(), WGResponse.class);
                    // Only code 0 is handled; any other code leaves the categories unchanged and
                    // no item request is made.
                    if(wgResponse.getCode() == 0) {
                        String data = wgResponse.getData();
                        List<CategoryDto> list = MyJSONUtil.parseArray(data, CategoryDto.class);
                        // The saved category is restored only when at least one server category
                        // came back, which keeps index 1 valid for setLastCategoryId.
                        if (list != null && list.size()>0) {
                            for (CategoryDto cat : list){
                                ItemFilter item = new ItemFilter(cat.getCategoryId(),cat.getCategoryName());
                                mClassificationList.add(item);
                            }

                            //获取上次选中选项
                            setLastCategoryId();
                        }

                        // With no server categories the index stays 0, so the header shows the
                        // all-categories entry.
                        String strClasificaton = mClassificationList.get(mnSelectClassificationIdx).getFilterName();
                        tvClassification.setText(strClasificaton);

                        //获取商品列表信息
                        getItemList(1,LOAD_TYPE_FIRST);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailureCallBack(String failureMsg, String tag) {

            }

            @Override
            public void onError(NetworkError error, String errorResponse, String tag) {

            }

            @Override
            public void onCancelCallBack(String tag) {

            }
        });
        request.setTag("getNextCategoryList");
        BaseManagment.perHttpRequest(request, getmActivity());

    }

    /**
     * Looks up the saved id in mClassificationList and selects its position; if the id is no
     * longer present, the index is left unchanged. If nothing is saved, index 1, the first server
     * category, is selected and its id stored, so all-categories is not the first-run default.
     */
    private void setLastCategoryId(){
        long lastCategoryId = sp.getLong(LASTCATEGORYID,-1);
        if(lastCategoryId != -1){
            for(int i=0;i < mClassificationList.size();i++){
                ItemFilter item = mClassificationList.get(i);
                int fid = item.getFilterId();
                if(fid == lastCategoryId){
                    mnSelectClassificationIdx = i;
                    break;
                }
            }
        }else {
            mnSelectClassificationIdx = 1;//不选中全部分类
            sp.edit().putLong(LASTCATEGORYID,mClassificationList.get(1).getFilterId()).commit();
        }
    }

    @Override
    public <T> void onSuccessCallBack(T t, String tag) {

        try {
            JDLog.d(TAG, "onSuccessCallBack:------>" + tag);
            JDLog.d(TAG, "onSuccessCallBack:t------>" + t.toString());
            WGResponse wgResponse = MyJSONUtil.parseObject(t.toString(), WGResponse.class);
            if(wgResponse.getCode() == 0) {
                String data = wgResponse.getData();
                JSONObject json = new JSONObject(data);

                String dataJsonStr = json.getJSONArray("data").toString();
                List<HighCommissionSkuDto> list = MyJSONUtil.parseArray(dataJsonStr, HighCommissionSkuDto.class);
                // FIRST and REFRESH replace the list with the new page, while NEXT appends to it.
                if (loadType != LOAD_TYPE_NEXT) {
                    itemList.clear();
                }

                // An empty or missing page marks the footer as not continuable.
                if (list != null && list.size()>0) {

                    itemList.addAll(list);
                    listView.setFootContinuable(true);
                }else {
                    listView.setFootContinuable(false);
                }

                highCommissionAdapter.setArrHighCommissionSku(itemList);
                highCommissionAdapter.notifyDataSetChanged();
                if (loadType != LOAD_TYPE_NEXT) {
                    listView.setSelection(0);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The load indicators are completed outside the try block, so they also stop when parsing
        // fails or the code is not 0.
        if (loadType == LOAD_TYPE_NEXT) {
            listView.onFootContinusComplete();
        } else if (loadType == LOAD_TYPE_REFRESH) {
            listView.onHeadRefreshComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //开启定时器
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000);
    }

    @Override
    public void onPause() {
        //关闭定时器
        handler.removeCallbacks(runnable);
        StatService.trackEndPage(getmActivity(),"cunxianghui");
        super.onPause();
    }

    private void getTestData() {

        List<HighCommissionSkuDto> templist = new ArrayList<>();

        for(int i=0;i<10;i++) {
            HighCommissionSkuDto obj = new HighCommissionSkuDto();
            obj.setSkuName("商品"+i);
            obj.setImgUrl("http://m.360buyimg.com/mobilecms/s220x220_jfs/t2611/118/170492253/168918/24515b51/57063d32N4ce94e14.jpg!q70.jpg");
            obj.setPrice(88.88);
            templist.add(obj);
        }

        if (templist != null && templist.size()>0) {
            if (loadType == LOAD_TYPE_REFRESH) {
                itemList.clear();
            }

            itemList.addAll(templist);
            highCommissionAdapter.setArrHighCommissionSku(itemList);
        }

        highCommissionAdapter.notifyDataSetChanged();

        if (loadType == LOAD_TYPE_NEXT) {
            listView.onFootContinusComplete();
        } else if (loadType == LOAD_TYPE_REFRESH) {
            listView.onHeadRefreshComplete();
        }
    }

    private void openWebView(Context mContext,HighCommissionSkuDto itemDetailInfo){

        // The share image URL is built from the item's trimmed image path, and the page URL from
        // its trimmed sku id.
        String strUrl = "http://img13.360buyimg.com/n6/"+StringUtil.StrTrim(itemDetailInfo.getImgUrl());
        String strParamurl = "http://item.m.jd.com/product/"+StringUtil.StrTrim(itemDetailInfo.getSkuId())+".html";

        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("SHARE_IMG_KEY", strUrl);
        intent.putExtra("uentry", "0_310_0_1");
        intent.putExtra("share_mode", "gaoyongjinsx");
        intent.putExtra("paramurl", strParamurl);
        intent.putExtra("paramtotype", 2);
        mContext.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        switch (vid){
            case R.id.ll_order:
                onPopwindowOrderFilter();
                break;
            case R.id.ll_classification:
                onPopwindowClassificationFilter();
                break;
            default:
                break;

        }
    }

    /**
     * Builds three order options with ids 0 to 2 and the all-categories entry with id 0. The two
     * popups differ only by mode 1 and 2, and both report dismissal to this fragment's onDismiss.
     */
    private void  initPopWindows(){
        if(mOrderList != null) {
            mOrderList.clear();
            String[] orders = new String[]{"佣金比例从高到低","新品优先","即将结束优先"};
            for(int i=0;i < orders.length;i++){
                ItemFilter itemTest=new ItemFilter(i,orders[i]);
                mOrderList.add(itemTest);
            }

            //全部分类
            String[] classifications = new String[]{"全部分类"};
            for(int i=0;i < classifications.length;i++){
                ItemFilter itemTest=new ItemFilter(i,classifications[i]);
                mClassificationList.add(itemTest);
            }
        }

        mOrderPopwindow = new SetFilterPopwindow(getmActivity(), 1);
        mClassificationPopwindow = new SetFilterPopwindow(getmActivity(), 2);
        mOrderPopwindow.setOnDismissListener(this);
        mClassificationPopwindow.setOnDismissListener(this);
    }

    private void onPopwindowClassificationFilter(){
        StatService.trackCustomEvent(getmActivity(),"gaoyongjin_fenlei");
        if (mClassificationPopwindow != null) {
            // The header is highlighted while the popup is open; onDismiss restores black text and
            // the down arrow.
            tvClassification.setTextColor(0xFFE85E50);
            ivClassification.setImageResource(R.drawable.up_red);

            mClassificationPopwindow.setOnData(new SetFilterPopwindow.OnGetGridData() {

                @Override
                public int onSeclectItem() {
                    return mnSelectClassificationIdx;
                }

                @Override
                public void onDataCallBack(int nSectlect,
                                           ArrayList<ItemFilter> mArrayList) {
                    // Only records the choice and saves its id; the reload happens in onDismiss.
                    // For example, choosing all-categories saves id 0, and setLastCategoryId later
                    // finds id 0 at index 0.
                    mnSelectClassificationIdx = nSectlect;

                    //记住上次选项
                    sp.edit().putLong(LASTCATEGORYID,mClassificationList.get(nSectlect).getFilterId()).commit();
                }

                @Override
                public ArrayList<ItemFilter> onArrayList() {
                    return mClassificationList;
                }
            });

            mClassificationPopwindow.setAnimationStyle(com.jd.jdsdk.R.style.AppBaseTheme);
            mClassificationPopwindow.showAsDropDown(llClassification, 0, 1);
        }
    }

    private void onPopwindowOrderFilter() {
        StatService.trackCustomEvent(getmActivity(),"gaoyongjin_paixu");
        if (mOrderPopwindow != null) {
            tvOrder.setTextColor(0xFFE85E50);
            ivOrder.setImageResource(R.drawable.up_red);

            mOrderPopwindow.setOnData(new SetFilterPopwindow.OnGetGridData() {

                @Override
                public int onSeclectItem() {
                    return mnSelectOrderIdx;
                }

                @Override
                public void onDataCallBack(int nSectlect, ArrayList<ItemFilter> mArrayList) {
                    // The chosen index becomes sortType for the next request, and the analytics
                    // event name is picked by that index.
                    mnSelectOrderIdx = nSectlect;
                    //数据埋点
                    String eventName = "gaoyongjin_yongjinbili";
                    if(mnSelectOrderIdx == 1){
                        eventName = "gaoyongjin_xinpinyouxian";
                    }else if(mnSelectOrderIdx == 2){
                        eventName = "gaoyongjin_jijiangjieshu";
                    }
                    StatService.trackCustomEvent(getmActivity(),eventName);
                }

                @Override
                public ArrayList<ItemFilter> onArrayList() {
                    return mOrderList;
                }
            });

            mOrderPopwindow.setAnimationStyle(com.jd.jdsdk.R.style.AppBaseTheme);
            mOrderPopwindow.showAsDropDown(llOrder, 0, 1);
        }
    }

    @Override
    public void onDismiss() {
        // The order header shows only the first four characters of the option name.
        String strOrder = mOrderList.get(mnSelectOrderIdx).getFilterName().substring(0,4);
        tvOrder.setText(strOrder);
        tvOrder.setTextColor(0xFF000000);
        ivOrder.setImageResource(R.drawable.down_black);


        String strClasificaton = mClassificationList.get(mnSelectClassificationIdx).getFilterName();
        tvClassification.setText(strClasificaton);
        tvClassification.setTextColor(0xFF000000);
        ivClassification.setImageResource(R.drawable.down_black);

        // Every dismissal of either popup reloads page 1 as a refresh, even if no selection
        // changed.
        getItemList(1,LOAD_TYPE_REFRESH);
    }
}
