/*
 * Dialog-style screen for picking a two-level product category on two wheels and returning the
 * choice to the caller. onCreate reads the apdsType and any preselected category from the intent,
 * binds views and listeners, then loads categories. The data comes from a per-day cache file on
 * external storage if present, otherwise from a JSF request whose success callback renders and
 * caches it. showWheelView fills the first wheel and updateCities fills the second from the
 * selected first-level entry's children; turning the first wheel repeats this. Confirm copies the
 * selected ids and names into a CurrentProductTypeInfo returned with RESULT_OK; cancel just
 * finishes.
 */
package com.jd.mrd.villagemgr.agriculture;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.jd.mrd.common.msg.ClientConfig;
import com.jd.mrd.common.util.DateUtil;
import com.jd.mrd.network_common.Interface.IHttpCallBack;
import com.jd.mrd.network_common.Management.BaseManagment;
import com.jd.mrd.network_common.error.NetworkError;
import com.jd.mrd.network_common.util.MyJSONUtil;
import com.jd.mrd.photo.util.FileUtils;
import com.jd.mrd.project.entity.WGResponse;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.jsf.JsfConstant;
import com.jd.mrd.villagemgr.jsf.JsfRequest;
import com.jd.mrd.widget.wheel.OnWheelChangedListener;
import com.jd.mrd.widget.wheel.WheelView;
import com.jd.mrd.widget.wheel.adapters.ArrayWheelAdapter;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class SelectProductTypeActivity extends Activity implements
		IHttpCallBack, OnClickListener, OnWheelChangedListener {

	private static final String TAG = SelectProductTypeActivity.class.getName();
	public final static String PARAM_CURRENT_PRODUCT_TYPE = "param_current_product_type";
	public final static String PARAM_APDSTYPE = "param_apdsType";
	/**
	 * initParam replaces this default with the intent extra, which is null when the caller passes
	 * none.
	 */
	private String pApdsType = "1";
	private WheelView wvLevel1;
	private WheelView wvLevel2;
	private Button btnConfirm, btnCancel;
	/**
	 * Array copies of the lists, as ArrayWheelAdapter takes arrays.
	 */
	private ProductTypeVO[] arrayLevel1;
	private ProductTypeVO[] arrayLevel2;
	/**
	 * Null until data is parsed; updateCities and onClick read it.
	 */
	private List<ProductTypeVO> level1List;
	/**
	 * Children of the first-level entry currently selected, used to map the second wheel's index
	 * back to an item.
	 */
	private List<ProductTypeVO> curLevel2List;
	/**
	 * Preselection from the caller; on confirm the same object is filled and returned.
	 */
	private CurrentProductTypeInfo currentProductTypeInfo;
	private String cacheDir;
	private String cacheFilename;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.select_product_type_activity);
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
		getWindow().setLayout(-1, -2);

		// Order matters: views must be found before listeners are set, and before loading, because
		// a cache hit renders immediately.
		initParam();
		initView();
		setListener();
		loadProductTypeData();
	}

	private void initParam() {
		pApdsType = getIntent().getStringExtra(SelectProductTypeActivity.PARAM_APDSTYPE);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			currentProductTypeInfo = (CurrentProductTypeInfo) getIntent().getExtras().get(SelectProductTypeActivity.PARAM_CURRENT_PRODUCT_TYPE);
		}
	}

	private void loadTextData() {
		String temp[] = { "aaa", "bbb", "ccc" };
		wvLevel1.setViewAdapter(new ArrayWheelAdapter<String>(this, temp));
		wvLevel2.setViewAdapter(new ArrayWheelAdapter<String>(this, temp));

		wvLevel1.setCurrentItem(0);
		wvLevel2.setCurrentItem(0);
	}

	private void loadProductTypeData() {
		cacheDir = Environment.getExternalStorageDirectory().getPath()
				+ "/JDCoo/cache/";

		// One cache file per calendar day and product kind, named by the date in yyyy-MM-dd,
		// the apdsType and ProductType.json, so categories are fetched again on the first open
		// each day for each kind.
		cacheFilename = getCacheFileName();
		File file = new File(cacheDir, cacheFilename);
		// A cache hit renders at once with no network call.
		if (file.exists()) {
			String jsonstr = FileUtils.readFile(cacheDir, cacheFilename);
			showWheelView(jsonstr);
		} else {
			JsfRequest request = new JsfRequest();
			HashMap<String, String> bodyMap = new HashMap<String, String>();
			bodyMap.put("service",
					"com.jd.fce.vos.service.contract.VosApdsAppService");
			bodyMap.put("method", "getApdsProduces");
			bodyMap.put("alias",
					JsfConstant.getProductcategroyAlias(ClientConfig.isRealServer));
			// A one-element JSON array; for pApdsType "1" it ends with "apdsType":"1"}].
			String param = "[{\"source\":\"android\",\"applyPin\":\"\", \"apdsType\":\""
					+ pApdsType + "\"}]";
			bodyMap.put("param", param);
			request.setBodyMap(bodyMap);

			// The response arrives in onSuccessCallBack, which renders it and writes the cache.
			request.setCallBack(this);
			BaseManagment.perHttpRequest(request, this);
		}
	}

	private String getCacheFileName() {
		String curDate = DateUtil.parseDateFromLong(System.currentTimeMillis(),
				"yyyy-MM-dd");
		// The date and type are joined with no separator, so type "2" gives the date string
		// followed by 2ProductType.json.
		return curDate + pApdsType + "ProductType.json";
	}

	private void setListener() {
		wvLevel1.addChangingListener(this);
		wvLevel2.addChangingListener(this);
		btnConfirm.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	private void initView() {
		wvLevel1 = (WheelView) findViewById(R.id.wv_level1);
		wvLevel2 = (WheelView) findViewById(R.id.wv_level2);
		btnConfirm = (Button) findViewById(R.id.btn_confirm);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
	}

	@Override
	public void onStartCallBack(String arg0) {
	}

	@Override
	public void onCancelCallBack(String arg0) {
	}

	@Override
	public <T> void onSuccessCallBack(T t, String tag) {
		try {
			Log.d(TAG, "onSuccessCallBack:tag------>" + tag);
			Log.d(TAG, "onSuccessCallBack:t------>" + t.toString());
			// Render first, because that sets level1List; if parsing failed before the list was
			// assigned, the size check throws and the catch skips caching.
			showWheelView(t.toString());
			// Only a response with at least one category is cached, so an empty result is fetched
			// again next time.
			if (level1List.size() > 0) {
				FileUtils.saveFile(cacheDir, cacheFilename, t.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showWheelView(String jsonstr) {
		try {
			WGResponse wgResponse = MyJSONUtil.parseObject(jsonstr, WGResponse.class);
			// Only code 0 is rendered; any other response leaves the wheels empty.
			if (wgResponse != null && wgResponse.getCode() == 0) {
				Object data = wgResponse.getData();
				// data is a JSON object whose adpsProduces field holds the category array.
				String adpsProduces = MyJSONUtil.parseObject(data.toString()).getString("adpsProduces");
				level1List = MyJSONUtil.parseArray(adpsProduces, ProductTypeVO.class);
				if (level1List != null && level1List.size() > 0) {
					arrayLevel1 = new ProductTypeVO[level1List.size()];
					level1List.toArray(arrayLevel1);
					ArrayWheelAdapter<ProductTypeVO> provinceAdapter = new ArrayWheelAdapter<ProductTypeVO>(SelectProductTypeActivity.this, arrayLevel1);
					wvLevel1.setViewAdapter(provinceAdapter);
					wvLevel1.setVisibleItems(7);
					wvLevel2.setVisibleItems(7);

					// An unknown preselected id falls back to the first entry via getItemPosition.
					if (currentProductTypeInfo != null) {
						int position = getItemPosition(level1List, currentProductTypeInfo.getLevel1Id());
						wvLevel1.setCurrentItem(position);
					} else {
						wvLevel1.setCurrentItem(0);
					}
					// Must run after the first wheel's position is set, since updateCities reads
					// wvLevel1.getCurrentItem().
					updateCities(currentProductTypeInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Linear search by id; returns 0 both for a match at index 0 and for no match or an empty
	 * list.
	 */
	private int getItemPosition(List<ProductTypeVO> list, int areaId) {
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				ProductTypeVO ProductTypeVO1 = list.get(i);
				if (ProductTypeVO1.getId() == areaId) {
					return i;
				}
			}
		}
		return 0;
	}

	@Override
	public void onFailureCallBack(String failureMsg, String tag) {
	}

	@Override
	public void onError(NetworkError error, String mHttpCallBackErrorInfo,
			String tag) {

	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Only the first wheel rebuilds the second, and passing null resets it to its first entry.
		if (wheel == wvLevel1) {
			updateCities(null);
		}
	}

	private void updateCities(CurrentProductTypeInfo curInfo) {
		int pCurrent = wvLevel1.getCurrentItem();
		curLevel2List = level1List.get(pCurrent).getProductTypeList();
		arrayLevel2 = new ProductTypeVO[curLevel2List.size()];
		curLevel2List.toArray(arrayLevel2);
		wvLevel2.setViewAdapter(new ArrayWheelAdapter<ProductTypeVO>(this, arrayLevel2));

		if (curInfo != null) {
			// curInfo is only tested for null; the id is read from the currentProductTypeInfo
			// field, which is the object passed by showWheelView.
			int position = getItemPosition(curLevel2List, currentProductTypeInfo.getLevel2Id());
			wvLevel2.setCurrentItem(position);
		} else {
			wvLevel2.setCurrentItem(0);
		}
	}

	@Override
	public void onClick(View v) {

		if (v == btnConfirm) {
			Bundle bundle = new Bundle();
			try {
				// Without a preselection a new object is created; otherwise the caller's object
				// has its fields overwritten.
				if (currentProductTypeInfo == null) {
					currentProductTypeInfo = new CurrentProductTypeInfo();

				}
				ProductTypeVO ProductTypeVO = level1List.get(wvLevel1.getCurrentItem());
				currentProductTypeInfo.setLevel1Id(ProductTypeVO.getId());
				currentProductTypeInfo.setLevel1Name(ProductTypeVO.getTypeName());

				ProductTypeVO = curLevel2List.get(wvLevel2.getCurrentItem());
				currentProductTypeInfo.setLevel2Id(ProductTypeVO.getId());
				currentProductTypeInfo.setLevel2Name(ProductTypeVO.getTypeName());

			} catch (Exception e) {
				e.printStackTrace();
			}

			bundle.putSerializable(PARAM_CURRENT_PRODUCT_TYPE,
					currentProductTypeInfo);
			// The selection is added to the launching intent, so the result also carries the
			// original extras.
			setResult(RESULT_OK, this.getIntent().putExtras(bundle));
			this.finish();
		} else if (v == btnCancel) {
			this.finish();
		}
	}
}
