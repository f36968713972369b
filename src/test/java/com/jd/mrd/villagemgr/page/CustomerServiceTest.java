/*
 * Clicks through ContactCustomerServiceActivity. The phone option shows a confirmation layer and
 * cancel hides it again. Only the call button starts an ACTION_CALL to the hotline, and it also
 * hides the layer. The online option starts OnlineCustomerServiceActivity.
 */
package com.jd.mrd.villagemgr.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.jd.mrd.villagemgr.AppTestCase;
import com.jd.mrd.villagemgr.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Customer service: the hotline is dialled only after the confirmation; the other option opens the online service. */
public class CustomerServiceTest extends AppTestCase {

	@Test
	public void phoneServiceAsksThenCallsTheHotline() {
		ContactCustomerServiceActivity screen = Robolectric.buildActivity(ContactCustomerServiceActivity.class).setup().get();
		View confirm = screen.findViewById(R.id.call_the_hotline_lay);
		screen.findViewById(R.id.ll_phoneservice).performClick();
		assertEquals(View.VISIBLE, confirm.getVisibility());
		screen.findViewById(R.id.cancel_tv).performClick();
		assertEquals(View.GONE, confirm.getVisibility());

		screen.findViewById(R.id.ll_phoneservice).performClick();
		screen.findViewById(R.id.call_the_hotline_tv).performClick();
		// getNextStartedActivity returns the oldest start not yet read. It must be the call, so
		// neither the cancel tap nor the first phone tap may have started anything.
		Intent call = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4001234567", call.getDataString());
		assertEquals(View.GONE, confirm.getVisibility());
	}

	@Test
	public void onlineServiceOpensItsScreen() {
		ContactCustomerServiceActivity screen = Robolectric.buildActivity(ContactCustomerServiceActivity.class).setup().get();
		screen.findViewById(R.id.ll_onlineservice).performClick();
		assertEquals(OnlineCustomerServiceActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
