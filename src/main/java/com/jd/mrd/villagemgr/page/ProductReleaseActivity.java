/*
 * Overrides BusinessReleaseActivity's views, listeners, request building and submit for a product
 * entry. initView binds the product layout into the inherited fields and then calls initListener,
 * which adds the unit wheel after the parent's listeners. getSubmitData validates the fields and
 * builds an ApdsInfoRequest, or returns null. submitData sends the request to saveApdsInfo; on
 * code 0 it shows the done tips and closes after two seconds. The inherited imgList is emptied
 * before each build and after each successful response.
 */
package com.jd.mrd.villagemgr.page;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jd.mrd.common.msg.ClientConfig;
import com.jd.mrd.network_common.Interface.IHttpCallBack;
import com.jd.mrd.network_common.Management.BaseManagment;
import com.jd.mrd.network_common.error.NetworkError;
import com.jd.mrd.network_common.view.CommonLoadingDialog;
import com.jd.mrd.photo.util.Bimp;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.entity.ApdsInfoRequest;
import com.jd.mrd.villagemgr.entity.ApdsParams;
import com.jd.mrd.villagemgr.jsf.JsfConstant;
import com.jd.mrd.villagemgr.jsf.JsfRequest;
import com.jd.mrd.villagemgr.utils.AgricultureProductsUtil;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.jd.mrd.villagemgr.view.TitleView;
import com.jd.mrd.villagemgr.view.WheelView;
import com.jd.mrd.villagemgr.view.WheelView.OnWheelViewListener;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Form for releasing a product supply entry (apdsType 1): BusinessReleaseActivity with the product
 * layout and fields. The photo picker, the upload chain and the month pickers are the shop form's;
 * the page is not tracked and its day and year columns stay shown.
 */
public class ProductReleaseActivity extends BusinessReleaseActivity {
	/**
	 * Inputs the shop form lacks: the price range and the supply and minimum quantities, whose
	 * labels follow the chosen unit.
	 */
	private EditText priceStartEt, priceEndEt, supplyQuantityEt, purchaseQuantityEt;
	private TextView supplyUnitTv, purchaseUnitTv;

	protected void initView() {
		setContentView(R.layout.product_release_activity_layout);
		// Empties the shared static photo selection, so a new form starts without photos picked
		// for an earlier one.
		Bimp.tempSelectBitmap.clear();
		nameEt = (EditText) findViewById(R.id.product_sell_name_et);
		categoryTv = (TextView) findViewById(R.id.product_sell_product_category_tv);
		picGv = (GridView) findViewById(R.id.product_sell_product_pic_gridview);
		detailEt = (EditText) findViewById(R.id.product_sell_detail_et);
		detailEtTips = (TextView) findViewById(R.id.product_sell_detail_et_tips);
		addressTv = (TextView) findViewById(R.id.product_sell_address_tv);
		priceStartEt = (EditText) findViewById(R.id.product_sell_price_start_et);
		priceEndEt = (EditText) findViewById(R.id.product_sell_price_end_et);
		prictTypeSelectTv = (TextView) findViewById(R.id.product_sell_prict_type_select_tv);
		supplyQuantityEt = (EditText) findViewById(R.id.product_sell_supply_quantity_et);
		supplyUnitTv = (TextView) findViewById(R.id.product_sell_supply_quantity_unit_tip);
		purchaseQuantityEt = (EditText) findViewById(R.id.product_sell_purchase_quantity_et);
		purchaseUnitTv = (TextView) findViewById(R.id.product_sell_purchase_quantity_unit_tip);
		timeTipsTv = findViewById(R.id.product_sell_time_tv);
		timeStartLayout = findViewById(R.id.product_sell_time_start_layout);
		timeEndLayout = findViewById(R.id.product_sell_time_end_layout);
		timeStartTv = (TextView) findViewById(R.id.product_sell_time_start_tv);
		timeEndTv = (TextView) findViewById(R.id.product_sell_time_end_tv);
		isgreenRadioYes = (RadioButton) findViewById(R.id.product_sell_isgreen_radio_yes);
		isgreenRadioNo = (RadioButton) findViewById(R.id.product_sell_isgreen_radio_no);
		ispackageRadioYes = (RadioButton) findViewById(R.id.product_sell_ispackage_radio_yes);
		ispackageRadioNo = (RadioButton) findViewById(R.id.product_sell_ispackage_radio_no);
		contactNameEt = (EditText) findViewById(R.id.product_sell_contact_name_et);
		contactPhoneEt = (EditText) findViewById(R.id.product_sell_contact_phone_et);
		datePickerLayout = findViewById(R.id.product_sell_date_picker_layout);
		dpStart = (DatePicker) findViewById(R.id.product_sell_date_picker_start);
		dpEnd = (DatePicker) findViewById(R.id.product_sell_date_picker_end);
		unitLayout = findViewById(R.id.product_sell_unit_layout);
		wheelView = (WheelView) findViewById(R.id.product_sell_wheelview);
		completeTipsLayout = findViewById(R.id.product_sell_complete_tips_layout);
		submitBut = (Button) findViewById(R.id.product_sell_submit_but);
		titleView = (TitleView) findViewById(R.id.titleView);
		// Must come last, because the listeners use the views looked up above.
		initListener();
	}

	protected void trackBeginPage() {
	}

	protected void trackEndPage() {
	}

	protected void hidePickerColumns() {
	}

	protected void initListener() {
		// The parent's listeners are set first. The click listener set on prictTypeSelectTv below
		// replaces any the parent put on that view.
		super.initListener();
		// unit wheel: the price shows "元/unit", the two quantities the unit itself; opening it
		// also hides the keyboard
		prictTypeSelectTv.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				AgricultureProductsUtil.hideKeyBord(ProductReleaseActivity.this);
				// Only GONE counts as hidden. A tap while the wheel is VISIBLE or INVISIBLE sets
				// it to GONE.
				unitLayout.setVisibility(unitLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
			}
		});
		// The wheel shows UNIT_STR_TIPS, and showUnit uses the same index into UNIT_STRS, so the
		// two arrays must match in order and length.
		wheelView.setItems(Arrays.asList(AgricultureProductsUtil.UNIT_STR_TIPS));
		wheelView.setOnWheelViewListener(new OnWheelViewListener() {
			// For example, the first unit arrives as selectedIndex 1 and is shown as index 0.
			public void onSelected(int selectedIndex, String item) {
				// The index counts the one blank row of the offset.
				showUnit(selectedIndex - 1);
			}
		});
		// Preselects the first unit, so currSelectUnitStr and the three labels are filled before
		// the user picks.
		showUnit(0);
	}

	private void showUnit(int index) {
		// Index 0 puts UNIT_STR_TIPS[0] on the price label and UNIT_STRS[0] on both quantity
		// labels. An index outside the arrays throws ArrayIndexOutOfBoundsException.
		currSelectUnitStr = AgricultureProductsUtil.UNIT_STRS[index];
		prictTypeSelectTv.setText(AgricultureProductsUtil.UNIT_STR_TIPS[index]);
		supplyUnitTv.setText(currSelectUnitStr);
		purchaseUnitTv.setText(currSelectUnitStr);
	}

	/**
	 * Builds the save request, checking fields in on-screen order and stopping at the first gap
	 * with its toast; null then. Each submit starts with no uploaded URLs.
	 */
	protected ApdsInfoRequest getSubmitData() {
		imgList.clear();
		ApdsParams aParams = new ApdsParams();
		ApdsInfoRequest apds = new ApdsInfoRequest();
		// The applicant pin and the current time in milliseconds go on the outer request before
		// any check. When a check fails, the request is dropped and nothing is sent.
		apds.setApplyPin(JDSendApp.getInstance().getUserPin());
		apds.setApplyDate(System.currentTimeMillis());
		apds.setApdsType(1);
		apds.setApdsParams(aParams);
		String name = getEditText(nameEt);
		if (name.length() > 0) {
			aParams.setProductName(name);
		} else {
			showToast("请填写产品名称");
			return null;
		}
		// currentProductTypeInfo stays null until a category is picked, and both levels' names and
		// ids come from it.
		if (currentProductTypeInfo != null) {
			aParams.setProductName1(currentProductTypeInfo.getLevel1Name());
			aParams.setProductName2(currentProductTypeInfo.getLevel2Name());
			aParams.setProductType1(currentProductTypeInfo.getLevel1Id());
			aParams.setProductType2(currentProductTypeInfo.getLevel2Id());
		} else {
			showToast("请选择所属种类");
			return null;
		}
		if (currentAddressInfo != null) {
			aParams.setProvinceId(currentAddressInfo.getProvinceId());
			aParams.setCityId(currentAddressInfo.getCityId());
			// The district id is stored in countryId.
			aParams.setCountryId(currentAddressInfo.getDistrictId());
		} else {
			showToast("请选择产地");
			return null;
		}
		// "1.5" and "3" pass. "0", "-2", "" or "abc" make toPrice return null, and the price toast
		// stops the build.
		BigDecimal priceStart = toPrice(getEditText(priceStartEt));
		BigDecimal priceEnd = toPrice(getEditText(priceEndEt));
		if (priceStart != null && priceEnd != null) {
			aParams.setPriceStart(priceStart);
			aParams.setApplyNumber(priceEnd);
		} else {
			showToast("请输入供货价格");
			return null;
		}
		// Only a result above 0 passes, so a count of 0 is refused the same way as an empty field.
		int quantity = StringToInt(getEditText(supplyQuantityEt));
		if (quantity > 0) {
			aParams.setQuantity(quantity);
		} else {
			showToast("请输入供应量");
			return null;
		}
		int minimum = StringToInt(getEditText(purchaseQuantityEt));
		if (minimum > 0) {
			aParams.setMinimum(minimum);
		} else {
			showToast("请输入起订量");
			return null;
		}
		// A month still at 0 means its picker was never set, and either one stops the build here.
		if (startTimeMonth > 0 && endTimeMonth > 0) {
			aParams.setSupplyTimeStart(startTimeMonth);
			aParams.setSupplyTimeEnd(endTimeMonth);
		} else {
			showToast("供货日期未完善");
			return null;
		}
		// One radio of each pair must be checked; yes is sent as 1 and no as 0.
		if (isgreenRadioYes.isChecked() || isgreenRadioNo.isChecked()) {
			aParams.setGreenOrganic(isgreenRadioYes.isChecked() ? 1 : 0);
		} else {
			showToast("请选择是否绿色产品");
			return null;
		}
		if (ispackageRadioYes.isChecked() || ispackageRadioNo.isChecked()) {
			aParams.setUnitePacking(ispackageRadioYes.isChecked() ? 1 : 0);
		} else {
			showToast("请选择是否有统一包装");
			return null;
		}
		String contactName = getEditText(contactNameEt);
		if (contactName.length() > 0) {
			aParams.setContactName(contactName);
		} else {
			showToast("请填写联系人姓名");
			return null;
		}
		String contactPhone = getEditText(contactPhoneEt);
		if (contactPhone.length() > 0) {
			aParams.setContactPhone(contactPhone);
		} else {
			showToast("请填写联系人电话");
			return null;
		}
		// These parts have no checks: the images, the unit chosen on the wheel, and the
		// description, which may be empty.
		aParams.setImginfoList(imgList);
		aParams.setCreatePin(JDSendApp.getInstance().getUserPin());
		aParams.setUnit(currSelectUnitStr);
		aParams.setProductDesc(getEditText(detailEt));
		// From this form, forever is always 0.
		aParams.setForever(0);
		return apds;
	}

	/** A positive price, or null for empty/non-numeric/zero text. */
	private BigDecimal toPrice(String value) {
		try {
			// new BigDecimal throws NumberFormatException for "" and for text such as "1,5".
			// signum then drops zero and negatives, e.g. "0.00" gives null.
			BigDecimal price = new BigDecimal(value);
			return price.signum() > 0 ? price : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	protected void submitData(ApdsInfoRequest aiRequest) {
		// The body names the remote service, method and alias, and param carries the request as
		// Gson JSON.
		JsfRequest request = new JsfRequest<Object>();
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("service", "com.jd.fce.vos.service.contract.VosApdsAppService");
		bodyMap.put("method", "saveApdsInfo");
		// The alias depends on ClientConfig.isRealServer.
		bodyMap.put("alias", JsfConstant.getProductcategroyAlias(ClientConfig.isRealServer));
		bodyMap.put("param", new Gson().toJson(aiRequest));
		request.setBodyMap(bodyMap);
		request.setCallBack(new IHttpCallBack() {
			// Every callback except the start one dismisses the loading dialog. Errors, failures
			// and cancels show nothing more, so the form stays filled for another try.
			public void onError(NetworkError error, String msg, String tag) {
				CommonLoadingDialog.getInstanceDialog().dismissDialog(ProductReleaseActivity.this);
			}

			public void onStartCallBack(String tag) {
			}

			public void onCancelCallBack(String tag) {
				CommonLoadingDialog.getInstanceDialog().dismissDialog(ProductReleaseActivity.this);
			}

			public void onFailureCallBack(String failureMsg, String tag) {
				CommonLoadingDialog.getInstanceDialog().dismissDialog(ProductReleaseActivity.this);
			}

			public <T> void onSuccessCallBack(T t, String tag) {
				CommonLoadingDialog.getInstanceDialog().dismissDialog(ProductReleaseActivity.this);
				try {
					// The result is parsed from t.toString(). Text that is not JSON, or a reply
					// without code, throws; the exception is caught, printed, and nothing else
					// happens.
					JSONObject object = new JSONObject(t.toString());
					if (object.getInt("code") == 0) {
						completeTipsLayout.setVisibility(View.VISIBLE);
						// Posted on the inherited mHandler with a 2000 ms delay, so the done tips
						// stay on screen for two seconds before the activity closes.
						mHandler.postDelayed(new Runnable() {
							public void run() {
								finish();
							}
						}, 2000);
					} else {
						CommonUtil.showToast(ProductReleaseActivity.this, "没有成功保存,请重试");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after every success callback, including one where the save was refused, so
				// a retry starts without URLs from this attempt.
				imgList.clear();
			}
		});
		request.setTag("saveApdsInfo");
		// Tells the request layer not to show a dialog of its own. The callbacks above still
		// dismiss CommonLoadingDialog for this activity.
		request.setShowDialog(false);
		BaseManagment.perHttpRequest(request, this);
	}

	/** After a shot the grid is redrawn at once. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// super runs for every code. Only code 1 redraws the grid, and it does so for any
		// resultCode, including a cancel.
		if (requestCode == 1) {
			imageUploadAdapter.update();
		}
	}
}
