/*
 * Binds a list of community posts (CardDto) to list rows. Each row shows the author, HTML content
 * whose links open in an in-app web page, up to three thumbnails, an address, a time, and a delete
 * button on the current user's own posts. getView reuses rows through CardViewHolder and hands
 * binding to showCard, which calls showCardImage and setDelCardBtn. Deleting runs in a fixed
 * order: the delete button stores its card in curCard and opens a confirm dialog, the dialog's
 * confirm reaches mHandler, the handler calls delCard, and a successful reply removes curCard from
 * the list and refreshes the rows. The list passed to setDtoList is held by reference, so removals
 * change the caller's list.
 */
package com.jd.mrd.villagemgr.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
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
import com.jd.mrd.villagemgr.community.activity.PersonalHomepageActivity;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.jd.mrd.villagemgr.utils.HandlerMsgId;

/**
 * 社区稿件的列表适配
 */

public class CommunityAdapter extends BaseAdapter {

    // 图片地址前缀
    private static final String IMGURL_PREFIX = "http://img13.360buyimg.com/n6/";

    // 三天的毫秒数
    private static final long COUNTDOWNTIME = 259200000L;

    private LayoutInflater inflater;

    // 列表适配的稿件数据源
    private List<CardDto> list;

    // 图片的懒加载类
    private CacheImageLoader mCacheImagLoader;

    /**
     * Used to inflate, start activities and show dialogs; the image click handler also casts it to
     * Activity.
     */
    private Context mContext;

    // 当前用户pin
    private String mCurUserPin = "";

    /**
     * Card awaiting deletion. It is set by delCardListener before the dialog opens, read when the
     * dialog confirms, and read again when the success reply removes it from list.
     */
    private CardDto curCard;

    /**
     * 删除稿件的点击事件
     */
    private View.OnClickListener delCardListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                // The tag is the card bound by setDelCardBtn. It must be stored because the
                // dialog's answer arrives later through mHandler with no card attached.
                curCard = (CardDto) v.getTag();
                dialogOnDel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 跳转到个人主页的点击事件
     */
    private View.OnClickListener gotoHomePageListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                // showCard puts the same card on both the avatar and the name, so either view
                // opens that author's home page with their staff name and pin.
                CardDto obj = (CardDto) v.getTag();
                Intent intent = new Intent(mContext, PersonalHomepageActivity.class);
                intent.putExtra("staffName", obj.getStaffName());
                intent.putExtra("userPin", obj.getUserPin());
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 对话框消息处理handle
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only the dialog's confirm message acts; any other message is ignored and leaves
            // curCard as it was.
            switch (msg.what) {
                // 对话框确认
                case HandlerMsgId.MSG_DIALOG_RIGHT_BUTTON:
                    delCard(curCard);
                    break;

                default:
                    break;
            }

        };
    };

    /**
     * 图片的点击事件
     */
    private View.OnClickListener gotoImagePagerViewListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                // Both tags come from ImageAdapter.getView. The first is the card's whole image
                // list, not only the three shown, and the second is the tapped index, so with five
                // images a tap on the third cell opens the pager at index 2 with all five
                // available.
                ArrayList<String> imageList = (ArrayList<String>) v
                        .getTag(R.id.tag_first);
                final int position = (Integer) v.getTag(R.id.tag_second);
                Intent intent = new Intent(mContext, ImageViewPagerActivity.class);
                intent.putStringArrayListExtra("param_imageurllist",
                        imageList);
                intent.putExtra("param_curItem", position);
                // The transition call that follows needs mContext to be an Activity; a
                // ClassCastException there is caught below.
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.zoomin,
                        R.anim.fadeout);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 链接的点击处理类（在网页页面中打开链接）
     */
    private class JayceSpan extends ClickableSpan {

        private String mSpan;

        JayceSpan(String span) {
            this.mSpan = span;
        };

        @Override
        public void onClick(View widget) {
            // A rewritten link opens its URL inside WebViewActivity, because showCard removes the
            // original URLSpans and leaves only this span.
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("paramurl", mSpan);
            intent.putExtra("paramtotype", 2);
            mContext.startActivity(intent);
        }
    }

    /**
     * 构造方法
     * 
     * @param context
     */
    public CommunityAdapter(Context context) {
        super();
        inflater = LayoutInflater.from(context);
        mContext = context;
        // 设置图片懒加载异步类资源
        mCacheImagLoader = CacheImageLoader.getInstance(
                JDSendApp.getInstance(), false);
        // 取当前用户pin
        mCurUserPin = JDSendApp.getInstance().getUserPin();
    }

    /**
     * 设置当前数据记录集
     * 
     * @param list
     */
    public void setDtoList(List<CardDto> list) {
        // The reference is kept, not copied, and nothing is refreshed here; the view updates only
        // when notifyDataSetChanged runs.
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, which keeps getView from reaching list.get before
        // setDtoList is called.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object or stable id is given, so callers must map positions to cards with their
        // own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardViewHolder vh;
        // A row is inflated once and its child views are cached in a CardViewHolder set as the
        // row's tag. Recycled rows reuse that holder, so showCard must reset everything it shows.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.community_index_item_layout, null);

            vh = new CardViewHolder();
            vh.ivUserImage = (ImageView) convertView.findViewById(R.id.iv_user_image);
            vh.tvUserName = (TextView) convertView.findViewById(R.id.tv_user_name);
            vh.ivSelection = (ImageView) convertView
                    .findViewById(R.id.iv_selection);
            vh.gvImage = (NoneScrollGridView) convertView.findViewById(R.id.gv_image);
            vh.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            vh.tvPromotionTime = (TextView) convertView
                    .findViewById(R.id.tv_promotion_time);
            vh.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
            vh.tvDelCard = (TextView) convertView.findViewById(R.id.tv_del_card);
            vh.tvImageCount = (TextView) convertView.findViewById(R.id.tv_image_count);
            convertView.setTag(vh);
        } else {
            vh = (CardViewHolder) convertView.getTag();
        }
        final CardDto obj = list.get(position);

        showCard(vh, obj);

        return convertView;
    }

    /**
     * 显示Card
     * 
     * @param vh
     * @param obj
     */
    private void showCard(CardViewHolder vh, CardDto obj) {

        // 设置图片
        showCardImage(vh, obj);

        // Listeners and tags are set on every bind, because a recycled row may still carry the
        // previous card.
        setDelCardBtn(vh, obj);
        vh.ivUserImage.setOnClickListener(gotoHomePageListener);
        vh.tvUserName.setOnClickListener(gotoHomePageListener);
        vh.tvUserName.setText(StringUtil.StrTrim(obj.getStaffName()));

        vh.ivUserImage.setTag(obj);
        vh.tvUserName.setTag(obj);

        // Html.fromHtml turns the trimmed content into styled text in which anchor tags become
        // URLSpans.
        vh.tvContent.setText(Html.fromHtml(StringUtil.StrTrim(obj.getContent())));

        // 处理稿件内的链接样式
        CharSequence text = vh.tvContent.getText();
        // Runs only when the TextView hands back Spannable text. The copy has all spans cleared,
        // including any bold or other styling from the HTML, and then only a JayceSpan is laid
        // over each former URLSpan's range.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) text;
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans(); // should clear old spans
            for (URLSpan url : urls) {
                JayceSpan mySpan = new JayceSpan(url.getURL());
                // EXCLUSIVE_INCLUSIVE means text inserted at a link's end would join that link.
                style.setSpan(mySpan, sp.getSpanStart(url), sp.getSpanEnd(url),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            vh.tvContent.setText(style);
        }

        // 显示精选标识
        if (obj.getIsBest() == 1) {
            vh.ivSelection.setVisibility(View.VISIBLE);
        } else {
            vh.ivSelection.setVisibility(View.INVISIBLE);
        }

        String city = StringUtil.StrTrim(obj.getCountyName())
                + StringUtil.StrTrim(obj.getTownName());
        // County and town are joined and cut when longer than 15 characters. For example, 18
        // characters become the first 15 plus "...", while 15 or fewer are left as they are.
        if (city.length() > 15) {
            city = city.substring(0, 15) + "...";
        }
        vh.tvAddress.setText(city);
        // The current user's own posts hide the address, the same test setDelCardBtn uses to show
        // the delete button.
        if (mCurUserPin.equals(StringUtil.StrTrim(obj.getUserPin()))) {
            vh.tvAddress.setVisibility(View.GONE);
        } else {
            vh.tvAddress.setVisibility(View.VISIBLE);
        }

        String creatTime = CommonUtil.getCardDateString(obj.getCreateTime());

        vh.tvPromotionTime.setText(creatTime);
    }

    /**
     * 设置删除稿件按钮
     * 
     * @param vh
     * @param obj
     */
    private void setDelCardBtn(CardViewHolder vh, CardDto obj) {
        String userPin = StringUtil.StrTrim(obj.getUserPin());
        // Only posts whose trimmed pin equals the current user's get the delete button, its tag
        // and its listener. Other rows just hide it, and a GONE view cannot be tapped even if an
        // old listener remains.
        if (mCurUserPin.equals(userPin)) {
            vh.tvDelCard.setVisibility(View.VISIBLE);
            vh.tvDelCard.setTag(obj);
            vh.tvDelCard.setOnClickListener(delCardListener);
        } else {
            vh.tvDelCard.setVisibility(View.GONE);
        }
    }

    /**
     * 设置稿件图片
     * 
     * @param vh
     * @param obj
     */
    private void showCardImage(CardViewHolder vh, CardDto obj) {

        // 图片显示
        ArrayList<String> imagelist = obj.getImageList();
        // A null or empty image list hides both the grid and the count label; this is needed
        // because a recycled row may have shown images before.
        if (imagelist == null || imagelist.size() == 0) {
            // 图片隐藏
            vh.gvImage.setVisibility(View.GONE);
            vh.tvImageCount.setVisibility(View.GONE);
        } else {
            vh.gvImage.setVisibility(View.VISIBLE);
            vh.gvImage.setOnTouchInvalidPositionListener(new NoneScrollGridView.OnTouchInvalidPositionListener() {

                @Override
                public boolean onTouchInvalidPosition(int motionEvent) {
                    // 点击无效位置时不拦截

                    return false;
                }
            });

            // One or two images use two columns and three or more use three, matching the
            // thumbnail sizes ImageAdapter.getView picks.
            if (imagelist.size() > 2) {
                vh.gvImage.setNumColumns(3);
            } else {
                vh.gvImage.setNumColumns(2);
            }

            // The count label appears only when there are more images than the three shown; for
            // example, 5 images give "共5张".
            if (imagelist.size() > 3) {
                vh.tvImageCount.setText("共" + imagelist.size() + "张");
                vh.tvImageCount.setVisibility(View.VISIBLE);
            } else {
                vh.tvImageCount.setVisibility(View.GONE);
            }

            // A new ImageAdapter is built on each bind, so the grid always shows this card's list.
            vh.gvImage.setAdapter(new ImageAdapter(imagelist));
        }

    }

    /**
     * 图片的适配类，最多显示三张
     */
    private class ImageAdapter extends BaseAdapter {

        private ArrayList<String> imageList;

        public ImageAdapter(ArrayList<String> imageList) {
            this.imageList = imageList;
        }

        public int getCount() {
            int cnt = imageList == null ? 0 : imageList.size();

            // Caps the grid at three cells; for example, 5 images give 3 and 2 images give 2.
            cnt = cnt > 3 ? 3 : cnt;

            return cnt;
        }

        public Object getItem(int position) {
            // The item is just its position; getView reads the URL from imageList directly.
            return position;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            CardImageViewHolder view;

            if (convertView == null) {
                convertView = inflater
                        .inflate(R.layout.community_gridview_item_layout, null);

                view = new CardImageViewHolder();

                view.image = (ImageView) convertView.findViewById(R.id.iv_image);

                convertView.setTag(view);
            } else {
                view = (CardImageViewHolder) convertView.getTag();
            }
            // The thumbnail edge in dip is 167 for one or two images and 110 for more. It follows
            // the full list size, so 5 images still use 110 in three columns.
            int diy = 167;
            if (imageList.size() > 2) {
                diy = 110;
            }
            // 设置图片控件的大小
            int imageSize = ImageHelper.dip2px(mContext, diy);
            // The size is converted to pixels and applied on every call, so a reused cell never
            // keeps an earlier size.
            view.image.setLayoutParams(new RelativeLayout.LayoutParams(imageSize,
                    imageSize));

            final String url = imageList.get(position);

            // These two tags feed gotoImagePagerViewListener when the thumbnail is tapped.
            view.image.setTag(R.id.tag_first, imageList);
            view.image.setTag(R.id.tag_second, position);

            // Only the empty string skips the load. A recycled cell shows the default picture until
            // its own image arrives.
            if (!"".equals(url)) {
                mCacheImagLoader.get(url, view.image, R.drawable.defaultgoods_pic);
            } else {
                view.image.setImageDrawable(mContext.getResources().getDrawable(
                        R.drawable.defaultgoods_pic));
            }
            view.image.setOnClickListener(gotoImagePagerViewListener);
            return convertView;
        }
    }

    /**
     * 弹出对话框是否删除稿件
     * 
     */
    public void dialogOnDel() {
        PublicDialog dialog = new PublicDialog(mContext, R.style.dialog_style, mHandler);
        // The dialog cannot be dismissed by the back key or an outside touch, so only its buttons
        // close it.
        dialog.setCancelable(false);
        dialog.show();
        dialog.setContent("是否确定删除？");
        dialog.setTwoBntText("取消", "确认");
        Window win = dialog.getWindow();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // Width scales the screen width by 490/720, multiplying first so integer division keeps
        // precision; for example, a 1080 px screen gives 1080*490/720 = 735.
        p.width = DPIUtil.getScreen_width() * 490 / 720;
        p.gravity = Gravity.CENTER;
        win.setAttributes(p);
    }

    /**
     * 调用删除稿件的接口
     * 
     * @param card
     */
    protected void delCard(final CardDto card) {

        VillageRequest request = new VillageRequest<String>();
        HashMap<String, String> map = new HashMap<String, String>();
        // 请求地址
        map.put("service", "com.jd.mrd.delivery.rpc.sdk.community.service.CommunityCardService");
        map.put("method", "deleteCard");
        // The alias is chosen by ClientConfig.isRealServer.
        map.put("alias", JsfConstant.getCommunityCardAlias(ClientConfig.isRealServer));
        // The parameter JSON is built by hand, with cardId unquoted and userPin quoted; for
        // example, card 42 with pin abc gives {"cardId":42,"userPin":"abc"}.
        String paramStr = "{\"cardId\":" + card.getCardId() + ",\"userPin\":\""
                + card.getUserPin() + "\"}";
        map.put("param", paramStr);
        request.setBodyMap(map);

        request.setCallBack(new IHttpCallBack() {

            @Override
            public <T> void onSuccessCallBack(T t, String tag) {
                try {
                    JDLog.d("CommunityAdapter", "onSuccessCallBack:------>" + tag);
                    JDLog.d("CommunityAdapter", "onSuccessCallBack:t------>" + t.toString());
                    // Success needs two checks. The outer WGResponse code must be 0, and then its
                    // data string is parsed again as a ResponseBean whose code must also be 0. Any
                    // other code, or an exception while parsing, shows the same failure toast.
                    WGResponse wgResponse = MyJSONUtil.parseObject(t.toString(),
                            WGResponse.class);
                    if (wgResponse.getCode() == 0) {
                        String data = wgResponse.getData();
                        ResponseBean result = MyJSONUtil.parseObject(data,
                                ResponseBean.class);
                        if (result.getCode() == 0) {
                            // Removes curCard, not the card argument; the two are the same object
                            // when delCard is reached through the dialog handler.
                            list.remove(curCard);
                            notifyDataSetChanged();
                        } else {
                            CommonUtil.showToast(mContext, "删除失败，请稍后重试");
                        }
                    } else {
                        CommonUtil.showToast(mContext, "删除失败，请稍后重试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtil.showToast(mContext, "删除失败，请稍后重试");
                }
            }

            // Start and cancel need no handling.
            @Override
            public void onStartCallBack(String tag) {
            }

            @Override
            public void onFailureCallBack(String failureMsg, String tag) {
                // Failure and error both show the failure toast and leave the list unchanged.
                CommonUtil.showToast(mContext, "删除失败，请稍后重试");
            }

            @Override
            public void onError(NetworkError error, String msg, String tag) {
                CommonUtil.showToast(mContext, "删除失败，请稍后重试");
            }

            @Override
            public void onCancelCallBack(String tag) {
            }
        });

        request.setTag("deleteCard");
        // The list changes only in the success callback above, never at this point.
        BaseManagment.perHttpRequest(request, mContext);

    }

}
