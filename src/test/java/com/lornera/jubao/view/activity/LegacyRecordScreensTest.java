/*
 * Checks the record and notice screens, which fetch their data as they are created. Each test
 * queues a Des2-encoded answer, opens the screen, then calls take() to wait for the request and
 * let the reply reach the main thread. It then reads rows from the list adapter. Request bodies
 * are checked for the expected call name or the encoded tab argument. The answer 103 or a non-zero
 * code is checked to end in a toast with no list, or, for the integral screen, in a closed screen.
 */
package com.lornera.jubao.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lornera.jubao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

/** Legacy record lists: the screen asks the SOAP server and lists what it answers. */
public class LegacyRecordScreensTest extends LegacyScreenTest {

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Asks the adapter for a fresh row with no view to reuse, so rows can be read without a layout
	 * pass of the ListView.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void depositsRecordListsTheWalletRecords() throws Exception {
		server.answer("{\"code\":0,\"msg\":\"\",\"data\":[{\"type\":1,\"status\":2,\"cash\":\"100.00\",\"remark\":\"\","
				+ "\"update_time\":\"2026-01-02\",\"insert_time\":\"2026-01-01\"}]}");
		DepositsRecordActivity activity = Robolectric.setupActivity(DepositsRecordActivity.class);
		// take() also drains the worker threads and idles the main looper, so the adapter is in
		// place by the time the list is read.
		RecordedRequest request = server.take();
		assertTrue(request.getBody().readUtf8().contains("walletsMoneyapprecordinfo"));
		ListView list = activity.findViewById(R.id.deposits_record_listView);
		assertEquals(1, list.getAdapter().getCount());
		View row = row(list, 0);
		assertEquals("充值", text(row, R.id.item_deposits_record_tv_name));
		// Record type 1 gets the name checked above, and cash 100.00 is shown with a plus sign and
		// the 元 suffix.
		assertEquals("+100.00元", text(row, R.id.item_deposits_record_tv_money));
		// The row shows update_time, not insert_time.
		assertEquals("2026-01-02", text(row, R.id.item_deposits_record_tv_time));
		assertEquals("资金记录", ((TextView) activity.findViewById(R.id.common_title_text)).getText().toString());
	}

	@Test
	public void depositsRecordShowsTheServerMessageOnAnErrorCode() throws Exception {
		server.answer("{\"code\":1,\"msg\":\"no wallet\"}");
		DepositsRecordActivity activity = Robolectric.setupActivity(DepositsRecordActivity.class);
		server.take();
		assertEquals("no wallet", ShadowToast.getTextOfLatestToast());
		// On a non-zero code the screen toasts msg and never sets an adapter.
		assertEquals(null, ((ListView) activity.findViewById(R.id.deposits_record_listView)).getAdapter());
	}
	@Test
	public void exchangeRecordLoadsTheRecentTabThenTheAllTab() throws Exception {
		server.answer("[{\"type\":2,\"change_sum\":\"10\",\"score\":\"1000\",\"create_time\":\"2026-02-01\"}]");
		ExchangeRecordActivity activity = Robolectric.setupActivity(ExchangeRecordActivity.class);
		// The recent tab loads first with the argument 2, which travels encoded, so the body is
		// compared against Des2.encode of it.
		assertTrue(Des2Body.of(server.take()).contains(com.lornera.jubao.common.Des2.encode("2")));
		ListView list = activity.findViewById(R.id.exchange_record_listview);
		View row = row(list, 0);
		assertEquals("话费10元", text(row, R.id.exchange_fee_how));
		assertEquals("兑换成功", text(row, R.id.exchange_fee_is_success));

		// 103 is the empty answer: the all tab's request carries the encoded 1, and the list loses
		// its adapter rather than keeping the recent rows.
		server.answer("103");
		activity.findViewById(R.id.exchange_record_all_lay).performClick();
		assertTrue(Des2Body.of(server.take()).contains(com.lornera.jubao.common.Des2.encode("1")));
		assertEquals("暂无积分兑换记录", ShadowToast.getTextOfLatestToast());
		assertEquals(null, list.getAdapter());
	}

	@Test
	public void integralDetailListsGainsAndDeductionsAndClosesWhenThereAreNone() throws Exception {
		server.answer("[{\"type\":1,\"score\":\"50\",\"remark\":\"签到\",\"create_time\":\"2026-03-01\"},"
				+ "{\"type\":2,\"score\":\"20\",\"remark\":\"兑换\",\"create_time\":\"2026-03-02\"}]");
		IntegralSubsidiaryActivity activity = Robolectric.setupActivity(IntegralSubsidiaryActivity.class);
		server.take();
		ListView list = activity.findViewById(R.id.integral_subsi_listview);
		// A type 1 score is prefixed with a plus and a space, a type 2 score with a minus and a
		// space.
		assertEquals("+ 50", text(row(list, 0), R.id.integral_subi_item_buy));
		assertEquals("- 20", text(row(list, 1), R.id.integral_subi_item_buy));
		assertEquals("兑换", text(row(list, 1), R.id.integral_subi_item_buysuccess));

		server.answer("103");
		// A second screen is opened for the empty answer, which makes it finish itself after the
		// toast.
		IntegralSubsidiaryActivity empty = Robolectric.setupActivity(IntegralSubsidiaryActivity.class);
		server.take();
		assertEquals("暂无积分明细", ShadowToast.getTextOfLatestToast());
		assertTrue(empty.isFinishing());
	}

	@Test
	public void noticeListShowsTheNoticesAndOpensOne() throws Exception {
		server.answer("[{\"news_title\":{\"created_time\":\"2026-04-01 10:00:00\",\"title\":\"系统维护\","
				+ "\"full_content_title\":\"今晚维护\"},\"news_title_url\":\"http://127.0.0.1/notice/1\"}]");
		ActiveListActivity activity = Robolectric.setupActivity(ActiveListActivity.class);
		assertTrue(server.take().getBody().readUtf8().contains("totalTotalappgetnoticelists"));
		ListView list = activity.findViewById(R.id.active_listview);
		View row = row(list, 0);
		assertEquals("系统维护", text(row, R.id.active_list_item_name_tv));
		// Only the first ten characters of created_time, the date part, are shown.
		assertEquals("2026-04-01", text(row, R.id.list_item_date_tv));
		// Clicking the row opens WebPageActivity with news_title_url as KEY_URL.
		list.performItemClick(row, 0, 0);
		android.content.Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(WebPageActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://127.0.0.1/notice/1", next.getStringExtra("KEY_URL"));
	}

	/** The request body as text. */
	static final class Des2Body {
		/**
		 * Reads the recorded body as UTF-8; reading consumes the buffer, so each request body is
		 * read through one call.
		 */
		static String of(RecordedRequest request) {
			return request.getBody().readUtf8();
		}
	}
}
