/*
 * Opens the feedback form under Robolectric and taps the title bar's right button, once with no
 * text and once with some, then checks the latest toast and whether the form is finishing.
 */
package com.jd.mrd.villagemgr.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.jd.mrd.villagemgr.AppTestCase;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.view.TitleView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The feedback form: an empty text is refused, a text is sent to the feedback server. */
public class FeedbackTest extends AppTestCase {

	@Test
	public void emptyFeedbackIsRefused() {
		OpinionReportActivity form = Robolectric.buildActivity(OpinionReportActivity.class).setup().get();
		((TitleView) form.findViewById(R.id.opinion_report_title)).getRightImgButton().performClick();
		// An empty text is stopped before sending: the toast asks for content and the form stays
		// open.
		assertEquals("请输入您的反馈内容", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
	}

	@Test
	public void feedbackIsSentAndTheFormCloses() {
		final OpinionReportActivity form = Robolectric.buildActivity(OpinionReportActivity.class).setup().get();
		((EditText) form.findViewById(R.id.opinion_report_et)).setText("消息页希望能按类型筛选");
		((TitleView) form.findViewById(R.id.opinion_report_title)).getRightImgButton().performClick();
		// Sending does not finish the form at once, so the test waits for finishing before reading
		// the thanks toast.
		waitFor(form::isFinishing);
		assertEquals("我们已收到您的吐槽与建议", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
	}
}
