/*
 * Signs a user in with account and password through the login helper taken from the application,
 * stores the session details, and then hands off to a role check. The submit button runs
 * checkInput and then loginClick, which hashes the password and passes it, with any captcha data,
 * to JDLoginWithPassword. Results come back through onLoginCallback. A failure that returns
 * picture data keeps it in mPicDataInfo, shows the captcha row and makes the captcha field
 * required on the next attempt. The preferences file "login_remeber" carries the remembered flag
 * and last username between launches, and it receives the pin, tgt and client uuid after a
 * success.
 */
package com.jd.mrd.villagemgr.page;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.mrd.common.msg.ClientConfig;
import com.jd.mrd.project.activity.H5WebPageActivity;
import com.jd.mrd.security.sdk.LoginKit;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.entity.Errorinfo;
import com.jd.mrd.villagemgr.entity.UserInfoBean;
import com.jd.mrd.villagemgr.http.HttpSetting;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.jd.mrd.villagemgr.utils.LoginProcessUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.common.listener.OnLoginCallback;
import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.JumpResult;
import jd.wjlogin_sdk.model.PicDataInfo;
import jd.wjlogin_sdk.util.MD5;

import org.json.JSONObject;

/**
 * 登陆
 */
public class LoginActivity extends JdActivity {

    private EditText loginUsernameEt;
    
    private EditText loginPasswordEt;
    
    private TextView loginSubmitTv;

    private ImageView loginDeleteUsernameIv;
    
    private ImageView loginDeletePasswordIv;
    
    private ImageView loginVerificationcodeIv;

    private EditText loginVerificationcodeEt;

    private View loginVerificationcodeLy;

    private SharedPreferences sp = null;

    private WJLoginHelper loginHelp;

    private boolean bPwdChange = false;

    private int times = 0;
    
    private Gson gson = new Gson();
    
    private Handler handler = new Handler();

    boolean isRemeberme;

    private PicDataInfo mPicDataInfo;

    /**
     * Callback passed to every password login. onFail and onError close the loading indicator, but
     * onSuccess does not close it here. onError posts its UI work to the activity's handler before
     * touching views.
     */
    OnLoginCallback onLoginCallback = new OnLoginCallback() {
        @Override
        public void onSuccess() {

            // The pin and A2 values are read from the helper only after success; A2 is stored
            // further down under the key tgt.
            String pin = loginHelp.getPin();
            String tgt = loginHelp.getA2();

            // The stored user code is the trimmed text of the username field, not the pin returned
            // by the helper.
            UserInfoBean userinfoBean = new UserInfoBean();
            userinfoBean.setUserCode(loginUsernameEt.getText().toString().trim());
            JDSendApp jdSendApp =(JDSendApp)getApplication();
            jdSendApp.setUserInfo(userinfoBean);
            LoginKit.setLastLoginUserId(loginUsernameEt.getText().toString().trim());
            try {
                // Each key is written through a separate editor and its own commit, so each write
                // is saved synchronously on its own.
                sp.edit().putBoolean("isremeber", isRemeberme).commit();
                sp.edit().putString("username", loginUsernameEt.getText().toString().trim()).commit();
                sp.edit().putString("password", "");
                // The pin is stored twice: URL-encoded as UTF-8 under pin, and raw under userpin.
                // If encoding throws, the remaining writes in this try block are skipped.
                sp.edit().putString("pin", URLEncoder.encode(pin, "utf-8")).commit();
                sp.edit().putString("userpin", pin).commit();
                sp.edit().putString("client_info_uuid", loginHelp.getClientInfo().getUuid()).commit();
            }
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // This write sits outside the try, so the token is saved even when the encoding step
            // above throws.
            sp.edit().putString("tgt", tgt).commit();

            // Only after the session values are saved does the role check take over, using the
            // same trimmed username and this activity as context.
            LoginProcessUtils.validateCepAccountRole(loginUsernameEt.getText().toString().trim(),LoginActivity.this);
        }

        @Override
        public void onFail(FailResult failResult, PicDataInfo picDataInfo) {
            onCloseLoading();
            String message = failResult.getMessage();
            // This is assigned even when the value is null, so a failure without picture data
            // clears the captcha requirement used by checkInput and loginClick.
            mPicDataInfo = picDataInfo;
            if (picDataInfo != null) {
                loginVerificationcodeLy.setVisibility(View.VISIBLE);
                // The captcha image is decoded straight from the returned bytes into a bitmap for
                // the image view.
                byte[] b = mPicDataInfo.getsPicData();
                Bitmap bmp = BitmapFactory.decodeByteArray(b, 0, b.length);
                loginVerificationcodeIv.setImageBitmap(bmp);
            }
            if (failResult.getReplyCode() == 8) {
                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
            }
            else if (failResult.getReplyCode() == 7) {
                // times counts reply-code-7 failures across attempts. The first two show the
                // account-not-found message; the third shows the register prompt and resets times
                // to 0, so the cycle repeats every three such failures.
                if (times < 2) {
                    times++;
                    CommonUtil.showToast(LoginActivity.this, "您输入的账号不存在,请核对后重试");
                }
                else {
                    times = 0;
                    CommonUtil.showToast(LoginActivity.this, "您需要注册一个新账号吗？");
                }
            }
            else {
                CommonUtil.showToast(LoginActivity.this, message);
            }

        }
        
        @Override
        public void onError(final String error) {
            // The error string is parsed as Errorinfo JSON, and its errMsg is shown. Both steps
            // run inside the posted Runnable, on the thread that created the handler field.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onCloseLoading();
                    Errorinfo errorinfo = gson.fromJson(error.toString(), new TypeToken<Errorinfo>() {}.getType());
                    CommonUtil.showToast(LoginActivity.this, errorinfo.getErrMsg());

                }
            });

        }

        @Override
        public void onFail(FailResult failResult, JumpResult jumpResult, PicDataInfo picInfo) {
            // A reply code from -128 to -113 opens the web page; for example, -120 goes there. Any
            // other code, for example 7, falls through to the two-argument onFail, and jumpResult
            // is dropped.
            byte replyCode = failResult.getReplyCode();
            if (replyCode >= -128 && replyCode <= -113) { // 风控
                onCloseLoading();
                startRiskControlWebPage(jumpResult.getUrl(), jumpResult.getToken());
            }
            else {
                onFail(failResult, picInfo);
            }
        }
    };

    @Override
    protected HttpSetting onCreatHttpSetting() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        TextView welcomeVersionTips=(TextView) findViewById(R.id.welcome_version_tips_tv);
        // The version comes from the app's device info map.
        welcomeVersionTips.setText("V" + JDSendApp.getInstance().getDeviceInfoMap().get("appVersion"));
        isLoaded = true;
        loginUsernameEt = (EditText) findViewById(R.id.login_username_et);
        loginPasswordEt = (EditText) findViewById(R.id.login_password_et);
        loginSubmitTv = (TextView) findViewById(R.id.login_submit_tv);
        loginDeleteUsernameIv = (ImageView) findViewById(R.id.login_delete_username_iv);
        loginDeletePasswordIv = (ImageView) findViewById(R.id.login_delete_password_iv);
        loginVerificationcodeEt = (EditText) findViewById(R.id.login_verificationcode_et);
        loginVerificationcodeLy = findViewById(R.id.login_verificationcode_lay);
        loginVerificationcodeIv = (ImageView) findViewById(R.id.login_verificationcode_iv);
        // The preferences must be opened before the remembered flag and name are read below, and
        // before any login callback writes to them.
        sp = getSharedPreferences("login_remeber", Context.MODE_PRIVATE);
        loginHelp = JDSendApp.getInstance().getLoginHelp();
        // isRemeberme is only read here within this class. It is passed to the helper as the
        // save-password flag and written back on success.
        isRemeberme=sp.getBoolean("isremeber",false);
        loginUsernameEt.addTextChangedListener(watcherUerNmae);

        loginDeleteUsernameIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loginUsernameEt.setText("");
                // setFocusable(true) only makes the field focusable; it does not move the focus or
                // the cursor.
                loginUsernameEt.setFocusable(true);
            }
        });

        loginPasswordEt.addTextChangedListener(watcherPassword);
        loginDeletePasswordIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loginPasswordEt.setText("");
                loginPasswordEt.setFocusable(true);
            }
        });

        loginSubmitTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkInput()) {
                    loginClick();
                }
            }
        });

        // Prefills the last successful username. An empty default means no earlier login, so the
        // field is left empty.
        String remeberName = sp.getString("username", "");

        if (!remeberName.equals("")) {
            loginUsernameEt.setText(remeberName);
            loginPasswordEt.setFocusable(true);
        }
        //测试平台时自动点击登录
        if (ClientConfig.isForTestPlatform)
            loginSubmitTv.performClick();
    }

    @Override
    protected void onBindView(Object object) {

    }

    @Override
    public Object parser(JSONObject jsonObject) {
        return null;
    }

    private void loginClick() {
        onShowLoading();

        try {
            String userAccount = loginUsernameEt.getText().toString().trim();
            String pswd = loginPasswordEt.getText().toString().trim();
            // The password is trimmed before MD5.encrypt32 is applied, so leading or trailing
            // spaces typed by the user are not part of the hash that is sent.
            pswd = MD5.encrypt32(pswd);
            boolean isSavePassword = isRemeberme;
            // The typed captcha is attached only when an earlier failure returned picture data;
            // otherwise null is passed as the picture info.
            if (mPicDataInfo != null) {
                String autoCode = loginVerificationcodeEt.getText().toString().trim();
                mPicDataInfo.setAuthCode(autoCode);
            }

            loginHelp.JDLoginWithPassword(userAccount, pswd, mPicDataInfo, isSavePassword, onLoginCallback);

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startRiskControlWebPage(String url, String token) {
        Intent intent = new Intent(LoginActivity.this, H5WebPageActivity.class);
        // The token, appid and returnurl are appended as a query string, and a ? is always added
        // right after the given url.
        intent.putExtra("paramurl", url + "?token=" + token + "&appid=123&returnurl=" + "success.jd.com");
        startActivity(intent);
    }

    /**
     * Checks the username first, then the password, then the captcha, and the captcha only when
     * mPicDataInfo is set. The first empty value gets a toast and returns false. Values are
     * trimmed, so text made only of spaces counts as empty.
     */
    private boolean checkInput() {

        boolean ret = false;
        String account = loginUsernameEt.getText().toString().trim();
        if (account == null || account.equals("")) {
            Toast.makeText(LoginActivity.this, "请输入用户名", Toast.LENGTH_SHORT).show();
            loginUsernameEt.setFocusable(true);
            return ret;
        }
        else {
            String pwd = loginPasswordEt.getText().toString().trim();
            if (pwd == null || pwd.equals("")) {
                Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                loginPasswordEt.setFocusable(true);
                return ret;
            }
            String autoCode = loginVerificationcodeEt.getText().toString().trim();
            if (mPicDataInfo != null && (autoCode == null || autoCode.equals(""))) {
                Toast.makeText(LoginActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                loginVerificationcodeEt.setFocusable(true);
                return ret;
            }
        }
        ret = true;
        return ret;
    }
    /**
     * Shows the username clear icon only while the field has text. onTextChanged keeps the new
     * text, and afterTextChanged then measures its length.
     */
    private TextWatcher watcherUerNmae = new TextWatcher() {
        private CharSequence tempTextValue;
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            tempTextValue = s;
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
        }
        
        @Override
        public void afterTextChanged(Editable s) {
            if(tempTextValue != null){
                if (tempTextValue.length() < 1) 
                    loginDeleteUsernameIv.setVisibility(View.INVISIBLE);
                else 
                    loginDeleteUsernameIv.setVisibility(View.VISIBLE);
            }
        }
    };
    
    /**
     * Same visibility rule as the username watcher, applied to the password clear icon.
     */
    private TextWatcher watcherPassword = new TextWatcher() {
        private CharSequence tempTextValue;
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            tempTextValue = s;
            
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
        }
        
        @Override
        public void afterTextChanged(Editable s) {
            // Set on every edit, including one that empties the field.
            bPwdChange = true;
            if(tempTextValue != null){
                if (tempTextValue.length() < 1) 
                    loginDeletePasswordIv.setVisibility(View.INVISIBLE);
                else 
                    loginDeletePasswordIv.setVisibility(View.VISIBLE);
            }
        }
    };

    public static PendingIntent pi;
    public static AlarmManager alarmMgr;

}
