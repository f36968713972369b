/*
 * Collects a farm-business listing from a form, uploads its photos one at a time and then submits
 * the listing to a remote service. Tapping submit runs getSubmitData on a background thread to
 * validate fields and build an ApdsInfoRequest, shows a loading dialog, compresses the selected
 * photos into imglsList and calls submitImage. submitImage uploads the head of imglsList, moves
 * the returned URL into imgList and repeats until the list is empty, then posts submitData to the
 * UI thread. submitData serializes a freshly built request, which carries imgList, and sends it
 * through BaseManagment. Photo selection is shared with the photo screens through the static
 * Bimp.tempSelectBitmap list, which this activity clears when it closes.
 */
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
import android.widget.ScrollView;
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
import com.tencent.stat.StatService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;
import com.jd.mrd.villagemgr.utils.HandlerMsgId;

public class BusinessReleaseActivity extends Activity{
	protected EditText nameEt=null,detailEt=null,priceEt=null;
	protected View timeTipsTv=null;
	protected TextView  prictTypeSelectTv=null;
	protected EditText  contactPhoneEt=null,contactNameEt=null;
	protected Button    submitBut=null;
	private LinearLayout ll_popup=null;
	protected TextView timeStartTv=null,timeEndTv=null,addressTv=null,categoryTv=null,detailEtTips=null;
	protected View unitLayout=null;
	protected WheelView wheelView=null;
	protected DatePicker dpStart=null,dpEnd=null;
	protected View timeStartLayout=null,timeEndLayout=null,datePickerLayout=null;
	private ScrollView sv=null;
	protected TitleView titleView=null;
	protected View completeTipsLayout=null;
	protected GridView picGv=null;
	/**
	 * Unit shown next to the supply amount; starts at the first entry of UNIT_STRS and is changed
	 * only by the wheel listener.
	 */
	protected String currSelectUnitStr=AgricultureProductsUtil.UNIT_STRS[0];
	protected RadioButton isgreenRadioYes,isgreenRadioNo, ispackageRadioYes, ispackageRadioNo, isbusinessLicenseRadioYes, isbusinessLicenseRadioNo,
	isregCapitalRadiaOne,isregCapitalRadiaTwo,isregCapitalRadiaThree,operationTeamRadioYes,operationTeamRadioNo;
	/**
	 * Supply months, 1 to 12 once chosen; 0 means not yet chosen, which getSubmitData rejects.
	 */
	protected int startTimeMonth=0,endTimeMonth=0;
	//圖片集合
	protected GridImageUploadAdapter imageUploadAdapter;
	/**
	 * Server URLs of photos already uploaded in the current submit; getSubmitData puts this same
	 * list into the request, so URLs added later still reach submitData.
	 */
	protected ArrayList<ApdsImgInfo> imgList=new ArrayList();
	/**
	 * Local paths of compressed photos still waiting to be uploaded; submitImage always works on
	 * index 0 and removes it after a successful upload.
	 */
	private ArrayList<ApdsImgInfo> imglsList=new ArrayList();

	/**
	 * 最大上传图片数量
	 */
	private static final int MAX_PHOTO_NUM = 8;
	/**
	 * popuwindow
	 */
	private PopupWindow    pop = null;
	/**
	 * Set only by the address picker result (request code 2); getSubmitData refuses to submit
	 * while it is null.
	 */
	protected CurrentAddressInfo currentAddressInfo=null;//当前选择的信息
	/**
	 * Set by the category picker result (request code 3); holds the two-level category names and
	 * ids sent with the listing.
	 */
	protected CurrentProductTypeInfo currentProductTypeInfo=null;
	/**
	 * Created on the main thread, so every Runnable posted here from the worker threads runs on
	 * the UI thread. It is also handed to closePage; the MSG_DIALOG_LEFT_BUTTON message clears the
	 * shared photo selection before finishing, so the next screen starts with no photos.
	 */
	protected Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case HandlerMsgId.MSG_DIALOG_LEFT_BUTTON:
					Bimp.tempSelectBitmap.clear();
					finish();
					break;

				default:
					break;
			}
	    };
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		Res.init(this);
		// Page tracking uses the same page name in trackBeginPage and trackEndPage, so both calls
		// refer to one StatService page.
		trackBeginPage();

	}
	protected void onResume() {
		super.onResume();
		trackEndPage();
	}
	protected void trackBeginPage(){
		StatService.trackBeginPage(this, "mainonghuo3");
	}
	protected void trackEndPage(){
		StatService.trackEndPage(this, "mainonghuo3");
	}
	/**
	 * Binds every form view and then wires listeners; initListener must run last because it uses
	 * the views found here.
	 */
	protected void initView(){
		setContentView(R.layout.business_release_activity);
		timeTipsTv=findViewById(R.id.business_release_time_tv);
		nameEt=(EditText)findViewById(R.id.business_release_name_et);
		detailEt=(EditText)findViewById(R.id.business_release_detail_et);
		priceEt=(EditText)findViewById(R.id.business_release_price_et);
		timeStartLayout=findViewById(R.id.business_release_time_start_layout);
		timeEndLayout=findViewById(R.id.business_release_time_end_layout);
		timeStartTv=(TextView)findViewById(R.id.business_release_time_start_tv);
		timeEndTv=(TextView)findViewById(R.id.business_release_time_end_tv);
		prictTypeSelectTv=(TextView)findViewById(R.id.business_release_prict_type_select_tv);
		//绿色，有包装，营业执照
		isgreenRadioYes = (RadioButton) findViewById(R.id.business_release_isgreen_radio_yes);
		isgreenRadioNo = (RadioButton) findViewById(R.id.business_release_isgreen_radio_no);
		ispackageRadioYes = (RadioButton) findViewById(R.id.business_release_ispackage_radio_yes);
		ispackageRadioNo = (RadioButton) findViewById(R.id.business_release_ispackage_radio_no);
		isbusinessLicenseRadioYes = (RadioButton) findViewById(R.id.business_release_isbusinesslicense_radio_yes);
		isbusinessLicenseRadioNo = (RadioButton) findViewById(R.id.business_release_isbusinesslicense_radio_no);
		isregCapitalRadiaOne = (RadioButton) findViewById(R.id.business_release_is_reg_capital_radio_one);
		isregCapitalRadiaTwo = (RadioButton) findViewById(R.id.business_release_is_reg_capital_radio_two);
		isregCapitalRadiaThree = (RadioButton) findViewById(R.id.business_release_is_reg_capital_radio_three);
		operationTeamRadioYes = (RadioButton) findViewById(R.id.business_releaseis_operation_team_radio_yes);
		operationTeamRadioNo = (RadioButton) findViewById(R.id.business_releaseis_operation_team_radio_no);
		contactPhoneEt=(EditText)findViewById(R.id.business_release_contact_phone_et);
		contactNameEt=(EditText)findViewById(R.id.business_release_contact_name_et);
		submitBut=(Button)findViewById(R.id.business_release_submit_but);
		unitLayout=findViewById(R.id.business_release_unit_layout);
		wheelView=(WheelView)findViewById(R.id.business_release_wheelview);
		dpStart=(DatePicker)findViewById(R.id.business_release_date_picker_start);
		dpEnd=(DatePicker)findViewById(R.id.business_release_date_picker_end);
		datePickerLayout=findViewById(R.id.business_release_date_picker_layout);
		sv=(ScrollView)findViewById(R.id.product_scrollview);
		titleView=(TitleView)findViewById(R.id.titleView);
		completeTipsLayout=findViewById(R.id.business_release_complete_tips_layout);
		addressTv=(TextView)findViewById(R.id.business_release_address_tv);
		picGv=(GridView)findViewById(R.id.business_release_product_pic_gridview);
		categoryTv=(TextView)findViewById(R.id.product_sell_product_category_tv);
		detailEtTips=(TextView)findViewById(R.id.business_release_detail_et_tips);
		initListener();
	}
	/**
	 * Launches the camera with request code 1; onActivityResult reads the returned thumbnail
	 * bitmap from the extras under "data".
	 */
	public void photo() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(openCameraIntent, 1);
	}
	/**
	 * Wires all form interactions: the photo source popup, photo grid, address and category
	 * pickers, description counter, submit flow, unit wheel and month pickers.
	 */
	protected void initListener(){
		categoryTv.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BusinessReleaseActivity.this,SelectProductTypeActivity.class);
				//参数传递的是哪一个页面
				intent.putExtra("param_apdsType","2");
				startActivityForResult(intent, 3);
			}
		});
		// Bottom popup offering camera, album or cancel. A background drawable is set so that,
		// with outside touch enabled, tapping outside the popup dismisses it.
		pop = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		RelativeLayout parent = (RelativeLayout)view.findViewById(R.id.parent);
		Button btnCamera    = (Button)view.findViewById(R.id.item_popupwindows_camera);
		Button btnPhoto	    = (Button)view.findViewById(R.id.item_popupwindows_Photo);
		Button btnCancel    = (Button)view.findViewById(R.id.item_popupwindows_cancel);
		// The popup's root area acts as a dimmed backdrop; tapping it dismisses the popup and
		// stops the slide animation just like cancel.
		parent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		btnCamera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				photo();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		btnPhoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The album screen edits Bimp.tempSelectBitmap directly and is started without a
				// result code; onRestart refreshes the grid when it returns.
				Intent intent = new Intent(BusinessReleaseActivity.this,
						AlbumActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_translate_in,
						R.anim.activity_translate_out);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		picGv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		imageUploadAdapter=new GridImageUploadAdapter(this);
		imageUploadAdapter.update();
		picGv.setAdapter(imageUploadAdapter);
		picGv.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
				// The position equal to the number of selected photos is the tile just past the
				// last photo, so it opens the source popup; with 3 photos, position 3 opens the
				// popup and positions 0 to 2 open the gallery at that photo.
				if (position == Bimp.tempSelectBitmap.size()) {
					AgricultureProductsUtil.hideKeyBord(BusinessReleaseActivity.this);
					ll_popup.startAnimation(AnimationUtils.loadAnimation(BusinessReleaseActivity.this,R.anim.activity_translate_in));
					pop.showAtLocation(BusinessReleaseActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
				} else {
					// GalleryActivity receives the tapped index as the "ID" extra so it can open
					// at that photo.
					Intent intent = new Intent(BusinessReleaseActivity.this,GalleryActivity.class);
					intent.putExtra("position", "1");
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});
		addressTv.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(BusinessReleaseActivity.this,SelectAreaAddressActivity.class);
				startActivityForResult(intent, 2);
			}
		});
		// Opens the category picker with param_apdsType "1"; the chosen category comes back in
		// onActivityResult under request code 3.
		categoryTv.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BusinessReleaseActivity.this,SelectProductTypeActivity.class);
				//参数传递的是哪一个页面
				intent.putExtra("param_apdsType","1");
				startActivityForResult(intent, 3);
			}
		});
		detailEt.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Shows the current description length over 200; typing 37 characters shows
				// "37/200". The length is taken from the full untrimmed text.
				detailEtTips.setText(detailEt.getText().toString().length()+"/200");
			}
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		submitBut.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Work after the keyboard is hidden runs on a new thread: validation, compression
				// and upload all run off the UI thread, and each UI change is posted through
				// mHandler.
				AgricultureProductsUtil.hideKeyBord(BusinessReleaseActivity.this);
				// Emptied first so that paths from an earlier, failed attempt are not uploaded
				// again.
				imglsList.clear();
				new Thread(){
					public void run() {
						final ApdsInfoRequest aiRequest= getSubmitData();
						// A null request means a field failed validation and getSubmitData already
						// posted a toast, so nothing is uploaded and no dialog is shown.
						if(aiRequest!=null){
							mHandler.post(new Runnable(){
								@Override
								public void run() {
									CommonLoadingDialog.getInstanceDialog().showDialog(BusinessReleaseActivity.this, "正在提交数据,您可以舒展下筋骨");
								}
							});
							// Each compressed photo path is appended to imglsList through
							// itemComplete; submitImage runs once this call returns and uploads
							// whatever paths are in the list at that point.
							PhotoUtil.photoResultCompressList(new IPhotoCompressCanBack(){

								@Override
								public void itemComplete(String path) {
									ApdsImgInfo imgInfo=new ApdsImgInfo(path);
									imglsList.add(imgInfo);
								}
							});
							submitImage(aiRequest);
						}
					};
				}.start();
			}
		});
		titleView.getBackImage().setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				AgricultureProductsUtil.closePage(BusinessReleaseActivity.this,mHandler);
			}
		});
		completeTipsLayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		prictTypeSelectTv.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Toggles the unit wheel panel; tapping the panel itself (next listener) only
				// hides it.
				if(unitLayout.getVisibility()==View.GONE){
					unitLayout.setVisibility(View.VISIBLE);
				}else{
					unitLayout.setVisibility(View.GONE);
				}
			}
		});
		unitLayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				unitLayout.setVisibility(View.GONE);
			}
		});
		// With an offset of 1 the listener treats selectedIndex as starting at 1 for the first
		// real item, hence the minus one: selectedIndex 1 picks UNIT_STRS[0] and selectedIndex 3
		// picks UNIT_STRS[2].
		wheelView.setOffset(1);
		wheelView.setItems(Arrays.asList(AgricultureProductsUtil.UNIT_STRS));
		wheelView.setOnWheelViewListener(new OnWheelViewListener(){
			public void onSelected(int selectedIndex, String item) {
				currSelectUnitStr=AgricultureProductsUtil.UNIT_STRS[selectedIndex-1];
				prictTypeSelectTv.setText(AgricultureProductsUtil.UNIT_STRS[selectedIndex-1]);
			}
		});

		dpStart.updateDate(2015, 1, 1);
		dpEnd.updateDate(2015, 1, 1);
		Calendar ca=Calendar.getInstance();
		// Columns are hidden before init so both pickers already show their reduced layout when
		// first displayed.
		hidePickerColumns();

		// DatePicker months are zero-based, so one is added: choosing March reports 2, which
		// stores startTimeMonth 3 and shows "03" with the month suffix. Only the month is kept;
		// year and day are ignored.
		dpStart.init(ca.get(Calendar.YEAR),ca.get(Calendar.MONTH),ca.get(Calendar.DAY_OF_MONTH), new OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
				timeStartTv.setText(handlerDay(monthOfYear+1)+"月");
				startTimeMonth=monthOfYear+1;
			}
		});
		dpEnd.init(ca.get(Calendar.YEAR),ca.get(Calendar.MONTH),ca.get(Calendar.DAY_OF_MONTH), new OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
				timeEndTv.setText(handlerDay(monthOfYear+1)+"月");
				endTimeMonth=monthOfYear+1;
			}
		});
		datePickerLayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				datePickerLayout.setVisibility(View.GONE);
			}
		});
		// Shared by both time rows; a single date picker panel holds both the start and end
		// pickers, so either row toggles the same panel.
		OnClickListener timeClickListener=new OnClickListener(){
			@Override
			public void onClick(View v) {
				AgricultureProductsUtil.hideKeyBord(BusinessReleaseActivity.this);
				showOrHidePicker();
			}
		};
		//全年供货，自动选择1月到12月
		timeTipsTv.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Only the stored months and their labels change here; the two pickers keep
				// whatever dates they already show.
				startTimeMonth=1;endTimeMonth=12;
				timeStartTv.setText("1月");
				timeEndTv.setText("12月");
			}
		});
		timeEndLayout.setOnClickListener(timeClickListener);
		timeStartLayout.setOnClickListener(timeClickListener);
	}
	/**
	 * Toasts must be shown on the UI thread, and getSubmitData and submitImage call this from
	 * worker threads, so the toast is posted through mHandler.
	 */
	protected void showToast(final String text){
		mHandler.post(new Runnable(){
			@Override
			public void run() {
				CommonUtil.showToast(BusinessReleaseActivity.this, text);
			}
		});

	}
	/**
	 * Validates the form in a fixed order and returns null at the first missing value after
	 * posting a toast for that field, so the user sees only one message per tap. The order is
	 * name, supply amount, address, category, the five yes/no or tiered choices, contact name,
	 * contact phone and supply months. On success it builds an ApdsInfoRequest of type 2 whose
	 * parameters include imgList, the chosen unit, the trimmed description and forever set to 0.
	 */
	protected ApdsInfoRequest  getSubmitData(){
		ApdsParams aParams=new ApdsParams();
		ApdsInfoRequest apds=new ApdsInfoRequest();
		apds.setApplyPin(JDSendApp.getInstance().getUserPin());
		apds.setApplyDate(System.currentTimeMillis());
		apds.setApdsType(2);
		apds.setApdsParams(aParams);
		if(getEditText(nameEt).length()>0){
			aParams.setVenderName(nameEt.getText().toString().trim());
		}else{
			showToast("请填写名称");return null;
		}
		// Non-numeric or overflowing input turns into 0 in StringToInt, so "abc", "0" and "-5" all
		// end in the missing-supply toast.
		int harvest=StringToInt(getEditText(priceEt));
		if(harvest>0){
			aParams.setHarvest(harvest);
		}else{
			showToast("请输入供应量");return null;
		}
		if(currentAddressInfo!=null){
			aParams.setProvinceId(currentAddressInfo.getProvinceId());
			aParams.setCityId(currentAddressInfo.getCityId());
			aParams.setCountryId(currentAddressInfo.getDistrictId());
		}else{
			showToast("请选择所在地");return null;
		}
		if(currentProductTypeInfo!=null){
			aParams.setProductName1(currentProductTypeInfo.getLevel1Name());
			aParams.setProductName2(currentProductTypeInfo.getLevel2Name());
			aParams.setProductType1(currentProductTypeInfo.getLevel1Id());
			aParams.setProductType2(currentProductTypeInfo.getLevel2Id());
		}else{
			showToast("请选择所属种类");return null;
		}
		//绿色产品是否选择
		if (isgreenRadioYes.isChecked()||isgreenRadioNo.isChecked()){
			if(isgreenRadioYes.isChecked()){
				aParams.setGreenOrganic(1);
			}else{
				aParams.setGreenOrganic(0);
			}
		} else {
			showToast("请选择是否绿色产品");return null;
		}
		//统一包装资质是否选择
		if (ispackageRadioYes.isChecked()||ispackageRadioNo.isChecked()){
			if(ispackageRadioYes.isChecked()){
				aParams.setUnitePacking(1);
			}else{
				aParams.setUnitePacking(0);
			}
		} else {
			showToast("请选择是否有统一包装");return null;
		}
		//营业执照资质是否选择
		if (isbusinessLicenseRadioYes.isChecked()||isbusinessLicenseRadioNo.isChecked()){
			if(isbusinessLicenseRadioYes.isChecked()){
				aParams.setEnterpriseResources(1);
			}else{
				aParams.setEnterpriseResources(0);
			}
		} else {
			showToast("请选择企业经营资质");return null;
		}
		//注册资金
		if (isregCapitalRadiaOne.isChecked()||isregCapitalRadiaTwo.isChecked()||isregCapitalRadiaThree.isChecked()){
			if(isregCapitalRadiaOne.isChecked()){
				aParams.setRegisteredFund(0);
			}else if(isregCapitalRadiaTwo.isChecked()){
				aParams.setRegisteredFund(1);
			}else {
				aParams.setRegisteredFund(2);
			}
		} else {
			showToast("请选择注册资金");return null;
		}

		//运营团队情况
		if (operationTeamRadioYes.isChecked()||operationTeamRadioNo.isChecked()){
			if(operationTeamRadioYes.isChecked()){
				aParams.setOwnerTeam(1);
			}else{
				aParams.setOwnerTeam(0);
			}
		} else {
			showToast("请选择运营团队");return null;
		}
		//联系人姓名是否填写
        String contactName=getEditText(contactNameEt);
		if(contactName.length()>0){
			aParams.setContactName(contactName);
		}else{
			showToast("请填写联系人姓名");return null;
		}
		//联系人电话是否填写
		String contactPhone=getEditText(contactPhoneEt);
		if(contactPhone.length()>0){
			aParams.setContactPhone(contactPhone);
		}else{
			showToast("请填写联系人电话");return null;
		}

			// Both months must have been picked, either through the pickers or the whole-year
			// shortcut; a value of 0 means that month is still unset.
			if(startTimeMonth>0&&endTimeMonth>0){
				aParams.setSupplyTimeStart(startTimeMonth);
				aParams.setSupplyTimeEnd(endTimeMonth);
			}else{
				showToast("供货日期未完善");return null;
			}
		aParams.setImginfoList(imgList);
		aParams.setCreatePin(JDSendApp.getInstance().getUserPin());
		aParams.setUnit(currSelectUnitStr);
		aParams.setProductDesc(getEditText(detailEt));
		aParams.setForever(0);
		return apds;
	}
	/**
	 * Returns the trimmed text, or an empty string for a null view, so callers can test length
	 * without a null check.
	 */
	protected String getEditText(EditText et){
		if(et!=null){
			return et.getText().toString().trim();
		}
		return "";
	}
	/**字符串转成数值*/
	protected int StringToInt(String value){
		int result=0;
		try{
			result=Integer.parseInt(value);
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	} 
	/**
	 * Sends the listing through a JSF-style body naming the remote service, its method, an alias
	 * and the JSON parameter. The parameter comes from a new getSubmitData call, so the form is
	 * validated again and the request includes the image URLs that have been gathered in imgList
	 * by now.
	 */
	protected void submitData(final ApdsInfoRequest aiRequest){
		JsfRequest request = new JsfRequest<Object>();
		HashMap<String,String> bodyMap=new HashMap<String,String>();
		bodyMap.put("service", "com.jd.fce.vos.service.contract.VosApdsAppService");
		bodyMap.put("method", "saveApdsInfo");
		// The alias depends on ClientConfig.isRealServer, so the same request targets either
		// server set by that one flag.
		bodyMap.put("alias", JsfConstant.getProductcategroyAlias(ClientConfig.isRealServer));
		ApdsInfoRequest apdRequest=getSubmitData();
		if(apdRequest!=null){
			Gson gson=new Gson();
			String param = gson.toJson(apdRequest);
			bodyMap.put("param", param);
			request.setBodyMap(bodyMap);
			request.setCallBack(new IHttpCallBack(){
				@Override
				public void onError(NetworkError error, String msg, String tag) {
					// A network error dismisses the dialog and drops the uploaded URLs, so the
					// next submit uploads every photo again.
					CommonLoadingDialog.getInstanceDialog().dismissDialog(BusinessReleaseActivity.this);
					imgList.clear();
				}
				@Override
				public void onStartCallBack(String tag) {}
				@Override
				public void onCancelCallBack(String tag) {
					CommonLoadingDialog.getInstanceDialog().dismissDialog(BusinessReleaseActivity.this);
				}
				@Override
				public void onFailureCallBack(String failureMsg, String tag) {
					CommonLoadingDialog.getInstanceDialog().dismissDialog(BusinessReleaseActivity.this);
				}

				@Override
				public <T> void onSuccessCallBack(T t, String tag) {
					CommonLoadingDialog.getInstanceDialog().dismissDialog(BusinessReleaseActivity.this);
					try{
						// The response is expected to be a JSON object with an integer "code" and
						// a "data" value; any parse error is caught and only printed, leaving the
						// form open with no message.
						JSONObject object=new JSONObject(t.toString());
						String oo=object.getString("data");
						// data 必须是合法的 JSON 对象
						new JSONObject(oo);
						if(object.getInt("code")==0){
							// Code 0 shows the completion panel, then after 2000 ms records the
							// submit event and closes the page; tapping the panel earlier closes
							// it at once.
							completeTipsLayout.setVisibility(View.VISIBLE);
							mHandler.postDelayed(new Runnable(){
								@Override
								public void run() {
									StatService.trackCustomEvent(BusinessReleaseActivity.this, "country_mainonghuo_tijiao");
									finish();
								}
							}, 2000);
						}else{
							CommonUtil.showToast(BusinessReleaseActivity.this, "没有成功保存,请重试");
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					// Cleared after every parsed or unparsed success response, so a retry uploads
					// its photos again rather than reusing old URLs.
					imgList.clear();
				}

			});
			request.setTag("getProducts");
			// Dialog display is turned off here because this activity shows and dismisses its own
			// loading dialog around the whole upload and submit flow.
			request.setShowDialog(false);
			BaseManagment.perHttpRequest(request, this);
		}
	}
	/**
	 * Uploads only the first pending path on a new thread; each successful upload calls this
	 * method again, so three photos mean three uploads in sequence, imgList growing to three URLs,
	 * and then submitData posted to the UI thread. Any failure stops the chain through
	 * uploadImageFail.
	 */
	private void submitImage(final ApdsInfoRequest aiRequest){
		if(imglsList.size()>0){
			Thread t=new Thread(){
				public void run() {
					try{
						File file=new File(imglsList.get(0).getUrl());
						// A missing file counts as an upload failure, so one deleted compressed
						// photo aborts the whole submit.
						if(file.exists()){
							//上传图片
							UpLoadUtil.uploadPhoto(ClientConfig.getHttpServerAddress(ClientConfig.isRealServer)+"/mrd/uploadImage",new ProgressListener(){
								@Override
								public void uploadProgress(long progress) {
								}
								@Override
								public void sucess(String response) {
									try{
										JSONObject object=new JSONObject(response);
										int code=object.getInt("code");
										if(code==0){
											JSONObject dataObject=object.getJSONObject("data");
											// The uploaded path is removed before the next round,
											// so the recursive call below always sees the next
											// pending photo at index 0.
											imglsList.remove(0);
											imgList.add(new ApdsImgInfo(dataObject.getString("imageUrl")));
											if(imglsList.size()>0){
												submitImage(aiRequest);
											}else{
												/** 上传数据 **/
												mHandler.post(new Runnable(){
													@Override
													public void run() {
														submitData(aiRequest);
													}
												});
											}
										}else{
											mHandler.post(new Runnable(){
												@Override
												public void run() {
													uploadImageFail();
												}
											});
										}
									}catch(Exception e){
										mHandler.post(new Runnable(){
											@Override
											public void run() {
												uploadImageFail();
											}
										});
										e.printStackTrace();
									}

								}
								@Override
								public void size(long totleSize) {
								}
								@Override
								public void fail() {
									mHandler.post(new Runnable(){
										@Override
										public void run() {
											uploadImageFail();
										}
									});
								}
							},file);
						}else{
							mHandler.post(new Runnable(){
								@Override
								public void run() {
									uploadImageFail();
								}
							});
						}

					}catch(Exception e){
						mHandler.post(new Runnable(){
							@Override
							public void run() {
								uploadImageFail();
							}
						});
						e.printStackTrace();
					}
				};
			};
			t.start();
		}else{
			// With no compressed photos the listing is not submitted at all: the dialog is
			// dismissed and the user is asked to choose images, so at least one photo is required.
			mHandler.post(new Runnable(){
				@Override
				public void run() {
					CommonLoadingDialog.getInstanceDialog().dismissDialog(BusinessReleaseActivity.this);
				}
			});
			showToast("请选择图片上传");
		}
	}
	/**
	 * Always run on the UI thread through mHandler. It clears both lists so a new submit
	 * recompresses and uploads all photos from the start.
	 */
	private void uploadImageFail(){
		showToast("图片上传失败");
		CommonLoadingDialog.getInstanceDialog().dismissDialog(BusinessReleaseActivity.this);
		imglsList.clear();
		imgList.clear();
	}
	/**处理日期问题**/
	private String handlerDay(int num){
		StringBuffer sb=new StringBuffer();
		if(num<10){
			sb.append("0"+num);
		}else{
			sb.append(num);
		}
		return sb.toString();
	}
	//如果只显示年月两个
	protected void hidePickerColumns(){
		((ViewGroup) ((ViewGroup) dpStart.getChildAt(0)).getChildAt(0)).getChildAt(0).setVisibility(View.GONE);
		((ViewGroup) ((ViewGroup) dpStart.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
		((ViewGroup) ((ViewGroup) dpEnd.getChildAt(0)).getChildAt(0)).getChildAt(0).setVisibility(View.GONE);
		((ViewGroup) ((ViewGroup) dpEnd.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
	}
	private void showOrHidePicker(){
		if(datePickerLayout.getVisibility()==View.GONE){
			datePickerLayout.setVisibility(View.VISIBLE);
		}else{
			datePickerLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onRestart() {		
		// The album and gallery screens change Bimp.tempSelectBitmap while this page is stopped,
		// so the grid is rebuilt and resized when the page comes back.
		imageUploadAdapter.update();		
		setGridViewHeight();
		super.onRestart();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and routed to closePage with mHandler, which can lead to the
		// MSG_DIALOG_LEFT_BUTTON handling above; other keys return false without calling
		// super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AgricultureProductsUtil.closePage(this,mHandler);
			return true;
		}
		return false;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// Resultcode -1 is Activity.RESULT_OK, and 8 matches MAX_PHOTO_NUM, so a ninth camera
			// photo is ignored. The camera thumbnail from the "data" extra is saved under a
			// millisecond timestamp name and added to the shared selection; any exception, such as
			// null data on cancel, is caught and only printed.
			if (Bimp.tempSelectBitmap.size() < 8 && resultCode == -1) {
				try{
					String fileName = String.valueOf(System.currentTimeMillis());
					Bitmap bm = (Bitmap) data.getExtras().get("data");
					FileUtils.saveBitmap(bm, fileName);
					ImageItem takePhoto = new ImageItem();
					takePhoto.setBitmap(bm);
					Bimp.tempSelectBitmap.add(takePhoto);

					setGridViewHeight();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			break;
		case 2:           //选择所在地
			if (resultCode ==RESULT_OK) {
				if(data!=null){
					try{
						currentAddressInfo=(CurrentAddressInfo)data.getExtras().getSerializable("param_current_address");
						if(currentAddressInfo!=null){
							// The address label joins the trimmed province, city and district
							// names with "-->" separators.
							String temp=StringUtil.StrTrim(currentAddressInfo.getProvinceName())+"-->"+StringUtil.StrTrim(currentAddressInfo.getCityName())+"-->"+StringUtil.StrTrim(currentAddressInfo.getDistrictName());
							addressTv.setText(temp);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
			break;
		case 3:        //选择种类
			// Unlike the address case the result code is not checked; only a non-null result
			// intent is needed to update the category.
			if(data!=null){
				currentProductTypeInfo=(CurrentProductTypeInfo)data.getExtras().getSerializable("param_current_product_type");
				if(currentProductTypeInfo!=null){
					categoryTv.setText(currentProductTypeInfo.getLevel1Name()+"-->"+currentProductTypeInfo.getLevel2Name());
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Clearing the shared selection here keeps photos picked on this page from appearing the
		// next time any photo screen opens.
		Bimp.tempSelectBitmap.clear();
		super.onDestroy();
	}

	/**
	 * 设置gridview显示高度
	 */
	private void setGridViewHeight(){
		// Fewer than 4 photos use a 75 dp grid and 4 or more use 150 dp: 3 photos give 75 dp and 4
		// give 150 dp. The width always matches the screen width.
		if(Bimp.tempSelectBitmap.size()<4){
			android.view.ViewGroup.LayoutParams lp = picGv.getLayoutParams();
			lp.width = DPIUtil.getScreen_width();
			lp.height = DPIUtil.dip2px(75f);
			picGv.setLayoutParams(lp);
			picGv.invalidate();
		}else{
			android.view.ViewGroup.LayoutParams lp = picGv.getLayoutParams();
			lp.width = DPIUtil.getScreen_width();
			lp.height = DPIUtil.dip2px(150f);
			picGv.setLayoutParams(lp);
			picGv.invalidate();
		}
	}
}
