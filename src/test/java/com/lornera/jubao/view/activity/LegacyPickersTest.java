/*
 * Covers list screens that build rows from server answers or intent extras and return a choice
 * through setResult. Answers for plain paths, checked with getPath, are enqueued raw on the
 * underlying server. Answers for method calls, checked through the SOAPAction header or the body,
 * go through server.answer. The mock server replies in the order answers were queued, and take
 * returns requests in the order they were sent, so each test queues answers in request order. The
 * filter tests check that the type sent is Des2.encode of a digit, and that an empty answer swaps
 * the list for a no-data view.
 */
package com.lornera.jubao.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lornera.jubao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** Legacy pickers and record filters: bound-card picker, outlet picker, fund records. */
public class LegacyPickersTest extends LegacyScreenTest {

	@Test
	public void boundCardPickerReturnsTheTappedCard() throws Exception {
		// The card list comes from a plain path, so its JSON is enqueued as is.
		server.server.enqueue(new MockResponse().setBody("{\"code\":1,\"msg\":\"\",\"data\":["
				+ "{\"bank_name\":\"Bank A\",\"acct_num\":\"6222000011112222\",\"code\":\"A01\"},"
				+ "{\"bank_name\":\"Bank B\",\"acct_num\":\"6228000033334444\",\"code\":\"B02\"}]}"));
		TiancomBsmasactivity activity = Robolectric.setupActivity(TiancomBsmasactivity.class);
		// The list is requested during setup, so take returns it at once.
		RecordedRequest request = server.take();
		assertTrue(request.getPath().endsWith("UserBankCards/getList.json"));
		ViewGroup rows = activity.findViewById(R.id.tb_content_layout);
		assertEquals(2, rows.getChildCount());
		// Tapping the second row must return that row's bank, account number and code, not the
		// first row's.
		rows.getChildAt(1).performClick();
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("Bank B", result.getStringExtra("KEY_BANK"));
		assertEquals("6228000033334444", result.getStringExtra("KEY_VALUE"));
		assertEquals("B02", result.getStringExtra("KEY_CODE"));
	}

	@Test
	public void outletPickerFiltersByNameAndReturnsTheChoice() {
		// The outlets arrive as a JSON array string in KEY_OBJECT, and no request is made.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectActivity.class).putExtra("KEY_OBJECT",
				"[{\"link_name\":\"East Road\",\"link_cd\":\"E1\"},{\"link_name\":\"West Road\",\"link_cd\":\"W1\"}]");
		SelectActivity activity = Robolectric.buildActivity(SelectActivity.class, intent).setup().get();
		ListView list = activity.findViewById(R.id.select_lv);
		assertEquals(2, list.getAdapter().getCount());
		((TextView) activity.findViewById(R.id.select_et)).setText("West");
		// Typing West leaves only the matching entry in the adapter.
		assertEquals(1, list.getAdapter().getCount());
		// Position 0 is now the West entry, so the W1 check proves the click goes through the
		// filtered list.
		list.performItemClick(null, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(shadowOf(activity).getResultIntent().getStringExtra("KEY_VALUE").contains("\"link_cd\":\"W1\""));
	}

	@Test
	public void fundRecordsListAllThenTheChosenType() throws Exception {
		server.answer("[{\"type\":\"赎回\",\"redeemtypename\":\"快速\",\"status\":\"成功\",\"money\":\"-100\",\"time\":\"2026-01-02\"}]");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransactionDdetailsActivity1.class).putExtra("KEY_PRODUCT_ID", "F1");
		TransactionDdetailsActivity1 activity = Robolectric.buildActivity(TransactionDdetailsActivity1.class, intent).setup().get();
		assertTrue(server.take().getHeader("SOAPAction").contains("fundplatformHxfundappProfitList"));
		ListView list = activity.findViewById(R.id.transaction_detail_1_listView);
		// Builds row 0 straight from the adapter to read its texts.
		View row = list.getAdapter().getView(0, null, list);
		// The type and redeem-type names are joined by a hyphen, and the money gets the 元 suffix.
		assertEquals("赎回-快速", ((TextView) row.findViewById(R.id.item_transaction_detail_tv_name)).getText().toString());
		assertEquals("-100元", ((TextView) row.findViewById(R.id.item_transaction_detail_tv_money)).getText().toString());

		// The empty answer is queued before the filter pick, so the reload shows the no-data view.
		server.answer("[]");
		((ToggleButton) activity.findViewById(R.id.common_title_toggleBtn_title)).setChecked(true);
		// Checking the title toggle opens the popup whose content view is read here.
		ViewGroup menu = (ViewGroup) activity.popupWindow.getContentView();
		// Child 6 is the entry that requests type 2 and renames the title.
		menu.getChildAt(6).performClick();
		assertTrue(server.take().getBody().readUtf8().contains(com.lornera.jubao.common.Des2.encode("2"))); // redeem records
		assertEquals("赎回", ((ToggleButton) activity.findViewById(R.id.common_title_toggleBtn_title)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.transaction_detail_1_tv_noData).getVisibility());
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void couponPickerKeepsLockedCouponsApartAndReturnsTheTappedOne() throws Exception {
		server.answer("[{\"code\":\"C1\",\"coupon_money\":\"10\",\"coupon_status\":\"未使用\"},"
				+ "{\"code\":\"C2\",\"coupon_money\":\"20\",\"coupon_status\":\"未使用\"}]");
		// C2 is listed in card_code_data, so it should land in the unusable group while C1 stays
		// usable.
		server.server.enqueue(new MockResponse().setBody("{\"code\":1,\"msg\":\"\",\"card_code_data\":[{\"card_code\":\"C2\"}]}"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UseCardActivity.class).putExtra("KEY_MONEY", "5000");
		UseCardActivity activity = Robolectric.buildActivity(UseCardActivity.class, intent).setup().get();
		assertTrue(server.take().getHeader("SOAPAction").contains("totalTotalcouponNewLists"));
		// The second request asks for the locked codes and is sent after the coupon list.
		RecordedRequest locked = server.take();
		assertTrue(locked.getPath().endsWith("mobile/api/couponIsUserArr"));
		ViewGroup usable = activity.findViewById(R.id.use_card_can_use_layout);
		ViewGroup unusable = activity.findViewById(R.id.use_card_canot_use_layout);
		assertEquals(1, usable.getChildCount());
		assertEquals(1, unusable.getChildCount());
		usable.getChildAt(0).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(shadowOf(activity).getResultIntent().getStringExtra("KEY_JSON").contains("\"code\":\"C1\""));
	}

	@Test
	public void fundRecordTabsAskForTheirType() throws Exception {
		server.answer("[{\"type\":\"转入\",\"status\":\"成功\",\"money\":\"100\",\"time\":\"2026-01-02\"}]");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransactionDdetailsActivity.class).putExtra("KEY_PRODUCT_ID", "F1");
		TransactionDdetailsActivity activity = Robolectric.buildActivity(TransactionDdetailsActivity.class, intent).setup().get();
		// The screen opens on the tab whose request carries type 4.
		assertTrue(server.take().getBody().readUtf8().contains(com.lornera.jubao.common.Des2.encode("4")));
		ListView list = activity.findViewById(R.id.list_successitem);
		// An incoming record's money is shown with a plus sign.
		assertEquals("+100元", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_transaction_detail_tv_money)).getText().toString());

		server.answer("[]");
		activity.findViewById(R.id.lin_rollout).performClick();
		// The roll-out tab reloads with type 3.
		assertTrue(server.take().getBody().readUtf8().contains(com.lornera.jubao.common.Des2.encode("3"))); // roll-out records
	}

	@Test
	public void walletRecordsListTheLedgerOrShowTheServerMessage() throws Exception {
		// code 0 with one record of type 2.
		server.answer("{\"code\":0,\"msg\":\"\",\"data\":[{\"type\":2,\"status\":1,\"cash\":\"50.00\",\"remark\":\"\","
				+ "\"update_time\":\"2026-01-03\",\"insert_time\":\"2026-01-03\"}]}");
		WalletDetailActivity activity = Robolectric.setupActivity(WalletDetailActivity.class);
		assertTrue(server.take().getBody().readUtf8().contains("walletsMoneyapprecordinfo"));
		ListView list = activity.findViewById(R.id.wallet_detail_lv);
		// Type 2 is labelled 提现.
		assertEquals("提现", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.detail_item_name)).getText().toString());

		// A nonzero code shows msg as a toast instead of a list.
		server.answer("{\"code\":1,\"msg\":\"no wallet\"}");
		Robolectric.setupActivity(WalletDetailActivity.class);
		server.take();
		assertEquals("no wallet", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}
}
