/*
 * Home screen with a four-cell icon grid: initData binds the icon resources to the grid adapter,
 * and setListener maps each grid position to a screen. Positions 0 and 1 always open the
 * commission and customer pages. Positions 2 and 3 open delivery entry and pickup only when
 * VersionUtils.version is not 1; otherwise they show a two-second coming-soon toast.
 */
package com.jd.mrd.villagemgr.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.adapter.GridAdapter_second;
import com.jd.mrd.villagemgr.page.DeliverGoodsActivity;
import com.jd.mrd.villagemgr.mycommission.page.MyCommissionActivity;
import com.jd.mrd.villagemgr.page.MyCustomerActivity;
import com.jd.mrd.villagemgr.page.TakeCommodityActivity;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.jd.mrd.villagemgr.utils.VersionUtils;

/**
 * 首页fragment 第二版
 * 
 */
public class HomePageFragment_second extends BaseFragment {

	private View view;

	private GridView gridView;
	private GridAdapter_second gridAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.homepage_layout_second, container,
				false);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initData();
		setListener();
	}

	@Override
	public void initView() {

		gridView = (GridView) view.findViewById(R.id.gridview);

	}

	@Override
	public void initData() {
		// The index order fixes the grid layout: 0 commission, 1 customer, 2 send, 3 collect. It
		// must match the cases in setListener.
		Integer[] imgs = new Integer[] { R.drawable.home_mycommission_icon,
				R.drawable.home_mycustomer_icon, R.drawable.home_send_icon,
				R.drawable.home_collect_icon };
		gridAdapter = new GridAdapter_second(getActivity());
		gridAdapter.setImgs(imgs);
		gridView.setAdapter(gridAdapter);
	}

	@Override
	public void setListener() {

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent;
				// position is the grid index, matching the imgs array; any index outside 0 to 3
				// falls to default and does nothing.
				switch (position) {
				case 0:
					intent = new Intent(getActivity(),
							MyCommissionActivity.class);
					getActivity().startActivity(intent);
					break;
				case 1:

					intent = new Intent(getActivity(), MyCustomerActivity.class);
					getActivity().startActivity(intent);
					break;
				case 2:
					// When version equals 1 the feature is gated: a toast shows for 2000 ms and no
					// activity is started.
					if (VersionUtils.version == 1) {
						CommonUtil.showToastTime(getActivity(), "敬请期待", 2000);
					}else{
					// 输入配送单
					intent = new Intent(getActivity(),
							DeliverGoodsActivity.class);
					getActivity().startActivity(intent);
					}
					break;
				case 3:
					if (VersionUtils.version == 1) {
						CommonUtil.showToastTime(getActivity(), "敬请期待", 2000);
					}else{
					// 揽件
					Intent takeCommodityIntent = new Intent(getActivity(),
							TakeCommodityActivity.class);
					getActivity().startActivity(takeCommodityIntent);
					}
					break;
				default:
					break;
				}
			}
		});

	}

}
