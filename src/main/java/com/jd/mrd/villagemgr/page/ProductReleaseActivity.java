package com.jd.mrd.villagemgr.page;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jd.mrd.common.msg.ClientConfig;
import com.jd.mrd.common.util.StringUtil;
import com.jd.mrd.network_common.Interface.IHttpCallBack;
import com.jd.mrd.network_common.Management.BaseManagment;
import com.jd.mrd.network_common.error.NetworkError;
import com.jd.mrd.network_common.view.CommonLoadingDialog;
import com.jd.mrd.photo.activity.AlbumActivity;
import com.jd.mrd.photo.activity.GalleryActivity;
import com.jd.mrd.photo.activity.GridImageUploadAdapter;
import com.jd.mrd.photo.util.Bimp;
import com.jd.mrd.photo.util.FileUtils;
import com.jd.mrd.photo.util.ImageItem;
import com.jd.mrd.photo.util.PhotoUtil;
import com.jd.mrd.photo.util.PhotoUtil.IPhotoCompressCanBack;
import com.jd.mrd.photo.util.Res;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.agriculture.CurrentProductTypeInfo;
import com.jd.mrd.villagemgr.agriculture.SelectProductTypeActivity;
import com.jd.mrd.villagemgr.areaaddress.CurrentAddressInfo;
import com.jd.mrd.villagemgr.areaaddress.SelectAreaAddressActivity;
import com.jd.mrd.villagemgr.entity.ApdsImgInfo;
import com.jd.mrd.villagemgr.entity.ApdsInfoRequest;
import com.jd.mrd.villagemgr.entity.ApdsParams;
import com.jd.mrd.villagemgr.jsf.JsfConstant;
import com.jd.mrd.villagemgr.jsf.JsfRequest;
import com.jd.mrd.villagemgr.utils.AgricultureProductsUtil;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.jd.mrd.villagemgr.utils.DPIUtil;
import com.jd.mrd.villagemgr.utils.FileUploadMultipartRequestEntity.ProgressListener;
import com.jd.mrd.villagemgr.utils.UpLoadUtil;
import com.jd.mrd.villagemgr.view.TitleView;
import com.jd.mrd.villagemgr.view.WheelView;
import com.jd.mrd.villagemgr.view.WheelView.OnWheelViewListener;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Form for releasing a product supply entry (apdsType 1), the product twin of
 * BusinessReleaseActivity: the photos are compressed and uploaded one by one, then their server
 * URLs go into the saveApdsInfo request.
 */
public class ProductReleaseActivity extends Activity {
	private EditText nameEt, detailEt, priceStartEt, priceEndEt, supplyQuantityEt, purchaseQuantityEt;
	private EditText contactPhoneEt, contactNameEt;
	private TextView prictTypeSelectTv, supplyUnitTv, purchaseUnitTv;
	private TextView timeStartTv, timeEndTv, addressTv, categoryTv, detailEtTips;
	private View timeTipsTv, unitLayout, timeStartLayout, timeEndLayout, datePickerLayout, completeTipsLayout;
	private RadioButton isgreenRadioYes, isgreenRadioNo, ispackageRadioYes, ispackageRadioNo;
	private DatePicker dpStart, dpEnd;
	private WheelView wheelView;
	private GridView picGv;
	private LinearLayout ll_popup;
	private PopupWindow pop;
	private GridImageUploadAdapter imageUploadAdapter;
	private String currSelectUnitStr = AgricultureProductsUtil.UNIT_STRS[0];
	private int startTimeMonth = 0, endTimeMonth = 0;
	private CurrentAddressInfo currentAddressInfo = null;
	private CurrentProductTypeInfo currentProductTypeInfo = null;
	/** Server URLs of the images uploaded so far. */
	private ArrayList<ApdsImgInfo> imgList = new ArrayList<ApdsImgInfo>();
	/** Local files still to upload; the head goes first. */
	private ArrayList<ApdsImgInfo> imglsList = new ArrayList<ApdsImgInfo>();

	/** Message 10001 (exit confirmed) clears the shared photo selection and closes. */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 10001) {
				Bimp.tempSelectBitmap.clear();
				finish();
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_release_activity_layout);
		Bimp.tempSelectBitmap.clear();
		initView();
		Res.init(this);
	}

	private void initView() {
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
		initListener();
	}

	/** Request code 1; the result is handled in onActivityResult. */
	public void photo() {
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
	}

	private void initListener() {
		categoryTv.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(ProductReleaseActivity.this, SelectProductTypeActivity.class);
				intent.putExtra("param_apdsType", "1");
				startActivityForResult(intent, 3);
			}
		});
		addressTv.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(ProductReleaseActivity.this, SelectAreaAddressActivity.class), 2);
			}
		});

		pop = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		OnClickListener closePop = new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		};
		((RelativeLayout) view.findViewById(R.id.parent)).setOnClickListener(closePop);
		((Button) view.findViewById(R.id.item_popupwindows_cancel)).setOnClickListener(closePop);
		((Button) view.findViewById(R.id.item_popupwindows_camera)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				photo();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		((Button) view.findViewById(R.id.item_popupwindows_Photo)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(ProductReleaseActivity.this, AlbumActivity.class));
				overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

		picGv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		imageUploadAdapter = new GridImageUploadAdapter(this);
		picGv.setAdapter(imageUploadAdapter);
		picGv.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The cell after the last photo opens the camera/album popup.
				if (position == Bimp.tempSelectBitmap.size()) {
					AgricultureProductsUtil.hideKeyBord(ProductReleaseActivity.this);
					ll_popup.startAnimation(AnimationUtils.loadAnimation(ProductReleaseActivity.this, R.anim.activity_translate_in));
					pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
				} else {
					Intent intent = new Intent(ProductReleaseActivity.this, GalleryActivity.class);
					intent.putExtra("position", "1");
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});

		detailEt.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				detailEtTips.setText(detailEt.getText().toString().length() + "/200");
			}

			public void afterTextChanged(Editable s) {
			}
		});

		((Button) findViewById(R.id.product_sell_submit_but)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				AgricultureProductsUtil.hideKeyBord(ProductReleaseActivity.this);
				imglsList.clear();
				imgList.clear();
				// Checks, compression and upload run off the main thread; UI work goes through
				// mHandler.
				new Thread() {
					public void run() {
						final ApdsInfoRequest aiRequest = getSubmitData();
						if (aiRequest != null) {
							mHandler.post(new Runnable() {
								public void run() {
									CommonLoadingDialog.getInstanceDialog().showDialog(ProductReleaseActivity.this, "正在提交数据,您可以舒展下筋骨");
								}
							});
							PhotoUtil.photoResultCompressList(new IPhotoCompressCanBack() {
								public void itemComplete(String path) {
									imglsList.add(new ApdsImgInfo(path));
								}
							});
							submitImage(aiRequest);
						}
					}
				}.start();
			}
		});
		((TitleView) findViewById(R.id.titleView)).getBackImage().setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				AgricultureProductsUtil.closePage(ProductReleaseActivity.this, mHandler);
			}
		});
		completeTipsLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// unit wheel: the price shows "元/unit", the two quantities the unit itself
		prictTypeSelectTv.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				AgricultureProductsUtil.hideKeyBord(ProductReleaseActivity.this);
				unitLayout.setVisibility(unitLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
			}
		});
		unitLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				unitLayout.setVisibility(View.GONE);
			}
		});
		wheelView.setOffset(1);
		wheelView.setItems(Arrays.asList(AgricultureProductsUtil.UNIT_STR_TIPS));
		wheelView.setOnWheelViewListener(new OnWheelViewListener() {
			public void onSelected(int selectedIndex, String item) {
				// The index counts the one blank row of the offset.
				showUnit(selectedIndex - 1);
			}
		});
		showUnit(0);

		// Only the months are used; they stay 0 until a picker moves or all-year is tapped.
		Calendar ca = Calendar.getInstance();
		dpStart.init(ca.get(Calendar.YEAR), ca.get(Calendar.MONTH), ca.get(Calendar.DAY_OF_MONTH), new OnDateChangedListener() {
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				timeStartTv.setText(handlerDay(monthOfYear + 1) + "月");
				startTimeMonth = monthOfYear + 1;
			}
		});
		dpEnd.init(ca.get(Calendar.YEAR), ca.get(Calendar.MONTH), ca.get(Calendar.DAY_OF_MONTH), new OnDateChangedListener() {
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				timeEndTv.setText(handlerDay(monthOfYear + 1) + "月");
				endTimeMonth = monthOfYear + 1;
			}
		});
		datePickerLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				datePickerLayout.setVisibility(View.GONE);
			}
		});
		OnClickListener timeClickListener = new OnClickListener() {
			public void onClick(View v) {
				AgricultureProductsUtil.hideKeyBord(ProductReleaseActivity.this);
				datePickerLayout.setVisibility(datePickerLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
			}
		};
		timeStartLayout.setOnClickListener(timeClickListener);
		timeEndLayout.setOnClickListener(timeClickListener);
		// 全年供货
		timeTipsTv.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startTimeMonth = 1;
				endTimeMonth = 12;
				timeStartTv.setText("1月");
				timeEndTv.setText("12月");
			}
		});
	}

	private void showUnit(int index) {
		currSelectUnitStr = AgricultureProductsUtil.UNIT_STRS[index];
		prictTypeSelectTv.setText(AgricultureProductsUtil.UNIT_STR_TIPS[index]);
		supplyUnitTv.setText(currSelectUnitStr);
		purchaseUnitTv.setText(currSelectUnitStr);
	}

	private void showToast(final String text) {
		mHandler.post(new Runnable() {
			public void run() {
				CommonUtil.showToast(ProductReleaseActivity.this, text);
			}
		});
	}

	/**
	 * Builds the save request, checking fields in on-screen order and stopping at the first gap
	 * with its toast; null then.
	 */
	private ApdsInfoRequest getSubmitData() {
		ApdsParams aParams = new ApdsParams();
		ApdsInfoRequest apds = new ApdsInfoRequest();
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
			aParams.setCountryId(currentAddressInfo.getDistrictId());
		} else {
			showToast("请选择产地");
			return null;
		}
		BigDecimal priceStart = toPrice(getEditText(priceStartEt));
		BigDecimal priceEnd = toPrice(getEditText(priceEndEt));
		if (priceStart != null && priceEnd != null) {
			aParams.setPriceStart(priceStart);
			aParams.setApplyNumber(priceEnd);
		} else {
			showToast("请输入供货价格");
			return null;
		}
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
		if (startTimeMonth > 0 && endTimeMonth > 0) {
			aParams.setSupplyTimeStart(startTimeMonth);
			aParams.setSupplyTimeEnd(endTimeMonth);
		} else {
			showToast("供货日期未完善");
			return null;
		}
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
		aParams.setImginfoList(imgList);
		aParams.setCreatePin(JDSendApp.getInstance().getUserPin());
		aParams.setUnit(currSelectUnitStr);
		aParams.setProductDesc(getEditText(detailEt));
		aParams.setForever(0);
		return apds;
	}

	private String getEditText(EditText et) {
		return et.getText().toString().trim();
	}

	private int StringToInt(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A positive price, or null for empty/non-numeric/zero text. */
	private BigDecimal toPrice(String value) {
		try {
			BigDecimal price = new BigDecimal(value);
			return price.signum() > 0 ? price : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private void submitData(ApdsInfoRequest aiRequest) {
		JsfRequest request = new JsfRequest<Object>();
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("service", "com.jd.fce.vos.service.contract.VosApdsAppService");
		bodyMap.put("method", "saveApdsInfo");
		bodyMap.put("alias", JsfConstant.getProductcategroyAlias(ClientConfig.isRealServer));
		bodyMap.put("param", new Gson().toJson(aiRequest));
		request.setBodyMap(bodyMap);
		request.setCallBack(new IHttpCallBack() {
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
					JSONObject object = new JSONObject(t.toString());
					if (object.getInt("code") == 0) {
						completeTipsLayout.setVisibility(View.VISIBLE);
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
				imgList.clear();
			}
		});
		request.setTag("saveApdsInfo");
		request.setShowDialog(false);
		BaseManagment.perHttpRequest(request, this);
	}

	/**
	 * Uploads the head of imglsList; on success its URL goes to imgList and the next one follows.
	 * After the last one the request is sent on the main thread. At least one photo is required.
	 */
	private void submitImage(final ApdsInfoRequest aiRequest) {
		if (imglsList.isEmpty()) {
			mHandler.post(new Runnable() {
				public void run() {
					CommonLoadingDialog.getInstanceDialog().dismissDialog(ProductReleaseActivity.this);
				}
			});
			showToast("请选择图片上传");
			return;
		}
		new Thread() {
			public void run() {
				File file = new File(imglsList.get(0).getUrl());
				if (!file.exists()) {
					uploadImageFail();
					return;
				}
				UpLoadUtil.uploadPhoto(ClientConfig.getHttpServerAddress(ClientConfig.isRealServer) + "/mrd/uploadImage", new ProgressListener() {
					public void uploadProgress(long progress) {
					}

					public void size(long totleSize) {
					}

					public void sucess(String response) {
						try {
							JSONObject object = new JSONObject(response);
							if (object.getInt("code") != 0) {
								uploadImageFail();
								return;
							}
							imglsList.remove(0);
							imgList.add(new ApdsImgInfo(object.getJSONObject("data").getString("imageUrl")));
							if (imglsList.size() > 0) {
								submitImage(aiRequest);
							} else {
								mHandler.post(new Runnable() {
									public void run() {
										submitData(aiRequest);
									}
								});
							}
						} catch (Exception e) {
							e.printStackTrace();
							uploadImageFail();
						}
					}

					public void fail() {
						uploadImageFail();
					}
				}, file);
			}
		}.start();
	}

	/** Any thread. Clears both lists so a later submit uploads everything again. */
	private void uploadImageFail() {
		showToast("图片上传失败");
		mHandler.post(new Runnable() {
			public void run() {
				CommonLoadingDialog.getInstanceDialog().dismissDialog(ProductReleaseActivity.this);
			}
		});
		imglsList.clear();
		imgList.clear();
	}

	private String handlerDay(int num) {
		return num < 10 ? "0" + num : String.valueOf(num);
	}

	/** The album and gallery change the shared selection, so the grid is redrawn on return. */
	@Override
	protected void onRestart() {
		imageUploadAdapter.update();
		setGridViewHeight();
		super.onRestart();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AgricultureProductsUtil.closePage(this, mHandler);
			return true;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1: // 拍照
			if (Bimp.tempSelectBitmap.size() < GridImageUploadAdapter.MAX_NUM && resultCode == RESULT_OK && data != null) {
				Bitmap bm = (Bitmap) data.getExtras().get("data");
				FileUtils.saveBitmap(bm, String.valueOf(System.currentTimeMillis()));
				ImageItem takePhoto = new ImageItem();
				takePhoto.setBitmap(bm);
				Bimp.tempSelectBitmap.add(takePhoto);
				imageUploadAdapter.update();
				setGridViewHeight();
			}
			break;
		case 2: // 选择产地
			if (resultCode == RESULT_OK && data != null) {
				currentAddressInfo = (CurrentAddressInfo) data.getExtras().getSerializable("param_current_address");
				if (currentAddressInfo != null) {
					addressTv.setText(StringUtil.StrTrim(currentAddressInfo.getProvinceName()) + "-->"
							+ StringUtil.StrTrim(currentAddressInfo.getCityName()) + "-->"
							+ StringUtil.StrTrim(currentAddressInfo.getDistrictName()));
				}
			}
			break;
		case 3: // 选择种类
			if (data != null) {
				currentProductTypeInfo = (CurrentProductTypeInfo) data.getExtras().getSerializable("param_current_product_type");
				if (currentProductTypeInfo != null) {
					categoryTv.setText(currentProductTypeInfo.getLevel1Name() + "-->" + currentProductTypeInfo.getLevel2Name());
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		Bimp.tempSelectBitmap.clear();
		super.onDestroy();
	}

	/** One row of photos below 4, two rows from 4 on. */
	private void setGridViewHeight() {
		ViewGroup.LayoutParams lp = picGv.getLayoutParams();
		lp.width = DPIUtil.getScreen_width();
		lp.height = DPIUtil.dip2px(Bimp.tempSelectBitmap.size() < 4 ? 75f : 150f);
		picGv.setLayoutParams(lp);
	}
}
