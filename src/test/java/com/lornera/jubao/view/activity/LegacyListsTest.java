/*
 * Checks order detail and redemption, coupons, bank cards, reservations, the cash account and the
 * older order list with its detail. The text and row helpers read a TextView from a view or
 * activity, and an adapter row at a position. detail builds an order-detail answer whose
 * has_serail value sets the redeem button state. Where one action sends two calls, both answers
 * are queued before the click, in the order the calls are sent.
 */
package com.lornera.jubao.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lornera.jubao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** Legacy detail and list screens: order detail with redemption, coupons, cards, reservations, cash account. */
public class LegacyListsTest extends LegacyScreenTest {

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Searches the whole window, so views outside the content layout are found too.
	 */
	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/**
	 * Builds the row view from the adapter directly rather than reading a laid-out child, so it
	 * works even if the list has not been drawn.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * order_stat 1 is shown as the investing state. has_serail 1 makes the order redeemable, and 2
	 * makes the button show it as redeemed.
	 */
	private static String detail(int hasSerail) {
		return "{\"code\":1,\"msg\":\"\",\"data\":{\"id\":\"O9\",\"invm_proj_id\":\"P3\",\"invm_proj_name\":\"Term 90\","
				+ "\"order_amt\":5000.0,\"order_stat\":1,\"pay_stat\":1,\"ann_rev_desc\":\"6.5\",\"has_serail\":" + hasSerail + "}}";
	}

	@Test
	public void investmentDetailRedeemsTheOrderAndReloads() throws Exception {
		server.server.enqueue(new MockResponse().setBody(detail(1)));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyInvestDetailActivity.class).putExtra("KEY_ID", "O9");
		MyInvestDetailActivity activity = Robolectric.buildActivity(MyInvestDetailActivity.class, intent).setup().get();
		// The order id from the KEY_ID extra is sent as order_id.
		assertTrue(server.take().getBody().readUtf8().contains("order_id=O9"));
		assertEquals("Term 90", text(activity, R.id.detail_name));
		// ann_rev_desc "6.5" is shown with a percent sign added.
		assertEquals("6.5%", text(activity, R.id.detail_yieldrate));
		assertEquals("投资中", text(activity, R.id.detail_state));
		assertEquals("赎　回", text(activity, R.id.myinvest_detail_buy_back));

		// Redeeming sends orderStop and then reloads the detail, so the stop answer comes first
		// and the reloaded detail with has_serail 2 second.
		server.server.enqueue(new MockResponse().setBody("{\"code\":1,\"msg\":\"\"}"));
		server.server.enqueue(new MockResponse().setBody(detail(2)));
		activity.findViewById(R.id.myinvest_detail_buy_back).performClick();
		// The first click only opens a confirm dialog; nothing is sent until its right button is
		// pressed.
		ShadowDialog.getLatestDialog().findViewById(R.id.normal_dialog_btn_right).performClick();
		RecordedRequest stop = server.take();
		assertTrue(stop.getPath().endsWith("mobile/api/orderStop"));
		// The project id comes from the loaded detail's invm_proj_id, not from the intent.
		assertTrue(stop.getBody().readUtf8().contains("invmProjId=P3"));
		// The reload request; after it is answered the button shows the redeemed label.
		server.take();
		assertEquals("赎回成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("已赎回", text(activity, R.id.myinvest_detail_buy_back));
	}

	@Test
	public void voucherScreenListsTheUnusedCoupons() throws Exception {
		// The coupon answer is a bare JSON array, not wrapped in code and data.
		server.answer("[{\"coupon_type_name\":\"Cash\",\"coupon_money\":\"20\",\"coupon_status\":\"未使用\","
				+ "\"coupon_from_date\":\"2026-01-01\",\"coupon_date\":\"2026-06-30\"}]");
		MyVoucherActivity activity = Robolectric.setupActivity(MyVoucherActivity.class);
		assertTrue(server.take().getBody().readUtf8().contains("totalTotalcouponNewLists"));
		ListView list = activity.findViewById(R.id.list_card_voucher_item);
		assertEquals(1, list.getAdapter().getCount());
		View row = row(list, 0);
		assertEquals("20", text(row, R.id.mycard_price));
		// The start and end dates are joined into one validity line.
		assertEquals("有效期  2026-01-01至2026-06-30", text(row, R.id.mycard_time));
	}

	@Test
	public void bankCardScreenListsCardsOrClosesWithoutOne() throws Exception {
		// Here code 100 means success, not 1.
		server.answer("{\"code\":100,\"msg\":\"\",\"data\":[{\"bank_name\":\"Test Bank\",\"acct_num\":\"6222000011112222\"}]}");
		MyBankCardActivity activity = Robolectric.setupActivity(MyBankCardActivity.class);
		assertTrue(server.take().getBody().readUtf8().contains("walletsMoneygetBankInfo"));
		ListView list = activity.findViewById(R.id.addBankCardListView);
		// The account number is masked down to its last four digits: 6222000011112222 shows as
		// "*** **** **** 2222".
		assertEquals("*** **** **** 2222", text(row(list, 0), R.id.bankCardItem_num));

		// A second screen, this time with an empty card list.
		server.answer("{\"code\":100,\"msg\":\"\",\"data\":[]}");
		MyBankCardActivity empty = Robolectric.setupActivity(MyBankCardActivity.class);
		server.take();
		assertEquals("暂无绑定银行卡", ShadowToast.getTextOfLatestToast());
		// With no card, a toast is shown and the screen closes itself.
		assertTrue(empty.isFinishing());
	}

	@Test
	public void reservationsListShowsEachReservationWithItsDate() throws Exception {
		// created_at carries a time that the row drops.
		server.answer("[{\"contact\":\"Wang\",\"phone\":\"13700000000\",\"name\":\"Trust A\",\"created_at\":\"2026-01-09 10:00:00\"}]");
		MyPreorderActivity activity = Robolectric.setupActivity(MyPreorderActivity.class);
		assertTrue(server.take().getBody().readUtf8().contains("totalTotalappreservationInfo"));
		View row = row((ListView) activity.findViewById(R.id.my_preorder_listview), 0);
		assertEquals("Trust A", text(row, R.id.my_preorder_listview_item_name_tv));
		// "2026-01-09 10:00:00" is cut to its date part.
		assertEquals("2026-01-09", text(row, R.id.my_preorder_listview_item_date_tv));
		assertEquals("Wang", text(row, R.id.my_preorder_listview_item_myname_tv));
	}

	@Test
	public void cashScreenShowsTheLinkedAccountOrTheUnboundNotice() throws Exception {
		// The screen makes two SOAP calls, and each is answered by its method name, so their order
		// does not matter.
		SoapByMethod.on(server).answer("totalTotalappretrieveaccount", "{\"id\":\"1\"}")
				.answer("totalTotalappcash", "{\"email\":\"a@b.example\",\"type\":\"personal\",\"status\":\"active\",\"money\":12.5}");
		MyCashActivity activity = Robolectric.setupActivity(MyCashActivity.class);
		// Both requests are taken before the views are read.
		server.take();
		server.take();
		// When the account is found, the name field shows the fixed confirmed label rather than a
		// name from the answer.
		assertEquals(activity.getString(R.string.name_confirmed), text(activity, R.id.my_cash_account_real_name_tv));
		assertEquals("a@b.example", text(activity, R.id.my_cash_guofu_account_tv));
		// money 12.5 is shown as sent, without padding to two decimals.
		assertEquals("12.5", text(activity, R.id.my_cash_all_mymoney_tv));

		// This answer marks the account as unbound; only one request is taken before the views are
		// checked.
		SoapByMethod.on(server).answer("totalTotalappretrieveaccount", "not_bindgopay");
		MyCashActivity unbound = Robolectric.setupActivity(MyCashActivity.class);
		server.take();
		// The unbound notice replaces the account content.
		assertEquals(View.VISIBLE, unbound.findViewById(R.id.my_cash_unbind).getVisibility());
		assertEquals(View.GONE, unbound.findViewById(R.id.my_cash_content_layout).getVisibility());
	}

	@Test
	public void olderInvestmentListOpensTheOrderDetailThatRedeems() throws Exception {
		server.server.enqueue(new MockResponse().setBody("{\"count\":1,\"page\":1,\"orders\":[{\"id\":\"O7\",\"project_name\":\"Term 30\","
				+ "\"shares_amt\":100,\"interest\":1.2,\"repay_dt\":\"2026-02-01\"}]}"));
		MyInvestmentActivity list = Robolectric.setupActivity(MyInvestmentActivity.class);
		assertTrue(server.take().getPath().endsWith("UserOrders/ordersApp.json"));
		ListView listView = list.findViewById(R.id.my_investment_listview);
		assertEquals("Term 30", text(row(listView, 0), R.id.item_title));
		listView.performItemClick(null, 0, 0);
		Intent next = org.robolectric.Shadows.shadowOf(list).getNextStartedActivity();
		assertEquals(MyAllOrderDetailActivity.class.getName(), next.getComponent().getClassName());

		// Inserts start_int_dt and repay_dt into the detail answer just before ann_rev_desc, so
		// they feed the period field.
		server.server.enqueue(new MockResponse().setBody(detail(1).replace("\"ann_rev_desc\"", "\"start_int_dt\":\"2026-01-01\",\"repay_dt\":\"2026-02-01\",\"ann_rev_desc\"")));
		MyAllOrderDetailActivity activity = Robolectric.buildActivity(MyAllOrderDetailActivity.class, next).setup().get();
		assertTrue(server.take().getPath().endsWith("UserOrders/getDetail.json"));
		// Both dates have their dashes turned to dots and are joined with a hyphen.
		assertEquals("2026.01.01-2026.02.01", text(activity, R.id.my_all_order_detail_touzi_qixian_tv));
		assertEquals("投资中", text(activity, R.id.my_all_order_detail_touzi_ing_tv));

		// Only a failing stop answer is queued, with code 0 and a msg.
		server.server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"not now\"}"));
		activity.findViewById(R.id.my_all_order_detail_buy_back).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.normal_dialog_btn_right).performClick();
		// The redeem path of this screen is the older UserSerails endpoint.
		assertTrue(server.take().getPath().endsWith("UserSerails/stop.json"));
		// On failure the server msg is shown as the toast text.
		assertEquals("not now", ShadowToast.getTextOfLatestToast());
	}
}
