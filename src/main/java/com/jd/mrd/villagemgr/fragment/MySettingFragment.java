/*
 * Builds the "my" settings screen: it shows the user's staff name and cooperation name and code, a
 * message-count badge, and rows that open other screens or log out. onCreateView inflates mView,
 * and initView, initData and setListener all read from it. initData sends the personal-info
 * request and shows a loading dialog. The success listener and the error path both post to
 * mHandler, which closes the dialog. On success it also parses the response into bean and binds it
 * to the views. mHandler also receives the logout dialog's confirm message and runs the account
 * logout.
 */
package com.jd.mrd.villagemgr.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.entity.PersonInfoBean;
import com.jd.mrd.villagemgr.http.HttpSetting;
import com.jd.mrd.villagemgr.http.RequestManager;
import com.jd.mrd.villagemgr.page.AboutActivity;
import com.jd.mrd.villagemgr.page.BusinessIntroduceActivity;
import com.jd.mrd.villagemgr.page.CheckUpdateActivity;
import com.jd.mrd.villagemgr.page.ContactCustomerServiceActivity;
import com.jd.mrd.villagemgr.page.OpinionReportActivity;
import com.jd.mrd.villagemgr.page.HomeMessageActivity;
import com.jd.mrd.villagemgr.page.LoginActivity;
import com.jd.mrd.villagemgr.page.MyContractActivity;
import com.jd.mrd.villagemgr.page.NewWebViewActivity;
import com.jd.mrd.villagemgr.page.PersonalInfoActivity;
import com.jd.mrd.villagemgr.page.PromotionURLAcitivity;
import com.jd.mrd.villagemgr.page.WebViewActivity;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.jd.mrd.villagemgr.utils.DPIUtil;
import com.jd.mrd.villagemgr.view.LoadingDialog;
import com.jd.mrd.villagemgr.view.PublicDialog;
import com.kepler.jd.login.KeplerApiManager;
import com.tencent.stat.StatService;

import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.model.FailResult;

import org.json.JSONException;
import org.json.JSONObject;
import com.jd.mrd.villagemgr.utils.HandlerMsgId;

public class MySettingFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Inflated in onCreateView; every view lookup in this class goes through it, so it must be set
	 * before initView or setListener run.
	 */
	private View mView;// 布局view

	private TextView mNameTextView;
	private TextView mAddressTextView;

	private RelativeLayout mFrameLayout;
	/**
	 * Filled either from the personal-info response or from the result returned by
	 * PersonalInfoActivity; onBindView reads it.
	 */
	private PersonInfoBean bean;

	private View rlMyInfo;// 个人信息
	private View rlMyOnline;// 我的推广
	private View rlMyContract;// 我的签约
	private View rlMyIntroduce;// 业务介绍

	private View myProposalLay;// 意见反馈
	private View myPromotionhotlineLay;// 客服电话

	/**
	 * Read from the app's role info in initView and compared against one role code to decide which
	 * rows stay visible.
	 */
	private String rolePlay;// 判断角色码

	/**
	 * Sent as the jdAccount parameter; filled lazily from the user info in onCreatHttpSetting and
	 * then reused for later requests.
	 */
	private String mJDcode;

	/**
	 * Public so setMsgNum can store a count before the badge view exists; initView later shows it
	 * through showMsgNum.
	 */
	public int mMsgNum; // 消息条数
	private TextView tvMsgNum = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflated with no parent and attachToRoot false, so the fragment framework attaches the
		// returned view itself.
		mView = inflater.inflate(R.layout.myset_fragment_layout, null, false);
		StatService.trackBeginPage(getmActivity(), "wode");
		return mView;
	}

	@Override
	public void onResume() {
		StatService.trackEndPage(getmActivity(), "wode");
		super.onResume();
	}

	@Override
	public void initView() {
		mNameTextView = (TextView) mView.findViewById(R.id.tv_user_name);
		mAddressTextView = (TextView) mView.findViewById(R.id.tv_user_address);
		mFrameLayout = (RelativeLayout) mView.findViewById(R.id.fl_user_bg);
		ViewGroup.LayoutParams mLayoutParams = mFrameLayout.getLayoutParams();
		int screenWidth = DPIUtil.getScreen_width();
		// Header height is a fixed 394/720 of screen width, e.g. width 1080 gives 1080*394/720 =
		// 591 px.
		mLayoutParams.height = screenWidth * 394 / 720;
		RelativeLayout.LayoutParams mAddressLayoutParams = (RelativeLayout.LayoutParams) mAddressTextView
				.getLayoutParams();
		// Bottom margin scales the same way with integer division, e.g. width 1080 gives 48600/720
		// = 67 px.
		mAddressLayoutParams.setMargins(0, 0, 0, screenWidth * 45 / 720);
		mAddressTextView.setLayoutParams(mAddressLayoutParams);
		rlMyInfo = mView.findViewById(R.id.rl_my_info);
		rlMyOnline = mView.findViewById(R.id.rl_my_online);
		rlMyContract = mView.findViewById(R.id.rl_my_contract);
		rlMyIntroduce = mView.findViewById(R.id.rl_my_introduce);
		myProposalLay = mView.findViewById(R.id.my_proposal_layout);
		myPromotionhotlineLay = mView
				.findViewById(R.id.my_promotionhotline_layout);
		rolePlay = JDSendApp.getInstance().getRoleAndAuth().getCurRole();
		tvMsgNum = (TextView) mView.findViewById(R.id.tvMsgNum);
		// Called here so a count stored by setMsgNum before the view existed appears as soon as
		// the badge is found.
		showMsgNum();

		// 根据角色码显示界面
		if (rolePlay.equals("JDHELP_MANAGER_APP")) {
			rlMyInfo.setVisibility(View.GONE);
			rlMyOnline.setVisibility(View.GONE);
			rlMyContract.setVisibility(View.GONE);
			rlMyIntroduce.setVisibility(View.GONE);
			myPromotionhotlineLay.setVisibility(View.GONE);
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, DPIUtil.dip2px(50.0f));
			layoutParam.setMargins(0, 0, 0, 0);
			myProposalLay.setLayoutParams(layoutParam);
			mAddressTextView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void initData() {
		// The request is queued first and the loading dialog shown after; both response paths
		// close it.
		RequestManager.addHttpRequestTask(onCreatHttpSetting(), listener,
				errorListener, getmActivity());
		onShowLoading();
	}

	/**
	 * 绑定数据
	 */
	private void onBindView() {
		// A null bean leaves the views untouched, and the name is only overwritten when non-empty.
		// The address concatenates the name and a bracketed code, e.g. name "A" and code "7" give
		// "A( 7 )". When both are empty the address text is set to "".
		if (bean != null) {
			if (!TextUtils.isEmpty(bean.getStaffName())) {
				mNameTextView.setText(bean.getStaffName());
			}
			String address = "";
			if (!TextUtils.isEmpty(bean.getCooperationName())) {
				address = bean.getCooperationName();
			}
			if (!TextUtils.isEmpty(bean.getCooperationCode())) {
				address += "( " + bean.getCooperationCode() + " )";
			}
			mAddressTextView.setText(address);
		}
	}

	/**
	 * Parsing, binding and closing the loading dialog are posted to mHandler 100 ms later. Binding
	 * runs even if parsing failed, in which case the previous bean, possibly null, is shown.
	 */
	Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(final JSONObject jsonObject) {
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					parser_getPersonInfo(jsonObject);
					onBindView();
					onCloseLoading();
				}
			}, 100);

		}

	};

	/**
	 * Errors only close the loading dialog and log; the views keep whatever they last showed.
	 */
	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(final VolleyError error) {
			onShowErrorView(error);
		}
	};

	/**
	 * 接口返回数据解析
	 *
	 * @param jsonObject
	 */
	private boolean parser_getPersonInfo(JSONObject jsonObject) {
		try {
			jsonObject.getInt("code");
			JSONObject data = jsonObject.getJSONObject("data");
			Gson gson = new Gson();
			bean = gson.fromJson(data.toString(), PersonInfoBean.class);

			// 个人信息保存至全局变量
			JDSendApp.getInstance().getUserInfo()
					.setStaffString(bean.getStaffName());

		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 请求的错误信息
	 *
	 * @param error
	 */
	protected void onShowErrorView(VolleyError error) {
		// The dialog is closed with the same 100 ms delay as the success path. A null error
		// message is logged as the text "null".
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				onCloseLoading();
			}
		}, 100);
		if (error != null) {
			Log.e("volley", error.getMessage() + "");
		}
	}

	/**
	 * 请求时的loading提示框
	 */
	protected void onShowLoading() {
		LoadingDialog.show(getmActivity());
	}

	/**
	 * 关闭loading提示框
	 */
	protected void onCloseLoading() {
		LoadingDialog.dismiss(getmActivity());
	}

	/**
	 * 请求网络的setting类
	 */
	protected HttpSetting onCreatHttpSetting() {
		HttpSetting setting = new HttpSetting();
		// Only the first call reads the account from user info; the value then stays in mJDcode.
		if (TextUtils.isEmpty(mJDcode)) {
			mJDcode = JDSendApp.getInstance().getUserInfo().getUtf8UserCode();
		}
		setting.setFunctionId("cep/getPersonInfo");
		setting.putMapParams("jdAccount", mJDcode);
		return setting;

	}

	@Override
	public void setListener() {
		// The shop and order rows are wired here without being stored in fields. Rows hidden by
		// role in initView are GONE, so their listeners cannot fire.
		mView.findViewById(R.id.rl_my_info).setOnClickListener(this);
		mView.findViewById(R.id.rl_my_shop).setOnClickListener(this);
		mView.findViewById(R.id.rl_my_order_layout).setOnClickListener(this);
		mView.findViewById(R.id.rl_my_contract).setOnClickListener(this);
		mView.findViewById(R.id.rl_my_introduce).setOnClickListener(this);
		mView.findViewById(R.id.rl_my_online).setOnClickListener(this);
		mView.findViewById(R.id.my_message_layout).setOnClickListener(this);
		mView.findViewById(R.id.btn_my_logout).setOnClickListener(this);
		mView.findViewById(R.id.my_proposal_layout).setOnClickListener(this);
		mView.findViewById(R.id.my_check_update_layout)
				.setOnClickListener(this);
		mView.findViewById(R.id.my_about_layout).setOnClickListener(this);
		mView.findViewById(R.id.my_promotionhotline_layout).setOnClickListener(
				this);

	}

	@Override
	public void onClick(View v) {
		// Most cases only build an intent, which is started after the switch. Personal info
		// returns early because it needs a result, and logout leaves the intent null.
		Intent intent = null;
		switch (v.getId()) {
			case R.id.rl_my_info:// 个人信息
				Intent personalIntent = new Intent(getmActivity(),
						PersonalInfoActivity.class);
				// Request code 0; onActivityResult ignores the request code and checks only for
				// result code 1001.
				startActivityForResult(personalIntent, 0);
				return;
			case R.id.rl_my_shop:
				// Opens the web screen with the store page address, share text and image, an entry
				// tag and paramtotype 2.
				intent = new Intent(getmActivity(), NewWebViewActivity.class);
				intent.putExtra("paramurl",
						"http://cs.mrd.jd.com/xq/store/myStore?type=1");
				intent.putExtra("isMyshop", "isMyshop");
				intent.putExtra("uentry", "0_400_0_1");
				intent.putExtra("share_mode", "country_wodecuxiao");
				intent.putExtra("SHARE_IMG_KEY",
						"http://apk.jd.com/static/appimg/villagemanager_logo.png");
				intent.putExtra("SHARE_CONTENT_KEY",
						getResources().getString(R.string.myshop_share_content));
				intent.putExtra("paramtotype", 2);
				StatService.trackCustomEvent(getActivity(),
						"country_wo_wodecuxiao");
				break;
			case R.id.rl_my_order_layout:
				intent = new Intent(getmActivity(), WebViewActivity.class);
				intent.putExtra("paramtotype", 2);
				intent.putExtra("paramurl",
						"http://home.m.jd.com/user/allOrders.action");
				intent.putExtra("is_show_share_button", false);
				intent.putExtra("paramtitle", "我的订单");
				StatService.trackCustomEvent(getmActivity(),
						"country_wo_dingdan");
				break;
			case R.id.rl_my_online:// 我的推广
				StatService.trackCustomEvent(getActivity(),
						"country_wo_tuiguang");
				intent = new Intent(getmActivity(),
						PromotionURLAcitivity.class);
				break;
			case R.id.rl_my_contract:// 我的签约
				intent = new Intent(getmActivity(), MyContractActivity.class);
				break;
			case R.id.rl_my_introduce:// 业务介绍
				intent = new Intent(getmActivity(),
						BusinessIntroduceActivity.class);
				break;
			case R.id.my_message_layout:// 消息中心
				intent = new Intent(getmActivity(), HomeMessageActivity.class);
				// Only the badge is hidden; mMsgNum keeps its value, so a later showMsgNum call
				// shows it again if the count is still above zero.
				tvMsgNum.setVisibility(View.GONE);
				StatService.trackCustomEvent(getmActivity(), "country_wo_xiaoxi");
				break;
			case R.id.my_promotionhotline_layout:
				intent = new Intent(getmActivity(),
						ContactCustomerServiceActivity.class);
				StatService.trackCustomEvent(getmActivity(), "country_wo_kefu");
				break;
			case R.id.my_proposal_layout:
				intent = new Intent(getmActivity(), OpinionReportActivity.class);
				StatService
						.trackCustomEvent(getmActivity(), "country_wo_yijian");
				break;
			case R.id.my_check_update_layout:
				intent = new Intent(getmActivity(), CheckUpdateActivity.class);
				StatService.trackCustomEvent(getmActivity(), "country_wo_jiance");
				break;
			case R.id.my_about_layout:
				intent = new Intent(getmActivity(), AboutActivity.class);
				break;
			case R.id.btn_my_logout:
				logoutDialog();
				break;

		}
		if (intent != null) {
			getmActivity().startActivity(intent);
		}

	}

	/**
	 * 退出登录的对话框（不覆盖 dialogOnExit：被踢下线时仍是基类的重新登录提示）
	 */
	private void logoutDialog() {
		// The dialog gets mHandler, which handles MSG_DIALOG_RIGHT_BUTTON to carry out the logout.
		// Cancel is disabled so the user must pick a button. Width is 490/720 of the screen, e.g.
		// 1080 gives 735 px, applied after show().
		final PublicDialog dialog = new PublicDialog(
				getmActivity(), R.style.dialog_style, mHandler);
		dialog.setCancelable(false);
		dialog.show();
		dialog.setContent("确定要退出登陆吗？");
		dialog.setTwoBntText("取消", "确认");
		final Window win = dialog.getWindow();
		WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes();
		params.width = DPIUtil.getScreen_width() * 490 / 720;
		params.gravity = Gravity.CENTER;
		win.setAttributes(params);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case HandlerMsgId.MSG_DIALOG_RIGHT_BUTTON:
					// 登出京东账户，然后回到登陆页面
					JDSendApp.getInstance().getLoginHelp()
							.exitLogin(new OnCommonCallback() {

								@Override
								public void onError(String arg0) {
									CommonUtil.showToast(getmActivity(),
											"退出失败，请重试");
								}

								@Override
								public void onFail(FailResult arg0) {
									KeplerApiManager.getWebViewService()
											.cancelAuth(getmActivity());
									getmActivity().finish();
									Intent intent = new Intent(getmActivity(),
											LoginActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);

								}

								@Override
								public void onSuccess() {
									KeplerApiManager.getWebViewService()
											.cancelAuth(getmActivity());
									getmActivity().finish();
									Intent intent = new Intent(getmActivity(),
											LoginActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);

								}
							});
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When PersonalInfoActivity returns 1001 with data, its "PersonalInfo" extra replaces bean
		// and is bound directly, without a new request.
		if (resultCode == 1001) {
			if (data != null) {
				bean = (PersonInfoBean) data
						.getSerializableExtra("PersonalInfo");
				onBindView();
			}
		}
	}

	/**
	 * 设置消息条数
	 */
	public void setMsgNum(int num) {
		// Safe to call before initView: the count is stored and shown once the badge view exists.
		mMsgNum = num;

		showMsgNum();
	}

	/**
	 * 显示消息条数
	 */
	private void showMsgNum() {
		// A count of zero or below hides the badge; a positive count is shown as its decimal text.
		if (tvMsgNum != null) {
			if (mMsgNum > 0) {
				tvMsgNum.setText("" + mMsgNum);
				tvMsgNum.setVisibility(View.VISIBLE);
			} else {
				tvMsgNum.setVisibility(View.GONE);
			}
		}
	}
}
