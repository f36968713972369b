/*
 * Shows one pickup order passed in the "takeCommodity" intent extra and lets the courier call the
 * customer, complete the pickup or stop it. onCreate binds every view in ControlInformation before
 * ControlAssignment fills them, because the filling code reads those fields. Only an order with
 * status 0 shows the complete/stop buttons; each opens a PublicDialog that carries mHandler, whose
 * message 10012 or 10022 starts the matching server request. Both requests send the account and
 * waybill code. On a reply, the local PickupOP record is updated with the server's finishTime and
 * the page closes.
 */
package com.jd.mrd.villagemgr.page;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jd.mrd.common.util.DateUtil;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.database.PickupOP;
import com.jd.mrd.villagemgr.entity.TakeCommodityBean;
import com.jd.mrd.villagemgr.http.HttpSetting;
import com.jd.mrd.villagemgr.http.RequestManager;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.jd.mrd.villagemgr.utils.DPIUtil;
import com.jd.mrd.villagemgr.view.PublicDialog;
import com.tencent.stat.StatService;

import org.json.JSONException;
import org.json.JSONObject;

public class PickInfoActivity extends JdActivity {
	// 取件单相关信息
	private TextView pickupinfoUsernameTv;// 姓名
	private TextView pickupinfoAddressTv;// 地址
	private TextView pickupinfoDialTv;// 拨打
	private TextView pickupinfoSingleNumberTv;// 运单号
	private TextView pickupinfoStatusTv;// 状态
	private TextView pickupinfoOrderidTv;// 订单号
	private TextView pickupinfoReservationtimeTv;// 预约时间
	private TextView pickupinfoNumberTv;// 商品数量
	private TextView pickupinfoAftermarkettypeTv;// 售后类型
	private TextView pickupinfoProductnametv;// 产品名称
	private TextView pickupinfoRemarkTv;// 备注
	private ImageView pickupinfoInvoiceIv;// 有无发票
	private ImageView pickupinfoInvoicecopyIv;// 有无发票复印件
	private ImageView pickupinfoDeliveryIv;// 有无保卡
	private ImageView pickupinfoTestreportIv;// 有无检测报告
	private ImageView pickupinfoPickupsingleIv;// 有无提货单
	private ImageView pickupinfoSinglerenewalIv;// 是否换新单
	private ImageView pickupinfoPackagingIv;// 有无包装
	private TextView pickupinfoTerminationTv;// 中止提货
	private TextView pickupinfoCompleteTv;// 完成提货
	private TextView timeTipsTv = null; // 预约时间提示
	private TextView pickupinfoAccessoryDescriptionTv = null; // 附件描述

	/**
	 * The order being shown; only the dial handler changes it, through its call counter.
	 */
	private TakeCommodityBean takeCommodityBean = null;
	/**
	 * Local store updated after each dial and after each server reply, keyed by waybill code.
	 */
	private PickupOP pickop;

	private View callPhoneButLayout = null;
	private View operationLayout = null;

	private View loadingView = null;

	/**
	 * Created during field initialisation on the main thread, so Runnables posted from network
	 * callbacks run on the UI thread where views and toasts are allowed.
	 */
	private Handler handler = new Handler();
	
	/**
	 * Tags handed to showOpertionDialog; a value of 10 picks the "complete" prompt and any other
	 * value picks "stop".
	 */
	private final int HANDLER_WHAT_ID_COMPLETE = 10;
	private final int HANDLER_WHAT_ID_TERMINATION = 20;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pickupinfo_layout);
		pickop = new PickupOP();
		// Cleared before the views are bound; this page builds its own requests through the
		// three-argument onCreatHttpSetting.
		needLoadOnStart = false;
		takeCommodityBean = (TakeCommodityBean) getIntent().getSerializableExtra("takeCommodity");
		// Without an order there is nothing to show, so the page closes at once and the views are
		// never bound.
		if (takeCommodityBean == null) {
			Toast.makeText(getApplicationContext(), "暂未查询到订单相关信息!", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			ControlInformation();// 信息绑定
			ControlAssignment();// 控件赋值
		}
		
		// 记录 用户进入取件单信息页面时间
		StatService.trackBeginPage(this, "quhuo2");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 记录 用户从取件单信息页面离开时间
		StatService.trackEndPage(this, "quhuo2");
	}

	private void ControlAssignment() {

		TextView tvTitleName = (TextView) findViewById(R.id.tvTitleName);
		findViewById(R.id.tvRight).setVisibility(View.GONE);
		tvTitleName.setText("取件单信息");
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		pickupinfoUsernameTv.setText(takeCommodityBean.getCustomName().toString());// 客户姓名
		pickupinfoAddressTv.setText(takeCommodityBean.getCustomAddress().toString());// 客户地址
		pickupinfoSingleNumberTv.setText(takeCommodityBean.getWaybillCode().toString());// 运单

		// 0-待取件，1-已完成，2-已终止
		if (takeCommodityBean.getStatus() == 0) {
			pickupinfoStatusTv.setText("待取件");
		} else if (takeCommodityBean.getStatus() == 1) {
			pickupinfoStatusTv.setText("已完成");
		} else if (takeCommodityBean.getStatus() == 2) {
			pickupinfoStatusTv.setText("已终止");
		} else {
			pickupinfoStatusTv.setText("未知");
		}

		// Any status other than pending relabels the time row's title to "完成时间" (completion time).
		if (takeCommodityBean.getStatus() != 0) {
			timeTipsTv.setText("完成时间");
		}

		pickupinfoOrderidTv.setText(takeCommodityBean.getOrderId().toString());// 客户订单号

		// A time of 0 or below is treated as missing and shown as "未知" rather than formatted.
		if (takeCommodityBean.getEstimateFetchTime() > 0) {
			pickupinfoReservationtimeTv.setText(DateUtil.parseDateFromLong(takeCommodityBean.getEstimateFetchTime()));// 预约时间
		} else {
			pickupinfoReservationtimeTv.setText("未知");// 预约时间
		}

		pickupinfoNumberTv.setText(String.valueOf(takeCommodityBean.getGoodsAmount()));// 商品数量

		// 10=京东售后，20=商家售后，30=供应商售后
		if (takeCommodityBean.getSupportType() == 10) {
			pickupinfoAftermarkettypeTv.setText("京东售后");
		} else if (takeCommodityBean.getSupportType() == 20) {
			pickupinfoAftermarkettypeTv.setText("商家售后");
		} else if (takeCommodityBean.getSupportType() == 30) {
			pickupinfoAftermarkettypeTv.setText("供应商售后");
		} else {
			pickupinfoAftermarkettypeTv.setText("未知");// 售后类型
		}

		// Product names, attachment description and remark are set as returned, with no null
		// fallback, unlike the earlier fields that call toString().
		pickupinfoProductnametv.setText(takeCommodityBean.getGoodsDetailList());// 产品名称

		pickupinfoAccessoryDescriptionTv.setText(takeCommodityBean.getAttachDetail()); // 附件描述

		pickupinfoRemarkTv.setText(takeCommodityBean.getRemark());// 备注

		// Each flag maps to a check icon; see setVisibility for how 0 and non-zero values are
		// shown.
		setVisibility(takeCommodityBean.getHaveReceipt(), pickupinfoInvoiceIv);
		setVisibility(takeCommodityBean.getHaveReceiptCopy(), pickupinfoInvoicecopyIv);
		setVisibility(takeCommodityBean.getIsUnpack(), pickupinfoDeliveryIv);
		setVisibility(takeCommodityBean.getHavenExaminingReport(), pickupinfoTestreportIv);
		setVisibility(takeCommodityBean.getHaveFetchBill(), pickupinfoPickupsingleIv);
		setVisibility(takeCommodityBean.getIsNewBill(), pickupinfoSinglerenewalIv);
		setVisibility(takeCommodityBean.getHavePack(), pickupinfoPackagingIv);

		// The label shows how many times the customer has been dialled; a count of 2 gives "
		// 拨打(2)", and 0 shows the bare label.
		if (takeCommodityBean.getCallPhoneNum() > 0) {
			pickupinfoDialTv.setText(" 拨打(" + takeCommodityBean.getCallPhoneNum() + ")");
		} else {
			pickupinfoDialTv.setText(" 拨打");
		}

		callPhoneButLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The count is raised in the bean, on the label and in the local store before the
				// dialer opens, so leaving and reopening the list keeps the new count.
				int number = takeCommodityBean.getCallPhoneNum();
				number++;
				takeCommodityBean.setCallPhoneNum(number);

				pickupinfoDialTv.setText(" 拨打(" + number + ")");

				pickop.updateTakeCommodityCallPhoneNum(takeCommodityBean.getWaybillCode(), number);

				// ACTION_DIAL only opens the dialer with the number filled in; the user still has
				// to place the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + takeCommodityBean.getCustomTel()));
				startActivity(intent);
				
				// 记录 拨打客户电话
				StatService.trackCustomEvent(PickInfoActivity.this, "country_quhuo_bohao");
			}
		});

		// 0-待取件，1-已完成，2-已终止

		// 选择器控制
		if (takeCommodityBean.getStatus() == 0) {
			// Only pending orders (status 0) can be completed or stopped; finished or stopped
			// orders hide the buttons entirely.
			operationLayout.setVisibility(View.VISIBLE);
			pickupinfoTerminationTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showOpertionDialog(HANDLER_WHAT_ID_TERMINATION);
				}
			});
			pickupinfoCompleteTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showOpertionDialog(HANDLER_WHAT_ID_COMPLETE);
				}
			});
		} else {
			operationLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * 功能： 提货中止
	 */
	private void pickupinfoTermination() {
		// Posts the stop request for this waybill under the user's account; loading is already
		// shown by mHandler before this runs.
		HttpSetting httpSetting = onCreatHttpSetting("/cep/stopFetchOrder", JDSendApp.getInstance().getUserInfo().getUtf8UserCode(), takeCommodityBean.getWaybillCode());
		RequestManager.addHttpRequestTask(httpSetting, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject object) {
				// code：0：取件中止操作成功-5：该运单当前状态不支持中止取件操作（已完成取件/或者已不属于本人）-6：该运单当前状态不支持中止取件操作（已中止取件/或者已不属于本人）
				try {
					int code = object.getInt("code");
					if (code == 0) {
						// Success: the server's finishTime becomes the stop time stored locally.
						long currTime = object.getJSONObject("data").getLong("finishTime");
						handler.post(new Runnable() {

							@Override
							public void run() {
								CommonUtil.showToast(PickInfoActivity.this, "已中止取件");
								// updateTakeCommodityInterruption 修改订单中止状态
								pickop.updateTakeCommodityInterruption(takeCommodityBean.getWaybillCode(),currTime);
							}
						});
					}
					else if(code==-5){
						// The server says the order was already completed elsewhere, so the local
						// record is marked complete, not stopped, to match the server.
						long currTime = object.getJSONObject("data").getLong("finishTime");
						handler.post(new Runnable() {

							@Override
							public void run() {
								CommonUtil.showToast(PickInfoActivity.this, "大爷,您的单在其他端完成取件了。");
								pickop.updateTakeCommodityComplete(takeCommodityBean.getWaybillCode(),currTime);
							}
						});
						
					}
					else if(code==-6){
						// Already stopped elsewhere: the local record takes the stop state and the
						// server's time.
						long currTime = object.getJSONObject("data").getLong("finishTime");
						handler.post(new Runnable() {

							@Override
							public void run() {
								CommonUtil.showToast(PickInfoActivity.this, "大爷,您的单在其他端中止取件了。");
								pickop.updateTakeCommodityInterruption(takeCommodityBean.getWaybillCode(),currTime);
							}
						});					}
					else {
						// Any other code leaves the local record unchanged.
						CommonUtil.showToast(PickInfoActivity.this, "大爷,服务器有波动,一会儿再试试?");
					}
				} catch (JSONException e) {
					// A missing "code", "data" or "finishTime" key lands here; the page still
					// closes through the post below.
					onCloseLoading();
					e.printStackTrace();
				}
				// Posted after every parsed or failed reply, so the page always closes and the
				// loading view hides once the server answers.
				handler.post(new Runnable() {

					@Override
					public void run() {
						finish();
						onCloseLoading();
					}
				});

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(final VolleyError error) {
				// A network failure keeps the page open with its buttons, so the user can confirm
				// again.
				handler.post(new Runnable() {

					@Override
					public void run() {
						onCloseLoading();
						CommonUtil.showToast(PickInfoActivity.this, "大爷,网络有波动,一会儿再试试?");
					}
				});
			}
		}, PickInfoActivity.this);
	}
	
	/**
	 * Given to each PublicDialog; a message with what 10012 runs the completion request and 10022
	 * the stop request, each after showing the loading view.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// 完成
			case 10012:
				onShowLoading();
				// 完成上传接口
				pickupComplete();
				break;
			// 中止
			case 10022:
				onShowLoading();
				// 终止接口
				pickupinfoTermination();
				break;
			}
		}
	};

	/**
	 * 显示是否终止取件或者完成取件
	 * 
	 * @param tag 10 完成取件，20 中止取件
	 **/
	@SuppressLint("NewApi")
	private void showOpertionDialog(int tag)
	{
		// 显示确认对话框
		PublicDialog dialog = new PublicDialog(PickInfoActivity.this, R.style.dialog_style, mHandler, tag);
		// Tapping outside the dialog or pressing back dismisses it without sending anything.
		dialog.setCancelable(true);
		dialog.show();
		// 完成提货
		if (HANDLER_WHAT_ID_COMPLETE == tag)
		{
			// The prompt text depends on the tag; the same tag is passed to the dialog's
			// constructor together with mHandler.
			dialog.setContent("确定完成取件?");
		}
		else
		{
			dialog.setContent("确定中止取件?");
		}
		dialog.setTwoBntText("取消", "确定");
		Window win = dialog.getWindow();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// Width scales from a 720-pixel design: on a 1080-pixel-wide screen, 1080 * 500 / 720 =
		// 750 pixels. The multiplication comes first so integer division does not round the ratio
		// to 0.
		params.width = DPIUtil.getScreen_width() * 500 / 720;
		params.gravity = Gravity.CENTER;
		win.setAttributes(params);

	}

	/**
	 * 功能： 完成提货
	 */
	private void pickupComplete() {
		// Same request shape as the stop call, but using the finish function id; the reply codes
		// mean the same things.
		HttpSetting httpSetting = onCreatHttpSetting("/cep/finishFetchOrder", JDSendApp.getInstance().getUserInfo().getUtf8UserCode(), takeCommodityBean.getWaybillCode());
		RequestManager.addHttpRequestTask(httpSetting, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject object) {
				// code：0：取件完结成功，-5：已在其他端完成取件，-6：已在其他端中止取件
				try {
					int code = object.getInt("code");
					if (code == 0) {
						// Success stores the server's finishTime as the completion time; finish()
						// here and in the shared post below both close the page.
						long currTime = object.getJSONObject("data").getLong("finishTime");
						handler.post(new Runnable() {

							@Override
							public void run() {
								CommonUtil.showToast(PickInfoActivity.this, "已完成取件");
								// updateTakeCommodityComplete 修改订单完结状态
								pickop.updateTakeCommodityComplete(takeCommodityBean.getWaybillCode(), currTime);
								finish();
							}
						});
					}
					else if(code==-5){
						// Completed elsewhere: the local record becomes complete with the server's
						// time.
						long currTime = object.getJSONObject("data").getLong("finishTime");
						handler.post(new Runnable() {

							@Override
							public void run() {
								CommonUtil.showToast(PickInfoActivity.this, "大爷,您的单在其他端完成取件了。");
								// updateTakeCommodityComplete 修改订单完结状态
								pickop.updateTakeCommodityComplete(takeCommodityBean.getWaybillCode(), currTime);
							}
						});
					}
					else if(code==-6){
						// Stopped elsewhere: the local record is marked stopped even though
						// completion was asked for.
						long currTime = object.getJSONObject("data").getLong("finishTime");
						handler.post(new Runnable() {

							@Override
							public void run() {
								CommonUtil.showToast(PickInfoActivity.this, "大爷,您的单在其他端中止取件了。");
								// updateTakeCommodityInterruption 修改订单中止状态
								pickop.updateTakeCommodityInterruption(takeCommodityBean.getWaybillCode(), currTime);
							}
						});
					}

					else {
						// Unlike the stop flow, this toast is posted through the handler, so it
						// shows on the UI thread.
						handler.post(new Runnable() {
							@Override
							public void run() {
								CommonUtil.showToast(PickInfoActivity.this, "大爷,服务器有波动,一会儿再试试?");
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Runs for every parsed or failed reply, so the page closes and the loading view
				// hides whatever code came back.
				handler.post(new Runnable() {

					@Override
					public void run() {
						finish();
						onCloseLoading();
					}
				});
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(final VolleyError error) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						onCloseLoading();
						CommonUtil.showToast(PickInfoActivity.this, "大爷,网络有波动,一会儿再试试?");
					}
				});
			}
		}, PickInfoActivity.this);

		// Shows loading after the request is queued; mHandler has usually shown it already, so
		// this call just keeps it visible.
		onShowLoading();
	}

	/**
	 * Builds the parameters shared by both endpoints: the function path plus the jdAccount and
	 * waybillCode map entries.
	 */
	private HttpSetting onCreatHttpSetting(String functionId, String jdAccount, String waybillCode) {
		HttpSetting setting = new HttpSetting();
		setting.setFunctionId(functionId);
		setting.putMapParams("jdAccount", jdAccount);
		setting.putMapParams("waybillCode", waybillCode);
		return setting;
	}

	/**
	 * Overrides of JdActivity's request hooks. This page builds its requests through the overload
	 * above, so these return null or do nothing.
	 */
	@Override
	protected HttpSetting onCreatHttpSetting() {
		return null;
	}

	@Override
	public Object parser(JSONObject jo) {
		return null;
	}

	@Override
	protected void onBindView(Object res) {
	}

	private void setVisibility(int tag, ImageView imageView) {
		// 0 hides the icon but keeps its space so the row layout does not shift; any other value,
		// negatives included, shows it.
		if (tag == 0) {
			imageView.setVisibility(View.INVISIBLE);
		} else {
			imageView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Must run before ControlAssignment and before any loading call, because every view field
	 * stays null until it is looked up here.
	 */
	private void ControlInformation() {
		pickupinfoUsernameTv = (TextView) findViewById(R.id.pickupinfo_username_tv);
		pickupinfoAddressTv = (TextView) findViewById(R.id.pickupinfo_address_tv);
		pickupinfoDialTv = (TextView) findViewById(R.id.pickupinfo_dial_tv);
		pickupinfoSingleNumberTv = (TextView) findViewById(R.id.pickupinfo_singlenumber_tv);
		pickupinfoStatusTv = (TextView) findViewById(R.id.pickupinfo_status_tv);
		pickupinfoOrderidTv = (TextView) findViewById(R.id.pickupinfo_orderid_tv);
		pickupinfoReservationtimeTv = (TextView) findViewById(R.id.pickupinfo_reservationtime_tv);
		pickupinfoNumberTv = (TextView) findViewById(R.id.pickupinfo_number_tv);
		pickupinfoAftermarkettypeTv = (TextView) findViewById(R.id.pickupinfo_aftermarkettype_tv);
		pickupinfoProductnametv = (TextView) findViewById(R.id.pickupinfo_productname_tv);
		pickupinfoRemarkTv = (TextView) findViewById(R.id.pickupinfo_remark_tv);
		pickupinfoInvoiceIv = (ImageView) findViewById(R.id.pickupinfo_invoice_iv);
		pickupinfoInvoicecopyIv = (ImageView) findViewById(R.id.pickupinfo_invoicecopy_iv);
		pickupinfoDeliveryIv = (ImageView) findViewById(R.id.pickupinfo_delivery_iv);
		pickupinfoTestreportIv = (ImageView) findViewById(R.id.pickupinfo_testreport_iv);
		pickupinfoPickupsingleIv = (ImageView) findViewById(R.id.pickupinfo_pickupsingle_iv);
		pickupinfoSinglerenewalIv = (ImageView) findViewById(R.id.pickupinfo_singlerenewal_iv);
		pickupinfoPackagingIv = (ImageView) findViewById(R.id.pickupinfo_packaging_iv);
		pickupinfoTerminationTv = (TextView) findViewById(R.id.pickupinfo_termination_tv);
		pickupinfoCompleteTv = (TextView) findViewById(R.id.pickupinfo_complete_tv);

		// The whole dial row is the touch target, not just the label inside it.
		callPhoneButLayout = findViewById(R.id.pickupinfo_dial_lay);
		operationLayout = findViewById(R.id.pickinfo_but_layout);

		timeTipsTv = (TextView) findViewById(R.id.pickupinfo_reservationtime_title_tv);
		loadingView = findViewById(R.id.pickinfo_loading_layout);

		pickupinfoAccessoryDescriptionTv = (TextView) findViewById(R.id.pickupinfo_accessorydescription_tv);
	}

	@Override
	public void onShowLoading() {
		// Both loading methods use loadingView, which ControlInformation must have bound first.
		loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCloseLoading() {
		loadingView.setVisibility(View.GONE);
	}

}
