/*
 * Adds only the two-argument constructor that layout inflation calls, leaving all behaviour to the
 * X5 WebView.
 */
package com.jd.mrd.project.util;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The app's web view on the X5 engine, as the web screens' layouts declare it.
 */
public class X5WebView extends WebView {

	public X5WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
