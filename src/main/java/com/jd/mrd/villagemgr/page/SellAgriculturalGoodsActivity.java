/*
 * Serves as the entry screen for selling farm goods: it binds six views and wires four of them to
 * open other screens, while the back image closes this one. It sets the inherited needLoadOnStart
 * flag to false, and its HTTP setting, bind and parse hooks return null or do nothing, so it
 * issues no request itself. StatService page begin and end events are sent under one shared page
 * name.
 */
package com.jd.mrd.villagemgr.page;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.http.HttpSetting;
import com.tencent.stat.StatService;

import org.json.JSONObject;

/**
 * Description : SellAgriculturalGoodsActivity(卖农货)
 *
 */
public class SellAgriculturalGoodsActivity extends JdActivity {

    private TextView agriculturalGoodsHistoryinfoTv;

    private Button agriculturalGoodsSupplyBt;

    private Button agriculturalGoodsShopBt;

    private TextView agriculturalGoodsDetaileddescriptionTv;

    private ImageView agriculturalGoodsImgBack;

    private TextView agriculturalGoodsHomeinfoTv;

    private String url = "http://mix.vendor.example/v/P_sqVm2X4CRynA6Y.html";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sell_agriculturalgoods_layout);
        // Cleared right after the layout is set and before the views are bound; onCreatHttpSetting
        // also returns null, so no request is configured for this screen.
        this.needLoadOnStart = false;
        initView();

        StatService.trackBeginPage(this, "mainonghuo1");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired by name with the begin event in onCreate; it runs on every resume, including the
        // first one right after onCreate.
        StatService.trackEndPage(this, "mainonghuo1");
    }

    /**
     * Description : initView(初始化VIEW)
     * @throws
     */
    private void initView() {

        agriculturalGoodsHistoryinfoTv = (TextView) findViewById(R.id.agricultural_goods_historyinfo_tv);
        agriculturalGoodsSupplyBt = (Button) findViewById(R.id.agricultural_goods_supply_bt);
        agriculturalGoodsShopBt = (Button) findViewById(R.id.agricultural_goods_shop_bt);
        agriculturalGoodsDetaileddescriptionTv = (TextView) findViewById(R.id.agricultural_goods_detaileddescription_tv);
        agriculturalGoodsImgBack = (ImageView) findViewById(R.id.agricultural_goods_imgBack);
        agriculturalGoodsHomeinfoTv = (TextView) findViewById(R.id.agricultural_goods_homeinfo_tv);

        // The <u> tag underlines the text so it reads as a tappable link to the detailed
        // explanation.
        agriculturalGoodsDetaileddescriptionTv.setText(Html
                .fromHtml("<u>详细说明 ></u>"));

        // Each of these listeners starts its target screen with an explicit intent and asks for no
        // result, so this screen stays beneath it on the back stack.
        agriculturalGoodsHistoryinfoTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SellAgriculturalGoodsActivity.this, ApplyHistoryActivity.class);
                SellAgriculturalGoodsActivity.this.startActivity(intent);
            }
        });

        agriculturalGoodsSupplyBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SellAgriculturalGoodsActivity.this, ProductReleaseActivity.class);
                SellAgriculturalGoodsActivity.this.startActivity(intent);

            }
        });

        agriculturalGoodsShopBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(SellAgriculturalGoodsActivity.this, BusinessReleaseActivity.class);
                SellAgriculturalGoodsActivity.this.startActivity(intent);
            }
        });

        agriculturalGoodsDetaileddescriptionTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(SellAgriculturalGoodsActivity.this, DetailedExplanation.class);
                SellAgriculturalGoodsActivity.this.startActivity(intent);

            }
        });

        agriculturalGoodsImgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Closing returns to whatever screen started this one.
                finish();
            }
        });
    }

    /**
     * Returning null gives the base class no request to run, in line with needLoadOnStart being
     * false.
     */
    @Override
    protected HttpSetting onCreatHttpSetting() {

        return null;
    }

    /**
     * Nothing to bind, since no data is ever loaded here.
     */
    @Override
    protected void onBindView(final Object object) {

    }

    /**
     * No reply ever arrives, so there is nothing to parse.
     */
    @Override
    public Object parser(final JSONObject jsonObject) {

        return null;
    }

}
