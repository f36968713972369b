/*
 * Lets the user send an invitation link to one phone number by call, SMS, WeChat or QQ. initData
 * creates the QQ and WeChat SDK handles and reads the number and link from the intent, showing a
 * toast and closing when either is empty. initView routes taps on the option layouts, the cancel
 * button and the background to onClick. Every option logs a StatService custom event first; WeChat
 * and QQ sharing check that the app is installed and otherwise only show a toast.
 */
package com.jd.mrd.villagemgr.page;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.stat.StatService;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class ShareUrlActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys the caller must fill; both values are required by initData.
     */
    public static final String INVITATION_PHONE = "invitation_phone";
    public static final String INVITATION_LINK = "invitation_link";

    private String phoneNumber = "";
    private String invitationLink = "";
    Tencent mTencent = null;
    private IWXAPI wxApi = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_url_activity_layout);
        initData();// 初始化并校验数据
        initView();// 初始化VIEW
    }

    private void initData() {
        // 初始化ＱＱ辅助类
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
        // 创建微信API实例
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        invitationLink = getIntent().getStringExtra(INVITATION_LINK);
        phoneNumber = getIntent().getStringExtra(INVITATION_PHONE);
        // The phone number is checked first, so when both values are empty only the phone toast
        // appears.
        if (TextUtils.isEmpty(phoneNumber)) {
            CommonUtil.showToast(this, "手机号码不存在");
            // finish only schedules closing, so onCreate still goes on to initView.
            finish();
        } else if (TextUtils.isEmpty(invitationLink)) {
            CommonUtil.showToast(this, "分享地址不存在");
            finish();
        }
    }

    private void initView() {
        findViewById(R.id.share_url_cancel_but).setOnClickListener(this);
        findViewById(R.id.share_url_call_layout).setOnClickListener(this);
        findViewById(R.id.share_url_message_layout).setOnClickListener(this);
        findViewById(R.id.share_url_wechat_layout).setOnClickListener(this);
        findViewById(R.id.share_url_qq_layout).setOnClickListener(this);
        findViewById(R.id.share_activity_parent_layout).setOnClickListener(this);
        findViewById(R.id.share_url_cancel_but).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the background acts as cancel and logs the same event name as the cancel
            // button.
            case R.id.share_activity_parent_layout://取消
                StatService.trackCustomEvent(this, "haoyou_quxiao");
                finish();
                break;
            case R.id.share_url_call_layout://电话
                StatService.trackCustomEvent(this, "haoyou_dianhua");
                // ACTION_CALL dials at once instead of opening the dialer, which requires the
                // CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                startActivity(intent);
                break;
            case R.id.share_url_message_layout://短信
                StatService.trackCustomEvent(this, "haoyou_duanxin");
                // 调用系统界面发送信息
                Intent it = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
                // SENDTO with an smsto: URI opens a messaging app addressed to the number;
                // sms_body prefills the text, with the invitation link appended at the end.
                it.putExtra("sms_body", "我在做京东的乡村推广员，京东是全国最大的正品网购平台，物美价廉，送货上门，非常方便！注册个账号支持一下吧！注册链接:" + invitationLink);
                startActivity(it);
                break;
            case R.id.share_url_wechat_layout://微信好友
                StatService.trackCustomEvent(this, "haoyou_weixinhaoyou");
                shareWechat(invitationLink);
                break;
            case R.id.share_url_qq_layout://ＱＱ好友
                StatService.trackCustomEvent(this, "haoyou_qqhaoyou");
                shareQQ(invitationLink);
                break;
            case R.id.share_url_cancel_but://取消
                StatService.trackCustomEvent(this, "haoyou_quxiao");
                finish();
                break;

        }
    }

    private void shareWechat(String promotionUrl) {
        // Checked before building the message, because without the app there is nothing to send
        // the request to.
        if (!wxApi.isWXAppInstalled()) {
            CommonUtil.showToast(this, "您还未安装微信客户端");
        } else {
            // 初始化一个WXWebpageObject对象
            WXWebpageObject webpage = new WXWebpageObject();
            // 填充Url
            webpage.webpageUrl = promotionUrl;
            // 用WXWebpageObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage(webpage);
            // 填充标题
            msg.title = "我在做京东的乡村推广员，注册个账号支持一下吧！";
            // 填充描述
            msg.description = "网购上京东,省钱又轻松,正品行货,品质保证！";
            // 填充图标
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            // The launcher icon is decoded and attached as the card thumbnail.
            msg.setThumbImage(thumb);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the request's transaction id, letting a
            // later response be matched to it.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // WXSceneSession sends to a chosen chat instead of the timeline.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            wxApi.sendReq(req);
        }

    }

    public void shareQQ(String promotionUrl) {

        // Looks up the QQ package; when it is missing only a toast is shown, with 500 passed as
        // its time argument.
        if (!CommonUtil.checkApkExist(this, "com.tencent.mobileqq")) {
            CommonUtil.showToastTime(this, "未检测到QQ终端", 500);
        } else {
            Bundle params = new Bundle();
            // The default type shares a link card built from the title, summary, target URL and
            // image URL below.
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            params.putString(QQShare.SHARE_TO_QQ_TITLE, "我在做京东的乡村推广员，注册个账号支持一下吧！");
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, "网购上京东,省钱又轻松,正品行货,品质保证！");
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, promotionUrl);
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "http://storage.vendor.example/com.test.villagemgr/villagemgr.png?Expires=3596544230&AccessKey=YOUR_ACCESS_KEY&Signature=YOUR_SIGNATURE");
            params.putString(QQShare.SHARE_TO_QQ_APP_NAME, getResources().getString(R.string.app_name));
            // The outcome goes to BaseUiListener, whose callbacks are empty, so success, error and
            // cancel all leave the screen as it is.
            mTencent.shareToQQ(this, params, new BaseUiListener());
        }
    }

    class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
        }

        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {

        }

        @Override
        public void onCancel() {
        }

    }
}
