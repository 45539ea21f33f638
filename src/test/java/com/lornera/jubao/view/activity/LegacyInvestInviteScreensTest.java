/*
 * Drives the investment, receipt-plan, invitation and asset screens against a mock server and
 * checks what each screen sends and shows. Screens that post plain form requests get their answer
 * through answerJson, which queues a raw body. The others get theirs through server.answer, and
 * their requests are checked by the method name in the body or the SOAPAction header. Each test
 * queues the answer before it opens the screen, because the screen calls out while it is being set
 * up. It then takes the recorded request before it reads the views.
 */
package com.lornera.jubao.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lornera.jubao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** Legacy account screens: investments, receipt plan, invitations. */
public class LegacyInvestInviteScreensTest extends LegacyScreenTest {

	/**
	 * Queues the body as it is, with no envelope, for the screens that read plain JSON. Answers
	 * are served in the order they are queued.
	 */
	private void answerJson(String json) {
		server.server.enqueue(new MockResponse().setBody(json));
	}

	/**
	 * Assumes the id names a TextView inside parent; any other view type fails the cast.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void myInvestListsHeldOrdersAndOpensTheDetail() throws Exception {
		// One held order plus an assets block; the assets block feeds the pager of totals at the
		// top of the screen.
		answerJson("{\"count\":1,\"page\":1,\"orders\":[{\"id\":\"O9\",\"project_name\":\"Term 90\",\"shares_amt\":5000,"
				+ "\"interest\":61.5,\"repay_dt\":\"2026-03-01\"}],\"assets\":{\"cur_interest\":61.5,\"cur_amt\":\"5000\","
				+ "\"ln_amt\":\"0\",\"cur_card\":0,\"ln_interest\":0,\"ln_card\":0}}");
		MyInvestActivity activity = Robolectric.setupActivity(MyInvestActivity.class);
		RecordedRequest request = server.take();
		assertTrue(request.getPath().endsWith("mobile/api/ordersList"));
		String body = request.getBody().readUtf8();
		// Status 7 is the filter this screen starts with; the history button below switches it to
		// status=8.
		assertTrue(body, body.contains("usrId=77") && body.contains("status=7"));

		ListView list = activity.findViewById(R.id.my_listView);
		// The adapter holds only the orders, one row for the single order sent.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Term 90", text(row, R.id.item_title));
		// The integer 5000 is shown with two decimals as "5000.00".
		assertEquals("5000.00", text(row, R.id.item_myprice));
		assertEquals("2026-03-01", text(row, R.id.item_time));

		// A click on the row opens the detail page and passes the order id under KEY_ID.
		list.performItemClick(row, 0, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyInvestDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("O9", next.getStringExtra("KEY_ID"));

		// The history answer is queued before the click because the click sends the request at
		// once. The empty orders list should bring up the no-data view, and the new assets values
		// should refill the pager.
		answerJson("{\"count\":0,\"page\":1,\"orders\":[],\"assets\":{\"cur_interest\":0,\"cur_amt\":\"0\","
				+ "\"ln_amt\":\"800\",\"cur_card\":0,\"ln_interest\":12.5,\"ln_card\":0}}");
		activity.findViewById(R.id.invest_history).performClick();
		// The same endpoint, now with status=8.
		assertTrue(server.take().getBody().readUtf8().contains("status=8"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.my_invest_no_msg).getVisibility());
		android.support.v4.view.ViewPager pager = activity.findViewById(R.id.home_top_vp);
		java.util.List<String> titles = new java.util.ArrayList<>();
		// Collects each pager page as "title price" so the check does not depend on page order.
		for (int i = 0; i < pager.getChildCount(); i++) {
			titles.add(text(pager.getChildAt(i), R.id.title) + " " + text(pager.getChildAt(i), R.id.price));
		}
		// ln_amt "800" is shown as 800, and ln_interest 12.5 is shown as 12, so the fraction is
		// dropped rather than rounded up to 13.
		assertTrue(titles.toString(), titles.contains("历史本金(元) 800") && titles.contains("历史收益(元) 12"));
	}

	@Test
	public void paymentPlanGroupsEntriesByDate() throws Exception {
		// Three entries on two dates: A and C share 2026-02-01, and B is on 2026-03-01.
		answerJson("{\"code\":1,\"msg\":\"\",\"repay_sum\":\"1234.5\",\"data\":["
				+ "{\"invm_proj_name\":\"A\",\"pay_plan_dt\":\"2026-02-01\",\"pay_plan_amt\":\"10\"},"
				+ "{\"invm_proj_name\":\"B\",\"pay_plan_dt\":\"2026-03-01\",\"pay_plan_amt\":\"20\"},"
				+ "{\"invm_proj_name\":\"C\",\"pay_plan_dt\":\"2026-02-01\",\"pay_plan_amt\":\"30\"}]}");
		PaymentPlanActivity activity = Robolectric.setupActivity(PaymentPlanActivity.class);
		assertTrue(server.take().getPath().endsWith("mobile/api/repay"));
		// repay_sum "1234.5" is shown with a thousands separator and two decimals as "1,234.50".
		assertEquals("1,234.50", text(activity.getWindow().getDecorView(), R.id.payment_plan_pre_get));
		ListView list = activity.findViewById(R.id.payment_plan_lv);
		// The rows are grouped by date, so three entries make two rows. The first row is
		// 2026-02-01, which holds A and C.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("2026-02-01", text(list.getAdapter().getView(0, null, list), R.id.payment_plan_item_date));
	}

	@Test
	public void paymentPlanShowsTheServerMessageOnAnErrorCode() throws Exception {
		// Any code other than 1 is treated as an error, and msg is shown as the toast text.
		answerJson("{\"code\":0,\"msg\":\"not signed\"}");
		PaymentPlanActivity activity = Robolectric.setupActivity(PaymentPlanActivity.class);
		server.take();
		assertEquals("not signed", ShadowToast.getTextOfLatestToast());
		// On an error no adapter is ever set on the list.
		assertNull(((ListView) activity.findViewById(R.id.payment_plan_lv)).getAdapter());
	}

	@Test
	public void myInviteShowsTheRewardsAndOpensTheInviteeHistory() throws Exception {
		// Rewards and count arrive as strings, and the invitee list is read on the history screen
		// from the same answer.
		server.answer("{\"settled_reward\":\"20\",\"total_reward\":\"50\",\"invite_count\":\"1\","
				+ "\"invite_lists\":[{\"realname\":\"Li\",\"mobile\":\"13900001111\",\"date\":\"2026-01-05\"}]}");
		MyInviteActivity activity = Robolectric.setupActivity(MyInviteActivity.class);
		RecordedRequest request = server.take();
		// The SOAP method name travels in the body of the request.
		assertTrue(request.getBody().readUtf8().contains("totalTotalappinviteinfo"));
		// "20" is shown with two decimals and the unit suffix. The invite count "1" is shown with
		// its person suffix, with no decimals.
		assertEquals("20.00元", text(activity.getWindow().getDecorView(), R.id.my_invite_money_tv));
		assertEquals("50.00元", text(activity.getWindow().getDecorView(), R.id.my_invite_jiangli_tv));
		assertEquals("1人", text(activity.getWindow().getDecorView(), R.id.my_invite_mancount_tv));

		// The history screen is opened from the intent this click starts, so that it gets the
		// invitee data.
		activity.findViewById(R.id.my_invite_mancount_layout).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(InviteHistoryActivity.class.getName(), next.getComponent().getClassName());
		InviteHistoryActivity history = Robolectric.buildActivity(InviteHistoryActivity.class, next).setup().get();
		ListView list = history.findViewById(R.id.invite_history_lv);
		View row = list.getAdapter().getView(0, null, list);
		// The name "Li" comes out as "*i", with one star for its first character.
		assertEquals("*i", text(row, R.id.invite_history_item_name)); // the surname is masked
		assertEquals("2026-01-05", text(row, R.id.invite_history_item_time));
	}

	@Test
	public void inviteSettlementListsTheRewardsOfTheInvitees() throws Exception {
		// One invitee with status "1", which the row shows with its settled label.
		server.answer("{\"total_reward\":\"30\",\"list\":[{\"from\":\"Li\",\"invite_mobile\":\"13900001111\",\"reward\":\"30\",\"status\":\"1\"}]}");
		InvitedDetailActivity activity = Robolectric.setupActivity(InvitedDetailActivity.class);
		// Here the method name is checked in the SOAPAction header instead of the body.
		assertTrue(server.take().getHeader("SOAPAction").contains("totalTotalapprewardsettled"));
		// total_reward "30" is shown as "30.00".
		assertEquals("30.00", text(activity.getWindow().getDecorView(), R.id.invited_detail_allgets_tv));
		ListView list = activity.findViewById(R.id.invited_detail_listView);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Li", text(row, R.id.invited_detail_item_name_tv));
		assertEquals("已结算", text(row, R.id.invited_detail_item_status_tv));
	}

	@Test
	public void assetsChartShowsTheTotalsOfTheCashAnswer() throws Exception {
		// Numbers arrive as JSON numbers, not strings. fund_amount 0 is not checked.
		server.answer("{\"total_money\":1500.5,\"valid_cash\":500.5,\"fund_amount\":0,\"total_amount\":1000}");
		PieChartActivity activity = Robolectric.setupActivity(PieChartActivity.class);
		assertTrue(server.take().getHeader("SOAPAction").contains("totalTotalappcash"));
		View root = activity.getWindow().getDecorView();
		assertEquals("资产明细", text(root, R.id.common_title_text));
		// total_money 1500.5 becomes "1,500.50" and total_amount 1000 becomes "1,000.00", both
		// grouped. valid_cash 500.5 becomes "500.50".
		assertEquals("1,500.50", text(root, R.id.piechart_tv1));
		assertEquals("500.50", text(root, R.id.piechart_tv2));
		assertEquals("1,000.00", text(root, R.id.piechart_tv4));
	}
}
