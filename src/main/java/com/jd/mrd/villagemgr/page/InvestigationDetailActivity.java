/*
 * Shows one visit-survey record, identified by an item id and town name taken from the launching
 * intent. onCreate finds all views first, then builds the request bean, which also starts the
 * detail request. The reply, a JSON string nested inside JSON, is parsed into a result bean whose
 * fields fill the text views. Image attachments go to a grid adapter, and the remark section is
 * hidden when there is no remark. The screen's own loading dialog is shown before the request and
 * dismissed in every callback.
 */
package com.jd.mrd.villagemgr.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.mrd.common.msg.ClientConfig;
import com.jd.mrd.network_common.Interface.IHttpCallBack;
import com.jd.mrd.network_common.Management.BaseManagment;
import com.jd.mrd.network_common.error.NetworkError;
import com.jd.mrd.network_common.view.CommonLoadingDialog;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.adapter.InvestiationGridViewAdapter;
import com.jd.mrd.villagemgr.entity.investigation.CooperationInterDetailResultBean;
import com.jd.mrd.villagemgr.entity.investigation.CooperationInterviewDetailReqBean;
import com.jd.mrd.villagemgr.jsf.JsfConstant;
import com.jd.mrd.villagemgr.jsf.JsfRequest;
import com.jd.mrd.villagemgr.view.TitleView;
import com.tencent.stat.StatService;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 走访详情界面
 * @ClassName: InvestigationDetailActivity 
 *
 */
public class InvestigationDetailActivity extends BaseActivity {
	/**
	 * Intent extra keys; the list screen uses these same constants when it opens this screen.
	 */
	public static final String ITEM_ID_PARAM = "item_id";	
	public static final String TOWN_NAME_PARAM = "town_name";	
	
	/**
	 * Request body identifying the record; filled once in initData and serialised by loadData.
	 */
	private CooperationInterviewDetailReqBean cdrb = null;
	private Gson gson = new Gson();
	
	private InvestiationGridViewAdapter adapter = null;
	private GridView imageGv = null;
	
	//基本信息
	private TextView userTv = null;
	private TextView nameTv = null;
	private TextView levelTv = null;
	private TextView timeTv = null;
	private TextView yijianTv = null;
	private TextView updateTimeTv = null;
	
	private TextView townTv = null;
	private TextView cooperationTv = null;
	private TextView cooperationCodeTv = null;
	private TextView managementTypeTv = null;
	private TextView marketTv = null;
	private TextView merchantNameTv = null;
	private TextView sceneTv = null;
	private TextView strategyTv = null;
	private TextView detailImageTipTv = null;
	private TextView detailYijianTipTv = null;
	private View yijianLayout = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.investigation_detail_activity_layout);
		// initView runs first because initData uses imageGv and starts the request whose reply
		// fills the views.
		initView();
		initData();
		StatService.trackBeginPage(this, "diaocha2");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackEndPage(this, "diaocha2");
	}
	
	private void initData(){
		cdrb = new CooperationInterviewDetailReqBean();
		int itemId = 0;
		try {
			// If the extra is absent or not a decimal integer string, parseInt throws and the
			// request goes out with item id 0.
			itemId = Integer.parseInt(getIntent().getStringExtra(ITEM_ID_PARAM));			
		} catch (Exception e) {
			e.printStackTrace();
		}
		String townName = getIntent().getStringExtra(TOWN_NAME_PARAM);
		cdrb.setItemId(itemId);
		cdrb.setTownName(townName);
		cdrb.setJdAccount(JDSendApp.getInstance().getUserInfo().getUtf8UserCode());
		loadData();
		// The adapter starts with no image list; showData hands it the attachments once the reply
		// arrives.
		adapter = new InvestiationGridViewAdapter(this,null);
		imageGv.setAdapter(adapter);
	}
	
	private void showData(CooperationInterDetailResultBean result){
		userTv.setText(result.getJdAccount());
		nameTv.setText(result.getStaffName());
		levelTv.setText(result.getStaffLevel());
		timeTv.setText(result.getInterviewCreateTime());
		
		// No remark hides the whole remark layout, tip included, instead of showing an empty
		// field.
		if(TextUtils.isEmpty(result.getRemark())){
			yijianLayout.setVisibility(View.GONE);
		}
		else{
			yijianTv.setText(result.getRemark());			
		}
		updateTimeTv.setText(result.getInterviewUpdateTime());
		
		townTv.setText(result.getTownName());
		cooperationTv.setText(result.getCooperationName());
		cooperationCodeTv.setText(result.getCooperationCode());
		managementTypeTv.setText(result.getRunType());
		marketTv.setText(result.getMateMarket());
		merchantNameTv.setText(result.getTraderName());
		sceneTv.setText(result.getSpreadScene());
		strategyTv.setText(result.getSpreadStrategy());
		
		// With no attachments, both the grid and its tip label are hidden; with attachments, only
		// the grid is explicitly made visible.
		if(result.getAccessoryList() != null && result.getAccessoryList().size() > 0){
			imageGv.setVisibility(View.VISIBLE);			
		}
		else{
			imageGv.setVisibility(View.GONE);
			detailImageTipTv.setVisibility(View.GONE);
		}
		// The list is passed even when null or empty, so the adapter always gets the latest
		// reply's attachments.
		adapter.setmApdsImgInfosList(result.getAccessoryList());
	}
	
	private void initView(){
		
		yijianLayout = findViewById(R.id.investigation_detail_yijian_layout);
		detailYijianTipTv = (TextView)findViewById(R.id.investigation_detail_yijian_tv_tip);
		detailImageTipTv = (TextView)findViewById(R.id.investigation_detail_image_tv_tip);
		userTv = (TextView)findViewById(R.id.investigation_detail_user_tv);
		nameTv = (TextView)findViewById(R.id.investigation_detail_name_tv);
		levelTv = (TextView)findViewById(R.id.investigation_detail_level_tv);
		timeTv = (TextView)findViewById(R.id.investigation_detail_time_tv);
		yijianTv = (TextView)findViewById(R.id.investigation_detail_yijian_tv);
		updateTimeTv = (TextView)findViewById(R.id.investigation_detail_update_tv);
		townTv = (TextView)findViewById(R.id.investigation_detail_town_tv);
		cooperationTv = (TextView)findViewById(R.id.investigation_detail_cooperation_name_tv);
		cooperationCodeTv = (TextView)findViewById(R.id.investigation_detail_cooperation_code_tv);
		managementTypeTv = (TextView)findViewById(R.id.investigation_detail_management_type_tv);
		marketTv = (TextView)findViewById(R.id.investigation_detail_market_type_tv);
		merchantNameTv = (TextView)findViewById(R.id.investigation_detail_merchant_tv);
		sceneTv = (TextView)findViewById(R.id.investigation_detail_scene_info_tv);
		strategyTv = (TextView)findViewById(R.id.investigation_detail_strategy_info_tv);
		imageGv = (GridView)findViewById(R.id.investigation_detail_image_gv);
		
		TitleView titleView = (TitleView)this.findViewById(R.id.investigation_detail_titleview);
		titleView.setTitleName("走访调查");
		titleView.getBackImage().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InvestigationDetailActivity.this.finish();
			}
		});
	}
	
	
	private void loadData(){
		// This screen shows its own loading dialog. The request's dialog flag is set false below.
		// This dialog is dismissed in the success, failure, error and cancel callbacks.
		CommonLoadingDialog.getInstanceDialog().showDialog(this);
		JsfRequest<String> request = new JsfRequest<String>();
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("service", "com.jd.ql.cep.jsf.CooperationInterviewJsfService");
		bodyMap.put("method", "getCooperationInterviewDetail");
		bodyMap.put("alias", JsfConstant.getInvestigationAlias(ClientConfig.isRealServer));
		String param = gson.toJson(cdrb);
		bodyMap.put("param", param);
		request.setBodyMap(bodyMap);
		request.setCallBack(new IHttpCallBack() {
			
			@Override
			public void onStartCallBack(String tag) {
			}
			
			@Override
			public <T> void onSuccessCallBack(T t, String tag) {
				CommonLoadingDialog.getInstanceDialog().dismissDialog(InvestigationDetailActivity.this);
				try {
					JSONObject object = new JSONObject(t.toString());
					// Same nesting as the list reply: the outer "data" is a JSON string whose own
					// "data" holds the detail bean; a missing field throws and is only logged.
					String oo = object.getString("data");
					JSONObject objec = new JSONObject(oo);
					if(object.getInt("code") == 0){
						String resultdata = objec.getString("data");							
						final CooperationInterDetailResultBean result = gson.fromJson(resultdata, new TypeToken<CooperationInterDetailResultBean>(){}.getType());
						// A non-zero code, a null result or a parse failure leaves the views as
						// laid out, with no message.
						if(result != null){
							showData(result);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailureCallBack(String failureMsg, String tag) {
				CommonLoadingDialog.getInstanceDialog().dismissDialog(InvestigationDetailActivity.this);
			}
			
			@Override
			public void onError(NetworkError error, String msg, String tag) {
				CommonLoadingDialog.getInstanceDialog().dismissDialog(InvestigationDetailActivity.this);
			}

			@Override
			public void onCancelCallBack(String tag) {
				CommonLoadingDialog.getInstanceDialog().dismissDialog(InvestigationDetailActivity.this);
			}
		});
		request.setTag("getProducts");
		request.setShowDialog(false);
		BaseManagment.perHttpRequest(request, this);
	}

}
