/*
 * Collects a form of account, management type, staff level, text fields, an image category and
 * photos, then sends it to a remote service method and closes with RESULT_ADD_SUCCESS when the
 * service answers code 0. Submitting validates the fields on a worker thread and compresses the
 * selected photos into local paths in imglsList. It then uploads them one at a time, each success
 * moving a returned URL into imgList, and only after the last upload sends the form with those
 * URLs attached. The photo selection lives in the static Bimp.tempSelectBitmap list, shared with
 * the album and gallery screens and cleared when this screen starts and ends. Worker threads hand
 * UI work back to the main thread through mHandler.
 */
package com.jd.mrd.villagemgr.page;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jd.mrd.common.msg.ClientConfig;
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
import com.jd.mrd.photo.util.Res;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.entity.ApdsImgInfo;
import com.jd.mrd.villagemgr.entity.investigation.AddCooperationInterviewBean;
import com.jd.mrd.villagemgr.entity.investigation.CooperationAccessoryImageBean;
import com.jd.mrd.villagemgr.entity.investigation.InvestigationSelectTypeBean;
import com.jd.mrd.villagemgr.jsf.JsfConstant;
import com.jd.mrd.villagemgr.jsf.JsfRequest;
import com.jd.mrd.villagemgr.utils.AgricultureProductsUtil;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.jd.mrd.villagemgr.utils.DPIUtil;
import com.jd.mrd.villagemgr.utils.FileUploadMultipartRequestEntity;
import com.jd.mrd.villagemgr.utils.UpLoadUtil;
import com.jd.mrd.villagemgr.view.PublicDialog;
import com.jd.mrd.villagemgr.view.TitleView;
import com.tencent.stat.StatService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import com.jd.mrd.villagemgr.utils.HandlerMsgId;

/**
 * Activity behind the add form; the caller learns of a saved record only through the
 * RESULT_ADD_SUCCESS result set in submitData before finish.
 */
public class InvestigationAddActivity extends BaseActivity {


    /**
     * request code
     */
    public static final int REQUEST_CODE = 0X00D2;

    /**
     * result code
     */
    public static final int RESULT_ADD_SUCCESS = 0x00C8;

    /**
     * Photo grid; the cell one past the last selected image opens the picker popup, the others
     * open the gallery at that image.
     */
    private GridView picGv = null;

    /**
     * Adapter over the shared selection list; onRestart asks it to update so images added on other
     * screens appear.
     */
    private GridImageUploadAdapter imageUploadAdapter = null;

    /**
     * Content layout of the picker popup, animated when shown and cleared on every dismiss path so
     * the animation does not linger.
     */
    private LinearLayout ll_popup = null;
    private PopupWindow pop = null;

    /**
     * Management type picked on the type screen; null until one is chosen, and getSubmitData
     * refuses to build a request while it or its main type is null.
     */
    private InvestigationSelectTypeBean currentTypeInfo = null;

    /**
     * Server-side image URLs returned by successful uploads, in upload order; submitData turns
     * them into accessory entries and then empties it.
     */
    private ArrayList<ApdsImgInfo> imgList = new ArrayList<ApdsImgInfo>();
    /**
     * Local paths of compressed photos still waiting to upload; submitImage always takes index 0
     * and removes it only after that upload succeeds.
     */
    private ArrayList<ApdsImgInfo> imglsList = new ArrayList<ApdsImgInfo>();

    /**
     * mentou
     */
    private TextView mentouTv;
    /**
     * diannei
     */
    private TextView dianneiTv;
    /**
     * zhengjian
     */
    private TextView zhengjianTv;

    /**
     * Created without a Looper on the activity's construction thread, so posted runnables run on
     * the main thread. The worker threads in the submit path rely on this for toasts, dialogs and
     * the final submitData call.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Only the exit dialog's right button is handled; this handler is passed to
            // PublicDialog, which sends MSG_DIALOG_RIGHT_BUTTON to it.
            switch (msg.what) {

                // exit confirmed in the dialog
                case HandlerMsgId.MSG_DIALOG_RIGHT_BUTTON:
                    // Leaves without saving; the form is not persisted anywhere, which is what the
                    // exit dialog warns about.
                    finish();
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * 当前选中的员工级别
     */
    private int currStaffLevel = 1;

    /**
     * 当前选中的图片类型
     */
    private int currAccessoryType = 2;

    /**
     * Lets the multi-line scene and strategy fields scroll their own text instead of the parent
     * view intercepting the drag.
     */
    private View.OnTouchListener myOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Asks the parent not to intercept this gesture; returning false still lets the
            // EditText handle the touch normally.
            v.getParent().requestDisallowInterceptTouchEvent(true);

            return false;
        }

    };

    /**
     * management type select textview
     */
    private TextView managementTypeTv = null;

    /**
     * matching market edittext
     */
    private EditText mateMarketEt = null;

    /**
     * merchant name edittext
     */
    private EditText traderNameEt = null;

    /**
     * spread scene edittext
     */
    private EditText spreadSceneEt = null;

    /**
     * push user strategy edittext
     */
    private EditText strategyEt = null;

    /**
     * add push user account edittext
     */
    private EditText addUserNameEt = null;

    /**
     * Shared by all five text fields. On losing focus the cursor goes back to position 0, so a
     * long entry shows its start rather than its end.
     */
    private View.OnFocusChangeListener myFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus && v instanceof EditText) {
                ((EditText) v).setSelection(0);
            }
        }
    };

    /**
     * initCamera must run before initView, since it creates the grid adapter that later code and
     * onRestart use. initView then clears the shared selection list so each visit starts with no
     * photos.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.investigation_add_activity_layout);
        initCamera();
        initView();
        // Starts page tracking with the stats service under this page label.
        StatService.trackBeginPage(this, "diaocha3");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Records the end event for the same page label in the stats service.
        StatService.trackEndPage(this, "diaocha3");
    }

    /**
     * Builds the photo grid and the bottom popup offering camera, album and cancel, and wires grid
     * taps to either the popup or the gallery.
     */
    private void initCamera() {
        Res.init(this);
        picGv = (GridView) findViewById(R.id.product_sell_product_pic_gridview);
        picGv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        View parentView = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) parentView.findViewById(R.id.ll_popup);
        pop = new PopupWindow(InvestigationAddActivity.this);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background together with focusable and outside-touchable lets the PopupWindow
        // close on outside taps and the back key.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(parentView);
        RelativeLayout parent = (RelativeLayout) parentView.findViewById(R.id.parent);
        Button bt1 = (Button) parentView
                .findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) parentView
                .findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) parentView
                .findViewById(R.id.item_popupwindows_cancel);
        // Tapping the popup's root area outside the buttons dismisses it, the same as cancel.
        parent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AgricultureProductsUtil.hideKeyBord(InvestigationAddActivity.this);
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // Camera choice: hides the keyboard, launches the capture intent, and closes the popup.
        bt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AgricultureProductsUtil.hideKeyBord(InvestigationAddActivity.this);
                photo();
                pop.dismiss();
                ll_popup.clearAnimation();
            }

        });
        // Album choice starts AlbumActivity without a result; whatever it adds to the shared list
        // is picked up in onRestart when this screen returns.
        bt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(InvestigationAddActivity.this,
                        AlbumActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_translate_in,
                        R.anim.activity_translate_out);
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        imageUploadAdapter = new GridImageUploadAdapter(this);
        picGv.setAdapter(imageUploadAdapter);
        // Position equal to the selection size is the cell past the last image. With two images
        // selected, tapping position 2 opens the picker, while positions 0 and 1 open the gallery
        // at that index.
        picGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                if (position == Bimp.tempSelectBitmap.size()) {
                    AgricultureProductsUtil.hideKeyBord(InvestigationAddActivity.this);
                    ll_popup.startAnimation(AnimationUtils.loadAnimation(InvestigationAddActivity.this,
                            R.anim.activity_translate_in));
                    pop.showAtLocation(InvestigationAddActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                } else {
                    // The gallery receives the fixed "position" extra "1" and the tapped index as
                    // "ID".
                    Intent intent = new Intent(InvestigationAddActivity.this, GalleryActivity.class);
                    intent.putExtra("position", "1");
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Wires the title bar, submit button, level and image-type selectors, text fields and the
     * management type picker.
     */
    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.investigation_add_titleview);
        titleView.setTitleName("新增");
        // The title back button goes through the same confirmation dialog as the hardware back
        // key.
        titleView.getBackImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogOnExit();
            }
        });
        Bimp.tempSelectBitmap.clear();

        // Submit flow: validate, show the loading dialog, compress photos into imglsList, then
        // upload images first or send the form directly when there are none.
        findViewById(R.id.investigation_submit_button_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears paths left from an earlier attempt so only this attempt's compression
                // results are uploaded.
                imglsList.clear();
                // Validation and compression run off the main thread; anything touching the UI is
                // posted through mHandler.
                new Thread() {
                    public void run() {
                        final AddCooperationInterviewBean aiRequest = getSubmitData();
                        // A null request means validation failed and a toast was already queued,
                        // so nothing is shown or sent.
                        if (aiRequest != null) {
                            mHandler.post(new Runnable() {
                                public void run() {
                                    CommonLoadingDialog.getInstanceDialog().showDialog(InvestigationAddActivity.this, "正在提交");
                                }
                            });
                            // Each compressed photo reports its local path through itemComplete.
                            // The size check that follows sees only paths delivered before this
                            // call returns.
                            PhotoUtil.photoResultCompressList(new PhotoUtil.IPhotoCompressCanBack() {
                                public void itemComplete(String url) {
                                    ApdsImgInfo imgInfo = new ApdsImgInfo(url);

                                    imglsList.add(imgInfo);
                                }
                            });

                            // With paths present the images upload first and submitImage chains
                            // into submitData. Otherwise the form is sent straight away from this
                            // worker thread.
                            if (imglsList != null && imglsList.size() > 0) {
                                submitImage(aiRequest);
                            } else {
                                submitData(aiRequest);
                            }
                        }
                    }

                }.start();
            }
        });
        // Single-choice selector: all three levels are reset to the default look, then the clicked
        // one is highlighted. Clicking B, for example, sets currStaffLevel to 2.
        View.OnClickListener levelClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextColorOrBackgroundDefault(selectATv);
                setTextColorOrBackgroundDefault(selectBTv);
                setTextColorOrBackgroundDefault(selectCTv);
                switch (v.getId()) {
                    case R.id.investigation_level_select_a_tv:
                        currStaffLevel = 1;
                        break;
                    case R.id.investigation_level_select_b_tv:
                        currStaffLevel = 2;
                        break;
                    case R.id.investigation_level_select_c_tv:
                        currStaffLevel = 3;
                        break;
                }
                setTextColorOrBackgroundDown((TextView) v);
            }
        };
        selectATv = (TextView) findViewById(R.id.investigation_level_select_a_tv);
        selectBTv = (TextView) findViewById(R.id.investigation_level_select_b_tv);
        selectCTv = (TextView) findViewById(R.id.investigation_level_select_c_tv);
        selectATv.setOnClickListener(levelClickListener);
        selectBTv.setOnClickListener(levelClickListener);
        selectCTv.setOnClickListener(levelClickListener);

        // Same single-choice pattern for the image category. Mentou gives 1, diannei 2 and
        // zhengjian 3, and submitData applies that one value to every uploaded image.
        View.OnClickListener accessoryTypeOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextColorOrBackgroundDefault(mentouTv);
                setTextColorOrBackgroundDefault(dianneiTv);
                setTextColorOrBackgroundDefault(zhengjianTv);
                switch (v.getId()) {
                    case R.id.investigation_image_type_mentou_tv:
                        currAccessoryType = 1;
                        break;
                    case R.id.investigation_image_type_diannei_tv:
                        currAccessoryType = 2;
                        break;
                    case R.id.investigation_image_type_zhengjian_tv:
                        currAccessoryType = 3;
                        break;
                }
                setTextColorOrBackgroundDown((TextView) v);
            }
        };
        mentouTv = (TextView) findViewById(R.id.investigation_image_type_mentou_tv);
        dianneiTv = (TextView) findViewById(R.id.investigation_image_type_diannei_tv);
        zhengjianTv = (TextView) findViewById(R.id.investigation_image_type_zhengjian_tv);
        mentouTv.setOnClickListener(accessoryTypeOnClick);
        dianneiTv.setOnClickListener(accessoryTypeOnClick);
        zhengjianTv.setOnClickListener(accessoryTypeOnClick);

        addUserNameEt = (EditText) findViewById(R.id.investigation_add_user_name_et);
        mateMarketEt = (EditText) findViewById(R.id.investigation_market_et);
        traderNameEt = (EditText) findViewById(R.id.investigation_merchant_et);
        spreadSceneEt = (EditText) findViewById(R.id.investigation_scene_et);
        strategyEt = (EditText) findViewById(R.id.investigation_strategy_et);

        spreadSceneEt.setOnTouchListener(myOnTouchListener);
        strategyEt.setOnTouchListener(myOnTouchListener);

        addUserNameEt.setOnFocusChangeListener(myFocusChangeListener);
        mateMarketEt.setOnFocusChangeListener(myFocusChangeListener);
        traderNameEt.setOnFocusChangeListener(myFocusChangeListener);
        spreadSceneEt.setOnFocusChangeListener(myFocusChangeListener);
        strategyEt.setOnFocusChangeListener(myFocusChangeListener);

        managementTypeTv = (TextView) findViewById(R.id.investigation_management_type_select_tv);
        // The type picker needs the account first. It receives the current selection and the
        // URL-encoded account, and answers under request code 3, handled in onActivityResult.
        managementTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(addUserNameEt.getText().toString())) {
                    Intent intent = new Intent(InvestigationAddActivity.this, SelectInvestigationTypeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(SelectInvestigationTypeActivity.PARAM_CURRENT_TYPE, currentTypeInfo);
                    bundle.putSerializable("param_jdaccount", CommonUtil.toUrlEncode(addUserNameEt.getText().toString(),"utf-8"));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 3);
                } else {
                    showToast("您还未输入推广员账户");
                }

            }
        });


    }

    private TextView selectATv, selectBTv, selectCTv;

    /**
     * Selected look: the pressed background with opaque white text.
     */
    private void setTextColorOrBackgroundDown(TextView tv) {
        tv.setBackgroundResource(R.drawable.investigation_type_bg_down);
        tv.setTextColor(0xFFFFFFFF);
    }

    /**
     * Unselected look: the default background with grey text.
     */
    private void setTextColorOrBackgroundDefault(TextView tv) {
        tv.setBackgroundResource(R.drawable.investigation_type_bg_default);
        tv.setTextColor(Color.parseColor("#8C8C8C"));
    }


    /**
     * Validates the form and builds the request, returning null after queuing a toast at the first
     * failing check. Checks run in this order: account, management type, matching market, spread
     * scene, strategy. For example, with an account but no type chosen, only the type toast
     * appears. Runs on a worker thread, which is why toasts go through showToast.
     */
    private AddCooperationInterviewBean getSubmitData() {
        AddCooperationInterviewBean aParams = new AddCooperationInterviewBean();

        // User code and cooperation code come from the app-wide session objects, not from the
        // form.
        aParams.setUserCode(JDSendApp.getInstance().getUserInfo().getUtf8UserCode());
        aParams.setCooperationCode(JDSendApp.getInstance().getPersonInfo().getCooperationCode());
        if (!TextUtils.isEmpty(addUserNameEt.getText().toString())) {
            // The account is sent URL-encoded as UTF-8, the same encoding passed to the type
            // picker.
            aParams.setJdAccount(CommonUtil.toUrlEncode(addUserNameEt.getText().toString(),"utf-8"));
            if (currentTypeInfo != null && currentTypeInfo.getType() != null) {
                aParams.setRunType(currentTypeInfo.getType().getTypeCode());
            } else {
                showToast("请选择经营类型");
                aParams = null;
                return aParams;
            }
            // A sub-type is optional; when absent the sub run type stays unset.
            if (currentTypeInfo.getSubType() != null) {
                aParams.setSubRunType(currentTypeInfo.getSubType().getTypeCode());
            }
            // The level defaults to 1 when the user never tapped a level.
            aParams.setStaffLevel(currStaffLevel);
            if (!TextUtils.isEmpty(mateMarketEt.getText().toString())) {
                aParams.setMateMarket(mateMarketEt.getText().toString());
            } else {
                showToast("匹配市场未填写");
                aParams = null;
                return aParams;
            }

            // The merchant name is the only text field not checked, so it may be sent empty.
            aParams.setTraderName(traderNameEt.getText().toString());

            if (!TextUtils.isEmpty(spreadSceneEt.getText().toString())) {
                aParams.setSpreadScene(spreadSceneEt.getText().toString());
            } else {
                showToast("推广场景未填写");
                aParams = null;
                return aParams;
            }
            if (!TextUtils.isEmpty(strategyEt.getText().toString())) {
                aParams.setSpreadStrategy(strategyEt.getText().toString());
            } else {
                showToast("推广策略未填写");
                aParams = null;
                return aParams;
            }

            // Organisation and region fields, from organisation down to town, are all copied from
            // the app's cooperation data.
            aParams.setOrgId(JDSendApp.getInstance().getCoperatinoMsg().getOrgId());
            aParams.setOrgName(JDSendApp.getInstance().getCoperatinoMsg().getOrgName());
            aParams.setProvinceId(JDSendApp.getInstance().getCoperatinoMsg().getProvinceId());
            aParams.setProvinceName(JDSendApp.getInstance().getCoperatinoMsg().getProvinceName());
            aParams.setCityId(JDSendApp.getInstance().getCoperatinoMsg().getCityId());
            aParams.setCityName(JDSendApp.getInstance().getCoperatinoMsg().getCityName());
            aParams.setCountyId(JDSendApp.getInstance().getCoperatinoMsg().getCountyId());
            aParams.setCountyName(JDSendApp.getInstance().getCoperatinoMsg().getCountyName());
            aParams.setTownId(JDSendApp.getInstance().getCoperatinoMsg().getTownId());
            aParams.setTownName(JDSendApp.getInstance().getCoperatinoMsg().getTownName());

        } else {
            showToast("您还未输入推广员账户");
            aParams = null;
            return aParams;
        }

        return aParams;
    }

    /**
     * 上传图片
     *
     * @param addRequest
     */

    private void submitImage(final AddCooperationInterviewBean addRequest) {
        if (imglsList.size() > 0) {
            Thread t = new Thread() {
                @Override
                public void run() {

                    try {
                        // Only index 0 is read; the list shrinks by one per successful upload,
                        // which drives the chain to its end.
                        final File file = new File(imglsList.get(0).getUrl());
                        if (file.exists()) {
                            // Upload target is the server address chosen by
                            // ClientConfig.isRealServer with the image upload path appended.
                            UpLoadUtil.uploadPhoto(ClientConfig.getHttpServerAddress(ClientConfig.isRealServer) + "/mrd/uploadImage", new FileUploadMultipartRequestEntity.ProgressListener() {

                                @Override
                                public void uploadProgress(long uploaded) {

                                }

                                @Override
                                public void sucess(String sResult) {
                                    try {
                                        JSONObject object = new JSONObject(sResult);
                                        // Code 0 is success; the hosted URL is read from
                                        // data.imageUrl.
                                        if (object.getInt("code") == 0) {
                                            JSONObject dataObject = object.getJSONObject("data");
                                            // Removed before recursing so the next call picks up
                                            // the following path. With three paths, three
                                            // successful calls leave imglsList empty and imgList
                                            // holding three URLs.
                                            imglsList.remove(0);
                                            imgList.add(new ApdsImgInfo(dataObject.getString("imageUrl")));
                                            if (imglsList.size() > 0) {

                                                submitImage(addRequest);
                                            } else {
                                                // The final form submission is posted to the main
                                                // thread so its callbacks and finish() run there.
                                                mHandler.post(new Runnable() {
                                                    public void run() {

                                                        submitData(addRequest);
                                                    }
                                                });
                                            }
                                        } else {
                                            uploadImageFail();
                                        }
                                    } catch (final Exception e) {
                                        mHandler.post(new Runnable() {
                                            public void run() {
                                                uploadImageFail();
                                            }
                                        });
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void size(long size) {

                                }

                                @Override
                                public void fail() {
                                    mHandler.post(new Runnable() {
                                        public void run() {
                                            uploadImageFail();
                                        }
                                    });
                                }
                            }, file);
                        } else {
                            // A compressed file that no longer exists on disk fails the whole
                            // submission instead of being skipped.
                            mHandler.post(new Runnable() {
                                public void run() {
                                    uploadImageFail();
                                }
                            });

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            };
            t.start();
        } else {
            // Empty-list branch: dismisses the loading dialog and asks the user to choose an
            // image.
            mHandler.post(new Runnable() {
                public void run() {
                    CommonLoadingDialog.getInstanceDialog().dismissDialog(InvestigationAddActivity.this);
                }
            });
            showToast("请选择图片上传");
        }
    }

    /**
     * 上传数据
     *
     * @param addCooperationInterviewReq
     */
    private void submitData(AddCooperationInterviewBean addCooperationInterviewReq) {
        if (imgList != null && imgList.size() > 0) {
            ArrayList<CooperationAccessoryImageBean> imgCabList = new ArrayList<CooperationAccessoryImageBean>();
            for (ApdsImgInfo aii : imgList) {
                CooperationAccessoryImageBean cb = new CooperationAccessoryImageBean();
                cb.setAccessoryLink(aii.getUrl());
                // Every image gets the category selected at submit time, not one per image.
                cb.setAccessoryType(currAccessoryType);
                imgCabList.add(cb);
            }
            addCooperationInterviewReq.setAccessoryList(imgCabList);
            // Emptied after use so a later submission does not send these URLs again.
            imgList.clear();
        }


        JsfRequest<AddCooperationInterviewBean> request = new JsfRequest<AddCooperationInterviewBean>();
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("service", "com.jd.ql.cep.jsf.CepUpdateJsfService");
        bodyMap.put("method", "addCooperationInterview");
        // The alias depends on the same server flag used for the upload address.
        bodyMap.put("alias", JsfConstant.getInvestigationAlias2(ClientConfig.isRealServer));
        // With a null request nothing is sent and the loading dialog stays as it is.
        if (addCooperationInterviewReq != null) {
            Gson gson = new Gson();
            String param = gson.toJson(addCooperationInterviewReq);
            bodyMap.put("param", param);
            request.setBodyMap(bodyMap);
            request.setCallBack(new IHttpCallBack() {
                @Override
                public <T> void onSuccessCallBack(T t, String tag) {
                    // The loading dialog is dismissed in every callback except onStartCallBack, so
                    // no path leaves it showing after a reply.
                    CommonLoadingDialog.getInstanceDialog().dismissDialog(InvestigationAddActivity.this);
                    try {
                        // The response's "data" field is itself a JSON string and is parsed a
                        // second time to reach code and message.
                        String oo = new JSONObject(t.toString()).getString("data");
                        JSONObject objec = new JSONObject(oo);
                        if (objec.getInt("code") == 0) {
                            setResult(RESULT_ADD_SUCCESS);
                            finish();
                        } else {
                            try {
                                // A non-zero code shows the server's message; if that field is
                                // missing, a generic "not saved, retry" toast is shown instead.
                                showToast(objec.getString("message"));
                            } catch (Exception e) {
                                showToast("没有成功保存,请重试");
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStartCallBack(String tag) {
                }

                @Override
                public void onCancelCallBack(String tag) {
                    CommonLoadingDialog.getInstanceDialog().dismissDialog(InvestigationAddActivity.this);
                }

                @Override
                public void onFailureCallBack(String failureMsg, String tag) {
                    CommonLoadingDialog.getInstanceDialog().dismissDialog(InvestigationAddActivity.this);
                    CommonUtil.showToast(InvestigationAddActivity.this, "网络错误，请稍后重试！");
                }

                @Override
                public void onError(NetworkError error, String msg, String tag) {
                    CommonLoadingDialog.getInstanceDialog().dismissDialog(InvestigationAddActivity.this);
                    CommonUtil.showToast(InvestigationAddActivity.this, "网络错误，请稍后重试！");
                }
            });
            request.setTag("getProducts");
            // The loading dialog is managed by this activity, shown before compression and
            // dismissed in the callbacks, so the request's own dialog is turned off.
            request.setShowDialog(false);
            BaseManagment.perHttpRequest(request, this);
        }
    }

    /**
     * Posts the toast through mHandler so it can be called from worker threads as well as the main
     * thread.
     */
    private void showToast(final String text) {
        mHandler.post(new Runnable() {
            public void run() {
                CommonUtil.showToast(InvestigationAddActivity.this, text);
            }
        });


    }

    /**
     * Shows the failure toast, closes the loading dialog and drops both lists. A later submit
     * therefore compresses and uploads every photo again, including ones already uploaded.
     */
    private void uploadImageFail() {
        showToast("图片上传失败");
        CommonLoadingDialog.getInstanceDialog().dismissDialog(InvestigationAddActivity.this);
        imglsList.clear();
        imgList.clear();
    }

    /**
     *  照相获取图片
     */
    public void photo() {
        Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);

        startActivityForResult(openCameraIntent, 1);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {

            case 1:
                // Camera results are kept only while fewer than 8 images are selected. With 8
                // already chosen the photo is dropped without a message.
                if (Bimp.tempSelectBitmap.size() < 8 && resultCode == RESULT_OK) {
                    try {
                        // The current time in milliseconds serves as the saved file name, so
                        // successive photos get distinct names.
                        String fileName = String.valueOf(System.currentTimeMillis());
                        // If the result intent or its extras are null, the exception is caught and
                        // no image is added.
                        Bitmap bm = (Bitmap) data.getExtras().get("data");
                        FileUtils.saveBitmap(bm, fileName);

                        ImageItem takePhoto = new ImageItem();
                        takePhoto.setBitmap(bm);
                        Bimp.tempSelectBitmap.add(takePhoto);
                        // Recomputes the grid height in case the new photo starts a second row.
                        setGridViewHeight();

                    } catch (Exception e) {

                        e.printStackTrace();

                    }
                }
                break;

            case 3:

                // No data means the type screen returned nothing, so the earlier selection and
                // label stay unchanged.
                if (data != null) {
                    currentTypeInfo = (InvestigationSelectTypeBean) data.getExtras().getSerializable("param_current_type");
                    if (currentTypeInfo != null && currentTypeInfo.getType() != null) {
                        // Label is the type name, with " - " and the sub-type name added when a
                        // sub-type exists.
                        String manaStr = currentTypeInfo.getType().getTypeName();
                        if (currentTypeInfo.getSubType() != null) {
                            manaStr += (" - " + currentTypeInfo.getSubType().getTypeName());
                        }
                        managementTypeTv.setText(manaStr);
                    }


                }

                break;


            default:
                break;

        }
    }


    @Override
    protected void onRestart() {

        // Returning from the album or gallery screens comes through here; the adapter and height
        // are refreshed because those screens work on the same shared list.
        imageUploadAdapter.update();

        setGridViewHeight();
        super.onRestart();
    }

    @Override
    protected void onDestroy() {

        // The selection list is static, so it is cleared here to keep it from carrying into the
        // next screen that uses it.
        Bimp.tempSelectBitmap.clear();
        super.onDestroy();
    }


    /**
     * Sizes the grid by photo count: fewer than four images gets one row at 75dp, four or more
     * gets 150dp. For example, 3 photos give 75dp and 4 give 150dp, both at full screen width.
     */
    private void setGridViewHeight() {

        if (Bimp.tempSelectBitmap.size() < 4) {
            ViewGroup.LayoutParams lp = picGv.getLayoutParams();
            lp.width = DPIUtil.getScreen_width();
            lp.height = DPIUtil.dip2px(75);
            picGv.setLayoutParams(lp);

            picGv.invalidate();
        } else {
            ViewGroup.LayoutParams lp = picGv.getLayoutParams();
            lp.width = DPIUtil.getScreen_width();
            lp.height = DPIUtil.dip2px(150);
            picGv.setLayoutParams(lp);

            picGv.invalidate();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back goes through the exit confirmation instead of closing at once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            this.showDialogOnExit();

        }
        // Returns true for every key, so no key event reaches the default handling, including the
        // system back behaviour.
        return true;

    }

    /**
     * The dialog posts its right-button press to mHandler, which finishes the activity. It cannot
     * be cancelled, so the user must pick a button.
     */
    private void showDialogOnExit() {
        PublicDialog dialog = new PublicDialog(this,
                R.style.dialog_style, mHandler);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setContent("退出后已填信息都会清空，是否退出？");
        dialog.setTwoBntText("取消", "确认");
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Width is 540/720 of the screen; a 1080px screen gives 810px.
        params.width = (DPIUtil.getScreen_width() * 540) / 720;
        params.gravity = Gravity.CENTER;
        win.setAttributes(params);
    }

}
