/*
 * Shows one community card, passed in as a serialized CardDto extra, and lets the card's own
 * author delete it. onCreate binds the layout's views into a CardViewHolder, and showCard fills
 * them: images go into a grid through ImageAdapter, and tapping one opens a full-screen pager.
 * HTML links in the content are rewritten as JayceSpans that open WebViewActivity, and tapping
 * another user's name or avatar opens that user's homepage. Deletion runs through dialogOnDel,
 * then a PublicDialog whose confirm message reaches mHandler, then delCard on the shared curCard
 * field, which on success returns RESULT_OK with the card id and finishes.
 */
package com.jd.mrd.villagemgr.community.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.mrd.common.image.CacheImageLoader;
import com.jd.mrd.common.msg.ClientConfig;
import com.jd.mrd.common.util.JDLog;
import com.jd.mrd.common.util.StringUtil;
import com.jd.mrd.network_common.Interface.IHttpCallBack;
import com.jd.mrd.network_common.Management.BaseManagment;
import com.jd.mrd.network_common.error.NetworkError;
import com.jd.mrd.network_common.util.MyJSONUtil;
import com.jd.mrd.project.entity.WGResponse;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.community.adapter.CardImageViewHolder;
import com.jd.mrd.villagemgr.community.adapter.CardViewHolder;
import com.jd.mrd.villagemgr.community.model.CardDto;
import com.jd.mrd.villagemgr.http.ResponseBean;
import com.jd.mrd.villagemgr.http.VillageRequest;
import com.jd.mrd.villagemgr.jsf.JsfConstant;
import com.jd.mrd.villagemgr.page.WebViewActivity;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.jd.mrd.villagemgr.utils.DPIUtil;
import com.jd.mrd.villagemgr.utils.ImageHelper;
import com.jd.mrd.villagemgr.view.ImageViewPagerActivity;
import com.jd.mrd.villagemgr.view.NoneScrollGridView;
import com.jd.mrd.villagemgr.view.PublicDialog;
import com.jd.mrd.villagemgr.view.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import com.jd.mrd.villagemgr.utils.HandlerMsgId;

public class ReleaseDetailActivity extends Activity {
    /**
     * Key under which a successful delete returns the card id; delCard writes the same literal
     * "result_cardId" rather than this constant.
     */
    public static final String RESULT_CARDID = "result_cardId";
    public static final String DETAIL_BEAN = "detail_bean";
    private CacheImageLoader mCacheImagLoader;
    private Context mContext;
    /**
     * Filled in onCreate with the logged-in user's pin and compared with each card's trimmed pin
     * to choose the author-only controls.
     */
    private String mCurUserPin = "";
    /**
     * Unused here; delCard repeats the same literal in each of its failure toasts.
     */
    private static final String DELETE_ERROR = "删除失败，请稍后重试";
    private LayoutInflater inflater;
    /**
     * The card being shown; mHandler deletes this field's card, so the tag set on the delete
     * button is never read.
     */
    private CardDto curCard;
    /**
     * Only opens the confirmation dialog; the delete itself waits for the dialog's confirm message
     * in mHandler.
     */
    private View.OnClickListener delCardListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                ReleaseDetailActivity.this.dialogOnDel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private View.OnClickListener gotoHomePageListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // The tag is the CardDto set on the avatar and name views in showCard; with no tag
                // the cast yields null and the exception is caught here.
                CardDto obj = (CardDto)v.getTag();
                Intent intent = new Intent(ReleaseDetailActivity.this.mContext, PersonalHomepageActivity.class);
                intent.putExtra("staffName", obj.getStaffName());
                intent.putExtra("userPin", obj.getUserPin());
                ReleaseDetailActivity.this.mContext.startActivity(intent);
                // This screen closes after the homepage opens, so pressing back from the homepage
                // does not return to this card.
                ReleaseDetailActivity.this.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Receives button messages from the PublicDialog built in dialogOnDel; any message other than
     * the confirm button is ignored, so cancelling just leaves the dialog.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // confirm button of the delete dialog
            case HandlerMsgId.MSG_DIALOG_RIGHT_BUTTON: {
                ReleaseDetailActivity.this.delCard(ReleaseDetailActivity.this.curCard);
                break;
            }
            default:
                break;
            }
        }
    };

    /**
     * Feeds the grid with one square image per URL; each view carries the whole list and its own
     * position as tags so the tap listener can open the pager at that image.
     */
    private class ImageAdapter extends BaseAdapter {
        private ArrayList<String> imageList;

        public ImageAdapter(ArrayList<String> imageList) {
            this.imageList = imageList;
        }

        public int getCount() {
            return this.imageList == null ? 0 : this.imageList.size();
        }

        public Object getItem(int position) {
            // Returns the position, not the URL; getView reads the URL from imageList itself.
            return Integer.valueOf(position);
        }

        public long getItemId(int position) {
            return 0L;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            CardImageViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(ReleaseDetailActivity.this.mContext).inflate(R.layout.community_gridview_item_layout, null);
                holder = new CardImageViewHolder();
                holder.image = ((ImageView)convertView.findViewById(R.id.iv_image));
                convertView.setTag(holder);
            } else {
                holder = (CardImageViewHolder)convertView.getTag();
            }
            // Square size depends on how many images there are, matching the column count in
            // showCardImage: 1 or 2 images use 167dp in 2 columns, while 3 or more use 110dp in 3
            // columns.
            int dip = 167;
            if (this.imageList.size() > 2) {
                dip = 110;
            }
            int px = ImageHelper.dip2px(ReleaseDetailActivity.this.mContext, dip);
            holder.image.setLayoutParams(new RelativeLayout.LayoutParams(px, px));
            String url = this.imageList.get(position);
            // Both tags are set on each bind, including recycled views, so a reused view never
            // opens the pager at a stale position.
            holder.image.setTag(R.id.tag_first, this.imageList);
            holder.image.setTag(R.id.tag_second, Integer.valueOf(position));
            // An empty URL skips the loader and shows the default picture directly; the same
            // picture is the loader's placeholder.
            if (!"".equals(url)) {
                ReleaseDetailActivity.this.mCacheImagLoader.get(url, holder.image, R.drawable.defaultgoods_pic);
            } else {
                holder.image.setImageDrawable(ReleaseDetailActivity.this.mContext.getResources().getDrawable(R.drawable.defaultgoods_pic));
            }
            holder.image.setOnClickListener(ReleaseDetailActivity.this.gotoImagePagerViewListener);
            return convertView;
        }
    }

    /**
     * Reads the list and position stored on the tapped ImageView by ImageAdapter and opens
     * ImageViewPagerActivity starting at that image, with a zoom-in/fade-out transition.
     */
    private View.OnClickListener gotoImagePagerViewListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                ArrayList<String> imageList = (ArrayList<String>)v.getTag(R.id.tag_first);
                int position = ((Integer)v.getTag(R.id.tag_second)).intValue();
                Intent intent = new Intent(ReleaseDetailActivity.this.mContext, ImageViewPagerActivity.class);
                intent.putStringArrayListExtra("param_imageurllist", imageList);
                intent.putExtra("param_curItem", position);
                ReleaseDetailActivity.this.mContext.startActivity(intent);
                ((Activity)ReleaseDetailActivity.this.mContext).overridePendingTransition(R.anim.zoomin, R.anim.fadeout);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Wires the back button, then reads the card extra; a missing extra leaves every view unfilled
     * and the delete button unwired.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.release_detail_activity_layout);
        this.mContext = this;
        this.mCacheImagLoader = CacheImageLoader.getInstance(JDSendApp.getInstance(), false);
        // Must be set before showCard runs, since showCard and setDelCardBtn compare each card's
        // pin against it.
        this.mCurUserPin = JDSendApp.getInstance().getUserPin();
        TitleView titleview = (TitleView)findViewById(R.id.release_titleview);
        titleview.getBackImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ReleaseDetailActivity.this.finish();
            }
        });
        this.curCard = ((CardDto)getIntent().getSerializableExtra(DETAIL_BEAN));
        CardViewHolder holder = new CardViewHolder();
        holder.ivUserImage = ((ImageView)findViewById(R.id.iv_user_image));
        holder.tvUserName = ((TextView)findViewById(R.id.tv_user_name));
        holder.ivSelection = ((ImageView)findViewById(R.id.iv_selection));
        holder.gvImage = ((NoneScrollGridView)findViewById(R.id.gv_image));
        holder.tvContent = ((TextView)findViewById(R.id.tv_content));
        // Links are tapped through the movement method; with it the shown text stays Spannable, so
        // showCard can swap the HTML links for JayceSpans.
        holder.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        holder.tvPromotionTime = ((TextView)findViewById(R.id.tv_promotion_time));
        holder.tvAddress = ((TextView)findViewById(R.id.tv_address));
        holder.tvDelCard = ((TextView)findViewById(R.id.tv_del_card));
        holder.tvImageCount = ((TextView)findViewById(R.id.tv_image_count));
        if (this.curCard != null)
            showCard(holder, this.curCard);
    }

    /**
     * The order matters only in that the avatar and name listeners are attached solely for another
     * user's card, so tapping your own name does nothing.
     */
    private void showCard(CardViewHolder holder, CardDto obj) {
        showCardImage(holder, obj);
        setDelCardBtn(holder, obj);
        String userPin = StringUtil.StrTrim(obj.getUserPin());
        if (!this.mCurUserPin.equals(userPin)) {
            holder.ivUserImage.setOnClickListener(this.gotoHomePageListener);
            holder.tvUserName.setOnClickListener(this.gotoHomePageListener);
        }
        holder.tvUserName.setText(StringUtil.StrTrim(obj.getStaffName()));
        // These tags are what gotoHomePageListener casts back to CardDto.
        holder.ivUserImage.setTag(obj);
        holder.tvUserName.setTag(obj);
        // Html.fromHtml turns anchor tags into URLSpans; the LinkMovementMethod set in onCreate
        // keeps the shown text Spannable, so the check below normally passes.
        holder.tvContent.setText(Html.fromHtml(StringUtil.StrTrim(obj.getContent())));
        CharSequence text = holder.tvContent.getText();
        if ((text instanceof Spannable)) {
            int end = text.length();
            Spannable sp = (Spannable)holder.tvContent.getText();
            // Span positions are read from the displayed text before its spans are cleared in the
            // copy, so each replacement lands on the same characters as the original link.
            URLSpan[] spans = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // Clearing drops the URLSpans and any bold or other styling from the HTML; only the
            // JayceSpans added below remain.
            style.clearSpans();
            // replace the HTML links with spans that open the in-app web view
            for (URLSpan span : spans) {
              JayceSpan mySpan = new JayceSpan(span.getURL());
              style.setSpan(mySpan, sp.getSpanStart(span), sp.getSpanEnd(span), 34);
            }
            holder.tvContent.setText(style);
        }
        // The selection badge uses INVISIBLE rather than GONE, so its space in the layout is kept
        // when hidden.
        if (obj.getIsBest() == 1)
            holder.ivSelection.setVisibility(0);
        else
            holder.ivSelection.setVisibility(4);
        // County and town names are joined with no separator; for example "AB" plus "CD" gives
        // "ABCD".
        String address = new StringBuilder(String.valueOf(StringUtil.StrTrim(obj.getCountyName()))).append(StringUtil.StrTrim(obj.getTownName())).toString();
        // Keeps the first 15 characters and appends "...", so a 20-character address shows as 18
        // characters; 15 or fewer are left as is.
        if (address.length() > 15)
            address = new StringBuilder(String.valueOf(address.substring(0, 15))).append("...").toString();
        holder.tvAddress.setText(address);
        // The address is hidden (GONE) on the user's own cards and shown on everyone else's.
        if (this.mCurUserPin.equals(StringUtil.StrTrim(obj.getUserPin())))
            holder.tvAddress.setVisibility(8);
        else
            holder.tvAddress.setVisibility(0);
        String creatTime = CommonUtil.getCardDateString(obj.getCreateTime());
        holder.tvPromotionTime.setText(creatTime);
    }
    /**
     * The delete button is shown and wired only when the card's trimmed pin equals the current
     * user's pin; otherwise it is GONE and has no listener.
     */
    private void setDelCardBtn(CardViewHolder holder, CardDto obj) {
        String userPin = StringUtil.StrTrim(obj.getUserPin());
        if (this.mCurUserPin.equals(userPin)) {
            holder.tvDelCard.setVisibility(0);
            holder.tvDelCard.setTag(obj);
            holder.tvDelCard.setOnClickListener(this.delCardListener);
        } else {
            holder.tvDelCard.setVisibility(8);
        }
    }

    private void showCardImage(CardViewHolder holder, CardDto obj) {
        ArrayList<String> imagelist = obj.getImageList();
        // The count label is always hidden here; with no images the grid is GONE as well.
        holder.tvImageCount.setVisibility(8);
        if ((imagelist != null) && (imagelist.size() != 0)) {
            holder.gvImage.setVisibility(0);
            holder.gvImage.setOnTouchInvalidPositionListener(new NoneScrollGridView.OnTouchInvalidPositionListener() {
                @Override
                public boolean onTouchInvalidPosition(int motionEvent) {
                    return false;
                }
            });
            // A grid with 3 or more images uses 3 columns, and 1 or 2 images use 2; ImageAdapter
            // sizes each cell by the same threshold.
            if (imagelist.size() > 2)
                holder.gvImage.setNumColumns(3);
            else
                holder.gvImage.setNumColumns(2);
            holder.gvImage.setAdapter(new ImageAdapter(imagelist));
        } else {
            holder.gvImage.setVisibility(8);
        }
    }

    /**
     * The dialog is given mHandler, so the confirm button posts a message there instead of calling
     * back directly.
     */
    public void dialogOnDel() {
        PublicDialog dialog = new PublicDialog(this.mContext, R.style.dialog_style, this.mHandler);
        dialog.setCancelable(false);
        // Content, button texts and window size are set after show(); the width is applied through
        // the window attributes only once the dialog is showing.
        dialog.show();
        dialog.setContent("是否确定删除？");
        dialog.setTwoBntText("取消", "确认");
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Width is 490/720 of the screen width, for example 735 px on a 1080 px screen, and
        // gravity 17 centres the dialog.
        params.width = (DPIUtil.getScreen_width() * 490 / 720);
        params.gravity = 17;
        win.setAttributes(params);
    }

    /**
     * Sends a deleteCard call for the given card through the gateway request; the result arrives
     * asynchronously in the callback below.
     */
    protected void delCard(CardDto card) {
        VillageRequest request = new VillageRequest();
        HashMap bodyMap = new HashMap();
        bodyMap.put("service", "com.jd.mrd.delivery.rpc.sdk.community.service.CommunityCardService");
        bodyMap.put("method", "deleteCard");
        bodyMap.put("alias", JsfConstant.getCommunityCardAlias(ClientConfig.isRealServer));
        // cardId is written as a bare JSON number and userPin as a quoted string, with no escaping
        // of either value.
        String paramStr = "{\"cardId\":" + card.getCardId() + ",\"userPin\":\"" + card.getUserPin() + "\"}";
        bodyMap.put("param", paramStr);
        request.setBodyMap(bodyMap);
        request.setCallBack(new IHttpCallBack() {
            @Override
            public <T> void onSuccessCallBack(T t, String tag) {
                try {
                    JDLog.d("CommunityAdapter", "onSuccessCallBack:------>" + tag);
                    JDLog.d("CommunityAdapter", "onSuccessCallBack:t------>" + t.toString());
                    WGResponse wgResponse = (WGResponse)MyJSONUtil.parseObject(t.toString(), WGResponse.class);
                    // Success needs two zero codes: the outer WGResponse code, then the code of
                    // the ResponseBean parsed from its data string.
                    if (wgResponse.getCode() == 0) {
                        String data = wgResponse.getData();
                        ResponseBean result = (ResponseBean)MyJSONUtil.parseObject(data, ResponseBean.class);
                        if (result.getCode() == 0) {
                            Intent in = new Intent();
                            // The returned id comes from curCard, which is the same card mHandler
                            // passed in.
                            in.putExtra("result_cardId", ReleaseDetailActivity.this.curCard.getCardId());
                            // -1 is RESULT_OK; the caller can use the returned id to remove the
                            // card from its own list.
                            ReleaseDetailActivity.this.setResult(-1, in);
                            ReleaseDetailActivity.this.finish();
                        } else {
                            CommonUtil.showToast(ReleaseDetailActivity.this.mContext, "删除失败，请稍后重试");
                        }
                    } else {
                        CommonUtil.showToast(ReleaseDetailActivity.this.mContext, "删除失败，请稍后重试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure or a null response lands here and shows the same failure
                    // toast as a non-zero code.
                    CommonUtil.showToast(ReleaseDetailActivity.this.mContext, "删除失败，请稍后重试");
                }
            }

            @Override
            public void onStartCallBack(String tag) {
            }

            @Override
            public void onFailureCallBack(String failureMsg, String tag) {
                // Transport failures and errors give the same toast, and the screen stays open so
                // the user can try again.
                CommonUtil.showToast(ReleaseDetailActivity.this.mContext, "删除失败，请稍后重试");
            }

            @Override
            public void onError(NetworkError error, String msg, String tag) {
                CommonUtil.showToast(ReleaseDetailActivity.this.mContext, "删除失败，请稍后重试");
            }

            @Override
            public void onCancelCallBack(String tag) {
            }
        });
        // The tag is echoed back to the callbacks, where onSuccessCallBack only logs it.
        request.setTag("deleteCard");
        BaseManagment.perHttpRequest(request, this.mContext);
    }

    /**
     * Replaces each HTML link in the card text, holding the link's URL and opening it inside the
     * app instead of an external browser.
     */
    private class JayceSpan extends ClickableSpan {
        private String mSpan;

        JayceSpan(String span) {
            this.mSpan = span;
        }

        /**
         * Passes the stored URL and type 2 to WebViewActivity; this screen stays open underneath.
         */
        public void onClick(View widget) {
            Intent intent = new Intent(ReleaseDetailActivity.this.mContext, WebViewActivity.class);
            intent.putExtra("paramurl", this.mSpan);
            intent.putExtra("paramtotype", 2);
            ReleaseDetailActivity.this.mContext.startActivity(intent);
        }
    }
}
