/*
 * Shows the signed-in user's profile. onCreatHttpSetting describes the request: function
 * "cep/getPersonInfo" with the account code. parser turns the reply's "data" object into a
 * PersonInfoBean with Gson, stores it in bean and starts the barcode image load. onBindView then
 * fills the text views from bean and closes the loading dialog, so parser must run before
 * onBindView. Two rows open the contract and business-introduction screens.
 */
package com.jd.mrd.villagemgr.page;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jd.mrd.common.msg.ClientConfig;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.entity.PersonInfoBean;
import com.jd.mrd.villagemgr.http.HttpSetting;
import com.jd.mrd.villagemgr.utils.AsyncImageLoader;
import com.jd.mrd.villagemgr.utils.HttpImageLoad;
import com.jd.mrd.villagemgr.view.LoadingDialog;
import com.jd.mrd.villagemgr.view.TitleView;
import com.tencent.stat.StatService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoActivity extends JdActivity {
    private TitleView mTitleView;
    private TextView mNameTextView;
    private TextView mCooperationTextView;
    private TextView mCooperationCodeTextView;
    private TextView mAccountTextView;
    private TextView mPhoneTextView;
    private TextView mDeliveryTextView;
    private TextView mPromotionAreasTextView;
    private ImageView mCooperationIv = null;
    private PersonInfoBean bean;
    private String mJDcode;
    private AsyncImageLoader asyncImageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        initViews();
        setListener();
        asyncImageLoader = new AsyncImageLoader(this);
        StatService.trackBeginPage(this, "wodexinxi");
    }
    
    @Override
    protected void onResume() {
    	StatService.trackEndPage(this, "wodexinxi");
    	super.onResume();
    }

    /**
     * Skipped when the cooperation code is empty. Otherwise the barcode image URL is the server
     * address + "/download/drawBarCode?cooperationCode=" + code.
     */
    private void loadCooperationImage() {
        if (!TextUtils.isEmpty(bean.getCooperationCode())) {
           HttpImageLoad.loadImage(ClientConfig.getHttpServerAddress(ClientConfig.isRealServer)
            + "/download/drawBarCode?cooperationCode=" + bean.getCooperationCode(), mCooperationIv);
        }
    }
    
    private void initViews() {
        mTitleView = (TitleView) findViewById(R.id.titleView);
        mNameTextView = (TextView) findViewById(R.id.tv_person_name);
        mCooperationTextView = (TextView) findViewById(R.id.tv_person_cooperation);
        mCooperationCodeTextView = (TextView) findViewById(R.id.tv_person_cooperationCode);
        mAccountTextView = (TextView) findViewById(R.id.tv_person_account);
        mPhoneTextView = (TextView) findViewById(R.id.tv_person_phone);
        mDeliveryTextView = (TextView) findViewById(R.id.tv_person_delivery);
        mPromotionAreasTextView = (TextView) findViewById(R.id.tv_person_promotion);
        mCooperationIv = (ImageView) findViewById(R.id.person_cooperationCode_image);
        
        findViewById(R.id.person_wodehetong_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(PersonalInfoActivity.this,MyContractActivity.class);
				startActivity(intent);
			}
		});
        
        findViewById(R.id.person_yewujieshao_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(PersonalInfoActivity.this,BusinessIntroduceActivity.class);
				startActivity(intent);
			}
		});
    }

    /**
     * Each text view is set only when its value is non-empty, so the layout's default text stays
     * for missing fields. The bean is also returned to the caller as the "PersonalInfo" extra with
     * result code 1001.
     */
    private void initData() {
        if (bean != null) {   
            if (!TextUtils.isEmpty(bean.getStaffName())) {
                mNameTextView.setText(bean.getStaffName());
            }
            if (!TextUtils.isEmpty(bean.getCooperationName())) {
                mCooperationTextView.setText(bean.getCooperationName());
            }
            if (!TextUtils.isEmpty(bean.getCooperationCode())) {
                mCooperationCodeTextView.setText(bean.getCooperationCode());
            }
            if (!TextUtils.isEmpty(bean.getJdAccount())) {
                mAccountTextView.setText(bean.getJdAccount());
            }
            if (!TextUtils.isEmpty(bean.getPhone())) {
                mPhoneTextView.setText(bean.getPhone());
            }
            setList2TextView(bean.getDeliveryAreas(), mDeliveryTextView);
            setList2TextView(bean.getPromotionAreas(), mPromotionAreasTextView);
            Intent i = new Intent();
            // putExtra with a custom object compiles only through its Serializable or Parcelable
            // overload, so PersonInfoBean must implement one of them.
            i.putExtra("PersonalInfo", bean);
            setResult(1001, i);
        }
    }

    @Override
    public void onShowLoading() {
        LoadingDialog.show(this);
    }

    @Override
    public void onCloseLoading() {
        LoadingDialog.dismiss(this);
    }

    /**
     * Joins the items one per line with no trailing newline; for example ["A","B"] becomes "A\nB".
     * A null or empty list leaves the view's text unchanged.
     */
    private void setList2TextView(ArrayList<String> list, TextView t) {
        if (null == list || list.isEmpty()) {
            // 如果list是空的或是null，直接跳过
            return;
        }
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            // 每项一行，最后一项不加换行符
            if (i != list.size() - 1) {
                s.append(list.get(i) + "\n");
            } else {
                s.append(list.get(i));
            }
        }
        t.setText(s);
    }

    public void setListener() {
        mTitleView.getBackImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    @Override
    protected HttpSetting onCreatHttpSetting() {
        HttpSetting setting = new HttpSetting();
        // The account code is read from the user info once and cached in mJDcode for later
        // requests.
        if (TextUtils.isEmpty(mJDcode)) {
            mJDcode = JDSendApp.getInstance().getUserInfo().getUtf8UserCode();
        }
        setting.setFunctionId("cep/getPersonInfo");
        setting.putMapParams("jdAccount", mJDcode);
        return setting;
    }

    @Override
    protected void onBindView(Object object) {
        initData();
        onCloseLoading();
    }

    @Override
    public Object parser(JSONObject jo) {
        try {
            // The value is discarded; the call only throws JSONException when "code" is missing.
            // In that case the Gson step is skipped and the previous bean, null at first, is
            // returned.
            jo.getInt("code");
            JSONObject jsonObject = jo.getJSONObject("data");
            Gson gson = new Gson();
            // This replaces the field that initData and loadCooperationImage read.
            bean = gson.fromJson(jsonObject.toString(), PersonInfoBean.class);
            loadCooperationImage();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }
}
