/*
 * Screen for composing a community post from text plus photos, which the camera, the album screen
 * or the gallery screen place in the shared static list Bimp.tempSelectBitmap. Tapping the title's
 * right button builds a request on a worker thread from app-wide user and region data plus the
 * text; an empty text stops the submit silently. Selected photos are compressed into local paths
 * in imglsList and uploaded one at a time, each returned URL landing in imgList. After the last
 * upload, submitData sends a JSF insertCard call with the request as Gson JSON. Back presses and
 * the title's back image both go through isShowExitDialog, and the confirm dialog reports its
 * buttons through mHandler.
 */
package com.jd.mrd.villagemgr.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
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
import com.jd.mrd.villagemgr.community.model.ReleaseRequestBean;
import com.jd.mrd.villagemgr.entity.ApdsImgInfo;
import com.jd.mrd.villagemgr.jsf.JsfConstant;
import com.jd.mrd.villagemgr.jsf.JsfRequest;
import com.jd.mrd.villagemgr.utils.AgricultureProductsUtil;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.jd.mrd.villagemgr.utils.DPIUtil;
import com.jd.mrd.villagemgr.utils.FileUploadMultipartRequestEntity;
import com.jd.mrd.villagemgr.utils.UpLoadUtil;
import com.jd.mrd.villagemgr.view.PublicDialog;
import com.jd.mrd.villagemgr.view.TitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import com.jd.mrd.villagemgr.utils.HandlerMsgId;

public class ReleaseActivity extends Activity{

    /**
     * Exit confirmation dialog, built with mHandler so its left and right buttons arrive as
     * MSG_DIALOG_LEFT_BUTTON and MSG_DIALOG_RIGHT_BUTTON messages.
     */
    private PublicDialog dialog;

    private GridView picGv = null;

    private GridImageUploadAdapter imageUploadAdapter = null;

    private LinearLayout ll_popup = null;

    private PopupWindow pop = null;

    private EditText et = null;

    /**
     * Server image URLs from finished uploads, in upload order. submitData copies and clears this
     * list, and uploadImageFail clears it.
     */
    private ArrayList<ApdsImgInfo> imgList = new ArrayList<ApdsImgInfo>();
    /**
     * Local compressed file paths still waiting to upload. Each successful upload removes the
     * head, so its size is the number of files left.
     */
    private ArrayList<ApdsImgInfo> imglsList = new ArrayList<ApdsImgInfo>();


    /**
     * Created during activity construction on the main thread, so every post and message here runs
     * on the UI thread. Left button only closes the dialog; right button closes the screen and
     * discards the draft.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HandlerMsgId.MSG_DIALOG_LEFT_BUTTON:
                    dialog.dismiss();
                    break;
                case HandlerMsgId.MSG_DIALOG_RIGHT_BUTTON:
                    finish();
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.release_activity_layout);

        // Sets up the photo grid and the picker popup before initView wires the title bar and the
        // submit flow.
        initCamera();
        initView();
    }

    private void initView(){

        // Passing mHandler lets the dialog's buttons be handled by the switch in
        // mHandler.handleMessage.
        dialog = new PublicDialog(ReleaseActivity.this, R.style.dialog_style, mHandler);

        et = (EditText) findViewById(R.id.release_et);
        final TitleView titleView = (TitleView) findViewById(R.id.release_titleview);
        titleView.getBackImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isShowExitDialog();
            }
        });
        // Empties the shared static selection so photos from an earlier use of the picker do not
        // show up in this new post; onDestroy clears it again.
        Bimp.tempSelectBitmap.clear();
        titleView.setTitleName("发布");
        titleView.getRightTextButton().setText("提交");
        titleView.getRightTextButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops local paths left over from an earlier, failed submit before compression
                // refills the list.
                imglsList.clear();
                // The whole submit runs on a worker thread; anything touching the UI inside it is
                // posted to mHandler.
                new Thread() {
                    public void run() {
                        ReleaseRequestBean aiRequest = getSubmitData();
                        // Null means the text box was empty, so the tap does nothing at all, with
                        // no toast and no loading dialog.
                        if(aiRequest != null) {

                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    CommonLoadingDialog.getInstanceDialog().showDialog(ReleaseActivity.this, "正在提交");
                                }
                            });
                            // Each compressed photo path is appended to imglsList by the callback.
                            // The size check right after this call reads the list, so it counts
                            // only the callbacks that have already run.
                            PhotoUtil.photoResultCompressList(new PhotoUtil.IPhotoCompressCanBack() {
                                @Override
                                public void itemComplete(String path) {
                                    ApdsImgInfo imgInfo = new ApdsImgInfo(path);
                                    imglsList.add(imgInfo);
                                }
                            });
                            // With photos, the upload chain runs first and calls submitData after
                            // the last file; with none, the post is sent at once.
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
    }

    /**
     * 展示退出对话框
     */
    private void showDialog() {
        // Not cancelable, so the back key cannot close it; only its two buttons can.
        dialog.setCancelable(false);
        dialog.show();
        dialog.setContent("确定退出编辑？");
        dialog.setTwoBntText("取消","确定");

        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = dialog.getWindow()
                .getAttributes();
        // Width scaled from a 720-pixel-wide design: on a 1080-pixel screen, 1080 * 500 / 720 =
        // 750 pixels. Multiplying before dividing keeps the integer result exact for such widths.
        params.width = DPIUtil.getScreen_width() * 500 / 720;
        params.gravity = Gravity.CENTER;
        win.setAttributes(params);

    }

    /**
     * Fills user pin, staff name and the four region names from JDSendApp first, then returns null
     * instead of the bean if the text is empty.
     */
    private ReleaseRequestBean getSubmitData() {
        ReleaseRequestBean rrb = new ReleaseRequestBean();
        rrb.setUserPin(JDSendApp.getInstance().getUserPin());
        rrb.setStaffName(JDSendApp.getInstance().getUserInfo().getStaffString());
        rrb.setProvinceName(JDSendApp.getInstance().getCoperatinoMsg().getProvinceName());
        rrb.setCityName(JDSendApp.getInstance().getCoperatinoMsg().getCityName());
        rrb.setCountyName(JDSendApp.getInstance().getCoperatinoMsg().getCountyName());
        rrb.setTownName(JDSendApp.getInstance().getCoperatinoMsg().getTownName());

        // TextUtils.isEmpty checks length only, so text made of spaces still counts as content and
        // is submitted.
        if(!TextUtils.isEmpty(et.getText().toString())){
            rrb.setContent(et.getText().toString());
        } else {
            rrb = null;
        }
        return rrb;
    }

    /**
     * Uploads only the head of imglsList on a new thread. On success it calls itself for the next
     * file, so uploads run strictly one after another and imgList keeps the same order as the
     * photos.
     */
    private void submitImage(final ReleaseRequestBean addRequest) {

        // The empty branch dismisses the loading dialog and asks for a picture, but the submit
        // path calls this method only when the list is non-empty.
        if (imglsList.size() > 0) {
            Thread t = new Thread() {
                @Override
                public void run() {
                    try {

                        File file = new File(imglsList.get(0).getUrl());
                        if (file.exists()) {
                            UpLoadUtil.uploadPhoto(
                                    ClientConfig.getHttpServerAddress(ClientConfig.isRealServer) + "/mrd/uploadImage"
                                    , new FileUploadMultipartRequestEntity.ProgressListener() {

                                        @Override
                                        public void uploadProgress(long uploadedByte) {

                                        }

                                        @Override
                                        public void sucess(String result) {

                                            try {
                                                JSONObject object = new JSONObject(result);
                                                // A response with code 0 is a success and carries
                                                // the stored URL in data.imageUrl; any other code
                                                // aborts the whole submit.
                                                if (object.getInt("code") == 0) {
                                                    JSONObject dataObject = object.getJSONObject("data");
                                                    // Removing the head before recursing makes the next
                                                    // call pick up the following file. Without it, the
                                                    // same file would be uploaded again and again.
                                                    imglsList.remove(0);
                                                    imgList.add(new ApdsImgInfo(dataObject.getString("imageUrl")));
                                                    if (imglsList.size() > 0) {
                                                        submitImage(addRequest);
                                                    } else {
                                                        // Last file done: submitData is posted to the main
                                                        // thread with all URLs now in imgList.
                                                        mHandler.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                submitData(addRequest);
                                                            }
                                                        });
                                                    }

                                                } else {
                                                    uploadImageFail();
                                                }


                                            } catch (Exception e) {
                                                // Non-JSON replies or missing code, data or imageUrl
                                                // keys are treated the same as a failed upload.
                                                mHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        uploadImageFail();
                                                    }
                                                });
                                                e.printStackTrace();
                                            }

                                        }

                                        @Override
                                        public void size(long bytes) {


                                        }

                                        // Network-level upload failure; files uploaded so far are
                                        // dropped along with the rest, because uploadImageFail
                                        // clears both lists.
                                        @Override
                                        public void fail() {

                                            mHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    uploadImageFail();
                                                }
                                            });
                                        }
                                    }, file);
                        } else {
                            // A compressed file that no longer exists aborts the whole submit;
                            // later files are not tried.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    uploadImageFail();
                                }
                            });
                            return;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            };
            t.start();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    CommonLoadingDialog.getInstanceDialog().dismissDialog(ReleaseActivity.this);
                }
            });
            showToast("请选择图片上传");
        }

    }

    private void submitData(final ReleaseRequestBean addCooperationInterviewReq) {


        // Moves the uploaded URLs into the request and then clears imgList. Otherwise URLs from
        // this attempt would be attached again on the next submit.
        if (imgList != null && imgList.size() > 0) {

            ArrayList<String> imgCabList = new ArrayList<String>();
            for (ApdsImgInfo aii : imgList) {
                imgCabList.add(aii.getUrl());
            }
            addCooperationInterviewReq.setImageList(imgCabList);
            imgList.clear();
        }


        JsfRequest request = new JsfRequest();
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        // JSF call target: the service interface name, the method insertCard, and an alias that
        // depends on ClientConfig.isRealServer.
        bodyMap.put("service",
                "com.jd.mrd.delivery.rpc.sdk.community.service.CommunityCardService");
        bodyMap.put("method", "insertCard");
        bodyMap.put("alias", JsfConstant.getCommunityCardAlias(ClientConfig.isRealServer));
        if (addCooperationInterviewReq != null) {
            Gson gson = new Gson();
            // The whole bean, including imageList when photos were uploaded, goes in as one JSON
            // string under param.
            String param = gson.toJson(addCooperationInterviewReq);
            bodyMap.put("param", param);
            request.setBodyMap(bodyMap);
            request.setCallBack(new IHttpCallBack() {
                @Override
                public <T> void onSuccessCallBack(T t, String s) {
                    CommonLoadingDialog.getInstanceDialog().dismissDialog(ReleaseActivity.this);
                    try {
                        // The response's data field is itself a JSON string, so it is parsed a
                        // second time; its code 0 closes the screen.
                        String oo = new JSONObject(t.toString()).getString("data");
                        JSONObject objec = new JSONObject(oo);
                        if (objec.getInt("code") == 0) {
                            finish();
                        } else {
                            try {
                                // Shows the server's message for a non-zero code, or a generic
                                // retry toast if the message key is missing.
                                showToast(objec.getString("message"));
                            } catch (Exception e) {
                                showToast("没有成功保存,请重试");
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        // Errors parsing the outer response are only logged; the loading dialog is
                        // already gone and the screen stays open.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStartCallBack(String s) {

                }

                @Override
                public void onCancelCallBack(String s) {
                    CommonLoadingDialog.getInstanceDialog().dismissDialog(ReleaseActivity.this);
                }

                @Override
                public void onFailureCallBack(String s, String s1) {
                    CommonLoadingDialog.getInstanceDialog().dismissDialog(ReleaseActivity.this);
                    showToast("系统开小差了，请稍候再试~");
                }

                @Override
                public void onError(NetworkError networkError, String s, String s1) {
                    CommonLoadingDialog.getInstanceDialog().dismissDialog(ReleaseActivity.this);
                    showToast("系统开小差了，请稍候再试~");
                }
            });
            request.setTag("getProducts");
            // The request's own dialog is turned off because CommonLoadingDialog was already shown
            // when the submit started.
            request.setShowDialog(false);
            BaseManagment.perHttpRequest(request, ReleaseActivity.this);
        }

    }

    /**
     * Posting to mHandler lets worker threads and upload callbacks show toasts on the UI thread.
     */
    private void showToast(final String text) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                CommonUtil.showToast(ReleaseActivity.this, text);
            }
        });
    }

    /**
     * Resets both lists so the next submit compresses and uploads everything from the start.
     * Bimp.tempSelectBitmap is left alone, so the chosen photos stay on screen for a retry.
     */
    private void uploadImageFail() {
        showToast("图片上传失败");
        CommonLoadingDialog.getInstanceDialog().dismissDialog(ReleaseActivity.this);
        imglsList.clear();
        imgList.clear();
    }

    private void initCamera() {
        Res.init(this);
        picGv = (GridView) findViewById(R.id.release_pic_gridview);
        picGv.setSelector(new ColorDrawable(0)); // 去掉GridView选中时的黄色背景
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop = new PopupWindow(this);
        pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // PopupWindow needs a background drawable for setOutsideTouchable to dismiss it on touches
        // outside.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button btnCamera = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button btnPhoto = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button btnCancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);

        // Tapping the popup's backdrop hides the keyboard and closes the popup without choosing
        // anything.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgricultureProductsUtil.hideKeyBord(ReleaseActivity.this);
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgricultureProductsUtil.hideKeyBord(ReleaseActivity.this);
                photo();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        // Opens the album picker; on returning, onRestart refreshes the grid adapter and its
        // height.
        btnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReleaseActivity.this, AlbumActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        imageUploadAdapter = new GridImageUploadAdapter(this);
        picGv.setAdapter(imageUploadAdapter);
        picGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                //根据点击进行显示
                if (position == Bimp.tempSelectBitmap.size()) {
                    // 隐藏键盘
                    AgricultureProductsUtil.hideKeyBord(ReleaseActivity.this);
                    // The cell at index equal to the photo count is the one after the last photo.
                    // For example, with 3 photos, positions 0 to 2 open the gallery and position 3
                    // slides up the picker popup.
                    ll_popup.startAnimation(AnimationUtils.loadAnimation(ReleaseActivity.this, R.anim.activity_translate_in));
                    pop.showAtLocation(ReleaseActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                } else {
                    // Any other cell opens GalleryActivity at that photo's index, passed as the ID
                    // extra together with a position extra of "1".
                    Intent intent = new Intent(ReleaseActivity.this, GalleryActivity.class);
                    intent.putExtra("position", "1");
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });

    }

    public void photo() {

        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Request code 1 is the case onActivityResult handles; any other code is ignored there.
        startActivityForResult(openCameraIntent, 1);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // 8张图
                if (Bimp.tempSelectBitmap.size() < 8 && resultCode == RESULT_OK) {

                    try {
                        // Current time in milliseconds is used as the saved file's name, so two
                        // shots taken within the same millisecond would share a name.
                        String fileName = String.valueOf(System.currentTimeMillis());
                        // Without EXTRA_OUTPUT the camera returns only a small thumbnail Bitmap in
                        // the data extra. A cancelled or empty result throws here, and the catch
                        // skips adding it.
                        Bitmap bm = (Bitmap) data.getExtras().get("data");
                        FileUtils.saveBitmap(bm, fileName);

                        ImageItem takePhoto = new ImageItem();
                        takePhoto.setBitmap(bm);
                        // A camera shot is added only while fewer than 8 are selected, so this
                        // path stops at 8 photos.
                        Bimp.tempSelectBitmap.add(takePhoto);
                        setGridViewHeight();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The grid is one row tall, 75 dp, for fewer than 4 photos and two rows, 150 dp, from 4
     * upward; width is always the full screen.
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
    protected void onRestart() {
        // Refreshes the grid after returning from the album or gallery screens, which may have
        // changed Bimp.tempSelectBitmap.
        imageUploadAdapter.update();
        setGridViewHeight();
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // Clears the shared static selection so the next screen using it starts empty.
        Bimp.tempSelectBitmap.clear();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 reacts only to the first key event, so holding back does not open
        // the dialog repeatedly.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            isShowExitDialog();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Asks for confirmation when there is text, pending local paths or selected photos, and closes
     * the screen at once when there is nothing to lose.
     */
    private void isShowExitDialog() {
    	
	   	 if (!TextUtils.isEmpty(et.getText().toString())) {
	    	showDialog();
	    } else if ( (imglsList != null
        && imglsList.size() > 0) || (Bimp.tempSelectBitmap != null
                && Bimp.tempSelectBitmap.size() > 0)) {
	    	showDialog();
	    } else {
	           finish();
	    }
    
    }

}
