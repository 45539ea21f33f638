/*
 * Checks SurePayActivity started with only an order id. It asks the server for that order and
 * shows the amount through Utility.getSepValue. Because the order is already paid, it labels its
 * button as paid and sends nothing when pressed. The order reply is enqueued straight on
 * MockWebServer so it is the first response served.
 */
package com.lornera.jubao.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;

/** Pay-confirm screen started as the project detail starts it after an order is made. */
public class LegacySurePayScreenTest extends LegacyScreenTest {

	@Test
	public void aPaidOrderShowsItsSumAndTheButtonSendsNoPayment() throws Exception {
		server.server.enqueue(new MockResponse().setBody("{\"code\":1,\"msg\":\"\",\"data\":{\"id\":\"O9\",\"invm_proj_id\":\"P3\","
				+ "\"invm_proj_name\":\"Term 90\",\"order_amt\":5000.0,\"order_stat\":1,\"pay_stat\":1}}"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SurePayActivity.class).putExtra("KEY_ID", "O9");
		SurePayActivity activity = Robolectric.buildActivity(SurePayActivity.class, intent).setup().get();
		// The first request must name O9, the id given in KEY_ID.
		assertTrue(server.take().getBody().readUtf8().contains("O9"));

		assertEquals(Utility.getSepValue(5000.0), ((TextView) activity.findViewById(R.id.sure_pay_money)).getText().toString());
		Button pay = (Button) activity.findViewById(R.id.sure_pay_btn);
		assertEquals("已支付", pay.getText().toString());
		// A second start-up request is taken before counting, so a late start-up call cannot be
		// mistaken for one sent by the click.
		server.take();
		int sent = server.server.getRequestCount();
		pay.performClick();
		server.take();
		assertEquals(sent, server.server.getRequestCount());
	}
}
