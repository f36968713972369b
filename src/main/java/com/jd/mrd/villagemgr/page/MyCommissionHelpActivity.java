/*
 * Shows the commission help page: a title bar whose back image closes the activity, and a text
 * view filled with an HTML-formatted string resource, with page-tracking calls in onCreate and
 * onResume.
 */
package com.jd.mrd.villagemgr.page;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.view.TitleView;
import com.tencent.stat.StatService;

/**
 * 佣金帮助说明
 */
public class MyCommissionHelpActivity extends BaseActivity {
    private TextView help_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycommission_help_layout);
        initView();
        StatService.trackBeginPage(this,"bangzhu");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.trackEndPage(this,"bangzhu");
    }

    private void initView() {

        TitleView titleview = (TitleView) findViewById(R.id.myCommission_help_titleView);
        titleview.getBackImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCommissionHelpActivity.this.finish();
            }
        });
        help_tv = (TextView) findViewById(R.id.help_tv);
        // The resource text is turned into a String and parsed by Html.fromHtml, so its markup
        // shows as styled text rather than as literal tags.
        help_tv.setText(Html.fromHtml(getResources().getText(R.string.myCommission_help_i_1).toString()));
    }

}
