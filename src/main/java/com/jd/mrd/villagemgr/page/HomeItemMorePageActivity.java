/*
 * Shows a grid of the menu entries the current user may open. onCreate sets up the title bar and
 * the grid. setMainItemValue then picks one ordered list of authority keys by role and cooperation
 * model, looks each key up in the map from MainItemCreateUtil, and gives the entries it finds to
 * HomeItemMorePageAdapter. Each cell shows its entry's icon and text and calls the entry's start
 * method when tapped. A Tencent stats page named quanbu is begun in onCreate and ended in
 * onResume.
 */
package com.jd.mrd.villagemgr.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.entity.AuthorityCodes;
import com.jd.mrd.villagemgr.entity.HomePageMainItemBean;
import com.jd.mrd.villagemgr.http.HttpSetting;
import com.jd.mrd.villagemgr.utils.MainItemCreateUtil;
import com.jd.mrd.villagemgr.view.TitleView;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 首页点击列表中的“更多”按钮跳转页面
 */
public class HomeItemMorePageActivity	extends		JdActivity {

	private GridView homeItemMoreGridView	=	null;
	private TitleView titleView = null;
	/**
	 * Set in onCreate and used by the adapter to inflate cells.
	 */
	private LayoutInflater inflater = null;
	private AuthorityCodes currAuthor = null;
	//村管员权限
    private final String[] TUIGUANGYUAN_AHTHOR_STRS = {"t01_100_yongjin", "t01_200_kehu", "t01_500_tuiguang", "t01_1600_nongcunjinrong", "t01_1600_zhuanxiangjia", "t01_1600_wangluolianmeng", "t01_1600_haoyoulaxin", "t01_1600_jinronghehuoren", "t01_1600_zhangguibao", "t01_1000_chongzhi",
                                                      "t01_1100_peixun", "t01_1200_jingyan", "t01_1300_nonghuo"};
    /**
     * Variant of the list above for cooperationModel 8. It and the spreader lists below repeat
     * that base list and insert extra keys after t01_1600_zhuanxiangjia. Order in each array is
     * the display order in the grid.
     */
    private final String[] TUIGUANGYUAN_3C_AHTHOR_STRS = {"t01_100_yongjin", "t01_200_kehu","t01_500_tuiguang","t01_1600_nongcunjinrong","t01_1600_zhuanxiangjia","t01_1600_3ctegong","t01_1600_wangluolianmeng","t01_1600_haoyoulaxin","t01_1600_jinronghehuoren","t01_1600_zhangguibao","t01_1000_chongzhi",
        "t01_1100_peixun", "t01_1200_jingyan", "t01_1300_nonghuo"};
    private final String[] TUIGUANGYUAN_JING_AHTHOR_STRS = {"t01_100_yongjin", "t01_200_kehu","t01_500_tuiguang","t01_1600_nongcunjinrong","t01_1600_zhuanxiangjia","t01_1600_jingxiaodian","t01_1600_chaoshitegong","t01_1600_3ctegong","t01_1600_jiadiantegong","t01_1600_wangluolianmeng","t01_1600_haoyoulaxin","t01_1600_jinronghehuoren","t01_1600_zhangguibao","t01_1000_chongzhi",
        "t01_1100_peixun", "t01_1200_jingyan", "t01_1300_nonghuo"};
    private final String[] TUIGUANGYUAN_SUPER_AHTHOR_STRS = {"t01_100_yongjin", "t01_200_kehu","t01_500_tuiguang","t01_1600_nongcunjinrong","t01_1600_zhuanxiangjia","t01_1600_chaoshitegong","t01_1600_wangluolianmeng","t01_1600_haoyoulaxin","t01_1600_jinronghehuoren","t01_1600_zhangguibao","t01_1000_chongzhi",
        "t01_1100_peixun", "t01_1200_jingyan", "t01_1300_nonghuo"};
    private final String[] TUIGUANGYUAN_ELECTRIC_AHTHOR_STRS = {"t01_100_yongjin", "t01_200_kehu","t01_500_tuiguang","t01_1600_nongcunjinrong","t01_1600_zhuanxiangjia","t01_1600_jiadiantegong","t01_1600_wangluolianmeng","t01_1600_haoyoulaxin","t01_1600_jinronghehuoren","t01_1600_zhangguibao","t01_1000_chongzhi",
        "t01_1100_peixun", "t01_1200_jingyan", "t01_1300_nonghuo"};
    //管家权限
    private final String[] MANAGER_AHTHOR_STRS = {"t01_1600_zoufangdiaocha", "t01_100_yongjin", "t01_200_kehu", "t01_500_tuiguang", "t01_1600_nongcunjinrong", "t01_1600_zhuanxiangjia","t01_1600_jingxiaodian","t01_1600_chaoshitegong","t01_1600_3ctegong", "t01_1600_jiadiantegong", "t01_1600_wangluolianmeng", "t01_1600_haoyoulaxin", "t01_1600_jinronghehuoren", "t01_1600_zhangguibao", "t01_1000_chongzhi",
                                                      "t01_1100_peixun", "t01_1200_jingyan", "t01_1300_nonghuo"};
    /**
     * Used for JDHELP_MANAGER_APP; of the keys in the other lists it shares only t01_1000_chongzhi
     * and t01_1300_nonghuo.
     */
    private final String[] JDBANG_AHTHOR_STRS = {"t01_1600_zhibiao","t01_1700_yeji", "t01_1400_peisong", "t01_1500_anwei", "t01_1000_chongzhi"
        ,"t01_1300_nonghuo"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.isLoaded=true;
		setContentView(R.layout.home_item_more_page_activity_layout);
		// Begins the quanbu stats page that onResume ends.
		StatService.trackBeginPage(this,"quanbu");
		//实例化LayoutInflater
		inflater = getLayoutInflater();
		currAuthor = JDSendApp.getInstance().getRoleAndAuth().getCurrAuthorityCodes();
		titleView = (TitleView)this.findViewById(R.id.titleView);
		titleView.getRightTextButton().setVisibility(View.GONE);
		titleView.setTitleName("全部");
		titleView.getBackImage().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HomeItemMorePageActivity.this.finish();
			}
		});
		homeItemMoreGridView = (GridView)this.findViewById(R.id.home_item_more_page_gridview);
		// The grid is built once per activity instance; it is not rebuilt on resume.
		setMainItemValue();
	}
	/**
	 * No HTTP setting and no parsing, because the grid content is built locally in
	 * setMainItemValue.
	 */
	@Override
	protected HttpSetting onCreatHttpSetting() {
		return null;
	}

	@Override
	protected void onBindView(Object obj) {

	}

	@Override
	public Object parser(JSONObject jsonObject) {
		return null;
	}

	/**
	 * 设置首页菜单信息列表
	 */
	private void setMainItemValue(){
		HomeItemMorePageAdapter adapter = new HomeItemMorePageAdapter();
		currAuthor = JDSendApp.getInstance().getRoleAndAuth().getCurrAuthorityCodes();
		HashMap<String,HomePageMainItemBean> homes =  MainItemCreateUtil.getHomeAllPageMap();
		ArrayList<HomePageMainItemBean> homeMainItemList = new ArrayList<HomePageMainItemBean>();
		// Without authority codes, or with an empty T01 value, the list stays empty and the grid
		// shows no cells because getCount returns 0.
		if(currAuthor!=null&&!TextUtils.isEmpty(currAuthor.getT01())){
			String curRole = JDSendApp.getInstance().getRoleAndAuth().getCurRole();
	        int cooperationModel = JDSendApp.getInstance().getRoleAndAuth().getCooperationModel();
			String[] currAuthors ;
			// Role decides first. Only roles other than JDHELP_MANAGER_APP and COUNTRY_MANAGER
			// look at cooperationModel, where 4, 5, 6 and 8 pick the electric, super, jing and 3C
			// variants and any other value keeps the base list. E.g. role COUNTRY_SPREADER_APP
			// with cooperationModel 6 gets TUIGUANGYUAN_JING_AHTHOR_STRS.
			if("JDHELP_MANAGER_APP".equals(curRole)){
				currAuthors = JDBANG_AHTHOR_STRS;
			}else if("COUNTRY_MANAGER".equals(curRole)){
               currAuthors = MANAGER_AHTHOR_STRS;
			}else {
			    currAuthors = TUIGUANGYUAN_AHTHOR_STRS;
			    if(cooperationModel==4) {
			        currAuthors =      TUIGUANGYUAN_ELECTRIC_AHTHOR_STRS;
			    }
			    else if(cooperationModel==5) {
                    currAuthors =      TUIGUANGYUAN_SUPER_AHTHOR_STRS;
                }
			   else if(cooperationModel==6) {
                    currAuthors =      TUIGUANGYUAN_JING_AHTHOR_STRS;
                }
			   else if(cooperationModel==8) {
                   currAuthors =      TUIGUANGYUAN_3C_AHTHOR_STRS;
               }
			}
			int length = currAuthors.length;
			HomePageMainItemBean item = null ;
			for(int i=0;i<length;i++){
				String str = currAuthors[i];
				// Keys with no entry in the map are skipped, so the grid holds only known items,
				// in array order.
				item = homes.get(str);
				if(item!=null){
					homeMainItemList.add(item);
				}
			}
		}
		adapter.setHomeItem(homeMainItemList);
		homeItemMoreGridView.setAdapter(adapter);
	}
	
	/**
	 * Adapter over the list passed to setHomeItem; it keeps that reference, so setHomeItem must be
	 * called before the adapter is attached to the grid.
	 */
	class HomeItemMorePageAdapter extends BaseAdapter{
		private ArrayList<HomePageMainItemBean>	homeItemList	=	null;
		
		public ArrayList<HomePageMainItemBean> getHomeItem() {
			return homeItemList;
		}
		
		public void setHomeItem(ArrayList<HomePageMainItemBean> homeItem) {
			this.homeItemList = homeItem;
		}
		
		@Override
		public int getCount() {
			// A null list counts as empty, so getView is never asked for a position in that case.
			return homeItemList!=null?homeItemList.size():0;
		}

		@Override
		public Object getItem(int position) {
			return homeItemList!=null?homeItemList.get(position):null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The grid may pass back an existing cell to reuse; a new one is inflated, with its
			// background, only when there is none.
			if(convertView==null){
				convertView = inflater.inflate(R.layout.home_item_more_page_list_layout, null);
				convertView.setBackgroundResource(R.drawable.home_item_more_page_list_bg);
			}
			ImageView iconIv = (ImageView)convertView.findViewById(R.id.home_item_more_page_icon);
			TextView textTv = (TextView)convertView.findViewById(R.id.home_item_more_page_name);
			ImageView v = (ImageView)convertView.findViewById(R.id.home_item_more_page_tip);
			final HomePageMainItemBean itemBean = homeItemList.get(position);
			textTv.setText(itemBean.text);
			iconIv.setImageResource(itemBean.icon);
			// Only the last cell has its right gap view made visible.
			if(position==(homeItemList.size()-1)){
				convertView.findViewById(R.id.home_item_more_page_right_gap_view).setVisibility(View.VISIBLE);			
			}
			// The listener is replaced on every bind, so a reused cell always starts the entry at
			// its current position.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					itemBean.start(HomeItemMorePageActivity.this);
				}
			});
			return convertView;
		}
		
	}
	 @Override
	    protected void onResume() {
	        // Ends the quanbu stats page begun in onCreate; this runs on every resume, including
	        // the first.
	        StatService.trackEndPage(this,"quanbu");
	        super.onResume();
	    }
}
