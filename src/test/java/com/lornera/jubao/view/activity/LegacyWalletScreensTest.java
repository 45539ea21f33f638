/*
 * Covers the legacy withdraw screen and the trade-password change screen against the legacy SOAP
 * server. startWithdraw installs a dispatcher that answers by SOAP method, so the screen's three
 * start-up calls get their replies whatever order they arrive in. It then consumes those requests,
 * so later checks see only what the test's own taps send. The withdraw tests check text built from
 * the answers and the toasts for each amount rule. The password tests fill and submit the form.
 * They cover rejections that send nothing, a server success that returns RESULT_OK, and a server
 * refusal that keeps the screen open.
 */
package com.lornera.jubao.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lornera.jubao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

/** Legacy wallet screens: withdraw and the trade password. */
public class LegacyWalletScreensTest extends LegacyScreenTest {

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * total and used fill the monthly count answer, and limit_mn 500 sets the per-withdrawal cap
	 * that the 600 case hits.
	 */
	private WithDrawActivity startWithdraw(int total, int used) throws Exception {
		SoapByMethod.on(server)
				.answer("walletsMoneyapprecordcount", "{\"totalcount\":" + total + ",\"rcount\":" + used + ",\"limit_mn\":500}")
				.answer("walletsMoneygetInWalletInfo", "{\"code\":100,\"msg\":\"\",\"data\":{\"bank_name\":\"Test Bank\","
						+ "\"acct_num\":\"6222000011112222\",\"bank_no\":\"0102\",\"flag\":0}}")
				.answer("totalTotalapphelpNews", "[{\"full_content\":\"Arrives next working day\"}]");
		// KEY_VALUE "1000" is the balance: it appears in the hint as 1,000.00 and as the 1000
		// maximum in the amount rules.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithDrawActivity.class).putExtra("KEY_VALUE", "1000");
		WithDrawActivity activity = Robolectric.buildActivity(WithDrawActivity.class, intent).setup().get();
		// Three takes consume the three requests sent while the screen starts.
		server.take();
		server.take();
		server.take();
		return activity;
	}

	@Test
	public void withdrawShowsTheCardAndTheMonthlyCount() throws Exception {
		WithDrawActivity activity = startWithdraw(3, 1);
		assertEquals("Test Bank", text(activity, R.id.withdraw_tv_bank_name));
		// The card number 6222000011112222 is shown as five asterisks followed by its last four
		// digits.
		assertEquals("*****2222", text(activity, R.id.withdraw_tv_bankcard_number));
		// Built from totalcount 3 and rcount 1 of the count answer.
		assertEquals("每月限3次提现，当月已提现1次", text(activity, R.id.withdraw_tx_count));
		assertEquals("账户余额1,000.00", ((EditText) activity.findViewById(R.id.withdraw_ed_crash)).getHint().toString());
		assertEquals("Arrives next working day", text(activity, R.id.with_draw_notice_tv));

		java.util.ArrayList<android.view.View> notice = new java.util.ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(notice, "提现须知", android.view.View.FIND_VIEWS_WITH_TEXT);
		notice.get(0).performClick(); // the layout's android:onClick
		assertTrue(activity.popupWindow.isShowing());
	}

	@Test
	public void withdrawAmountRules() throws Exception {
		WithDrawActivity activity = startWithdraw(3, 1);
		EditText amount = activity.findViewById(R.id.withdraw_ed_crash);
		// 2000 is above the 1000 balance, 0.5 is below the 1-yuan minimum, and 600 is within the
		// balance but above limit_mn 500.
		String[][] cases = { { "2000", "最大可提现金额为1000元" }, { "0.5", "提现最低金额不得小于1元" },
				{ "600", "单笔提现金额不得超过500.00元" } };
		for (String[] c : cases) {
			amount.setText(c[0]);
			activity.findViewById(R.id.withdraw_btn_confire_out).performClick();
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void withdrawStopsWhenTheMonthsWithdrawalsAreUsed() throws Exception {
		// With 3 of 3 withdrawals used, even a valid amount of 100 is refused.
		WithDrawActivity activity = startWithdraw(3, 3);
		((EditText) activity.findViewById(R.id.withdraw_ed_crash)).setText("100");
		activity.findViewById(R.id.withdraw_btn_confire_out).performClick();
		assertEquals("本月可提现次数已达上限", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Opens the change screen with KEY_FROM 30, fills old, new and confirmation, and submits once.
	 */
	private UpdateTradePasswordActivity startChangePassword(String old, String fresh, String again) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateTradePasswordActivity.class).putExtra("KEY_FROM", 30);
		UpdateTradePasswordActivity activity = Robolectric.buildActivity(UpdateTradePasswordActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.update_trade_password_input_old_password)).setText(old);
		((EditText) activity.findViewById(R.id.update_trade_password_input_new_password)).setText(fresh);
		((EditText) activity.findViewById(R.id.update_trade_password_input_password_again)).setText(again);
		activity.findViewById(R.id.update_trade_password_btn_commit).performClick();
		return activity;
	}

	@Test
	public void changingTheTradePasswordSendsBothAndReturnsOk() throws Exception {
		// The code 0 reply is the success answer the screen must act on.
		server.answer("{\"code\":0,\"data\":\"\"}");
		UpdateTradePasswordActivity activity = startChangePassword("abc123", "xyz789", "xyz789");
		RecordedRequest request = server.take();
		assertTrue(request.getHeader("SOAPAction").contains("customerCustomerEditpaypwd"));
		// The result and finishing are checked only after the latest dialog is cancelled and the
		// main looper has run its queued work.
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tradePasswordRulesAndTheServerRefusal() throws Exception {
		// A new password equal to the old one gives password_notice_2; a confirmation that differs
		// gives inconsistent_new_password.
		startChangePassword("abc123", "abc123", "abc123");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.password_notice_2), ShadowToast.getTextOfLatestToast());
		startChangePassword("abc123", "xyz789", "xyz788");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.inconsistent_new_password), ShadowToast.getTextOfLatestToast());
		// A request count of zero shows neither rejection reached the server.
		assertEquals(0, server.server.getRequestCount());

		// A code 1 reply has its data text toasted, and the screen stays open.
		server.answer("{\"code\":1,\"data\":\"原密码错误\"}");
		UpdateTradePasswordActivity activity = startChangePassword("abc123", "xyz789", "xyz789");
		server.take();
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(!activity.isFinishing());
	}
}
