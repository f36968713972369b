/*
 * Builds the screen in code with no layout file: a black ImageView that scales the picture to fit,
 * filled by HttpImageLoad from the chosen link, and made the click target for closing.
 */
package com.jd.mrd.villagemgr.page;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jd.mrd.villagemgr.utils.HttpImageLoad;

import java.util.ArrayList;

/**
 * Full-screen viewer of one image link. Extra "images" is the list of links and "position" the
 * tapped cell; the callers send a one-link list, so a position past its end shows the first link.
 * A tap closes the viewer.
 */
public class SpaceImageDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView imageView = new ImageView(this);
		imageView.setBackgroundColor(Color.BLACK);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		setContentView(imageView);
		ArrayList<String> images = getIntent().getStringArrayListExtra("images");
		int position = getIntent().getIntExtra("position", 0);
		// A missing or empty list loads nothing, so the screen stays black and a tap still closes
		// it.
		if (images != null && !images.isEmpty()) {
			HttpImageLoad.loadImage(images.get(position < images.size() ? position : 0), imageView);
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
