/*
 * Signs in as tuiguang01, opens the personal info screen and waits for the server record to fill
 * its fields. It then checks the bar code image, the result the screen leaves for its caller, and
 * the two layouts that start other screens. loaded() tells a server image from the placeholder by
 * its width alone.
 */
package com.jd.mrd.villagemgr.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.mrd.villagemgr.AppTestCase;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.entity.PersonInfoBean;

import org.junit.Test;
import org.robolectric.Robolectric;

/** "我的信息": the person record of the account, its station's bar code, and the ways on. */
public class PersonalInfoTest extends AppTestCase {

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The bitmap the view shows once it came from the server (not the 48 px placeholder). */
	static Bitmap loaded(ImageView view) {
		Drawable d = view.getDrawable();
		Bitmap b = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
		// Anything 48 px wide or less counts as not yet loaded; the bar code from the server is
		// 300 px wide.
		return b != null && b.getWidth() > 48 ? b : null;
	}

	@Test
	public void showsTheRecordAndTheBarCode() throws Exception {
		signIn("tuiguang01", "Tg@123456");
		final PersonalInfoActivity screen = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
		waitFor(() -> "王小明".equals(text(screen, R.id.tv_person_name)));
		assertEquals("涿州松林店服务站", text(screen, R.id.tv_person_cooperation));
		assertEquals("130681001", text(screen, R.id.tv_person_cooperationCode));
		assertEquals("tuiguang01", text(screen, R.id.tv_person_account));
		assertEquals("13800001111", text(screen, R.id.tv_person_phone));
		// The delivery areas are joined by a newline, one per line; this record has only one
		// promotion area.
		assertEquals("松林店镇\n码头镇", text(screen, R.id.tv_person_delivery));
		assertEquals("松林店镇", text(screen, R.id.tv_person_promotion));

		final ImageView barCode = (ImageView) screen.findViewById(R.id.person_cooperationCode_image);
		waitFor(() -> loaded(barCode) != null);
		assertEquals(300, loaded(barCode).getWidth());

		// the "me" tab gets the record back
		assertEquals(1001, shadowOf(screen).getResultCode());
		PersonInfoBean back = (PersonInfoBean) shadowOf(screen).getResultIntent().getSerializableExtra("PersonalInfo");
		assertEquals("王小明", back.getStaffName());

		screen.findViewById(R.id.person_wodehetong_layout).performClick();
		// The contract screen is checked only by the class named in its intent, while the
		// introduction screen is actually built from its intent.
		assertEquals(MyContractActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
		screen.findViewById(R.id.person_yewujieshao_layout).performClick();
		assertEquals(BusinessIntroduceActivity.class.getName(), open(nextStarted(screen)).getClass().getName());
	}
}
