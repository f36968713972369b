/*
 * Hosts two tabs, the high-commission list and the purchase page, as child fragments of a
 * ViewPager under two text buttons. Clicking a button pages to its index, and selecting a page, by
 * swipe or by click, restyles both buttons and logs an analytics event. initViewPager needs
 * mViewpager from initView, and setListener uses the buttons found there.
 */
package com.jd.mrd.market.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.fragment.BaseFragment;
import com.tencent.stat.StatService;

import java.util.ArrayList;

public class JdMarketFragment extends BaseFragment {

    /**view*/
    private View mView = null;
    private ViewPager mViewpager;
    private TextView btHighCommission;
    private TextView btPurchase;
    private FragmentPagerAdapter mPagerAdapter;

    /**frgment*/

    private HighCommissionFragment highCommissionFragment;
    private PurchaseFragment purchaseFragment;


    /**
     * List order defines page index: 0 is the high-commission list and 1 the purchase page; the
     * tab buttons and onPageSelected rely on this.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    private Gson gson = new Gson();
    private LayoutInflater inflater = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.jdmarket_activity_layout, null);
        StatService.trackCustomEvent(getmActivity(),"gandaji");
        return mView;
    }

    @Override
    public void initView() {
        mViewpager= (ViewPager)mView.findViewById(R.id.viewpager);
        btHighCommission = (TextView) mView.findViewById(R.id.high_commission_layout);
        btPurchase = (TextView) mView.findViewById(R.id.purchase_layout);
    }

    @Override
    public void initData() {
        initViewPager();
    }

    @Override
    public void setListener() {
        btHighCommission.setOnClickListener(new OnTabClickListener(0));
        btPurchase.setOnClickListener(new OnTabClickListener(1));
    }

    /**
     * 初始化viewPager
     */
    private void initViewPager() {
        this.getmActivity();

        // The child fragment manager is used because the pages are nested inside this fragment.
        FragmentManager fragmentManager = this.getChildFragmentManager();
         highCommissionFragment = new HighCommissionFragment();
         purchaseFragment = new PurchaseFragment();
        // Clearing before adding keeps exactly two pages even if this runs more than once.
        mFragmentList.clear();
        mFragmentList.add(highCommissionFragment);
        mFragmentList.add(purchaseFragment);

        mPagerAdapter = new MyFragmentPagerAdapter(fragmentManager, mFragmentList);

        if(mPagerAdapter != null && mViewpager != null){
            mViewpager.setAdapter(mPagerAdapter);
            mViewpager.setCurrentItem(0);
            mViewpager.setOnPageChangeListener(new MyOnPageChangeListener());
        }

    }

    /**
     * Reads the same list object it was given, so page count and order follow mFragmentList.
     */
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> list;

        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }
    /**
     * 页卡切换监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int index) {
            // Index 0 highlights the first tab; any other index is treated as the purchase tab.
            if(index == 0){
                StatService.trackCustomEvent(getmActivity(),"gaoyongjin");
                btHighCommission.setBackgroundResource(R.drawable.bt_titlebar_tab1_hl);
                btHighCommission.setTextColor(getResources().getColor(R.color.high_commission_a));

                btPurchase.setBackgroundResource(R.drawable.bt_titlebar_tab2_normal);
                btPurchase.setTextColor(getResources().getColor(R.color.high_commission_c));
            } else{
                StatService.trackCustomEvent(getmActivity(),"neigou");
                btHighCommission.setBackgroundResource(R.drawable.bt_titlebar_tab1_normal);
                btHighCommission.setTextColor(getResources().getColor(R.color.high_commission_c));

                btPurchase.setBackgroundResource(R.drawable.bt_titlebar_tab2_hl);
                btPurchase.setTextColor(getResources().getColor(R.color.high_commission_a));
            }
        }
    }

    /**
     * 导航页按钮监听
     */
    public class OnTabClickListener implements View.OnClickListener{
        /**
         * Page index this button selects when clicked.
         */
        private int index=0;
        public OnTabClickListener(int i){
            index = i;
        }

        @Override
        public void onClick(View v) {
            mViewpager.setCurrentItem(index);
        }
    }


}
