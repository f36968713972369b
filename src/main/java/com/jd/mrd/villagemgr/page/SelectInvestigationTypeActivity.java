/*
 * Shows a two-level wheel picker of types and their sub types, and hands the chosen pair back to
 * the caller. onCreate reads the incoming selection and account, binds the views and listeners,
 * then loads data. If a cache file for today and this account exists on external storage, it is
 * read; otherwise a request is sent and its reply arrives in onSuccessCallBack. Both paths end in
 * showWheelView, which parses the twice-wrapped reply, fills and preselects the first wheel, fills
 * the second through updateCities and writes the raw JSON to the cache. Moving the first wheel
 * refills the second, and Confirm packs both current selections into the result intent.
 */
package com.jd.mrd.villagemgr.page;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.jd.mrd.common.msg.ClientConfig;
import com.jd.mrd.common.util.DateUtil;
import com.jd.mrd.network_common.Interface.IHttpCallBack;
import com.jd.mrd.network_common.Management.BaseManagment;
import com.jd.mrd.network_common.error.NetworkError;
import com.jd.mrd.network_common.util.MyJSONUtil;
import com.jd.mrd.photo.util.FileUtils;
import com.jd.mrd.project.entity.WGResponse;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.entity.investigation.AllLevelDataDictBean;
import com.jd.mrd.villagemgr.entity.investigation.CooperationAndRunTypeResBean;
import com.jd.mrd.villagemgr.entity.investigation.InvestigationSelectTypeBean;
import com.jd.mrd.villagemgr.entity.investigation.LevelItemBean;
import com.jd.mrd.villagemgr.jsf.JsfConstant;
import com.jd.mrd.villagemgr.jsf.JsfRequest;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.jd.mrd.widget.wheel.OnWheelChangedListener;
import com.jd.mrd.widget.wheel.WheelView;
import com.jd.mrd.widget.wheel.adapters.ArrayWheelAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectInvestigationTypeActivity extends Activity implements IHttpCallBack, View.OnClickListener, OnWheelChangedListener {
	
	/**
	 * Parsed reply, set only by showWheelView; updateCities and onClick read its list, so they
	 * rely on a successful load having happened first.
	 */
	private CooperationAndRunTypeResBean runTypeResBean = null;
    private static final String TAG = SelectInvestigationTypeActivity.class.getName();

    /**
     * Holds the top-level types; wvLevel2 holds the sub types of whichever entry wvLevel1
     * currently shows.
     */
    private WheelView wvLevel1;// 二级联动
    private WheelView wvLevel2;
    private Button btnConfirm;// 按钮
    private Button btnCancel;

    private Gson gson = new Gson();

    /**
     * Set in loadProductTypeData and reused by showWheelView when it saves the reply under the
     * same name.
     */
    private String cacheDir;
    private String cacheFilename;// 缓存文件路径

    /**
     * Stays empty when the activity is started without extras; it feeds both the cache file name
     * and the request parameter.
     */
    private String jdaccount = "";
    
    public static final String PARAM_APDSTYPE="param_apdsType";
    /**
     * Key used both for the selection passed in by the caller and for the selection returned on
     * Confirm.
     */
    public static final String PARAM_CURRENT_TYPE="param_current_type";
    public static final String PARAM_JDACCOUNT="param_jdaccount";
             
    /**
     * Drives the initial wheel positions, and on Confirm it is filled in and returned, or created
     * when the caller passed none.
     */
    private InvestigationSelectTypeBean currentTypeInfo;// 拿到前面穿递过来的当前选中的值

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_product_type_activity);

        // Full width and content height, so the window sits like a panel rather than a full
        // screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);// 设置宽度
        // initParam must run before loadProductTypeData, because jdaccount is part of both the
        // cache name and the request; initView must run before setListener and before the load,
        // because both use the wheels and buttons.
        initParam();
        initView();
        setListener();
        loadProductTypeData();
    }
   
    private void initParam(){
    	Bundle extra=getIntent().getExtras();
    	if(extra!=null){
    		// Null when the key is absent; the value travels as a Serializable, matching
    		// putSerializable in onClick.
    		currentTypeInfo = (InvestigationSelectTypeBean)getIntent().getExtras().get(PARAM_CURRENT_TYPE); // 拿到选中的指
            jdaccount = getIntent().getExtras().getString(PARAM_JDACCOUNT);
    	} 
    }

    /**
     * @Description : 如果有缓存文件则加载缓存否则请求网络并保存缓存
     * @return void
     * @throws
     */
    private void loadProductTypeData() {
        cacheDir = Environment.getExternalStorageDirectory().getPath() + "/JDCoo/cache/";
        cacheFilename = getCacheFileName();
        File location = new File(cacheDir, cacheFilename);
        // A hit skips the network entirely, and because the name carries the date, at most one
        // request per account per day succeeds in being cached.
        if (location.exists()) {// 如果有缓存文件则加载缓存
            String jsonstr = FileUtils.readFile(cacheDir, cacheFilename);
            showWheelView(jsonstr);// 展示
        } else {
            // 请求网络
  	    JsfRequest request = new JsfRequest();
  	    HashMap<String,String> bodyMap = new HashMap<String,String> ();
    	    	
  	    bodyMap.put("service", "com.jd.ql.cep.jsf.CooperationInterviewJsfService");
  	    bodyMap.put("method", "getCooperationAndRunType");
  	    bodyMap.put("alias", JsfConstant.getInvestigationAlias(ClientConfig.isRealServer));
  	    // Builds a one-element JSON array string holding the account, for example
  	    // [{"jdAccount":"abc"}] when jdaccount is abc.
  	    String param = "[{\"jdAccount\":\"" + jdaccount + "\"}]";
  	    bodyMap.put("param", param);
  	            
  	    request.setBodyMap(bodyMap);
  	    // The reply comes back through this activity's IHttpCallBack methods; only
  	    // onSuccessCallBack acts on it, and the failure, error, start and cancel callbacks are
  	    // empty, so on failure the wheels stay unfilled.
  	    request.setCallBack(this);
  	    BaseManagment.perHttpRequest(request, this);

        }

    }

    private String getCacheFileName() {
        // The yyyy-MM-dd pattern yields a new name each calendar day, so older files are simply no
        // longer matched, giving names of the form <yyyy-MM-dd>-<account>-InvestigationType.json.
        String curDate = DateUtil.parseDateFromLong(System.currentTimeMillis(), "yyyy-MM-dd");
        // 缓存文件按日期和账号区分
        return curDate + "-" + jdaccount + "-" + "InvestigationType.json";
    }

    /**
     * @Description : setListener (设置监听)
     * @return void
     * @throws
     */
    private void setListener() {
        // 设置监听(联动效果)
        wvLevel1.addChangingListener(this);
        wvLevel2.addChangingListener(this);

        // 按钮的监听
        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

    }

    private void initView() {

        wvLevel1 = (WheelView) findViewById(R.id.wv_level1);
        wvLevel2 = (WheelView) findViewById(R.id.wv_level2);

        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
    }

    @Override
    public void onStartCallBack(String tag) {

    }

    @Override
    public void onCancelCallBack(String tag) {

    }

    @Override
    public <T> void onSuccessCallBack(T t, String tag) {
        try {
            Log.d(TAG, "onSuccessCallBack:tag------>" + tag);
            // The result is passed on as text through toString, so showWheelView treats network
            // and cached data the same way; any exception is only printed.
            Log.d(TAG, "onSuccessCallBack:t------>" + t.toString());// 把请求网络获得的数据模型转化为字符串
        showWheelView(t.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @Description : showWheelView (加载并显示View视图)
     * @return void
     * @throws
     */
    @SuppressWarnings("unchecked")
	private void showWheelView(String jsonstr) {
        try {
            // The outer envelope uses code 0 for success; its data is itself a JSON object
            // carrying its own code, data and message.
            WGResponse wgResponse = MyJSONUtil.parseObject(jsonstr, WGResponse.class);
            // 判断是否拿到数据
            if (wgResponse != null) {
                // 0代表成功
                if (wgResponse.getCode() == 0) {
                    Object data = wgResponse.getData();
                    JSONObject obj = MyJSONUtil.parseObject(data.toString());
                    // Only an inner code of 0 leads to parsing its data string with Gson;
                    // otherwise a non-empty message is shown as a toast.
                    if (obj.getIntValue("code") == 0) {
                        data = obj.getString("data");
                        runTypeResBean = gson.fromJson(data.toString(), CooperationAndRunTypeResBean.class);

                        // Wheels are filled and the cache is written only for a non-empty type
                        // list, so an empty or failed reply leaves nothing cached and the next
                        // opening asks the network again.
                        if (runTypeResBean != null && runTypeResBean.getRunTypeDtoList() != null && runTypeResBean.getRunTypeDtoList().size() > 0) {
                            // 给第一级适配数据
                            AllLevelDataDictBean[] allLevelDataBeanList = new AllLevelDataDictBean[runTypeResBean.getRunTypeDtoList().size()];
                            runTypeResBean.getRunTypeDtoList().toArray(allLevelDataBeanList);
                            ArrayWheelAdapter<AllLevelDataDictBean> provinceAdapter = new ArrayWheelAdapter<AllLevelDataDictBean>(this, allLevelDataBeanList);

                            wvLevel1.setViewAdapter(provinceAdapter);// 设置适配器
                            wvLevel1.setVisibleItems(7);// 设置可见条目数量
                            wvLevel2.setVisibleItems(7);
                            if (currentTypeInfo != null) {

                                // Falls back to position 0 when the incoming type code is not in
                                // the list.
                                int position = getLevel1ItemPosition(runTypeResBean.getRunTypeDtoList(), currentTypeInfo.getType());
                                wvLevel1.setCurrentItem(position);// 设置默认

                            } else {
                                wvLevel1.setCurrentItem(0);// 设置默认
                            }

                            // 更新城市（刚初始化的时候也调用）
                            updateCities(currentTypeInfo);
                            // 保存文件
                            FileUtils.saveFile(cacheDir, cacheFilename, jsonstr);
                        }
                    } else {
                        if (!TextUtils.isEmpty(obj.getString("message"))) {
                            CommonUtil.showToast(SelectInvestigationTypeActivity.this, obj.getString("message"));
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Linear scan comparing each entry's getRunTypeDto().getTypeCode() with selectItem's type code
     * and returning the first matching index; an empty or null list, or no match, gives 0.
     * Example: codes 3, 5, 8 with a selected code of 5 returns 1.
     */
    private int getLevel1ItemPosition(List<AllLevelDataDictBean> list, LevelItemBean selectItem) {

        if (list != null && list.size() > 0) {

            for (int i = 0; i < list.size(); i++) {
                AllLevelDataDictBean typeBean = list.get(i);
                if (typeBean.getRunTypeDto().getTypeCode() == selectItem.getTypeCode()) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public void onFailureCallBack(String failureMsg, String tag) {
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Only the first wheel rebuilds the second; moves of the second wheel need no action
        // because onClick reads its position at Confirm time.
        if (wheel == wvLevel1) {
            updateCities(null);
        }
    }

    /**
     * Rebuilds the second wheel from the sub list of the entry the first wheel shows, then, when
     * curInfo is given, moves it to curInfo's sub type.
     */
    private void updateCities(InvestigationSelectTypeBean curInfo) {
        int pCurrent = wvLevel1.getCurrentItem();
        if (runTypeResBean.getRunTypeDtoList().get(pCurrent) != null) {

            List<LevelItemBean> subArrayLevelList = runTypeResBean.getRunTypeDtoList().get(pCurrent).getSubRunTypeDtoList();
            // A type without sub types leaves the second wheel empty.
            if (subArrayLevelList == null) {
                // A type without sub types gets an empty array, so the second wheel shows nothing
                // rather than stale items.
                subArrayLevelList = new ArrayList<LevelItemBean>();
            }
            LevelItemBean[] allLevelDataBeanList = new LevelItemBean[subArrayLevelList.size()];

            subArrayLevelList.toArray(allLevelDataBeanList);

            ArrayWheelAdapter<LevelItemBean> cityAdapter = new ArrayWheelAdapter<LevelItemBean>(this, allLevelDataBeanList);

            wvLevel2.setViewAdapter(cityAdapter);
            // Resets to the top so a position from the previous sub list, which may be longer,
            // does not carry over.
            wvLevel2.setCurrentItem(0);
        }

        if (curInfo != null && runTypeResBean != null) {
            List<AllLevelDataDictBean> runTypeList = runTypeResBean.getRunTypeDtoList();

            if (runTypeList != null && runTypeList.size() > 0) {
                if (runTypeList.get(wvLevel1.getCurrentItem()) != null) {

                    if (runTypeList.get(wvLevel1.getCurrentItem()).getSubRunTypeDtoList() != null && runTypeList.get(wvLevel1.getCurrentItem()).getSubRunTypeDtoList().size() > 0) {
                        // Falls back to 0 on no match, through the same rule as the first level.
                        int position = getLevel2ItemPosition(runTypeList.get(wvLevel1.getCurrentItem()).getSubRunTypeDtoList(), curInfo.getSubType());

                        wvLevel2.setCurrentItem(position);
                    }
                }
            }

        }

    }

    /**
     * Same scan as getLevel1ItemPosition but comparing the sub items' own type codes; a null or
     * empty list, or no match, returns 0.
     */
    private int getLevel2ItemPosition(List<LevelItemBean> subItemBeanList, LevelItemBean currsubItemBean) {

        if (subItemBeanList != null && subItemBeanList.size() > 0) {

            for (int i = 0; i < subItemBeanList.size(); i++) {
                LevelItemBean typeBean = subItemBeanList.get(i);
                if (typeBean.getTypeCode() == currsubItemBean.getTypeCode()) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        if (v == btnConfirm) {

            Bundle extras = new Bundle();
            try {

                // A caller that passed no selection still gets a filled bean back.
                if (currentTypeInfo == null) {
                    currentTypeInfo = new InvestigationSelectTypeBean();
                }

                List<AllLevelDataDictBean> allList = runTypeResBean.getRunTypeDtoList();
                if (runTypeResBean != null && allList != null && allList.size() > 0) {
                    AllLevelDataDictBean allLdb = allList.get(wvLevel1.getCurrentItem());

                    if (allLdb != null) {
                        // The type always follows the first wheel, but the sub type is replaced
                        // only when the chosen type has sub items; otherwise any sub type the
                        // caller passed in is left in the bean.
                        currentTypeInfo.setType(allLdb.getRunTypeDto());
                        List<LevelItemBean> subItemList = allLdb.getSubRunTypeDtoList();

                        if (subItemList != null && subItemList.size() > 0) {
                            currentTypeInfo.setSubType(subItemList.get(wvLevel2.getCurrentItem()));
                        }

                    }
                }
            } catch (Exception e) {
                // An exception here is only printed; the result below is still set with whatever
                // the bean holds by then.
                e.printStackTrace();
            }

            extras.putSerializable(PARAM_CURRENT_TYPE, currentTypeInfo);

            // The launching intent is returned with the bean added under PARAM_CURRENT_TYPE and
            // RESULT_OK.
            setResult(RESULT_OK, getIntent().putExtras(extras));
            finish();
        } else if (v == btnCancel) {
            // Cancel sets no result, so the caller receives the platform default of
            // RESULT_CANCELED.
            finish();
        }
    }

    @Override
    public void onError(NetworkError error, String msg, String tag) {

    }
}
