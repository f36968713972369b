/*
 * Loads and lists the signed-in user's contracts. onCreatHttpSetting builds a request to
 * cep/getContractInfo keyed by the user's account code. parser turns the response's data array
 * into ContractInfoBean objects and stores them in mMyContracts. onBindView shows them through a
 * MyContractAdapter made on first use, or shows an empty-state layout when there are none.
 * onBindView ignores its argument and reads mMyContracts, so it depends on parser having stored
 * the list first.
 */
package com.jd.mrd.villagemgr.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.adapter.MyContractAdapter;
import com.jd.mrd.villagemgr.entity.ContractInfoBean;
import com.jd.mrd.villagemgr.http.HttpSetting;
import com.jd.mrd.villagemgr.view.TitleView;
import com.tencent.stat.StatService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的合同
 */
public class MyContractActivity extends JdActivity {

    private ListView mListView;
    private ArrayList<ContractInfoBean> mMyContracts;
    private MyContractAdapter myContractAdapter;
    /**
     * Account code sent as jdAccount; it is filled from the app's user info on the first request
     * and reused afterwards while it is non-empty.
     */
    private String mJDcode;
    private LinearLayout linearNoTips;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycontract_layout);
        initView();
        StatService.trackBeginPage(this,"wodehetong");
    }

    @Override
    protected void onResume() {
        StatService.trackEndPage(this,"wodehetong");
        super.onResume();
    }

    /**
     * 初始化控件
     */
    private void initView(){
        mListView = (ListView) findViewById(R.id.lv_mycontract);
        TitleView tv = (TitleView) findViewById(R.id.titleView);
        tv.getBackImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyContractActivity.this.finish();
            }
        });
        linearNoTips = (LinearLayout) findViewById(R.id.linearNoTips);
        // The empty-state tips stay hidden until onBindView finds no contracts.
        linearNoTips.setVisibility(View.GONE);

    }
    @Override
    protected HttpSetting onCreatHttpSetting() {

        HttpSetting httpSetting = new HttpSetting();
        if (TextUtils.isEmpty(mJDcode)){
            mJDcode = JDSendApp.getInstance().getUserInfo().getUtf8UserCode();
        }
        httpSetting.setFunctionId("cep/getContractInfo");

        httpSetting.putMapParams("jdAccount", mJDcode);

        return httpSetting;
    }

    @Override
    protected void onBindView(Object obj) {

        // A null list (nothing parsed yet, or parsing failed) or an empty list shows the tips and
        // hides the list, then returns before the adapter is touched.
        if (mMyContracts == null||mMyContracts.size()==0) {
            linearNoTips.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            return ;
        }
        linearNoTips.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        // The adapter is created and attached only once; later binds just replace its list and
        // refresh it.
        if (myContractAdapter==null){
            myContractAdapter = new MyContractAdapter(this);
            mListView.setAdapter(myContractAdapter);
        }
        myContractAdapter.setContractList(mMyContracts);
        myContractAdapter.notifyDataSetChanged();
    }

    @Override
    public Object parser(JSONObject jsonObject) {
        try {
            Gson gson = new Gson();
            JSONArray feeJsonObject = jsonObject.getJSONArray("data");
            mMyContracts = gson.fromJson(feeJsonObject.toString(), new TypeToken<ArrayList<ContractInfoBean>>(){}.getType());
            return mMyContracts;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, such as a missing data key, logs the trace and returns null, while
        // mMyContracts keeps its previous value.
        return null;
    }
}
