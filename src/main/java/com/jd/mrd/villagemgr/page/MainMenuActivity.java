/*
 * Shows a menu screen whose title bar can either close it or send a fee request. The overrides
 * onCreatHttpSetting (function cep/getContractInfo) and parser serve the base class, and onCreate
 * sets needLoadOnStart for it. The right title button sends a separate cep/getFee request through
 * RequestManager, using the inherited errorListener. Its success listener parses the response and,
 * after a 100 ms delay on mHandler, binds the result and closes the loading indicator.
 */
package com.jd.mrd.villagemgr.page;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.android.volley.Response;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.http.HttpSetting;
import com.jd.mrd.villagemgr.http.RequestManager;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.jd.mrd.villagemgr.view.TitleView;

import org.json.JSONException;
import org.json.JSONObject;

public class MainMenuActivity extends JdActivity {
    @Override
    protected HttpSetting onCreatHttpSetting() {
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setFunctionId("cep/getContractInfo");
        httpSetting.putMapParams("jdAccount", "sample_account");
        return httpSetting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        needLoadOnStart = true;
        setContentView(R.layout.mainmenu_layout);
        initTitleView();
        initButton();
    }

    private void initTitleView() {
        TitleView titleview = (TitleView) findViewById(R.id.titleView);
        titleview.getBackImage().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleview.getRightTextButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.showToast(MainMenuActivity.this, "发起请求");
                getPromotionLink();
            }
        });
    }

    private void initButton() {
        Button btLogin = (Button) findViewById(R.id.btLogin);
        Button btMyCommission = (Button) findViewById(R.id.btMyCommission);
        Button btMyCustomer = (Button) findViewById(R.id.btMyCustomer);
        btLogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        btMyCommission.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        btMyCustomer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void onBindView(Object object) {

    }

    @Override
    public Object parser(JSONObject jsonObject) {

        try {
            // Reads code only to check that it exists as an int. A missing or non-integer code is
            // printed, and the method still returns null.
            jsonObject.getInt("code");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    private void getPromotionLink() {
        // The request is queued first and the loading indicator is shown afterwards. The success
        // path below is what closes it.
        RequestManager.addHttpRequestTask(onCreatHttpSetting_getPromotionLink(), listener_getPromotionLink, errorListener, this);
        onShowLoading();
    }

    private  Response.Listener<JSONObject> listener_getPromotionLink=new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            final Object obj = parser_getPromotionLink(response);
            // Binding and onCloseLoading run 100 ms later through mHandler, instead of directly
            // inside the response callback.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onBindView_getCarriageJob(obj);
                    onCloseLoading();
                }
            }, 100);
        }
    };
    /**
     * Returns an empty string whether or not code can be read; a JSONException is only printed.
     */
    private Object parser_getPromotionLink(JSONObject response) {
        try {
            response.getInt("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Binding step for the cep/getFee response, called from listener_getPromotionLink with the
     * result of parser_getPromotionLink.
     */
    private void onBindView_getCarriageJob(Object object) {
    }

    private HttpSetting onCreatHttpSetting_getPromotionLink() {
        // Builds the same jdAccount parameter as onCreatHttpSetting; only the function id differs.
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setFunctionId("cep/getFee");
        httpSetting.putMapParams("jdAccount", "sample_account");
        return httpSetting;
    }
}
