/*
 * Drives the trust purchase flow end to end against the legacy server from LegacyScreenTest. The
 * list loads page one of the catalogue, and a row tap starts the detail screen with the product's
 * id and short description. The detail screen loads the user's profile and reserves the product,
 * then the success page's back button returns to the main screen. Each later screen is built from
 * the intent the earlier one started, so the extras checked along the way are what the next step
 * runs on. Every server answer is queued before the step that sends the request it answers.
 */
package com.lornera.jubao.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lornera.jubao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Trust products: list -> detail with reservation -> success page back to the main shell. */
public class LegacyTrustScreensTest extends LegacyScreenTest {

	@Test
	public void trustListOpensTheDetailWhichReservesAndShowsTheSuccessPage() throws Exception {
		// One catalogue item whose additional_attributes hold both a short_description and a
		// description; the KEY_INFO check below shows the short one is passed on.
		server.answerRaw("<item><product_id>5</product_id><name>Trust A</name><additional_attributes>"
				+ "<item><key>short_description</key><value>Short</value></item>"
				+ "<item><key>description</key><value>Long text</value></item></additional_attributes></item>");
		TrustActivity trust = Robolectric.setupActivity(TrustActivity.class);
		String body = server.take().getBody().readUtf8();
		assertTrue(body.contains("catalogProductList") && body.contains("<page>1</page>"));
		ListView list = trust.findViewById(R.id.trust_lv);
		// Clicking position 0 with a freshly built row view fires the list's item listener for the
		// only product.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent detailStart = shadowOf(trust).getNextStartedActivity();
		assertEquals(TrustDetailActivity.class.getName(), detailStart.getComponent().getClassName());
		assertEquals("5", detailStart.getStringExtra("KEY_PRODUCT_ID"));
		assertEquals("Short", detailStart.getStringExtra("KEY_INFO"));

		// Queued before the detail screen starts because its setup sends the profile request;
		// realname Wang is then prefilled in the name field.
		server.answer("{\"mobile\":\"13800000000\",\"realname\":\"Wang\",\"email\":\"\"}");
		TrustDetailActivity detail = Robolectric.buildActivity(TrustDetailActivity.class, detailStart).setup().get();
		assertTrue(server.take().getBody().readUtf8().contains("totalTotalappuserinfo"));
		assertEquals("Trust A", ((TextView) detail.findViewById(R.id.finance_detail_name)).getText().toString());
		assertEquals("Wang", ((EditText) detail.findViewById(R.id.finance_detail_name_et)).getText().toString());
		EditText mobile = detail.findViewById(R.id.finance_detail_mobile_et);
		// A seven-digit number fails the mobile check, so the invalid_mobile toast appears instead
		// of a reservation.
		mobile.setText("1380000");
		detail.findViewById(R.id.finance_detail_do).performClick();
		assertEquals(detail.getString(R.string.invalid_mobile), ShadowToast.getTextOfLatestToast());

		mobile.setText("13800000000");
		// The raw reply to the reservation must be queued before the click that sends it.
		server.answerRaw("31");
		detail.findViewById(R.id.finance_detail_do).performClick();
		String reserve = server.take().getBody().readUtf8();
		assertTrue(reserve.contains("acmcheckoutReservation") && reserve.contains("<productId>5</productId>"));
		Intent success = shadowOf(detail).getNextStartedActivity();
		assertEquals(OrderSuccessActivity.class.getName(), success.getComponent().getClassName());

		OrderSuccessActivity done = Robolectric.buildActivity(OrderSuccessActivity.class, success).setup().get();
		done.findViewById(R.id.common_title_btn_back).performClick();
		Intent main = shadowOf(done).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// The success page reopens the main screen with KEY_FROM set to 7.
		assertEquals(7, main.getIntExtra("KEY_FROM", 0));
	}
}
