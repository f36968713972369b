/*
 * Inflates a fixed title bar layout into itself. The constructor reads the styled attributes once
 * to set the background, the title text and which right-side control is shown. The getters hand
 * out the child views so callers can replace click handlers or change text later.
 */
package com.jd.mrd.villagemgr.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.mrd.villagemgr.R;

/**
 * 标题栏：返回、关闭、标题、右侧文字按钮或图片按钮。
 * 属性(attrsTitleView)：bg_color、title_name、right_button_type(0无 1文字 2图片，不设时按 right_text/rightImgResid 推断)、
 * right_text、rightImgResid、leftButonVisible(默认显示)、closeButonVisible(默认隐藏)。
 * 返回按钮默认关闭所在的 Activity，调用方可以另设点击事件。
 */
public class TitleView extends RelativeLayout {

	public static final int RIGHT_NONE = 0;
	public static final int RIGHT_TEXT = 1;
	public static final int RIGHT_IMAGE = 2;

	private View backImage;
	private View closeImage;
	private TextView titleName;
	private TextView rightTextButton;
	private ImageView rightImgButton;

	public TitleView(Context context) {
		this(context, null);
	}

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.titleview, this, true);
		backImage = findViewById(R.id.img_back_layout);
		closeImage = findViewById(R.id.img_close_layout);
		titleName = (TextView) findViewById(R.id.tvTitleName);
		rightTextButton = (TextView) findViewById(R.id.tvRight);
		rightImgButton = (ImageView) findViewById(R.id.imgRight);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.attrsTitleView);
		// The background is white when bg_color is absent.
		setBackgroundColor(a.getColor(R.styleable.attrsTitleView_bg_color, Color.WHITE));
		titleName.setText(a.getString(R.styleable.attrsTitleView_title_name));
		String rightText = a.getString(R.styleable.attrsTitleView_right_text);
		int rightImg = a.getResourceId(R.styleable.attrsTitleView_rightImgResid, 0);
		// Without an explicit right_button_type, text wins over an image: if both right_text and
		// rightImgResid are set, only the text button shows.
		int defType = rightText != null ? RIGHT_TEXT : (rightImg != 0 ? RIGHT_IMAGE : RIGHT_NONE);
		// An explicit type overrides the inferred one; e.g. type 2 with only right_text set shows
		// the image button with no image from the attributes.
		int rightType = a.getInt(R.styleable.attrsTitleView_right_button_type, defType);
		boolean leftVisible = a.getBoolean(R.styleable.attrsTitleView_leftButonVisible, true);
		boolean closeVisible = a.getBoolean(R.styleable.attrsTitleView_closeButonVisible, false);
		a.recycle();

		// Text and image are applied whatever the type, so a hidden button still holds its value
		// if a caller later makes it visible.
		rightTextButton.setText(rightText);
		if (rightImg != 0) {
			rightImgButton.setImageResource(rightImg);
		}
		rightTextButton.setVisibility(rightType == RIGHT_TEXT ? View.VISIBLE : View.GONE);
		rightImgButton.setVisibility(rightType == RIGHT_IMAGE ? View.VISIBLE : View.GONE);
		backImage.setVisibility(leftVisible ? View.VISIBLE : View.GONE);
		closeImage.setVisibility(closeVisible ? View.VISIBLE : View.GONE);

		// The default back action finishes only when the context is an Activity; setting a new
		// listener on getBackImage replaces it.
		backImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getContext() instanceof Activity) {
					((Activity) getContext()).finish();
				}
			}
		});
	}

	public void setTitleName(String name) {
		titleName.setText(name);
	}

	public View getBackImage() {
		return backImage;
	}

	public View getCloseImage() {
		return closeImage;
	}

	public TextView getRightTextButton() {
		return rightTextButton;
	}

	public ImageView getRightImgButton() {
		return rightImgButton;
	}
}
