/*
 * Drives the fixed-term product detail screen. The product JSON is enqueued before launch. The
 * share count starts at share_min capped by rest_shares, and the buy total is share_amt times the
 * count. Pressing buy sends five requests in a fixed order: user info, remaining shares, wallet,
 * pay-password check, order creation. The answers are queued in that same order and the requests
 * taken back one by one, and the order id from the last answer reaches SurePayActivity. If the
 * fresh remaining-shares answer is below the chosen count, a toast refuses the purchase.
 */
package com.lornera.jubao.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lornera.jubao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;

/** Fixed-term product detail and its buy chain: profile, remaining shares, wallet, pay password, order -> SurePay. */
public class LegacyProjectBuyTest extends LegacyScreenTest {

	/**
	 * Plain-path answers are enqueued raw, while method calls use server.answer.
	 */
	private void http(String body) {
		server.server.enqueue(new MockResponse().setBody(body));
	}

	private static String text(ProjectDetailActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void buyingChecksProfileSharesWalletAndPasswordThenOpensThePayment() throws Exception {
		// share_amt is a string with a thousands separator, and share_min 2 sets the starting
		// count.
		http("{\"code\":1,\"msg\":\"\",\"data\":{\"id\":\"P3\",\"invm_proj_name\":\"Term 90\",\"share_amt\":\"1,000\","
				+ "\"share_min\":2,\"status\":0,\"rest_shares\":10,\"ann_rev_desc\":\"6.5\",\"ln_period\":\"90\",\"interes\":15.5,"
				+ "\"specification_url\":\"http://127.0.0.1:9/spec.html\"}}");
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ProjectDetailActivity.class)
				.putExtra("KEY_ID", "P3").putExtra("KEY_NAME", "Term 90");
		ProjectDetailActivity detail = Robolectric.buildActivity(ProjectDetailActivity.class, start).setup().get();
		assertTrue(server.take().getBody().readUtf8().contains("id=P3"));
		assertEquals("Term 90", text(detail, R.id.project_detail_name_tv));
		assertEquals("2", text(detail, R.id.plus_number_tv));
		detail.findViewById(R.id.add_number_iv).performClick();
		assertEquals("3", text(detail, R.id.plus_number_tv));
		// 3 shares at 1,000 each give 3,000.00 with the currency sign.
		assertEquals("¥3,000.00", text(detail, R.id.project_detail_buy_money_tv));

		// These five answers follow the order in which the screen sends its requests, since the
		// server replies first in, first out.
		server.answer("{\"mobile\":\"13800000000\",\"realname\":\"Wang\",\"card_number\":\"110101199001011234\"}");
		http("{\"code\":1,\"msg\":\"\",\"data\":{\"rest_shares\":10,\"freeze_shares\":0}}");
		server.answer("{\"code\":100,\"msg\":\"\",\"data\":{\"status\":1}}");
		server.answer("{\"code\":0,\"data\":\"\"}");
		http("{\"code\":1,\"msg\":\"\",\"data\":{\"order_id\":\"O77\"}}");
		detail.findViewById(R.id.project_detail_btn).performClick();
		assertTrue(server.take().getBody().readUtf8().contains("totalTotalappuserinfo"));
		assertTrue(server.take().getPath().endsWith("mobile/api/getProjRestShares"));
		assertTrue(server.take().getBody().readUtf8().contains("walletsMoneygetWalletInfo"));
		assertTrue(server.take().getBody().readUtf8().contains("customerCustomerHavepaypwd"));
		String order = server.take().getBody().readUtf8();
		// The order carries the project id and the count chosen with the stepper.
		assertTrue(order, order.contains("project_id=P3") && order.contains("shares=3"));
		Intent pay = shadowOf(detail).getNextStartedActivity();
		assertEquals(SurePayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("O77", pay.getStringExtra("KEY_ID"));
	}

	@Test
	public void fewerSharesLeftThanTheMinimumPriceTheCountShown() throws Exception {
		// share_min 5 is more than rest_shares 3.
		http("{\"code\":1,\"msg\":\"\",\"data\":{\"id\":\"P3\",\"invm_proj_name\":\"Term 90\",\"share_amt\":\"1,000\","
				+ "\"share_min\":5,\"status\":0,\"rest_shares\":3,\"ann_rev_desc\":\"6.5\",\"ln_period\":\"90\",\"interes\":15.5}}");
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ProjectDetailActivity.class).putExtra("KEY_ID", "P3");
		ProjectDetailActivity detail = Robolectric.buildActivity(ProjectDetailActivity.class, start).setup().get();
		server.take();
		// The count starts at 3, the smaller of the two, and the price follows it.
		assertEquals("3", text(detail, R.id.plus_number_tv));
		assertEquals("¥3,000.00", text(detail, R.id.project_detail_buy_money_tv));
	}

	@Test
	public void buyingMoreThanTheRemainingSharesIsRefused() throws Exception {
		http("{\"code\":1,\"msg\":\"\",\"data\":{\"id\":\"P3\",\"invm_proj_name\":\"Term 90\",\"share_amt\":\"1,000\","
				+ "\"share_min\":2,\"status\":0,\"rest_shares\":10,\"ann_rev_desc\":\"6.5\",\"ln_period\":\"90\",\"interes\":15.5}}");
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ProjectDetailActivity.class).putExtra("KEY_ID", "P3");
		ProjectDetailActivity detail = Robolectric.buildActivity(ProjectDetailActivity.class, start).setup().get();
		server.take();
		// Two taps raise the count from 2 to 4, above the 3 the shares check will report.
		detail.findViewById(R.id.add_number_iv).performClick();
		detail.findViewById(R.id.add_number_iv).performClick();

		server.answer("{\"mobile\":\"13800000000\",\"realname\":\"Wang\",\"card_number\":\"110101199001011234\"}");
		// The fresh check reports 3 left, fewer than the 10 shown at load.
		http("{\"code\":1,\"msg\":\"\",\"data\":{\"rest_shares\":3,\"freeze_shares\":0}}");
		detail.findViewById(R.id.project_detail_btn).performClick();
		server.take();
		server.take();
		// The toast names 3 as both the remaining and the largest allowed count.
		assertEquals("当前剩余份额为3份，您本次最多可购买3份", ShadowToast.getTextOfLatestToast());
	}
}
