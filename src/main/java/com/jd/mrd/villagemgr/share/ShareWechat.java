/*
 * Sends content to WeChat through the SDK's IWXAPI. Each public share method first checks that the
 * WeChat app is installed. When a timeline share is requested, it also checks that the installed
 * app's API level reaches TIMELINE_SUPPORTED_VERSION, and only then hands off to a private
 * builder. Each builder fills a WXMediaMessage, attaches an 80-by-80 PNG thumbnail where it has a
 * picture, stamps a transaction id from buildTransaction and picks the timeline or chat scene from
 * the bean's share type before calling sendReq. Web page shares are asynchronous: the thumbnail is
 * fetched through CacheImageLoader, and the request is built and sent inside the load callback.
 */
package com.jd.mrd.villagemgr.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.jd.mrd.common.image.CacheImageLoader;
import com.jd.mrd.common.image.ImageHelper;
import com.jd.mrd.network_common.volley.toolbox.BitmapResponse;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.share.bean.ShareBean;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXEmojiObject;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;

public class ShareWechat extends ShareParent {

    /**
     * Created once in the constructor with the Activity passed in; every installed check, version
     * check and sendReq in this class goes through it.
     */
    private IWXAPI api;
    private Context context;

    /**
     * Edge length in pixels of the square thumbnail used by the emoji and app-data builders; the
     * image and web page builders pass 80 directly.
     */
    private static final int THUMB_SIZE = 80;
    // 微信支持分享到朋友圈支持的最低版本
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    public ShareWechat(Activity context) {
        this.api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        this.context = context;
    }

    /**
     * shareImage:分享微信的图片 <br/>
     */
    @Override
    public void shareImage(ShareBean wBean) {
        // Without WeChat installed the user gets a toast and nothing is sent.
        if (!api.isWXAppInstalled()) {
            CommonUtil.showToast(context, "未检测到微信终端");
            return;
        } else {
            // Only timeline shares must pass the version check; chat shares skip it. The scene
            // actually sent is chosen later from getShareType, not isTimeLine, so the check and
            // the scene are driven by different bean fields.
            if (wBean.isTimeLine()) {
                if (isWeiXinFreind(context, api)) {
                    wxSendImage(wBean);
                }
            } else {
                wxSendImage(wBean);
            }
        }

    }

    @Override
    public void shareText(ShareBean wBean) {
        if (!api.isWXAppInstalled()) {
            CommonUtil.showToast(context, "未检测到微信终端");
        } else {
            if (wBean.isTimeLine()) {
                if (isWeiXinFreind(context, api)) {
                    wxSendText(wBean);
                }
            } else {
                wxSendText(wBean);
            }
        }
    }

    @Override
    public void shareApp(ShareBean sbean) {

    }

    private void wxSendImage(ShareBean wBean) {
        // getImageUrl is read as a local file path; decodeFile returns null when the file is
        // missing or cannot be decoded, and that case only shows a toast.
        Bitmap bmp = BitmapFactory.decodeFile(wBean.getImageUrl());
        if (bmp == null) {
            String tip = "本地图片不存在，请重新分享";
            Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
        } else {
            WXImageObject imgObj = new WXImageObject();
            // The full picture is handed to the SDK by path; the decoded bitmap is used only to
            // make the thumbnail.
            imgObj.imagePath = wBean.getImageUrl();
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            // 设置描述
            msg.description = wBean.getSummaray();
            msg.title = wBean.getTitle();
            // Scaling to a fixed 80 by 80 ignores aspect ratio, so a 160 by 80 picture ends up
            // squashed to half its width.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 80, 80, true);
            // A picture that is already 80 by 80 comes back as the thumbnail itself.
            if (thumbBmp != bmp) {
                bmp.recycle();
            }
            // Passing true recycles the thumbnail once it is encoded, so thumbBmp must not be
            // touched after this line.
            msg.thumbData = bmpToByteArray(thumbBmp, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;
            // Share type 103 selects the timeline scene and any other value a chat session; the
            // same test recurs in every builder below.
            if (wBean.getShareType() == 103) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }

            api.sendReq(req);
        }

    }

    private void wxSendText(ShareBean wBean) {
        WXTextObject textObj = new WXTextObject();
        // The summary becomes both the text that is sent and the message description; the bean's
        // title is not used for text shares.
        textObj.text = wBean.getSummaray();
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = wBean.getSummaray();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        if (wBean.getShareType() == 103) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }

        api.sendReq(req);
    }

    /**
     * Encodes the bitmap as PNG and returns the bytes, optionally recycling the bitmap.
     * Compression must come before recycle, because a recycled bitmap can no longer be compressed.
     * PNG is lossless, so the quality value 100 has no effect.
     */
    private static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        // Closing a ByteArrayOutputStream has no effect, so the bytes taken above stay valid
        // whatever happens here.
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns true when the installed WeChat reports an API level at or above the timeline
     * minimum. Otherwise it shows a toast itself and returns false, so callers only test the
     * result.
     */
    private boolean isWeiXinFreind(Context context, IWXAPI api) {
        boolean bln = false;
        int wxSdkVersion = api.getWXAppSupportAPI();
        if (wxSdkVersion >= TIMELINE_SUPPORTED_VERSION) {
            bln = true;
        } else {
            CommonUtil.showToast(context, "此版本不支持!");
        }
        return bln;
    }

    /**
     * Builds a request id from the type followed by the current millisecond clock, so "img" gives
     * "img" plus the milliseconds. A null type gives the milliseconds alone, and two calls of the
     * same type within one millisecond get the same id.
     */
    private String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    @Override
    public void shareWebpage(ShareBean wBean) {
        if (!api.isWXAppInstalled()) {
            CommonUtil.showToast(context, "未检测到微信终端");
        } else {
            // Unlike shareImage and shareText, this path decides whether to run the version check
            // from getShareType rather than isTimeLine.
            if (wBean.getShareType() == 103) {
                if (isWeiXinFreind(context, api)) {
                    wxSendWebPage(wBean);
                }
            } else {
                wxSendWebPage(wBean);
            }
        }
    }

    private void wxSendWebPage(ShareBean wBean) {
        setBitmap(wBean);
    }

    /**
     * Nothing is sent until the image loader delivers a bitmap; the anonymous BitmapResponse then
     * builds and sends the whole request.
     */
    private void setBitmap(final ShareBean wBean) {
       BitmapResponse bitmapResponse = new BitmapResponse() {
           // Runs with the loaded thumbnail image; the shared page link comes from getTargerUrl,
           // while the image was loaded from getUrlString.
           @Override
           public Bitmap getVolleryBitmap(Bitmap bitmap) {
               WXWebpageObject webpage = new WXWebpageObject();
               webpage.webpageUrl = wBean.getTargerUrl();
               WXMediaMessage msg = new WXMediaMessage(webpage);
               msg.title = wBean.getTitle();
               msg.description = wBean.getSummaray();
               Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 80, 80, true);
               // The loaded bitmap stays in the image cache, so it is not recycled when it is
               // already 80 by 80 and comes back as the thumbnail itself.
               msg.thumbData = bmpToByteArray(thumbBmp, thumbBmp != bitmap);
               SendMessageToWX.Req req = new SendMessageToWX.Req();
               req.transaction = buildTransaction("webpage");
               req.message = msg;
               if (wBean.getShareType() == 103) {
                   req.scene = SendMessageToWX.Req.WXSceneTimeline;
               } else {
                   req.scene = SendMessageToWX.Req.WXSceneSession;
               }

               api.sendReq(req);
               // The callback is used only to send the request, so it hands back no bitmap.
               return null;
           }
       };
        // 判断url是否合法
        if (ImageHelper.isValidImgUrl(wBean.getUrlString())) {
            // Reached only for a URL that passes isValidImgUrl; otherwise no image is requested
            // and no share request ever reaches WeChat.
            CacheImageLoader mCacheImageLoader = CacheImageLoader.getInstance(JDSendApp.getInstance());
            mCacheImageLoader.get(wBean.getUrlString(), CacheImageLoader.getImageListener(null, 0, 0, bitmapResponse));
        }
    }

    /**
     * 
     * wxSendEmoji:微信好友分享表情 <br/>
     * 
     * @param wBean
     */
    @SuppressWarnings("unused")
    private void wxSendEmoji(ShareBean wBean) {
        // The emoji file is referenced by path, and its decoded bitmap is scaled to THUMB_SIZE for
        // the thumbnail that bmpToByteArray then recycles.
        WXEmojiObject emoji = new WXEmojiObject();
        emoji.emojiPath = wBean.getImageUrl();

        WXMediaMessage msg = new WXMediaMessage(emoji);
        msg.title = wBean.getTitle();
        msg.description = wBean.getSummaray();

        Bitmap thumb = BitmapFactory.decodeFile(wBean.getImageUrl());
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);

        msg.thumbData = bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("emoji");
        req.message = msg;

        if (wBean.getShareType() == 103) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }

        api.sendReq(req);
    }

    /**
     * 
     * wxSendApp:微信好友分享应用数据 <br/>
     * 
     * @param wBean
     */
    @SuppressWarnings("unused")
    private void wxSendApp(ShareBean wBean) {
        WXAppExtendObject appdata = new WXAppExtendObject();
        appdata.filePath = wBean.getImageUrl();
        // extInfo is a fixed string and is not taken from the bean.
        appdata.extInfo = "this is ext info";

        Bitmap thumb = BitmapFactory.decodeFile(wBean.getImageUrl());
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);

        WXMediaMessage msg = new WXMediaMessage();
        // setThumbImage takes the bitmap itself instead of bytes from bmpToByteArray.
        msg.setThumbImage(thumbBmp);

        msg.title = wBean.getTitle();
        msg.description = wBean.getSummaray();
        msg.mediaObject = appdata;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("appdata");
        req.message = msg;

        if (wBean.getShareType() == 103) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }

        api.sendReq(req);
    }

    @SuppressWarnings("unused")
    private byte[] readFromFile(String fileName, int position, int maxLen) {
        byte[] b = null;
        if (fileName != null) {
            File file = new File(fileName);
            if (file.exists()) {
                // With maxLen -1 the length is the whole file. For a 100-byte file only position 0
                // then passes the range check: position 10 gives 10 + 100 > 100, and null is
                // returned.
                int len = maxLen == -1 ? (int) file.length() : maxLen;
                // A null name, a missing file or an out-of-range request leaves b null.
                if (position >= 0 && len > 0 && position + len <= (int) file.length()) {
                    b = null;
                    try {
                        RandomAccessFile in = new RandomAccessFile(fileName, "r");
                        b = new byte[len];
                        in.seek(position);
                        in.readFully(b);
                        in.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return b;
    }
}
