/*
 * Opens the pay screen for an existing order whose detail answer is registered in setUp, then
 * tests its two exits. Paying is expected to query the wallet and pay-password methods before
 * starting the confirm screen with the order id and amount. Cancelling calls the cancel path,
 * shows a success toast and finishes with RESULT_OK. Every step that triggers a request is
 * followed by settle, so the answers land before the assertions run.
 */
package com.lornera.jubao.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lornera.jubao.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Paying an existing unpaid order (wallet and pay-password checks -> confirm payment) or cancelling it. */
public class LegacyPayOrderTest extends LegacyScreenTest {

	/**
	 * Detail answer for order O9 at 5000.0; that id and amount are what the confirm-screen extras
	 * are compared with.
	 */
	private static final String ORDER = "{\"code\":1,\"msg\":\"\",\"data\":{\"id\":\"O9\",\"invm_proj_id\":\"P3\",\"invm_proj_name\":\"Term 90\","
			+ "\"order_amt\":5000.0,\"order_stat\":0,\"pay_stat\":0,\"ann_rev_desc\":\"6.5\",\"ln_period\":\"90\",\"is_inner_sale\":\"Y\","
			+ "\"order_tm\":\"2026-12-15 10:00:00\",\"ln_end_tm\":\"2027-03-15\"}}";

	private LegacyByPathOrMethod backend;
	/**
	 * Alias of backend.calls to shorten the assertions.
	 */
	private java.util.List<String> calls;

	@Before
	public void setUp() throws Exception {
		// Each test adds its own answers on top of this detail answer.
		backend = LegacyByPathOrMethod.on(server).answer("/UserOrders/getDetail.json", ORDER);
		calls = backend.calls;
	}

	private PayActivity open() throws Exception {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("KEY_ID", "O9");
		// The detail loads after setup returns, so settle runs before the screen's text is read.
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, start).setup().get();
		settle();
		return pay;
	}

	private static void settle() throws Exception {
		LegacyByPathOrMethod.settle();
	}

	@Test
	public void payingChecksWalletAndPasswordThenConfirmsThePayment() throws Exception {
		// code 100 with status 1 from the wallet call, and code 0 from the pay-password call, are
		// the answers under which paying goes on.
		backend.answer("walletsMoneygetWalletInfo", "{\"code\":100,\"msg\":\"\",\"data\":{\"status\":1}}");
		backend.answer("customerCustomerHavepaypwd", "{\"code\":0,\"data\":\"\"}");
		PayActivity pay = open();
		assertEquals("Term 90", ((TextView) pay.findViewById(R.id.pay_project_name_tv)).getText().toString());
		assertEquals(pay.getString(R.string.pay_now), ((TextView) pay.findViewById(R.id.buyer_info_commit_btn)).getText().toString());

		pay.findViewById(R.id.buyer_info_commit_btn).performClick();
		settle();
		assertTrue(calls.toString(), calls.contains("walletsMoneygetWalletInfo") && calls.contains("customerCustomerHavepaypwd"));
		Intent confirm = shadowOf(pay).getNextStartedActivity();
		assertEquals(ConfirmPaymentActivity.class.getName(), confirm.getComponent().getClassName());
		assertEquals("O9", confirm.getStringExtra("KEY_ID"));
		// The price extra carries order_amt from ORDER, compared within 0.001.
		assertEquals(5000.0, confirm.getDoubleExtra("KEY_PRICE", 0), 0.001);
	}

	@Test
	public void cancellingTheOrderReturnsOk() throws Exception {
		backend.answer("/UserOrders/cancel.json", "{\"code\":1,\"msg\":\"\"}");
		PayActivity pay = open();
		pay.findViewById(R.id.pay_cancel_btn).performClick();
		settle();
		assertTrue(calls.contains("/UserOrders/cancel.json"));
		assertEquals("取消订单成功！", ShadowToast.getTextOfLatestToast());
		// After a successful cancel the screen reports RESULT_OK and finishes.
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
		assertTrue(pay.isFinishing());
	}
}
