/*
 * Shows the signed-in user's customer counts for the week, the month and all time, and opens a
 * detail screen for one of them. onCreatHttpSetting requests cep/getCustomerInfo with the user's
 * account code. On code 0, parser maps the data object into myCustomer, and onBindView writes its
 * three counts into the text views. The three detail layouts share one click listener that passes
 * a period index and the whole bean to MyCustomerDetailActivity, and it does so only once
 * myCustomer has been loaded.
 */
package com.jd.mrd.villagemgr.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.entity.MyCustomerBean;
import com.jd.mrd.villagemgr.http.HttpSetting;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.jd.mrd.villagemgr.view.TitleView;
import com.tencent.stat.StatService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的客户
 */
public class MyCustomerActivity extends JdActivity
{
    private int weekNum, weekNumAdd;
    private int monthNum, monthNumAdd;
    private int allNum, allNumAdd;
    TextView  myCustomer_w_tv, myCustomer_m_tv, myCustomer_a_tv;
    /**
     * Last parsed customer data; it is null until a response with code 0 is parsed, and both
     * onBindView and the detail click handler read it.
     */
    private MyCustomerBean myCustomer;
    private View weekBut = null;
    private View monthBut = null;
    private View allBut = null;

    private void initView()
    {

        myCustomer_w_tv = (TextView) findViewById(R.id.myCustomer_w_tv);
        myCustomer_m_tv = (TextView) findViewById(R.id.myCustomer_m_tv);
        myCustomer_a_tv = (TextView) findViewById(R.id.myCustomer_a_tv);
        TitleView titleview = (TitleView) findViewById(R.id.myCustomer_titleView);
        titleview.getBackImage().setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        // The title bar's right text button opens the experience screen without needing any loaded
        // data.
        titleview.getRightTextButton().setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(MyCustomerActivity.this, MyCustomerExperienceActivity.class);
                startActivity(intent);
            }
        });
        View.OnClickListener detailClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(MyCustomerActivity.this, MyCustomerDetailActivity.class);
                // The clicked layout's id picks the period index: week 0, month 1, all 2. An
                // unmatched id leaves that extra unset.
                switch (v.getId())
                {
                    case R.id.my_customer_week_detail_but_layout:
                        intent.putExtra("CUSTOMER_LOAD_DATA_KEY", 0);
                        break;
                    case R.id.my_customer_month_detail_but_layout:
                        intent.putExtra("CUSTOMER_LOAD_DATA_KEY", 1);
                        break;
                    case R.id.my_customer_all_detail_but_layout:
                        intent.putExtra("CUSTOMER_LOAD_DATA_KEY", 2);
                        break;
                    default:
                        break;
                }
                // Without loaded data the detail screen is not opened; instead a short toast tells
                // the user the customer data is still on its way.
                if (myCustomer != null)
                {
                    // Passing the bean as an intent extra requires MyCustomerBean to be
                    // Serializable or Parcelable.
                    intent.putExtra("CUSTOMER_LOAD_DATA_NUM_KEY", myCustomer);
                    startActivity(intent);
                }
                else
                {
                    CommonUtil.showToastShort(MyCustomerActivity.this, "客户数据正在回来的路上...");
                }

            }
        };

        weekBut = findViewById(R.id.my_customer_week_detail_but_layout);
        monthBut = findViewById(R.id.my_customer_month_detail_but_layout);
        allBut = findViewById(R.id.my_customer_all_detail_but_layout);

        weekBut.setOnClickListener(detailClickListener);
        monthBut.setOnClickListener(detailClickListener);
        allBut.setOnClickListener(detailClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycustomer_layout);
        initView();
        StatService.trackBeginPage(this,"kehu1");
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        StatService.trackEndPage(this,"kehu1");
    }

    @Override
    protected HttpSetting onCreatHttpSetting()
    {

        HttpSetting httpSetting = new HttpSetting();

        httpSetting.setFunctionId("cep/getCustomerInfo");

        httpSetting.putMapParams("jdAccount", JDSendApp.getInstance().getUserInfo().getUtf8UserCode());


        return httpSetting;
    }

    @Override
    protected void onBindView(Object obj)
    {

        // The obj argument is unused; the counts come from myCustomer, and nothing is written
        // while it is still null.
        if (myCustomer != null)
        {
            myCustomer_w_tv.setText(myCustomer.getNumOfWeek());
            myCustomer_m_tv.setText(myCustomer.getNumOfMonth());
            myCustomer_a_tv.setText(myCustomer.getNumOfAll());
        }
    }

    @Override
    public Object parser(JSONObject jsonObject)
    {
        try
        {
            int code = jsonObject.getInt("code");
            // Only code 0 counts as success; any other code shows a two-second error toast and
            // returns null without changing myCustomer.
            if(code == 0)
            {
                Gson gson = new Gson();
                JSONObject feeJsonObject = jsonObject.getJSONObject("data");
                myCustomer = gson.fromJson(feeJsonObject.toString(), new TypeToken<MyCustomerBean>(){}.getType());
                return myCustomer;
            }
            else
            {
                CommonUtil.showToastTime(this,"数据获取异常！",2000);
            }

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return null;
    }

}
