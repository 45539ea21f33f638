/*
 * Drives the order list screen against a scripted backend. A canned order JSON is registered for
 * the orders path, the activity is launched, and pending work is settled before the test checks
 * both the requests sent and the rows built. A second answer for the same path is registered
 * before the awaiting-payment tab is tapped, so the reload shows a different order, and tapping
 * that order must open payment rather than the detail screen.
 */
package com.lornera.jubao.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Trade orders: paid orders by default; the awaiting-payment tab opens an order for payment. */
public class LegacyMyOrderTest extends LegacyScreenTest {

	/**
	 * Wraps the base class's server. Answers are keyed by a URL path or a method name, and the
	 * calls and bodies it recorded are read by the assertions.
	 */
	private LegacyByPathOrMethod backend;

	@Before
	public void setUp() throws Exception {
		backend = LegacyByPathOrMethod.on(server);
	}

	/**
	 * Builds a one-page payload with a single order where only id and name vary; the fixed start
	 * and repay values feed the period text checked later.
	 */
	private static String order(String id, String name) {
		return "{\"count\":1,\"page\":1,\"orders\":[{\"id\":\"" + id + "\",\"project_name\":\"" + name + "\",\"shares_amt\":5000.0,"
				+ "\"start_int_dt\":\"2026-12-01\",\"repay_dt\":\"2027-03-01\",\"ann_rev_desc\":\"6.5%\"}]}";
	}

	@Test
	public void paidOrdersShowAndTheAwaitingTabOpensAnOrderForPayment() throws Exception {
		// Registered before the activity starts, so the first load finds it.
		backend.answer("/UserOrders/ordersApp.json", order("O1", "Term 90"));
		MyOrderActivity orders = Robolectric.setupActivity(MyOrderActivity.class);
		// Lets the queued request and its UI update finish before any calls or views are read.
		LegacyByPathOrMethod.settle();
		assertTrue(backend.calls.toString(), backend.calls.contains("/UserOrders/ordersApp.json") && backend.calls.contains("salesOrderList"));
		// status=1 selects the paid list shown by default.
		assertTrue(backend.bodies.toString(), backend.bodies.toString().contains("usrId=77&page=1&limit=100&status=1"));
		LinearLayout paid = orders.findViewById(R.id.purse_zg_content_layout);
		assertEquals(1, paid.getChildCount());
		View row = paid.getChildAt(0);
		assertEquals("Term 90", ((TextView) row.findViewById(R.id.my_all_order_listview_item_name_tv)).getText().toString());
		// The start and repay values from order() are joined by a hyphen, with their own hyphens
		// turned into dots.
		assertEquals("2026.12.01-2027.03.01", ((TextView) row.findViewById(R.id.my_all_order_listview_item_qixi_date_tv)).getText().toString());
		row.performClick();
		assertEquals(MyAllOrderDetailActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());

		// Replacing the answer for the same path makes the reload show O2, so the KEY_ID check
		// below proves the list was rebuilt.
		backend.answer("/UserOrders/ordersApp.json", order("O2", "Term 30"));
		orders.findViewById(R.id.my_all_order_pay_wait_lay).performClick();
		LegacyByPathOrMethod.settle();
		// status=0 is the awaiting-payment filter.
		assertTrue(backend.bodies.toString().contains("status=0"));
		LinearLayout waiting = orders.findViewById(R.id.purse_zg_content_layout);
		// Unlike a paid row, an awaiting row starts PayActivity carrying the order id.
		waiting.getChildAt(0).performClick();
		Intent pay = shadowOf(orders).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("O2", pay.getStringExtra("KEY_ID"));
	}
}
