/*
 * Extends EditText so taps on its left or right compound drawable reach separate listeners. Only
 * the finger-lift event is checked, the right drawable first and then the left. A hit calls that
 * listener and skips the default text-field handling, while misses and all other events go to
 * EditText as usual.
 */
package com.jd.mrd.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class XEditText extends EditText {
    /**
     * 左侧图片监听
     */
    private DrawableLeftListener mLeftListener;

    /**
     * 右侧图片监听
     */
    private DrawableRightListener mRightListener;

    /**
     * 图片的位置，放在一个数组中，左上右下 0 1 2 3
     */
    final int DRAWABLE_LEFT = 0;
    final int DRAWABLE_TOP = 1;
    final int DRAWABLE_RIGHT = 2;
    final int DRAWABLE_BOTTOM = 3;


    public XEditText(Context context) {
        super(context);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * While this is null, taps on the left side are never tested.
     */
    public void setDrawableLeftListener(DrawableLeftListener listener) {
        this.mLeftListener = listener;
    }

    /**
     * 设置右侧点击事件
     *
     * @param listener
     */
    public void setDrawableRightListener(DrawableRightListener listener) {
        this.mRightListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Stays false when a drawable is hit, so that up event is reported as not consumed.
        boolean flag = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (null != mRightListener) {
                    Drawable drawableRight = getCompoundDrawables()[DRAWABLE_RIGHT];
                    if (drawableRight != null) {
                        // Hit area is the drawable's width measured in from the right edge. For
                        // example, getWidth() 400 and width 48 match x >= 352.
                        if (event.getX() >= (getWidth() - drawableRight.getBounds().width())) {
                            mRightListener.onDrawableRightClick(XEditText.this);
                            break;
                        }
                    }

                }
                // Reached when the right drawable is absent or missed. A tap that hits neither
                // side falls through to the default case, because no break precedes it.
                if (null != mLeftListener) {
                    Drawable drawableLeft = getCompoundDrawables()[DRAWABLE_LEFT];
                    if (drawableLeft != null) {
                        // The hit area runs from the left edge to the drawable's width, so a width
                        // of 48 matches x from 0 through 48.
                        if (event.getX() <= drawableLeft.getBounds().width()) {
                            mLeftListener.onDrawableLeftClick(XEditText.this);
                            break;
                        }
                    }

                }

            default:
                // Handles every non-up action, plus up events that missed both drawables.
                flag = super.onTouchEvent(event);
        }
        return flag;
    }

    /**
     * 右侧图片监听器
     */
    public interface DrawableRightListener {
        public void onDrawableRightClick(View view);
    }

    /**
     * 左侧图片监听器
     */
    public interface DrawableLeftListener {
        public void onDrawableLeftClick(View view);
    }

}
