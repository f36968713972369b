/*
 * Opens AboutActivity on its own, with no sign-in, and checks that the version line reads V5.4.3版.
 */
package com.jd.mrd.villagemgr.page;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.jd.mrd.villagemgr.AppTestCase;
import com.jd.mrd.villagemgr.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** "About" shows the installed version. */
public class AboutTest extends AppTestCase {

	@Test
	public void showsTheInstalledVersion() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("V5.4.3版", ((TextView) about.findViewById(R.id.about_version_tv)).getText().toString());
	}
}
