/*
 * Runs the main screen, which has a five-tab bottom menu that swaps fragments in one container, an
 * unread-count badge fed by a broadcast, a hotline call sheet, and a share panel that builds
 * signed tracking links for a product. onCreate sets these up in order (fragments, menu, call
 * sheet, share panel, receiver) and may schedule a repeating alarm for MessagePollingService. It
 * then either shows a frozen-account dialog taken from the launch intent or asks the server
 * whether a contract reminder is due. Sharing needs showShareView to store the product first; each
 * share-button click then runs getUentyUrl, getRecordUrl and getSign, which read the time, tgid,
 * tgtype and uentry fields that initShareLay prepared. Leaving the app goes through exitApp, which
 * also releases the message client and cancels the polling alarm.
 */
package com.jd.mrd.villagemgr.page;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.mrd.common.db.DBUtils;
import com.jd.mrd.common.device.DPIUtil;
import com.jd.mrd.common.msg.ClientConfig;
import com.jd.mrd.common.msg.MessageClient;
import com.jd.mrd.market.fragment.JdMarketFragment;
import com.jd.mrd.market.model.HighCommissionSkuDto;
import com.jd.mrd.network_common.Interface.IHttpCallBack;
import com.jd.mrd.network_common.Management.BaseManagment;
import com.jd.mrd.network_common.error.NetworkError;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.benefit.entity.FrozenInfo;
import com.jd.mrd.villagemgr.category.fragment.JdCategoryFragment;
import com.jd.mrd.villagemgr.community.fragment.CommunityIndexFragment;
import com.jd.mrd.villagemgr.fragment.BaseFragment;
import com.jd.mrd.villagemgr.fragment.HomePageFragment;
import com.jd.mrd.villagemgr.fragment.HomePageFragment_second;
import com.jd.mrd.villagemgr.fragment.MySettingFragment;
import com.jd.mrd.villagemgr.jsf.FrozenRequest;
import com.jd.mrd.villagemgr.jsf.JsfConstant;
import com.jd.mrd.villagemgr.jsf.JsfRequest;
import com.jd.mrd.villagemgr.service.MessagePollingService;
import com.jd.mrd.villagemgr.share.ShareFactory;
import com.jd.mrd.villagemgr.share.WebShareQQ;
import com.jd.mrd.villagemgr.share.WebShareQzone;
import com.jd.mrd.villagemgr.share.bean.ShareBean;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.jd.mrd.villagemgr.utils.KeplerUtils;
import com.jd.mrd.villagemgr.utils.ShareUtils;
import com.jd.mrd.villagemgr.utils.TestConfig;
import com.jd.mrd.villagemgr.utils.VersionUtils;
import com.jd.mrd.villagemgr.view.FrozenDialog;
import com.jd.mrd.villagemgr.view.PublicDialog;
import com.jd.mrd.villagemgr.view.UserOverdueDialog;
import com.weltetia.jdmanew.JDMaUtils;
import com.weltetia.jdmanew.sdkinterface.MaReportCommonInfo;
import com.tencent.stat.StatService;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONException;
import org.json.JSONObject;
import com.jd.mrd.villagemgr.utils.HandlerMsgId;

/**
 * Index i means the same tab in views, arrMenuImg, arrMenuTv, arrSelectImgRes, arrNormalImgRes and
 * menuRelas, so the order used in initViewPager must match the order used in initMenuRes.
 */
public class MainFragActivity extends BaseActivity  {

    /**
     * Prepended to the product's relative image path by all three share builders; it is used only
     * when that path is non-empty.
     */
    private static final String IMGURL_PREFIX = "http://img13.360buyimg.com/n6/";

    public static final int MSG_SUM = 1192466;

    /**
     * Holds the fragments in tab order: home, category, market, community, settings.
     */
    private List<BaseFragment> views;

    /**
     * view3 has its own field because setMsgNum casts it to MySettingFragment to pass on the badge
     * count.
     */
    private BaseFragment view1, view2, view3,view4, view5;


    private ImageView[] arrMenuImg;

    private TextView[] arrMenuTv;

    /**
     * Icon for the selected state of each tab, by tab index.
     */
    private int[] arrSelectImgRes;

    /**
     * Icon for the unselected state of each tab, by tab index, restored when a tab loses focus.
     */
    private int[] arrNormalImgRes;

    private RelativeLayout[] menuRelas;

    /**
     * Starts at 0 because initViewPager puts only the home fragment into the container.
     */
    private int currIndex = 0;

    private TextView tvMsgNum;

    RelativeLayout relaMsg = null;

    private ShareFactory share;
    /**
     * Set once in initShareLay, so every link and sign built by this activity instance carries the
     * same timestamp.
     */
    private Long time;

    private String tgid;

    /**
     * Stays 0 unless the current role matches one of the three role names checked in initShareLay.
     */
    private int tgtype;
    /**
     * Sent as a query value and also hashed into the sign, so both must use the same number.
     */
    private static final int channel = 12;
    private String tgpin;
    /**
     * getUentyUrl overwrites the last character with the share-channel digit; for example a tap on
     * iv_share_weixin_new passes 3 and turns this into 0_310_0_3.
     */
    private String uentry = "0_310_0_1";

    private View webShareView = null; // 分享父容器
    private View shareChildView = null; // 分享子容器

    /**
     * Set only by showShareView; the URL and share builders read it without a null check, so the
     * panel must have been opened through showShareView first.
     */
    private HighCommissionSkuDto shareInfo;//分享信息

    /**
     * Handles messages from UserOverdueDialog: for what 10002 it opens the login URL with
     * ACTION_VIEW and lets the system pick the app; it ignores every other message.
     */
    private Handler userOverdueHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10002:
                    Uri uri = Uri.parse("https://passport.jd.com/new/login.aspx?ReturnUrl=http%3A%2F%2Fces.ql.jd.com%2Fces%2FcontractInfo%2FtoContinueContract");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    break;
            }
        }
    };

    private Handler agreeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainfragment);
        KeplerUtils.getKplOauth(this);
        initViewPager();
        initMenuRes();
        initCallLay();
        initShareLay();
        registerMsgSumReceiver();
        if (VersionUtils.version > 1) {
            startMessagePollingService();
        }
        // A FrozenInfo passed in by the launching screen takes priority: an unread one (isRead 0)
        // shows the frozen dialog, and the contract check is skipped for this launch.
        FrozenInfo frozenInfo = (FrozenInfo) getIntent().getSerializableExtra("frozeInfo");

        if (null != frozenInfo && frozenInfo.getIsRead() == 0) {
            showFrozenDialog(frozenInfo.getId(), frozenInfo.getMessageContent());
        } else {
            isUserOverdue();//判断用户是否过期
        }
    }

    /**
     * 校验用户是否过期
     */
    private void isUserOverdue() {
        JsfRequest<String> loadFavoriteRequest = new JsfRequest<>();
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("service", "com.jd.ql.cep.jsf.ContractInfoJsfService");
        bodyMap.put("method", "getWaitContinueContractRemind");
        bodyMap.put("alias", JsfConstant.getcontractInfoAlias(ClientConfig.isRealServer));
        // The param is a JSON array literal built by concatenation; a pin of abc becomes ["abc"].
        bodyMap.put("param", "[\"" + JDSendApp.getInstance().getUserPin() + "\"]");
        loadFavoriteRequest.setBodyMap(bodyMap);
        loadFavoriteRequest.setCallBack(new IHttpCallBack() {
            @Override
            public void onStartCallBack(String tag) {
            }

            @Override
            public <T> void onSuccessCallBack(T t, String tag) {
                // The response body arrives as a String, so the cast assumes the request was typed
                // JsfRequest<String>.
                String resultJsonStr = (String) t;
                try {
                    // The outer object's data field is itself a JSON string, so it is parsed a
                    // second time. Only resultCode 1 shows the dialog; any other code, a parse
                    // error or a failure callback shows nothing.
                    JSONObject jsonObject = new JSONObject(new JSONObject(resultJsonStr).getString("data"));
                    if (jsonObject.getInt("resultCode") == 1) {
                        String tips = jsonObject.getString("data");
                        // The leading tabs indent the reminder text inside the dialog.
                        showUserOverdue("\t\t\t\t" + tips);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailureCallBack(String failureMsg, String tag) {
            }

            @Override
            public void onCancelCallBack(String tag) {

            }

            @Override
            public void onError(NetworkError error, String msg, String tag) {
            }
        });
        // The tag names this request in the callbacks and in the request manager.
        loadFavoriteRequest.setTag("getWaitContinueContractRemind");
        BaseManagment.perHttpRequest(loadFavoriteRequest, this);
    }


    //续签未到期用户需要续签合同 仅进入首页 提示弹框
    private void showAgree() {
        // setCancelable(false) stops the back key from dismissing the dialog. Button messages go
        // to agreeHandler, which ignores them all.
        PublicDialog publicDialog = new PublicDialog(this, R.style.dialog_style, agreeHandler);
        publicDialog.setCancelable(false);
        publicDialog.show();
        publicDialog.setContent("\u8bf7\u767b\u5f55\u7535\u8111\u7aef\uff08ces.ql.jd.com\uff09\uff0c\u70b9\u51fb\u5de6\u4fa7\u83dc\u5355\u201c\u6211\u7684\u6863\u6848\u201d\u4e0b\u201c\u7b7e\u7f72\u5408\u540c\u201d\u5b8c\u6210\u7eed\u7b7e\u64cd\u4f5c");
        publicDialog.setSingleBtnText("\u77e5\u9053\u4e86");
        Window win = publicDialog.getWindow();
        WindowManager.LayoutParams params = publicDialog.getWindow().getAttributes();
        // The width scales a 500-unit design width against a 720-wide screen: on a 1080-pixel
        // screen, 1080*500/720 = 750 pixels. Multiplying before dividing keeps integer precision.
        // The height is a fixed 700 pixels.
        params.width = DPIUtil.getScreen_width(this) * 500 / 720;
        params.height = 700;
        params.gravity = Gravity.CENTER;
        win.setAttributes(params);
    }


    //弹出对话框
    private void showUserOverdue(String s) {
        // A two-button dialog whose messages go to userOverdueHandler; it cannot be dismissed with
        // the back key.
        UserOverdueDialog userOverdueDialog = new UserOverdueDialog(this, R.style.dialog_style, userOverdueHandler);
        userOverdueDialog.setCancelable(false);
        userOverdueDialog.show();
        userOverdueDialog.setContent(s);
        userOverdueDialog.setTwoBntText("\u53d6\u6d88", "\u7acb\u5373\u7eed\u7b7e");
        Window win = userOverdueDialog.getWindow();
        WindowManager.LayoutParams params = userOverdueDialog.getWindow().getAttributes();
        params.width = DPIUtil.getScreen_width(this) * 500 / 720;
        params.gravity = Gravity.CENTER;
        win.setAttributes(params);
    }

    /**
     * The back key can cancel this dialog, but taps outside it cannot, and cancelling ends the
     * whole app through exitApp. mHandler and the notice id are passed in; mHandler treats
     * MSG_FROZEN_BUTTON by sending arg1 to FrozenRequest.setFrozeRead as the notice id.
     */
    public void showFrozenDialog(int id, String message) {
        FrozenDialog frozenDialog = new FrozenDialog(this, R.style.dialog_style, mHandler, id);
        frozenDialog.setCancelable(true);
        frozenDialog.setCanceledOnTouchOutside(false);
        frozenDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // 监听冻结弹窗的取消事件，取消则退出应用
                exitApp();

            }
        });

        frozenDialog.show();
        frozenDialog.setContent(message);
        Window win = frozenDialog.getWindow();
        WindowManager.LayoutParams params = frozenDialog.getWindow().getAttributes();
        // This uses the app's own DPIUtil, which needs no context, with a 550/720 ratio; on a
        // 720-pixel screen that gives 550 pixels.
        params.width = com.jd.mrd.villagemgr.utils.DPIUtil.getScreen_width() * 550 / 720;

        params.gravity = Gravity.CENTER;
        win.setAttributes(params);
    }

    /**
     * Not calling super leaves the bundle without saved fragment or view state, so a recreated
     * activity starts again from the fresh fragments built in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 重新绘制时不保存状态
    }

    /**
     * 启动消息轮询服务
     */
    private void startMessagePollingService() {
        // 获取报警服务
        LoginActivity.alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
        // isAlarmRun is a static flag on MessagePollingService, so the repeating alarm is
        // scheduled at most once per process. The AlarmManager and PendingIntent are kept in
        // LoginActivity statics so exitApp can cancel them.
        if (!MessagePollingService.isAlarmRun) {
            // 创建服务意图
            Intent intent = new Intent(getApplicationContext(), MessagePollingService.class);
            // 创建可延期意图
            LoginActivity.pi = PendingIntent.getService(getApplicationContext(), MessagePollingService.MSG_REPREAT_REQUEST_CODE,
                    intent, 0);
            // The first run fires at once on elapsed-realtime time, then repeats every
            // ALARM_MILLIS, and ELAPSED_REALTIME_WAKEUP wakes the device to do so.
            long firsTime = SystemClock.elapsedRealtime();
            // Alarm的四种类型ELAPSED_REALTIME, ELAPSED_REALTIME_WAKEUP, RTC,RTC_WAKEUP
            LoginActivity.alarmMgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firsTime, MessagePollingService.ALARM_MILLIS, LoginActivity.pi);
            MessagePollingService.isAlarmRun = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerMsgSumReceiver in onCreate so the receiver does not outlive the
        // activity.
        unRegisterReceiver();
    }

    /**
     * 注册 获取未读消息数量 接收器
     */
    private void registerMsgSumReceiver() {
        IntentFilter intent = new IntentFilter();
        // Only broadcasts with this exact action reach msgSumReceive; the sender must use the same
        // string and put the count in total_msg_sum.
        intent.addAction("com.jd.mrd.village.message.sum");
        registerReceiver(msgSumReceive, intent);
    }

    /**
     * 解注册 未读消息数量 接收器
     */
    private final void unRegisterReceiver() {
        // Any exception from unregistering, such as for a receiver that was never registered, is
        // swallowed so onDestroy always completes.
        if (msgSumReceive != null) {
            try {
                unregisterReceiver(msgSumReceive);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 获取消息轮询请求数量 广播接收器
     */
    private BroadcastReceiver msgSumReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();
            // A broadcast without the extra counts as 0, which hides the badge.
            Integer msgSum = intent.getIntExtra("total_msg_sum", 0);
            setMsgNum(msgSum);
        }
    };

    /**
     * Only view1 goes into the container now; the other tabs are added the first time they are
     * selected, and after that they are hidden and shown. Version 3 uses HomePageFragment as home;
     * any other version uses HomePageFragment_second.
     */
    private void initViewPager() {
        views = new ArrayList<>();

        if (VersionUtils.version == 3) {
            view1 = new HomePageFragment();
        } else {
            view1 = new HomePageFragment_second();
        }
        view3 = new MySettingFragment();
        view4 = new JdMarketFragment();
        view2 = new JdCategoryFragment();
        view5 = new CommunityIndexFragment();
        // This add order fixes the tab indices 0 to 4 as home, category, market, community,
        // settings.
        views.add(view1);
        views.add(view2);
        views.add(view4);
        views.add(view5);
        views.add(view3);
        // commitAllowingStateLoss lets the commit go through even after state could have been
        // saved, instead of throwing.
        getSupportFragmentManager().beginTransaction().add(R.id.linearMain, view1).commitAllowingStateLoss();
    }

    // 实例化分享
    private void initShareLay() {
        share = new ShareFactory(this);
        // Captured once here and reused for every sign and link made while this activity lives.
        time = System.currentTimeMillis();

        tgid = JDSendApp.getInstance().getUserInfo().getTgId();
        tgpin = JDSendApp.getInstance().getUserPin();
        // An empty or null tgid falls back to a fixed default, so the Base64 step in getRecordUrl
        // always has a value.
        if (TextUtils.isEmpty(tgid)) {
            tgid = "205331";
        }

        // The three role checks run one after another and the names differ, so at most one sets
        // tgtype.
        if (JDSendApp.getInstance().getRoleAndAuth().getCurRole().equals("COUNTRY_MANAGER")) {
            tgtype = 10;
        }


        if (JDSendApp.getInstance().getRoleAndAuth().getCurRole().equals("COUNTRY_SPREADER_APP")) {
            tgtype = 11;
        }

        if (JDSendApp.getInstance().getRoleAndAuth().getCurRole().equals("JDHELP_MANAGER_APP")) {
            tgtype = 20;
        }


        webShareView = findViewById(R.id.product_detail_share_layout);
        shareChildView = findViewById(R.id.webview_share_child_layout);

        // Tapping the dimmed parent area closes the panel through the same animation as the close
        // button.
        webShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideShareView();
            }
        });

        // Each button passes its own channel digit to getUentyUrl (3, 4, 5, 6 and 2) and, except
        // for copy, its own share type code (100 to 103) to the share builder. Each share also
        // logs a custom StatService event.
        ShareUtils.initShareView(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaReportCommonInfo maReportCommonInfo = new MaReportCommonInfo();
                maReportCommonInfo.bussinessType = JDMaUtils.LogType.LOGCLICK;
                maReportCommonInfo.pin = JDSendApp.getInstance().getUserInfo().getUserCode();

                switch (v.getId()) {

                    case R.id.iv_share_weixin_new:
                        // This static on WebViewActivity is set before sharing: 0 for
                        // iv_share_weixin_new and 1 for iv_share_weixin_friend_new.
                        WebViewActivity.shareType = 0;
                        createShareBean(100, ShareUtils.shareUrlHandler(getUentyUrl(3)));
                        StatService.trackCustomEvent(MainFragActivity.this, "gaoyongjin_weixinhaoyou");
                        break;
                    case R.id.iv_share_qq_zone_new:
                        shareQZone(101, ShareUtils.shareUrlHandler(getUentyUrl(4)));
                        StatService.trackCustomEvent(MainFragActivity.this, "gaoyongjin_qzone");
                        break;
                    case R.id.iv_share_qq_new:
                        shareQQ(102, ShareUtils.shareUrlHandler(getUentyUrl(5)));
                        StatService.trackCustomEvent(MainFragActivity.this, "gaoyongjin_qqhaoyou");
                        break;
                    case R.id.iv_copylink:
                        // Copy is the only branch that hides the panel itself; the share branches
                        // leave it open while the share runs.
                        copy(ShareUtils.shareUrlHandler(getUentyUrl(6)), MainFragActivity.this);
                        CommonUtil.showToast(getApplicationContext(), "复制成功!");
                        StatService.trackCustomEvent(MainFragActivity.this, "gaoyongjin_fuzhi");
                        hideShareView();
                        break;
                    case R.id.iv_share_weixin_friend_new:
                        WebViewActivity.shareType = 1;
                        createShareBean(103, ShareUtils.shareUrlHandler(getUentyUrl(2)));
                        StatService.trackCustomEvent(MainFragActivity.this, "gaoyongjin_pengyouquan");
                        break;

                    case R.id.productdetail_bottom_lay:
                        hideShareView();
                        break;
                }

            }
        });
    }

    // 拨打热线布局
    private View callTheHotlinelay;
    private TextView callTheHotlineTv;
    private TextView cancelHotlineTv;

    /**
     * The overlay closes three ways: tapping its background, tapping cancel, or placing the call.
     */
    private void initCallLay() {

        callTheHotlineTv = (TextView) findViewById(R.id.call_the_hotline_tv);
        cancelHotlineTv = (TextView) findViewById(R.id.cancel_tv);
        callTheHotlinelay = findViewById(R.id.call_the_hotline_lay);

        callTheHotlinelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callTheHotlinelay.setVisibility(View.GONE);
            }
        });

        callTheHotlineTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = "4006228800";
                // ACTION_CALL dials straight away, without a dialer confirmation, which needs the
                // CALL_PHONE permission at runtime.
                Intent intent = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:" + number));
                startActivity(intent);
                callTheHotlinelay.setVisibility(View.GONE);
            }
        });

        cancelHotlineTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callTheHotlinelay.setVisibility(View.GONE);
            }
        });
    }

    private void initMenuRes() {
        ImageView img1 = (ImageView) findViewById(R.id.img_menu_home);
        ImageView img2 = (ImageView) findViewById(R.id.img_menu_msg);
        ImageView img3 = (ImageView) findViewById(R.id.img_menu_mypage);
        ImageView img4 = (ImageView) findViewById(R.id.jdstreet_model_img);
        ImageView img5 = (ImageView) findViewById(R.id.img_menu_category);

        TextView homeTv    = (TextView) findViewById(R.id.menu_home_tv);
        TextView jdStreetTv  = (TextView) findViewById(R.id.menu_jdstreet_tv);
        TextView messageTv  = (TextView) findViewById(R.id.menu_message_tv);
        TextView mySelfTv   = (TextView) findViewById(R.id.menu_myself_tv);
        TextView categoryTv  = (TextView) findViewById(R.id.menu_category_tv);

        // Arranged to match views: home, category, market (jdstreet), then img2 and the message
        // layout for the community fragment, then the settings page.
        arrMenuImg = new ImageView[]{img1, img5, img4, img2, img3};
        arrMenuTv = new TextView[]{homeTv, categoryTv, jdStreetTv, messageTv, mySelfTv};

        arrSelectImgRes = new int[]{R.drawable.menu_index_down_button,
                R.drawable.menu_category_down_button,
                R.drawable.menu_jdstreet_down_button,
                R.drawable.menu_community_down_button,
                R.drawable.menu_mine_down_button};

        arrNormalImgRes = new int[]{
                R.drawable.menu_index_up_button,
                R.drawable.menu_category_up_button,
                R.drawable.menu_jdstreet_up_button,
                R.drawable.menu_community_up_button,
                R.drawable.menu_mine_up_button};

        RelativeLayout relaHome = (RelativeLayout) findViewById(R.id.rela_home);
        relaMsg = (RelativeLayout) findViewById(R.id.rela_msg);
        RelativeLayout relaMypage = (RelativeLayout) findViewById(R.id.rela_mypage);
        RelativeLayout jdstreetModel = (RelativeLayout) findViewById(R.id.jdstreet_model_layout);
        RelativeLayout relaCategory = (RelativeLayout) findViewById(R.id.rela_category);

        // For the JDHELP_MANAGER_APP role, the market layout and its icon are set to GONE and only
        // its label is forced visible. The tab stays in menuRelas, so the indices do not shift.
        if("JDHELP_MANAGER_APP".equals(JDSendApp.getInstance().getRoleAndAuth().getCurRole())){
            jdstreetModel.setVisibility(View.GONE);
            findViewById(R.id.menu_cunxianghui_icon).setVisibility(View.GONE);
            jdStreetTv.setVisibility(View.VISIBLE);
        }else{
            jdstreetModel.setVisibility(View.VISIBLE);
        }

        menuRelas = new RelativeLayout[]{relaHome,
                relaCategory, jdstreetModel, relaMsg, relaMypage};

        for (int i = 0; i < menuRelas.length; i++) {
            // Every tab gets an equal share of the screen width: on a 1080-pixel screen, 1080/5 =
            // 216 pixels, with any remainder dropped.
            menuRelas[i].getLayoutParams().width = com.jd.mrd.villagemgr.utils.DPIUtil.getScreen_width() / menuRelas.length;
            final int itemIdx = i;

            menuRelas[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // On version 1 the category tab (index 1) only shows a two-second toast and
                    // does not switch. Tapping the tab that is already current does nothing.
                    if (VersionUtils.version == 1 && itemIdx == 1) {
                        CommonUtil.showToastTime(MainFragActivity.this, "敬请期待", 2000);
                    } else if (itemIdx != currIndex) {

                        // The order matters: the old icon and colour are reset and the old
                        // fragment is hidden while currIndex still points to it; only then is
                        // currIndex moved and the new icon set.
                        arrMenuImg[currIndex].setBackgroundResource(arrNormalImgRes[currIndex]);
                        textColorChange(itemIdx, currIndex);
                        FragmentTransaction ft = getSupportFragmentManager()
                                .beginTransaction();

                        // The first visit adds the fragment; later visits use hide and show, which
                        // keep the same fragment instances alive.
                        if (!views.get(itemIdx).isAdded()) {
                            ft.hide(views.get(currIndex)).
                                    add(R.id.linearMain, views.get(itemIdx)).commitAllowingStateLoss();
                        } else {
                            ft.hide(views.get(currIndex))
                                    .show(views.get(itemIdx)).commitAllowingStateLoss();
                        }

                        currIndex = itemIdx;
                        arrMenuImg[currIndex].setBackgroundResource(arrSelectImgRes[currIndex]);
                    }
                }

            });

        }

        tvMsgNum = (TextView) findViewById(R.id.tvMsgNum);

        // This debug long-press on the home tab is set only when TestConfig.isSaveDataOpen is
        // true. It returns false, so the long press is not consumed.
        if(TestConfig.isSaveDataOpen)menuRelas[0].setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DBUtils.copyAllDataBase(MainFragActivity.this);
                return false;
            }
        });

    }

    // 切换消息页
    public void switchMessagePage() {
        // performClick runs the message layout's listener just as a real tap would, including the
        // version check and fragment swap.
        relaMsg.performClick();
    }

    /**
     * The first argument is the newly selected tab and the second is the previous one: the
     * previous tab turns grey and the new one turns red.
     */
    private void textColorChange(int currIndex, int lastIdex) {
        arrMenuTv[lastIdex].setTextColor(Color.parseColor("#808080"));
        arrMenuTv[currIndex].setTextColor(Color.parseColor("#e64d3d"));
    }

    /**
     * A count of 0 or less hides the badge, and counts above 99 are capped in the text, so 150
     * shows +99. The raw count is still stored in mMsgNum and sent to the settings fragment.
     */
    private void setMsgNum(int msgNum) {
        if (msgNum <= 0) {
            tvMsgNum.setVisibility(View.GONE);
        } else {
            String num = String.valueOf(msgNum);
            if (msgNum > 99) {
                num = "+99";
            }
            tvMsgNum.setVisibility(View.VISIBLE);
            tvMsgNum.setText(num);
        }
        mMsgNum = msgNum;

        try {
            MySettingFragment mySettingFragment = (MySettingFragment) view3;
            // Any exception thrown while passing the count to the settings fragment is printed and
            // ignored, so the badge update above still stands.
            mySettingFragment.setMsgNum(msgNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The last count set by setMsgNum, uncapped, for code outside this class to read.
     */
    public int mMsgNum;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity never closes directly; it asks for
        // confirmation first.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            dialogOnBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    // Not dialogOnExit: the kick-out receiver of BaseActivity calls that one for its re-login message.
    private void dialogOnBack() {

        // Not cancelable, so the back key cannot dismiss it. Button messages go to mHandler, where
        // MSG_DIALOG_RIGHT_BUTTON ends the app.
        PublicDialog publicDialog = new PublicDialog(this, R.style.dialog_style, mHandler);
        publicDialog.setCancelable(false);
        publicDialog.show();
        publicDialog.setContent("确定要退出应用吗？");
        publicDialog.setTwoBntText("取消", "确认");
        Window win = publicDialog.getWindow();
        WindowManager.LayoutParams params = publicDialog.getWindow().getAttributes();
        params.width = com.jd.mrd.villagemgr.utils.DPIUtil.getScreen_width() * 490 / 720;
        params.gravity = Gravity.CENTER;
        win.setAttributes(params);

    }

    /**
     * Shared by the exit confirmation and the frozen dialog; any message other than these two
     * cases is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case HandlerMsgId.MSG_DIALOG_RIGHT_BUTTON:
                    exitApp();
                    break;
                case HandlerMsgId.MSG_FROZEN_BUTTON:
                    int id = msg.arg1;
                    FrozenRequest.setFrozeRead(MainFragActivity.this, id, 1);
                    break;
            }
        }
    };

    /**
     * 退出应用
     */
    private void exitApp() {
        // finish runs first, then the message client is released and the polling alarm cancelled,
        // and System.exit ends the process, which also resets statics such as
        // MessagePollingService.isAlarmRun.
        finish();
        MessageClient messageClient = MessageClient.getInstance(null, null, null);
        messageClient.release();

        // Cancelled only when both LoginActivity statics were set, which
        // startMessagePollingService does only on versions above 1.
        if (LoginActivity.alarmMgr != null && LoginActivity.pi != null) {
            LoginActivity.alarmMgr.cancel(LoginActivity.pi);
        }
        System.exit(0);
    }

    /**
     * Shows the hotline overlay that initCallLay wired up; it is public so other classes can open
     * it.
     */
    public void showCallTheHotlinelay() {
        callTheHotlinelay.setVisibility(View.VISIBLE);
    }


    /**
     * Shared by every ShareBean built here: it shows a toast on error and on completion, and does
     * nothing on cancel.
     */
    IUiListener spaceListener = new IUiListener() {

        @Override
        public void onError(UiError e) {
            CommonUtil.showToastTime(MainFragActivity.this, "\u5206\u4eab\u6ca1\u6709\u6210\u529f\u54e6.", 2000);
        }

        @Override
        public void onComplete(Object response) {
            CommonUtil.showToastTime(MainFragActivity.this, "\u5206\u4eab\u6210\u529f", 2000);
        }

        @Override
        public void onCancel() {

        }
    };


    /**
     * The animation runs on the child panel, and the parent is hidden only when it ends, so the
     * slide is seen before the overlay disappears.
     */
    private void hideShareView() {
        TranslateAnimation ta = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.out_to_up);
        ta.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                webShareView.setVisibility(View.GONE);
            }
        });
        shareChildView.startAnimation(ta);


    }

    /**
     * Stores the product before showing the panel, because every share button reads shareInfo. The
     * panel appears with no animation.
     */
    public void showShareView(HighCommissionSkuDto dto) {
        shareInfo = dto;
        webShareView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the product page URL from the sku id and rewrites the last character of uentry with
     * renty before signing. Because the field itself changes, the value stays in place until the
     * next share; single-digit channels keep its length unchanged.
     */
    private String getUentyUrl(int renty) {

        String itemUrl = "http://item.m.jd.com/product/" + shareInfo.getSkuId() + ".html";
        if (!TextUtils.isEmpty(uentry)) {
            // 以分享渠道替换 uentry 的最后一位
            uentry = uentry.substring(0, uentry.length() - 1) + renty;
        }
        return getRecordUrl(itemUrl);
    }

    /**
     * The sign covers the raw parameter values. The return URL is encoded as UTF-8 and then sign
     * is appended after encoding, so it becomes its own parameter of the outer link. If anything
     * throws, whatever returnUrl held at that moment is returned.
     */
    private String getRecordUrl(String returnUrl) {
        try {
            String sign = getSign(channel + "", time + "", tgid, tgtype + "", uentry);
            returnUrl = URLEncoder.encode(returnUrl, "UTF-8");
            returnUrl += "&sign=" + sign;

            // tgpin and tgid go into the query as Base64 of their bytes in the default charset,
            // while channel, time, tgtype and uentry go in as plain text.
            returnUrl = "http://rms.m.jd.com/xq/share.do?" + "channel=" + channel + "&time=" + time + "&tgpin=" + new String(Base64.encodeBase64(tgpin.getBytes()))
                    + "&tgid=" + new String(Base64.encodeBase64(tgid.getBytes())) + "&tgtype=" + tgtype + "&uentry=" + uentry + "&returnurl=" + returnUrl;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnUrl;
    }

    // 各参数分别取 MD5 十六进制后拼接，再整体取一次 MD5
    private String getSign(String channel, String time, String tgid,
                          String tgtype, String uentry) {

        String sign = "";
        String encchannel, enctime, enctgid, enctgtype, encuentry;
        try {
            encchannel = new String(Hex.encodeHex(DigestUtils.md5(String
                    .valueOf(channel))));
            enctime = new String(Hex.encodeHex(DigestUtils.md5(String
                    .valueOf(time))));
            enctgid = new String(Hex.encodeHex(DigestUtils.md5(String
                    .valueOf(tgid))));
            enctgtype = new String(Hex.encodeHex(DigestUtils.md5(String
                    .valueOf(tgtype))));
            encuentry = new String(Hex.encodeHex(DigestUtils.md5(String
                    .valueOf(uentry))));
            // Each of the five values becomes a 32-character MD5 hex string; the 160-character
            // concatenation is hashed again into a 32-character sign.
            sign = new String(Hex.encodeHex(DigestUtils.md5(encchannel + enctime
                    + enctgid + enctgtype + encuentry)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }


    /**
     * Used for the two share types 100 and 103 through ShareFactory; only type 100 gets the
     * summary text. An image is attached only when the product has an image path.
     */
    public void createShareBean(int shareType, String targetUrl) {
        if (TextUtils.isEmpty(targetUrl)) {
            CommonUtil.showToastTime(this, "\u5206\u4eab\u94fe\u63a5\u4e0d\u80fd\u4e3a\u7a7a", 1500);
        } else {
            ShareBean shareBean = new ShareBean();
            if (shareType == 100) {
                shareBean.setSummaray(getResources().getString(R.string.share_content));
            }
            shareBean.setCallBack(spaceListener);
            shareBean.setTitle("\u4fc3\u9500\u63a8\u8350\uff1a" + shareInfo.getSkuName());
            if (!TextUtils.isEmpty(shareInfo.getImgUrl()))
                shareBean.setUrlString(IMGURL_PREFIX + shareInfo.getImgUrl());
            shareBean.setShareSpecies(203);
            shareBean.setTargerUrl(targetUrl);
            shareBean.setShareType(shareType);
            share.shareInfo(shareBean);
        }
    }

    /**
     * Unlike createShareBean, this always sets the summary, and it shares through the WebShareQQ
     * instance.
     */
    public void shareQQ(int shareType, String targetUrl) {
        if (TextUtils.isEmpty(targetUrl)) {
            CommonUtil.showToastTime(this, "\u5206\u4eab\u94fe\u63a5\u4e0d\u80fd\u4e3a\u7a7a", 1500);
        } else {
            ShareBean shareBean = new ShareBean();
            shareBean.setSummaray(getResources().getString(R.string.share_content));
            shareBean.setCallBack(spaceListener);
            shareBean.setTitle("\u4fc3\u9500\u63a8\u8350\uff1a" + shareInfo.getSkuName());
            if (!TextUtils.isEmpty(shareInfo.getImgUrl())) {
                shareBean.setUrlString(IMGURL_PREFIX + shareInfo.getImgUrl());
            }
            shareBean.setShareSpecies(203);
            shareBean.setTargerUrl(targetUrl);
            shareBean.setShareType(shareType);
            WebShareQQ.getInstance(this).shareWebpage(shareBean);
        }
    }

    /**
     * Besides the single image URL, this also passes the image as a one-item list, and it shares
     * through the WebShareQzone instance.
     */
    public void shareQZone(int type, String targetUrl) {
        if (TextUtils.isEmpty(targetUrl)) {
            CommonUtil.showToastTime(this, "\u5206\u4eab\u94fe\u63a5\u4e0d\u80fd\u4e3a\u7a7a", 1500);
        } else {
            ShareBean shareBean = new ShareBean();
            if (!TextUtils.isEmpty(shareInfo.getImgUrl())) {
                shareBean.setUrlString(IMGURL_PREFIX + shareInfo.getImgUrl());
                ArrayList<String> urlList = new ArrayList<String>();
                urlList.add(IMGURL_PREFIX + shareInfo.getImgUrl());
                shareBean.setUrlList(urlList);
            }
            shareBean.setTitle("\u4fc3\u9500\u63a8\u8350\uff1a" + shareInfo.getSkuName());
            shareBean.setCallBack(spaceListener);
            shareBean.setSummaray(getResources().getString(R.string.share_content));
            shareBean.setShareSpecies(203);
            shareBean.setTargerUrl(targetUrl);
            shareBean.setShareType(type);
            WebShareQzone.getInstance(this).shareWebpage(shareBean);
        }
    }


    // 实现复制功能
    @SuppressLint("NewApi")
    public static void copy(String content, Context context) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // trim removes surrounding whitespace before copying; a null content would throw here.
        cmb.setText(content.trim());
    }




}
