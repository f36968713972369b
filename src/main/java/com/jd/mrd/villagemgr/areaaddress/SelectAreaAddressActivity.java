/*
 * Lets the user pick a province, city and district from three linked wheels and returns the choice
 * to the caller. Address data is a tree of AreaAddressVO. It comes from a cache file on external
 * storage named for the current day, parsed in a background task, or else from an HTTP GET whose
 * successful response is parsed and then saved as that cache file. Either path fills provinceList
 * before showWheelView binds the wheels. The province wheel drives updateCities, which drives
 * updateAreas, so each lower wheel always lists the children of the item selected above it.
 * Confirm copies the selected ids and names into a CurrentAddressInfo sent back as the result.
 */
package com.jd.mrd.villagemgr.areaaddress;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import com.jd.mrd.common.util.Configuration;
import com.jd.mrd.common.util.DateUtil;
import com.jd.mrd.network_common.Interface.IHttpCallBack;
import com.jd.mrd.network_common.Management.BaseManagment;
import com.jd.mrd.network_common.constant.NetworkConstant;
import com.jd.mrd.network_common.error.NetworkError;
import com.jd.mrd.network_common.util.MyJSONUtil;
import com.jd.mrd.photo.util.FileUtils;
import com.jd.mrd.project.entity.WGResponse;
import com.jd.mrd.project.http.BaseHttpRequestBean;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.view.LoadingDialog;
import com.jd.mrd.widget.wheel.OnWheelChangedListener;
import com.jd.mrd.widget.wheel.WheelView;
import com.jd.mrd.widget.wheel.adapters.ArrayWheelAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 省市区地址联动选择
 * 
 *
 */
public class SelectAreaAddressActivity extends Activity implements IHttpCallBack,View.OnClickListener,OnWheelChangedListener{

	/**
	 * Extras key used both to read the address to preselect and to return the confirmed address.
	 */
	public static final String PARAM_CURRENT_ADDRESS="param_current_address";
	private static final String TAG = SelectAreaAddressActivity.class.getName();
	
	private WheelView wvProvince;
	private WheelView wvCity;
	private WheelView wvDistrict;
	/**
	 * Array copies of the current lists, built because ArrayWheelAdapter is given arrays; each is
	 * rebuilt whenever its level is refreshed.
	 */
	private AreaAddressVO[] arrayProvince;
	private AreaAddressVO[] arrayCity;
	private AreaAddressVO[] arrayDistrict;
	private Button btnConfirm,btnCancel;
	
	/**
	 * Root of the tree: each province's children are its cities and each city's children its
	 * districts. parseAddressData appends to it, so it is filled once per screen.
	 */
	private List<AreaAddressVO> provinceList = new ArrayList<AreaAddressVO>();
	
	/**
	 * Children of the currently selected province, and below it of the selected city; onClick maps
	 * wheel indexes back to entries through these lists.
	 */
	private List<AreaAddressVO> curCityList;
	private List<AreaAddressVO> curDistrictList;
	
	
	private int provinceIdx,cityIdx,districtIdx;
	
	/**
	 * Address passed in by the caller and used to preselect the wheels; confirm overwrites its
	 * fields, or creates it if none was passed.
	 */
	private CurrentAddressInfo currentAddressInfo;
	
	private String cacheDir;
	private String cacheFilename;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_areaaddress_activity);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		Bundle bundle=getIntent().getExtras();
		// Without extras no address is preselected and every wheel starts at its first entry.
		if(bundle!=null){
			currentAddressInfo=(CurrentAddressInfo) getIntent().getExtras().get(PARAM_CURRENT_ADDRESS);
		}
		
		// Views must be found before listeners are attached, and both before data arrives and is
		// bound.
		initView();
		setListener();
		loadAddressData();
	}
	
	/**
	 * 
	 * 加载测试数据
	 */
	private void loadTextData(){
		
		String[] temp=new String[]{"aaa","bbb","ccc"};
		wvProvince.setViewAdapter(new ArrayWheelAdapter<>(this, temp));
		wvCity.setViewAdapter(new ArrayWheelAdapter<>(this, temp));
		wvDistrict.setViewAdapter(new ArrayWheelAdapter<>(this, temp));
		
		wvProvince.setCurrentItem(0);
		wvCity.setCurrentItem(0);
		wvDistrict.setCurrentItem(0);
	}
	/**
	 * 
	 * 加载地址数据
	 */
	private void loadAddressData(){
		cacheDir="" + Environment.getExternalStorageDirectory().getPath() +"/JDCoo/cache/";
		cacheFilename=getCacheFileName();
		
		File file = new File(cacheDir,cacheFilename);
		// A cache hit is parsed in loadCacheDataTask. A miss sends a request, and the response
		// comes back through onSuccessCallBack.
		if(file.exists()){
			new loadCacheDataTask().execute();
		}else{
			String url = Configuration.HOST + "/cep/getNationalAddress";
			BaseHttpRequestBean reqBean = new BaseHttpRequestBean<>();
			reqBean.setMethod(NetworkConstant.HttpMethod.GET);
			reqBean.setUrl(url);
			reqBean.setType(101);
			reqBean.setCallBack(this);
			BaseManagment.perHttpRequest(reqBean, this);
		}
	}
	
	
	/**
	 * 
	 * 获取当前日期，构造文件名格式
	 * 例：2015-03-22AreaAdress.json
	 * @return
	 */
	private String getCacheFileName(){
		// Because the date is part of the name, a cache file is only used on the day it was
		// written; on the next day the name differs, the lookup misses, and the data is fetched
		// again.
		String curDate=DateUtil.parseDateFromLong(System.currentTimeMillis(),"yyyy-MM-dd");
		return curDate+"AreaAdress.json";
	}

	private void setListener(){
		wvProvince.addChangingListener(this);
		wvCity.addChangingListener(this);
		wvDistrict.addChangingListener(this);
		
		btnConfirm.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}
	/**
	 * 
	 * 初始化视图
	 */
	private void initView(){
		wvProvince=(WheelView) findViewById(R.id.wv_province);
		wvCity=(WheelView) findViewById(R.id.wv_city);
		wvDistrict=(WheelView) findViewById(R.id.wv_district);
		
		btnConfirm=(Button) findViewById(R.id.btn_confirm);
		btnCancel=(Button) findViewById(R.id.btn_cancel);
	}
	
	@Override
	public void onStartCallBack(String tag) {
	}
	@Override
	public void onCancelCallBack(String tag) {
	}
	@Override
	public <T> void onSuccessCallBack(T data, String tag) {
		try {
			// Parsing must come before showWheelView. The response is cached only if at least one
			// province was parsed, so an empty or failed reply is never written to disk. Any
			// exception is printed and ignored.
			parseAddressData(data.toString());
			showWheelView();
			if(provinceList.size()>0){
				FileUtils.saveFile(cacheDir, cacheFilename, data.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * 解析地址数据
	 * @param jsonstr
	 */
	private void parseAddressData(String jsonstr){
		try {
			WGResponse wgResponse= MyJSONUtil.parseObject(jsonstr,WGResponse.class);
			// Only code 0 is accepted. Otherwise provinceList stays empty and showWheelView binds
			// nothing.
			if(wgResponse.getCode()==0){
				String data=wgResponse.getData();
				List<AreaAddressVO> list=MyJSONUtil.parseArray(data, AreaAddressVO.class);
				
				if(list!=null&&list.size()>0){
					provinceList.addAll(list);
					arrayProvince=new AreaAddressVO[provinceList.size()];
					provinceList.toArray(arrayProvince);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 
	 * 加载地址，并绑定数据
	 */
	private void showWheelView(){
		
		
		// With no parsed data the wheels keep whatever they had and no cascade runs.
		if(arrayProvince!=null&&arrayProvince.length>0){
			ArrayWheelAdapter<AreaAddressVO> provinceAdapter=new ArrayWheelAdapter<>(this, arrayProvince);
			wvProvince.setViewAdapter(provinceAdapter);
			
			wvProvince.setVisibleItems(7);
			wvCity.setVisibleItems(7);
			wvDistrict.setVisibleItems(7);
			if(currentAddressInfo!=null){				
				int position=getItemPosition(provinceList, currentAddressInfo.getProvinceId());
				wvProvince.setCurrentItem(position);
			}else{
				wvProvince.setCurrentItem(0);
			}
			
			// Starts the cascade. A non-null info preselects the saved city and district; null
			// resets both to their first entries.
			updateCities(currentAddressInfo);
			
		}
	}
	
	/**
	 * Linear search by area id that returns 0 when the list is null or empty or the id is absent.
	 * For example, ids [11, 12, 13] give 2 for areaId 13, and 0 for 99, so an unknown saved id
	 * falls back to the first entry.
	 */
	private int getItemPosition(List<AreaAddressVO> list,int areaId){
		if(list!=null&&list.size()>0){
			for(int i=0;i<list.size();i++){
				AreaAddressVO areaAddressVO=list.get(i);
				if(areaAddressVO.getAreaId()==areaId){
					return i;
				}
				
			}
		}
		return 0;
	}
	@Override
	public void onFailureCallBack(String errorMsg, String tag) {
	}

	@Override
	public void onError(NetworkError error, String errorMsg, String tag) {
		
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Only province and city changes refresh a lower wheel. A user-driven change passes null,
		// so the lower wheels reset to index 0; a district change needs no refresh.
		if(wheel==wvProvince){
			updateCities(null);
		}else if(wheel==wvCity){
			updateAreas(null);
		}
	}
	
	/**
	 * 
	 * 更新第三列的资源
	 */
	private void updateAreas(CurrentAddressInfo curInfo) {

		int pCurrent = wvCity.getCurrentItem();
		
		
		// Index pCurrent is taken from the city wheel, so curCityList must already be set by
		// updateCities.
		curDistrictList = curCityList.get(pCurrent).getChildren();
		arrayDistrict=new AreaAddressVO[curDistrictList.size()];
		curDistrictList.toArray(arrayDistrict);
		wvDistrict.setViewAdapter(new ArrayWheelAdapter<>(this, arrayDistrict));
		
		if(curInfo!=null){
			// curInfo only acts as a switch here; the district id itself is read from the
			// currentAddressInfo field.
			int position=getItemPosition(curDistrictList, currentAddressInfo.getDistrictId());
			wvDistrict.setCurrentItem(position);
		}else{
			wvDistrict.setCurrentItem(0);
		}
		
		
	}
	    /**
	     * 更新第二列的数据
	     */
	private void updateCities(CurrentAddressInfo curInfo) {
		int pCurrent = wvProvince.getCurrentItem();
		
		curCityList = provinceList.get(pCurrent).getChildren();
		arrayCity=new AreaAddressVO[curCityList.size()];
		curCityList.toArray(arrayCity);
		wvCity.setViewAdapter(new ArrayWheelAdapter<>(this, arrayCity));
		
		if(curInfo!=null){
			int position=getItemPosition(curCityList, currentAddressInfo.getCityId());
			wvCity.setCurrentItem(position);
		}else{
			wvCity.setCurrentItem(0);
		}
		
		// Refreshing districts after cities keeps the district list matched to the city just
		// selected.
		updateAreas(curInfo);
	}

	@Override
	public void onClick(View v) {
		if(v==btnConfirm){
			
			Bundle bundle=new Bundle();
			try {			
				if(currentAddressInfo==null){
					currentAddressInfo=new CurrentAddressInfo();
				}
				
				// Each wheel's current index is mapped into the list that currently backs that
				// wheel.
				AreaAddressVO areaAddressVO=provinceList.get(wvProvince.getCurrentItem());
				currentAddressInfo.setProvinceId(areaAddressVO.getAreaId());
				currentAddressInfo.setProvinceName(areaAddressVO.getAreaName());
				
				
				areaAddressVO=curCityList.get(wvCity.getCurrentItem());
				currentAddressInfo.setCityId(areaAddressVO.getAreaId());
				currentAddressInfo.setCityName(areaAddressVO.getAreaName());
				
				areaAddressVO=curDistrictList.get(wvDistrict.getCurrentItem());
				currentAddressInfo.setDistrictId(areaAddressVO.getAreaId());
				currentAddressInfo.setDistrictName(areaAddressVO.getAreaName());
			} catch (Exception e) {
				e.printStackTrace();
			}
			bundle.putSerializable(PARAM_CURRENT_ADDRESS, currentAddressInfo);
			// The incoming intent is reused as the result, carrying the updated address under the
			// same key.
			setResult(RESULT_OK, getIntent().putExtras(bundle));
			finish();
		}else if(v==btnCancel){
			finish();
		}
		
		
	}
		
	/**
	 * Shows a loading dialog while the cached JSON is read and parsed off the main thread, then
	 * binds the wheels on the UI thread.
	 */
	class loadCacheDataTask extends AsyncTask<Integer, Integer, String> {
		@Override
		protected void onPreExecute() {
			LoadingDialog.show(SelectAreaAddressActivity.this);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			showWheelView();
			LoadingDialog.dismiss(SelectAreaAddressActivity.this);
			super.onPostExecute(result);
		}

		@Override
		protected String doInBackground(Integer... params) {
			// parseAddressData fills provinceList here, and onPostExecute reads it only after this
			// method returns.
			String jsonstr=FileUtils.readFile(cacheDir, cacheFilename);
			parseAddressData(jsonstr);
			return null;
		}
	}
	
}
