/*
 * Holds helpers shared by the farm-product entry screens: request codes for taking a photo,
 * picking a shop address or a product type, and two parallel tables of price and quantity units.
 * closePage shows a confirm-before-leaving dialog sized to the screen width, and hideKeyBord
 * closes the soft keyboard for an activity.
 */
package com.jd.mrd.villagemgr.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.view.PublicDialog;

/**
 * 农产品工具类
 */
public class AgricultureProductsUtil {
    /**
     * Request codes that tell the screens' result handling which of the three pickers has
     * returned.
     */
    public static final int TAKE_PICTURE = 1; // 拍照
    public static final int SELECT_ADDRESS = 2; // 选择店址
    public static final int SELECT_PRODUCT_TYPE = 3; // 选择产品类型
    
    /**价格单位*/
    public static final String[] UNIT_STR_TIPS = new String[]{"元/公斤","元/吨","元/斤","元/只","元/箱","元/盒","元/袋","元/包","元/头","元/尾","元/件","元/个","元/克","元/粒","元/千粒","元/罐","元/平方米"};
    /**
     * Matches UNIT_STR_TIPS index for index across all 17 entries, so a position chosen in one
     * table names the same unit in the other.
     */
    public static final String[] UNIT_STRS=new String[]{"公斤","吨","斤","只","箱","盒","袋","包","头","尾","件","个","克","粒","千粒","罐","平方米"};
    /**
     * 后退事件
     */
    public static void closePage(final Context mContext, Handler mHandler) {

        PublicDialog dialog = new PublicDialog(mContext, R.style.dialog_style, mHandler);
        // With cancelable off, the back key cannot dismiss the dialog, so the user has to press
        // one of its two buttons.
        dialog.setCancelable(false);
        dialog.show();
        dialog.setContent("退出后已填信息都会清空，是否退出");
        dialog.setTwoBntText("确定", "取消");
        Window win = dialog.getWindow();
        // Sizes the window for a 720-pixel-wide design: a screen 1080 pixels wide gives 1080 * 500
        // / 720 = 750 pixels. The multiplication runs before the division to keep integer
        // precision.
        WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
        // 按720宽的设计稿缩放
        wlp.width = com.jd.mrd.common.device.DPIUtil.getScreen_width(mContext) * 500 / 720;
        wlp.gravity = Gravity.CENTER;
        win.setAttributes(wlp);
    }

    /**
     * 隐藏键盘
     */

    public static void hideKeyBord(Activity context) {
        // Uses the decor view's window token so the keyboard closes whichever view in the activity
        // has focus; flag 0 requests no special hide behaviour.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(context.getWindow().getDecorView().getWindowToken(), 0);
    }
}
