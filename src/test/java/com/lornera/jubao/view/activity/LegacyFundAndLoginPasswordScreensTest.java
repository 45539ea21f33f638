/*
 * Exercises several legacy fund, password, gesture and phone-credit screens. Each uses the shared
 * test server: an answer is queued before the action that triggers a request, and the recorded
 * requests are taken back afterwards in the order they were made. Local checks such as the
 * password rules, the minimum amount, the phone number and the points are asserted to give their
 * toast on their own. Server answers then decide the next screen, the result code or the toast.
 * Several flows first fetch the account profile and continue only when the real name and ID number
 * are filled.
 */
package com.lornera.jubao.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.AccountBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Legacy screens: login password, my funds, gesture setting, fund cards and roll-in, points to phone credit. */
public class LegacyFundAndLoginPasswordScreensTest extends LegacyScreenTest {

	/**
	 * Sets all three password fields on every call, so each attempt below starts from a fully
	 * known input.
	 */
	private static void fill(Activity activity, String old, String pwd, String again) {
		((EditText) activity.findViewById(R.id.edit_password_input_old_password)).setText(old);
		((EditText) activity.findViewById(R.id.edit_password_input_password)).setText(pwd);
		((EditText) activity.findViewById(R.id.edit_password_input_password_again)).setText(again);
	}

	/**
	 * Resolves the expected toast from the app's string resources, so the checks follow the
	 * resource text.
	 */
	private static String toast(Activity activity, int id) {
		return activity.getString(id);
	}

	@Test
	public void loginPasswordChangeChecksTheOldOneThenLogsOut() throws Exception {
		// The stored account's password, old123abc, is the value that the first attempt's wrong
		// old password fails against.
		Utility.setCurrentAccount(RuntimeEnvironment.getApplication(), new AccountBean("77", "13800000000", "old123abc"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPasswordActivity.class)
				.putExtra("KEY_FROM", 1).putExtra("KEY_MOBILE", "13800000000");
		EditPasswordActivity activity = Robolectric.buildActivity(EditPasswordActivity.class, intent).setup().get();
		// Three failing attempts run in turn: a wrong old password, a new password equal to the
		// old one, and a mismatched repeat. Each gives its own toast.
		fill(activity, "wrong123abc", "new123abc", "new123abc");
		activity.findViewById(R.id.edit_password_btn_commit).performClick();
		assertEquals(toast(activity, R.string.password_notice_1), ShadowToast.getTextOfLatestToast());
		fill(activity, "old123abc", "old123abc", "old123abc");
		activity.findViewById(R.id.edit_password_btn_commit).performClick();
		assertEquals(toast(activity, R.string.password_notice_2), ShadowToast.getTextOfLatestToast());
		fill(activity, "old123abc", "new123abc", "new123abd");
		activity.findViewById(R.id.edit_password_btn_commit).performClick();
		assertEquals(toast(activity, R.string.inconsistent_new_password), ShadowToast.getTextOfLatestToast());
		// No request reached the server, so all three rejections are decided on the device.
		assertEquals(0, server.server.getRequestCount());

		fill(activity, "old123abc", "new123abc", "new123abc");
		// A bare 1 is the answer treated as a successful change.
		server.answer("1");
		activity.findViewById(R.id.edit_password_btn_commit).performClick();
		String sent = server.take().getBody().readUtf8();
		// The request names totalTotalappupdatepwd and carries the new password Des2-encoded.
		assertTrue(sent.contains("totalTotalappupdatepwd") && sent.contains(Des2.encode("new123abc")));
		assertEquals(toast(activity, R.string.password_changed), ShadowToast.getTextOfLatestToast());
		// After a successful change, the login screen is started and the caller receives
		// RESULT_OK.
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void myFundsTabListsTheFundsAndOpensOne() throws Exception {
		// Yesterday's income of 12.34 is split at the decimal point, so 12 and .34 go into two
		// separate views.
		server.answer("{\"yd_income\":\"12.34\",\"sum_amount\":\"3000\",\"sum_income\":\"56\","
				+ "\"content\":[{\"product_id\":\"17\",\"short_description\":\"现金增利\",\"fundtype\":2}]}");
		FundListActivity1 activity = Robolectric.setupActivity(FundListActivity1.class);
		String sent = server.take().getBody().readUtf8();
		// The fund-list call carries the uid 77 Des2-encoded.
		assertTrue(sent.contains("fundplatformHxfundappjijin") && sent.contains(Des2.encode("77")));
		assertEquals("12", ((TextView) activity.findViewById(R.id.my_fund_1_tv_yesterday_profit_1)).getText().toString());
		assertEquals(".34", ((TextView) activity.findViewById(R.id.my_fund_1_tv_yesterday_profit_2)).getText().toString());
		assertEquals("3000", ((TextView) activity.findViewById(R.id.my_fund_1_tv_invest_total_money)).getText().toString());
		ListView list = activity.findViewById(R.id.my_fund_1_listView);
		// Tapping the first row passes that fund's product_id as a string and its numeric fundtype
		// as an int to the detail screen.
		shadowOf(list).performItemClick(0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(FundDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("17", detail.getStringExtra("KEY_PRODUCT_ID"));
		assertEquals(2, detail.getIntExtra("KEY_FUND_TYPE", 0));
	}

	@Test
	public void gestureSettingTurnsOnAfterTheSetupAndOffAfterTheCheck() {
		GesturesActivity activity = Robolectric.setupActivity(GesturesActivity.class);
		android.view.View switchButton = activity.findViewById(R.id.gestures_tobtn);
		// The update row is the parent of gestures_update_lay, and it stays hidden while the lock
		// is off.
		android.view.View updateRow = (android.view.View) activity.findViewById(R.id.gestures_update_lay).getParent();
		assertEquals(android.view.View.GONE, updateRow.getVisibility());

		// Turning the switch on starts the gesture set-up with KEY_FROM 14. A RESULT_OK from that
		// screen selects the switch and shows the update row.
		switchButton.performClick();
		Intent setup = shadowOf(activity).getNextStartedActivity();
		assertEquals(GesturePasswordActivity.class.getName(), setup.getComponent().getClassName());
		assertEquals(14, setup.getIntExtra("KEY_FROM", 0));
		shadowOf(activity).receiveResult(setup, Activity.RESULT_OK, null);
		assertTrue(switchButton.isSelected());
		assertEquals(android.view.View.VISIBLE, updateRow.getVisibility());

		// Marking the lock as needed turns the next click into a switch-off, which must first pass
		// the gesture check (KEY_FROM 12). On RESULT_OK the flag is written back as 0 and the row
		// is hidden again.
		Utility.saveIntToMainSP(activity, "SP_MAIN_NEED_GESTURE_PASSWORD", 1);
		switchButton.performClick();
		Intent check = shadowOf(activity).getNextStartedActivity();
		assertEquals(12, check.getIntExtra("KEY_FROM", 0));
		shadowOf(activity).receiveResult(check, Activity.RESULT_OK, null);
		assertEquals(0, Utility.getIntFromMainSP(activity, "SP_MAIN_NEED_GESTURE_PASSWORD", 0));
		assertEquals(android.view.View.GONE, updateRow.getVisibility());
	}

	@Test
	public void fundCardsArePickedOrAddedOnceTheProfileIsComplete() throws Exception {
		// The card list arrives as a bare JSON array, and the screen requests it with the product
		// id 17 Des2-encoded.
		server.answer("[{\"id\":\"5\",\"bank_name\":\"工商银行\",\"full_name\":\"张三\"},"
				+ "{\"id\":\"6\",\"bank_name\":\"建设银行\",\"full_name\":\"张三\"}]");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddBankCardActivity.class)
				.putExtra("KEY_PRODUCT_ID", "17").putExtra("KEY_BIND_CARD_ID", "5");
		AddBankCardActivity activity = Robolectric.buildActivity(AddBankCardActivity.class, intent).setup().get();
		String sent = server.take().getBody().readUtf8();
		assertTrue(sent.contains("fundplatformHxfundappbindbanklist") && sent.contains(Des2.encode("17")));
		ListView list = activity.findViewById(R.id.addBankCardListView);
		assertEquals(3, list.getAdapter().getCount()); // two cards and the add-card footer

		// A profile with an empty realname and card_number is refused with a toast, and the
		// account screen opens instead of the add-card screen.
		server.answer("{\"mobile\":\"13800000000\",\"realname\":\"\",\"card_number\":\"\"}");
		activity.findViewById(R.id.addBankCardButton).performClick();
		server.take();
		assertEquals("账户资料不全的用户不可购买基金", ShadowToast.getTextOfLatestToast());
		assertEquals(AccountActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// With a complete profile, the same button opens the card-info screen with KEY_FROM 10.
		server.answer("{\"mobile\":\"13800000000\",\"realname\":\"张三\",\"card_number\":\"11010519491231002X\"}");
		activity.findViewById(R.id.addBankCardButton).performClick();
		server.take();
		Intent add = shadowOf(activity).getNextStartedActivity();
		assertEquals(AddBankCardInfoActivity.class.getName(), add.getComponent().getClassName());
		assertEquals(10, add.getIntExtra("KEY_FROM", 0));

		// Position 1 is the second card. Picking it returns RESULT_OK with that card's JSON in
		// KEY_JSON.
		shadowOf(list).performItemClick(1);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(shadowOf(activity).getResultIntent().getStringExtra("KEY_JSON").contains("建设银行"));
	}

	@Test
	public void fundRollInChecksTheMinimumAndShowsTheServersRefusalOrTheResult() throws Exception {
		// The roll-in details arrive in KEY_JSON: a minimum start_money of 100, an end_time, and a
		// single bank, whose name and masked account number are shown.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntoMoneyActivity.class)
				.putExtra("KEY_FUND_TYPE", 1).putExtra("KEY_PRODUCT_ID", "17")
				.putExtra("KEY_JSON", "{\"start_money\":100,\"end_time\":\"2026-04-04\",\"limit_info\":\"单笔5万\","
						+ "\"banks\":[{\"id\":\"5\",\"bank_name\":\"工商银行\",\"acc_sn\":\"6222000012345678\"}]}");
		IntoMoneyActivity activity = Robolectric.buildActivity(IntoMoneyActivity.class, intent).setup().get();
		assertEquals("工商银行", ((TextView) activity.findViewById(R.id.tv_intobankname)).getText().toString());
		// The acc_sn 6222000012345678 is shown as five stars followed by its last four digits,
		// 5678.
		assertEquals("*****5678", ((TextView) activity.findViewById(R.id.tv_intoTailNumber)).getText().toString());
		EditText amount = activity.findViewById(R.id.edt_intoInputMoney);
		// An amount of 50 is below start_money 100, so a toast reports the minimum, printed as the
		// double 100.0.
		amount.setText("50");
		activity.findViewById(R.id.btn_comfir2RollOut).performClick();
		assertEquals("100.0元起投", ShadowToast.getTextOfLatestToast());

		amount.setText("200");
		// Status 1 is a refusal, and its errorMessage becomes the toast. The request carries the
		// amount 200 Des2-encoded.
		server.answer("{\"status\":1,\"errorMessage\":\"超过单日限额\"}");
		activity.findViewById(R.id.btn_comfir2RollOut).performClick();
		String sent = server.take().getBody().readUtf8();
		assertTrue(sent.contains("fundplatformHxfundappAddFundinfo") && sent.contains(Des2.encode("200")));
		assertEquals("超过单日限额", ShadowToast.getTextOfLatestToast());

		// Status 0 starts the success screen for a result, with end_time reduced to month and day,
		// and returns RESULT_OK to the caller.
		server.answer("{\"status\":0}");
		activity.findViewById(R.id.btn_comfir2RollOut).performClick();
		server.take();
		Intent result = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(RollinSuccessActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("04-04", result.getStringExtra("KEY_END_TIME"));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void pointsToPhoneCreditChecksTheNumberThenExchanges() throws Exception {
		// The stored config entry of type 9 lists the phone-credit amounts 10, 30 and 50, and the
		// first amount is preselected, as the 10 元 label shows.
		Utility.saveStringToMainSP(RuntimeEnvironment.getApplication(), "SP_MAIN_CONFIG",
				"{\"content\":[{\"type\":9,\"contents\":\"[10,30,50]\"}]}");
		ExchangeFeeActivity activity = Robolectric.buildActivity(ExchangeFeeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ExchangeFeeActivity.class).putExtra("KEY_INFO", 30)).setup().get();
		assertEquals("10 元", ((TextView) activity.findViewById(R.id.exchange_fee_select_yuan_tv)).getText().toString());
		android.view.View sure = activity.findViewById(R.id.exchange_fee_sure_btn);
		sure.performClick();
		// An empty number and a seven-digit number each get a different toast.
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		EditText phone = activity.findViewById(R.id.exchange_fee_phonum_edt);
		phone.setText("1380000");
		sure.performClick();
		assertEquals("手机号格式异常", ShadowToast.getTextOfLatestToast());

		phone.setText("13900000000");
		String complete = "{\"mobile\":\"13800000000\",\"realname\":\"张三\",\"card_number\":\"11010519491231002X\"}";
		// Each exchange makes two calls in this order: a profile lookup, then
		// totalTotalappExchangeFee with the phone number Des2-encoded. Both answers are therefore
		// queued up front.
		server.answer(complete);
		// An exchange answer of 103 is shown as a not-enough-points toast; 200, used below, counts
		// as success.
		server.answer("103");
		sure.performClick();
		server.take();
		String exchange = server.take().getBody().readUtf8();
		assertTrue(exchange.contains("totalTotalappExchangeFee") && exchange.contains(Des2.encode("13900000000")));
		assertEquals("没有足够的积分充值提交的充值金额", ShadowToast.getTextOfLatestToast());

		server.answer(complete);
		server.answer("200");
		sure.performClick();
		server.take();
		server.take();
		// On 200 the confirmation page is started, with KEY_INFO set to the chosen amount of 10.
		Intent done = shadowOf(activity).getNextStartedActivity();
		assertEquals(ForSuccessfulActivity.class.getName(), done.getComponent().getClassName());
		assertEquals(10, done.getIntExtra("KEY_INFO", 0));
	}

	@Test
	public void fundDetailShowsTheHoldingAndRollInOpensTheAccountOrTheBuyScreen() throws Exception {
		// The detail answer has two parts: product_info supplies mount_million, and person_info
		// supplies the total and yesterday's income.
		server.answer("{\"product_info\":{\"mount_million\":\"1.0200\"},"
				+ "\"person_info\":{\"yd_income\":\"1.5\",\"sum_amount\":\"3000\",\"sum_income\":\"20\"}}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FundDetailActivity.class)
				.putExtra("KEY_NAME", "现金增利").putExtra("KEY_PRODUCT_ID", "17").putExtra("KEY_FUND_TYPE", 1);
		FundDetailActivity activity = Robolectric.buildActivity(FundDetailActivity.class, intent).setup().get();
		// The detail request names fundplatformHxfundappjijinInfo.
		assertTrue(server.take().getBody().readUtf8().contains("fundplatformHxfundappjijinInfo"));
		assertEquals("3000", ((TextView) activity.findViewById(R.id.all_price)).getText().toString());
		assertEquals("1.5", ((TextView) activity.findViewById(R.id.yesterday_forfit)).getText().toString());
		assertEquals("1.0200", ((TextView) activity.findViewById(R.id.fund_detail_wfsy)).getText().toString());

		server.answer("104"); // no fund account yet
		server.answer("{\"mobile\":\"13800000000\",\"realname\":\"张三\",\"card_number\":\"11010519491231002X\"}");
		// Roll-in first calls fundplatformHxfundappRollinFund. The answer 104 triggers a second
		// call, the profile lookup, followed by a toast and the card-info screen with KEY_FROM 20.
		activity.findViewById(R.id.fund_roll_in).performClick();
		assertTrue(server.take().getBody().readUtf8().contains("fundplatformHxfundappRollinFund"));
		server.take();
		assertEquals("您尚未开通聚宝金账户", ShadowToast.getTextOfLatestToast());
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(AddBankCardInfoActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(20, open.getIntExtra("KEY_FROM", 0));

		// A roll-in JSON answer is passed unchanged as KEY_JSON to the buy screen, with the held
		// total of 3000 as KEY_PRICE.
		String rollIn = "{\"start_money\":100,\"end_time\":\"2026-04-04\",\"banks\":[]}";
		server.answer(rollIn);
		activity.findViewById(R.id.fund_roll_in).performClick();
		server.take();
		Intent buy = shadowOf(activity).getNextStartedActivity();
		assertEquals(IntoMoneyActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals(rollIn, buy.getStringExtra("KEY_JSON"));
		assertEquals("3000", buy.getStringExtra("KEY_PRICE"));
	}

	@Test
	public void phoneCreditGridKeepsToThePointsThenExchanges() throws Exception {
		Utility.saveStringToMainSP(RuntimeEnvironment.getApplication(), "SP_MAIN_CONFIG",
				"{\"content\":[{\"type\":9,\"contents\":\"[10,30,50]\"}]}");
		BillExchangeActivity activity = Robolectric.buildActivity(BillExchangeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BillExchangeActivity.class).putExtra("KEY_INFO", 20)).setup().get();
		android.widget.GridView grid = activity.findViewById(R.id.bill_excharge_gridView);
		// The grid has one cell per configured amount.
		assertEquals(3, grid.getAdapter().getCount());
		((EditText) activity.findViewById(R.id.bill_excharge_et_tel)).setText("13900000000");
		// Position 2 is 50, which is more than the 20 points given in KEY_INFO, so the exchange is
		// refused locally without any request.
		shadowOf(grid).performItemClick(2);
		activity.findViewById(R.id.bill_excharge_btn_commit).performClick();
		assertEquals("您的积分不足以兑换50元话费", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.server.getRequestCount());

		// Choosing 10 fits within the points, so the profile lookup and the exchange of 10 follow.
		// The flow ends with RESULT_OK and a dialog left showing.
		shadowOf(grid).performItemClick(0);
		server.answer("{\"mobile\":\"13800000000\",\"realname\":\"张三\",\"card_number\":\"11010519491231002X\"}");
		server.answer("200");
		activity.findViewById(R.id.bill_excharge_btn_commit).performClick();
		server.take();
		String exchange = server.take().getBody().readUtf8();
		assertTrue(exchange.contains("totalTotalappExchangeFee") && exchange.contains(Des2.encode("10")));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
	}
}
