/*
 * Covers legacy fund and gesture-lock screens. The fund list is filled from a value cached in the
 * main shared preferences, and the bank-card picker from a server call. The buy-success and
 * reservation pages are checked by what they start. Gesture set-up and gesture check are driven by
 * synthetic touches built by the draw helper, which turns cell numbers into a touch sequence, so a
 * test can state a pattern such as 1, 2, 3, 6.
 */
package com.lornera.jubao.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Legacy screens: fund list, card picker, buy result, reservation, gesture lock. */
public class LegacyFundBuyAndGestureScreensTest extends LegacyScreenTest {

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the class name of the next started activity; Robolectric removes it from the
	 * shadow's queue as it is read.
	 */
	private static String next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void fundListShowsTheCachedFundsAndOpensOne() {
		// No server answer is queued: the screen reads SP_MAIN_CACHE_FUND_LIST, and the sum_income
		// field missing from that JSON shows as 0.
		Utility.saveStringToMainSP(RuntimeEnvironment.getApplication(), "SP_MAIN_CACHE_FUND_LIST",
				"{\"yd_income\":\"1.5\",\"sum_amount\":\"3000\",\"content\":[{\"product_id\":\"17\",\"short_description\":\"Cash\",\"fundtype\":2}]}");
		FundListActivity activity = Robolectric.setupActivity(FundListActivity.class);
		assertEquals("1.5", text(activity, R.id.fund_list_zrsy));
		assertEquals("0", text(activity, R.id.fund_list_ljsy));
		assertEquals("3000", text(activity, R.id.fund_list_jjze));
		shadowOf((ListView) activity.findViewById(R.id.fund_listView)).performItemClick(0);
		Intent fund = shadowOf(activity).getNextStartedActivity();
		assertEquals(JubaoGoldActivity.class.getName(), fund.getComponent().getClassName());
		assertEquals("17", fund.getStringExtra("KEY_PRODUCT_ID"));
		assertEquals(2, fund.getIntExtra("KEY_FUND_TYPE", 0));
	}

	@Test
	public void cardPickerListsTheCardsMarksTheGivenOneAndReturnsThePick() throws Exception {
		// A code of 100 comes with two cards. KEY_CARD_NUM names the second card, whose check mark
		// is shown.
		server.answer("{\"code\":100,\"data\":[{\"acct_num\":\"6222000011112222\",\"bank_name\":\"ICBC\"},"
				+ "{\"acct_num\":\"6228000033334444\",\"bank_name\":\"ABC\"}]}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CZBanksActivity.class).putExtra("KEY_CARD_NUM", "6228000033334444");
		CZBanksActivity activity = Robolectric.buildActivity(CZBanksActivity.class, intent).setup().get();
		String sent = server.take().getBody().readUtf8();
		assertTrue(sent.contains("walletsMoneygetBankInfo") && sent.contains(Des2.encode("77")));
		LinearLayout rows = activity.findViewById(R.id.cz_banks_content_layout);
		assertEquals(2, rows.getChildCount());
		// 6222000011112222 is shown as five stars followed by its last three digits, 222.
		assertEquals("*****222", ((TextView) rows.getChildAt(0).findViewById(R.id.bank_item_num)).getText().toString());
		assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.bank_item_gou).getVisibility());
		// Tapping the first row returns that card as JSON in KEY_OBJECT, with RESULT_OK.
		rows.getChildAt(0).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(shadowOf(activity).getResultIntent().getStringExtra("KEY_OBJECT").contains("6222000011112222"));

		// The add row opens the wallet add-bank screen with KEY_FROM 24.
		activity.findViewById(R.id.cz_banks_add_bank_lay).performClick();
		Intent add = shadowOf(activity).getNextStartedActivity();
		assertEquals(WalletAddBankActivity.class.getName(), add.getComponent().getClassName());
		assertEquals(24, add.getIntExtra("KEY_FROM", 0));
	}

	@Test
	public void buySuccessShowsTheDatesAndOpensTheOrders() {
		// Both times are shown as month-day hour:minute. The end time is shown one day after the
		// given end date, at the same time of day.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuySuccessActivity.class)
				.putExtra("KEY_TIME", "2026-03-04 10:20:00").putExtra("KEY_END_TIME", "2026-06-30 00:00:00");
		BuySuccessActivity activity = Robolectric.buildActivity(BuySuccessActivity.class, intent).setup().get();
		assertEquals("03-04 10:20", text(activity, R.id.buy_success_todate_tv));
		assertEquals("07-01 00:00", text(activity, R.id.buy_success_enddate_tv));
		activity.findViewById(R.id.buy_success_btn).performClick();
		assertEquals(MyOrderActivity.class.getName(), next(activity));
		// Besides opening the orders, the screen sets a result with KEY_VALUE 1 and finishes.
		assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("KEY_VALUE", 0));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void reservationOpensTheOrderResult() {
		FinanceDetailActivity activity = Robolectric.setupActivity(FinanceDetailActivity.class);
		activity.findViewById(R.id.finance_detail_do).performClick();
		assertEquals(OrderSuccessActivity.class.getName(), next(activity));
	}

	/** Draws through the given cells (1..9, row by row) on the gesture pad. */
	private static void draw(Activity activity, int... cells) {
		// The drawable pad is the first child of the first child of gesture_container.
		View pad = ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.gesture_container)).getChildAt(0)).getChildAt(0);
		// The pad may not have been laid out yet; a 300×300 box gives each cell a size of 100 px.
		if (pad.getWidth() == 0) {
			pad.layout(0, 0, 300, 300);
		}
		// Each cell is a third of the shorter side. Cell n (1..9) is centred at column (n-1)%3 and
		// row (n-1)/3, so with 100 px cells, cell 6 is at (250, 150).
		float size = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
		long t = SystemClock.uptimeMillis();
		// Sends cells.length + 1 events, 10 ms apart: a DOWN on the first cell, a MOVE on each
		// further cell, and an UP repeated on the last cell.
		for (int i = 0; i <= cells.length; i++) {
			int cell = cells[Math.min(i, cells.length - 1)] - 1;
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent event = MotionEvent.obtain(t, t + i * 10, action, (cell % 3 + 0.5f) * size, (cell / 3 + 0.5f) * size, 0);
			pad.dispatchTouchEvent(event);
			event.recycle();
		}
		// Runs the posted work so that the screen's response to the finished gesture can be read.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void gestureSetupAsksTwiceThenSavesAndTurnsTheLockOn() {
		// KEY_FROM 14 is set-up. The first pattern asks for a repeat, and a matching second
		// pattern is saved as its cell digits, 1236, with the lock flag set to 1.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GesturePasswordActivity.class).putExtra("KEY_FROM", 14);
		GesturePasswordActivity activity = Robolectric.buildActivity(GesturePasswordActivity.class, intent).setup().get();
		draw(activity, 1, 2, 3, 6);
		assertEquals("再次绘制新手势密码", text(activity, R.id.gesture_title));
		draw(activity, 1, 2, 3, 6);
		assertEquals("1236", Utility.getStringFromMainSP(activity, "SP_MAIN_GESTURE_PASSWORD"));
		assertEquals(1, Utility.getIntFromMainSP(activity, "SP_MAIN_NEED_GESTURE_PASSWORD", 0));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void gestureCheckCountsTheMissesAndPassesTheRightPattern() {
		// KEY_FROM 12 checks the drawn pattern against the stored 1236.
		Utility.saveStringToMainSP(RuntimeEnvironment.getApplication(), "SP_MAIN_GESTURE_PASSWORD", "1236");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GesturePasswordActivity.class).putExtra("KEY_FROM", 12);
		GesturePasswordActivity activity = Robolectric.buildActivity(GesturePasswordActivity.class, intent).setup().get();
		// Two cells fall short of the four-point minimum and get only a toast. A wrong four-cell
		// pattern updates the title with the remaining tries, and the right pattern returns
		// RESULT_OK.
		draw(activity, 1, 2);
		assertEquals("最少链接4个点, 请重新输入", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		draw(activity, 1, 4, 7, 8);
		assertEquals("密码输入错误,您还可以输入4次", text(activity, R.id.gesture_title));
		draw(activity, 1, 2, 3, 6);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}
}
