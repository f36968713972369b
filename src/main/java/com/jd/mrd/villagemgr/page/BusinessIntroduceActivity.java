/*
 * Shows a static business introduction screen whose title-bar back image finishes the activity,
 * and reports page tracking to StatService under "yewujieshao".
 */
package com.jd.mrd.villagemgr.page;

import android.os.Bundle;
import android.view.View;

import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.view.TitleView;
import com.tencent.stat.StatService;

public class BusinessIntroduceActivity extends BaseActivity{
    private TitleView mTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_introduce_layout);
        mTitleView =(TitleView)findViewById(R.id.titleView);
        setListener();
        StatService.trackBeginPage(BusinessIntroduceActivity.this, "yewujieshao");
    }

    public void setListener(){
        mTitleView.getBackImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BusinessIntroduceActivity.this.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        // The end event is sent on every resume, including the first one right after onCreate sent
        // the begin event.
        StatService.trackEndPage(BusinessIntroduceActivity.this, "yewujieshao");
        super.onResume();
    }
}
