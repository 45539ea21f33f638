/*
 * Exercises the older home and account tab screens, the income list, and the card, payment and
 * withdrawal screens. They run against a LegacyByPathOrMethod backend that answers by method name
 * or path and records each call name in calls and its body in bodies at the same index. Tests
 * queue answers, build the screen and call settle so pending replies are handled. They then click
 * and check toasts, dialogs, started intents and sent bodies. Tab screens are built alone by tab()
 * and given MainActivity as parent, and next() looks for a started intent on the screen first and
 * then on that parent.
 */
package com.lornera.jubao.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Legacy screens: the home and account tabs (live in MainActivity and their older copies), the income list, card and payment screens. */
public class LegacyTabsAndPayTest extends LegacyScreenTest {

	/**
	 * Set in setUp before each test; tests read its calls and bodies lists to find what a screen
	 * sent.
	 */
	private LegacyByPathOrMethod backend;

	@Before
	public void setUp() throws Exception {
		backend = LegacyByPathOrMethod.on(server);
	}

	/** The started screen's class name, asked of the screen and then of its tab host. */
	private static Intent next(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		if (intent == null && activity.getParent() != null) {
			intent = shadowOf(activity.getParent()).getNextStartedActivity();
		}
		// Null when neither the screen nor its parent started anything, so callers then fail on
		// getComponent.
		return intent;
	}

	/**
	 * Starts a tab screen inside the given MainActivity. Robolectric cannot run LocalActivityManager's
	 * embedded activities, so the tab is built on its own with MainActivity as its parent.
	 */
	private static <T extends Activity> T tab(MainActivity main, Class<T> type) throws InterruptedException {
		org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(type);
		T tab = controller.setup().get();
		// The parent is set only after setup, so the tab's onCreate runs with no parent and only
		// later clicks can reach MainActivity.
		shadowOf(tab).setParent(main);
		// Runs before returning so callers read views after the tab's start-up replies are
		// handled.
		LegacyByPathOrMethod.settle();
		return tab;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void homeTabListsTheProjectsOpensTheTrialAndSwitchesToTheIncomeTab() throws Exception {
		// The home list comes from this cached JSON rather than a server reply, giving the single
		// project P3 and so one adapter row.
		Utility.saveStringToMainSP(RuntimeEnvironment.getApplication(), "SP_MAIN_CACHE_HOME_DATA",
				"{\"InvmProjs\":{\"code\":1,\"data\":[{\"id\":\"P3\",\"invm_proj_name\":\"Term 90\",\"status\":1,\"share_amt\":\"100\"}]}}");
		// Queued now but used only after the trial button is pressed below.
		backend.answer("expMoneygetProInfo", "{\"data\":[{\"id\":\"9\",\"name\":\"Trial\"}]}");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		HomeActivity1 home = tab(main, HomeActivity1.class);
		ListView list = home.findViewById(R.id.homepage_recommend_list);
		assertEquals(1, list.getAdapter().getCount());
		// Row 0 must start ProjectDetailActivity with the row's id P3.
		shadowOf(list).performItemClick(0);
		Intent project = next(home);
		assertEquals(ProjectDetailActivity.class.getName(), project.getComponent().getClassName());
		assertEquals("P3", project.getStringExtra("KEY_ID"));

		home.findViewById(R.id.home_xsty).performClick();
		LegacyByPathOrMethod.settle();
		// The trial data is fetched on the click, and its content, including the name Trial, is
		// forwarded in KEY_JSON.
		assertTrue(backend.calls.contains("expMoneygetProInfo"));
		Intent trial = next(home);
		assertEquals(ExperienceActivity.class.getName(), trial.getComponent().getClassName());
		assertTrue(trial.getStringExtra("KEY_JSON").contains("Trial"));

		home.findViewById(R.id.home_dqtz).performClick();
		// This button starts nothing; it switches MainActivity's tab. That shows as the income tab
		// being selected and works only because tab() made main the parent.
		assertTrue(main.findViewById(R.id.main_tab_income).isSelected());
	}

	@Test
	public void accountTabShowsTheTotalsAndOpensMyFunds() throws Exception {
		// Numbers come back unformatted and the screen shows two decimals. 1234.5 becomes 1234.50,
		// 20 becomes 20.00 and 3.456 rounds to 3.46, while integral 150 is shown as is.
		backend.answer("totalTotalappcash", "{\"total_money\":1234.5,\"valid_cash\":20,\"total_shouyi\":3.456,"
				+ "\"collection_date\":\"06-30\",\"collection_money\":\"88\",\"coupons\":\"2\",\"integral\":\"150\"}");
		AccountTempActivity_1 account = tab(Robolectric.setupActivity(MainActivity.class), AccountTempActivity_1.class);
		assertEquals("1234.50", text(account, R.id.left_menu_2_tv_total_money));
		assertEquals("20.00", text(account, R.id.left_menu_2_tv_account_balance));
		assertEquals("3.46", text(account, R.id.left_menu_2_tv_all_income));
		assertEquals("150", text(account, R.id.left_menu_2_tv_my_jifen));
		account.findViewById(R.id.left_menu_2_lay_my_fund).performClick();
		// My funds opens FundListActivity1 with no server answer queued for it.
		assertEquals(FundListActivity1.class.getName(), next(account).getComponent().getClassName());
	}

	@Test
	public void oldHomeOpensTheFundListWhenSeveralFundsComeBack() throws Exception {
		// Two funds in the reply send the old home to the list screen; the old account test below
		// gets one fund and opens it directly.
		backend.answer("fundplatformHxfundappjijin", "{\"content\":[{\"product_id\":\"17\",\"fundtype\":2},{\"product_id\":\"18\",\"fundtype\":1}]}");
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		LegacyByPathOrMethod.settle();
		home.findViewById(R.id.home_bottom_layout).performClick();
		LegacyByPathOrMethod.settle();
		assertEquals(FundListActivity.class.getName(), next(home).getComponent().getClassName());
		// The fund list is also cached under SP_MAIN_CACHE_FUND_LIST, checked through the second
		// product id 18.
		assertTrue(Utility.getStringFromMainSP(home, "SP_MAIN_CACHE_FUND_LIST").contains("\"18\""));
	}

	@Test
	public void incomeListLoadsOpensAProjectAndSortsByRate() throws Exception {
		// P3 has status 1 and P4 status 2, and only the status 2 project is treated as sold out.
		backend.answer("/InvmProjs/getList.json", "{\"code\":1,\"msg\":\"\",\"data\":["
				+ "{\"id\":\"P3\",\"invm_proj_name\":\"Term 90\",\"status\":1},{\"id\":\"P4\",\"invm_proj_name\":\"Term 30\",\"status\":2}]}");
		IncomeActivity income = Robolectric.setupActivity(IncomeActivity.class);
		LegacyByPathOrMethod.settle();
		// bodies index 0 is the list request, the first call the screen makes, and it must carry
		// user_id=77.
		assertTrue(backend.bodies.get(0).contains("user_id=77"));
		ListView list = income.findViewById(R.id.list_project);
		// position 0 is the pull-to-refresh header
		list.performItemClick(null, 1, 1);
		Intent project = next(income);
		assertEquals(ProjectDetailActivity.class.getName(), project.getComponent().getClassName());
		assertEquals("P3", project.getStringExtra("KEY_ID"));
		// Position 2 is P4. Instead of opening it, the screen shows the sold-out toast.
		list.performItemClick(null, 2, 2);
		assertEquals(income.getString(R.string.sold_out), ShadowToast.getTextOfLatestToast());

		income.findViewById(R.id.income_shouyilv_lay).performClick();
		LegacyByPathOrMethod.settle();
		// Tapping the rate header reloads the list, and the newest body must name ann_rev.
		assertTrue(backend.bodies.get(backend.bodies.size() - 1).contains("ann_rev"));
	}

	@Test
	public void fundCardIsAddedWithTheBankPickedTheCodeAndTheAgreement() throws Exception {
		// The name shown on the form comes from this cached user info, not from a server call.
		Utility.saveStringToMainSP(RuntimeEnvironment.getApplication(), "SP_MAIN_CACHE_USER_INFO",
				"{\"realname\":\"Zhang San\",\"card_number\":\"11010519491231002X\"}");
		// bindbankshow gives the bank list, and jianquan replies with applicationNo A1, which must
		// be carried on into the bindbank request.
		backend.answer("fundplatformHxfundappbindbankshow", "[{\"bankName\":\"ICBC\",\"bankCode\":\"002\"}]")
				.answer("fundplatformHxfundappjianquan", "{\"status\":0,\"needConfirm\":\"1\",\"needCheckMobileNo\":\"0\",\"applicationNo\":\"A1\"}")
				.answer("fundplatformHxfundappbindbank", "{\"status\":0}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddBankCardInfoActivity.class)
				.putExtra("KEY_PRODUCT_ID", "17").putExtra("KEY_FUND_TYPE", 1).putExtra("KEY_FROM", 10);
		AddBankCardInfoActivity activity = Robolectric.buildActivity(AddBankCardInfoActivity.class, intent).setup().get();
		LegacyByPathOrMethod.settle();
		assertEquals("Zhang San", text(activity, R.id.add_bankcard_info_tv_name));
		activity.findViewById(R.id.add_bankcard_info_btn_commit).performClick();
		// Committing before a bank is picked stops at the first form check with a toast.
		assertEquals("请选择所属银行", ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.add_bankcard_info_layout_card_type).performClick();
		// The bank choices appear in a popup window whose content view is the ListView, and item 0
		// is the single listed bank.
		ListView banks = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		shadowOf(banks).performItemClick(0);
		assertEquals("ICBC", text(activity, R.id.add_bankcard_info_tv_card_type));
		((EditText) activity.findViewById(R.id.add_bankcard_info_et_card_num)).setText("6222000011112222");
		((EditText) activity.findViewById(R.id.add_bankcard_info_et_phone)).setText("1380000000");
		activity.findViewById(R.id.add_bankcard_info_btn_send_code).performClick();
		// The phone set just above has only ten digits, so the code request is refused by the
		// format check. The eleven-digit number set next passes.
		assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.add_bankcard_info_et_phone)).setText("13800000000");
		activity.findViewById(R.id.add_bankcard_info_btn_send_code).performClick();
		LegacyByPathOrMethod.settle();
		assertEquals(activity.getString(R.string.veri_code_success), ShadowToast.getTextOfLatestToast());

		((EditText) activity.findViewById(R.id.add_bankcard_info_et_code)).setText("123456");
		activity.findViewById(R.id.add_bankcard_info_btn_commit).performClick();
		LegacyByPathOrMethod.settle();
		// calls and bodies share indexes, so the bind call's position in calls finds its body.
		String sent = backend.bodies.get(backend.calls.indexOf("fundplatformHxfundappbindbank"));
		// Each field is looked for in its Des2.encode form: the fixed tiecard value, A1, the card
		// number and the picked bank code 002.
		assertTrue(sent.contains(Des2.encode("tiecard")) && sent.contains(Des2.encode("A1"))
				&& sent.contains(Des2.encode("6222000011112222")) && sent.contains(Des2.encode("002")));
		assertEquals("添加银行卡成功！", ShadowToast.getTextOfLatestToast());
		// RESULT_OK lets the starting screen learn the card was added.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void paymentChecksTheBalanceAndTradePasswordThenPaysAndShowsTheResult() throws Exception {
		// A balance of 150.00 covers the price 100.0, so the pay button starts selected.
		// validatepaypwd code 0 accepts the password, and walletPayApp code 1 confirms the
		// payment.
		backend.answer("walletsMoneygetInWalletInfo", "{\"code\":100,\"data\":{\"valid_cash\":\"150.00\"}}")
				.answer("customerCustomerValidatepaypwd", "{\"code\":0}")
				.answer("/Wallets/walletPayApp.json", "{\"code\":1,\"msg\":\"\"}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmPaymentActivity.class)
				.putExtra("KEY_ID", "O1").putExtra("KEY_PROJECT_ID", "P3").putExtra("KEY_PRICE", 100.0)
				.putExtra("KEY_TIME", "2026-03-04 10:20:00").putExtra("KEY_END_TIME", "2026-06-30 00:00:00");
		ConfirmPaymentActivity activity = Robolectric.buildActivity(ConfirmPaymentActivity.class, intent).setup().get();
		LegacyByPathOrMethod.settle();
		assertEquals("150.00", text(activity, R.id.confirm_payment_balance_tv));
		assertTrue(activity.findViewById(R.id.confirm_payment_btn).isSelected());

		activity.findViewById(R.id.confirm_payment_btn).performClick();
		// Pressing pay opens a password dialog. Its sure button sends the password check, and the
		// payment call follows only once that passes.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.confirm_payment_dialog_password_ed)).setText("abc123");
		dialog.findViewById(R.id.confirm_payment_dialog_sure_btn).performClick();
		LegacyByPathOrMethod.settle();
		// The password is looked for in its Des2.encode form, and the payment body must carry the
		// project id P3.
		assertTrue(backend.bodies.get(backend.calls.indexOf("customerCustomerValidatepaypwd")).contains(Des2.encode("abc123")));
		assertTrue(backend.bodies.get(backend.calls.indexOf("/Wallets/walletPayApp.json")).contains("P3"));
		assertEquals(activity.getString(R.string.purchase_succeed), ShadowToast.getTextOfLatestToast());
		Intent done = shadowOf(activity).getNextStartedActivity();
		assertEquals(BuySuccessActivity.class.getName(), done.getComponent().getClassName());
		// KEY_END_TIME passes unchanged from the start Intent to the success screen.
		assertEquals("2026-06-30 00:00:00", done.getStringExtra("KEY_END_TIME"));
	}

	@Test
	public void quickPayTakesTheSavedCardRecordsItStartsThePayAndReportsTheVendorAnswer() throws Exception {
		// The answers cover the start-up lookups and the pay steps. completePay gets no queued
		// answer and is checked only for what is sent.
		backend.answer("/InvmProjs/getLlAccount.json", "{\"code\":1,\"data\":{\"tran_code\":\"P1\",\"sign\":\"k\"}}")
				.answer("/Users/getDetail.json", "{\"code\":1,\"data\":{\"acct_name\":\"Zhang\",\"cred_num\":\"11010519491231002X\"}}")
				.answer("/UserBankCards/getList.json", "{\"code\":1,\"data\":[{\"bank_name\":\"ICBC\",\"acct_num\":\"6222000011112222\","
						+ "\"code\":\"C1\",\"province\":\"JS\",\"city\":\"SZ\",\"open_bank_name\":\"Main\"}]}")
				.answer("totalTotalappuserinfo", "{\"mobile\":\"13800000000\",\"realname\":\"Zhang\",\"card_number\":\"11010519491231002X\"}")
				.answer("/UserOrders/recordBankCard.json", "{\"code\":1}")
				.answer("/UserOrders/startPay.json", "{\"code\":1,\"data\":{\"pay_order_num\":\"N1\"}}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankActivity.class)
				.putExtra("KEY_ID", "O1").putExtra("KEY_PROJECT_ID", "P3").putExtra("KEY_PRICE", 100.0)
				.putExtra("KEY_TIME", "2026-03-04 10:20:00").putExtra("KEY_NAME", "Term 90");
		BankActivity activity = Robolectric.buildActivity(BankActivity.class, intent).setup().get();
		LegacyByPathOrMethod.settle();
		// The five-letter account name is shown as a star followed by its last four letters.
		assertEquals("*hang", text(activity, R.id.bank_name));
		activity.findViewById(R.id.btn_next).performClick();
		LegacyByPathOrMethod.settle();
		// All four calls must appear; their order is not checked.
		assertTrue(backend.calls.containsAll(java.util.Arrays.asList("totalTotalappuserinfo",
				"/UserOrders/recordBankCard.json", "/UserOrders/startPay.json", "/UserOrders/completePay.json")));
		// The record call carries the card number from the card list reply.
		assertTrue(backend.bodies.get(backend.calls.indexOf("/UserOrders/recordBankCard.json")).contains("6222000011112222"));
		// the quick-pay stand-in answers "not available": the order is reported as failed
		assertTrue(backend.bodies.get(backend.calls.indexOf("/UserOrders/completePay.json")).contains("FAIL"));
	}

	@Test
	public void oldAccountScreenShowsTheTotalsAndOpensTheOnlyFund() throws Exception {
		// One fund in the reply makes the old account screen open it directly, passing product_id
		// and fundtype as extras.
		backend.answer("totalTotalappcash", "{\"total_money\":1234.5,\"valid_cash\":20,\"total_shouyi\":3.456}")
				.answer("fundplatformHxfundappjijin", "{\"content\":[{\"product_id\":\"17\",\"fundtype\":2}]}");
		AccountTempActivity account = Robolectric.setupActivity(AccountTempActivity.class);
		LegacyByPathOrMethod.settle();
		// Same formatting as the tab: 1234.5 becomes 1234.50, 3.456 becomes 3.46 and 20 becomes
		// 20.00.
		assertEquals("1234.50", text(account, R.id.left_menu_all_money_tv));
		assertEquals("3.46", text(account, R.id.left_menu_yuqi_shouyi_tv));
		assertEquals("20.00", text(account, R.id.left_menu_canuse_money_tv));
		account.findViewById(R.id.left_menu_myfund_lay).performClick();
		LegacyByPathOrMethod.settle();
		Intent fund = next(account);
		assertEquals(JubaoGoldActivity.class.getName(), fund.getComponent().getClassName());
		assertEquals("17", fund.getStringExtra("KEY_PRODUCT_ID"));
		assertEquals(2, fund.getIntExtra("KEY_FUND_TYPE", 0));
	}

	@Test
	public void accountTabWithdrawalChecksTheLockProfileWalletAndTradePassword() throws Exception {
		// A lock answer of 101 makes the withdrawal click stop at an error toast.
		backend.answer("customerCustomerislock", "101");
		AccountTempActivity_1 account = tab(Robolectric.setupActivity(MainActivity.class), AccountTempActivity_1.class);
		account.findViewById(R.id.left_menu_2_lay_withdrawal_cash).performClick();
		LegacyByPathOrMethod.settle();
		assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
		// The lock check body must carry the Des2.encode form of 3.
		assertTrue(backend.bodies.get(backend.calls.indexOf("customerCustomerislock")).contains(Des2.encode("3")));

		// Re-answering the lock check with 100 and adding the profile, wallet and Havepaypwd
		// answers lets the same click reach the withdrawal screen.
		backend.answer("customerCustomerislock", "100")
				.answer("totalTotalappuserinfo", "{\"mobile\":\"13800000000\",\"realname\":\"Zhang\",\"card_number\":\"11010519491231002X\"}")
				.answer("walletsMoneygetWalletInfo", "{\"code\":100,\"data\":{\"status\":1,\"cash_t\":\"50\"}}")
				.answer("customerCustomerHavepaypwd", "{\"code\":0}");
		account.findViewById(R.id.left_menu_2_lay_withdrawal_cash).performClick();
		LegacyByPathOrMethod.settle();
		Intent withdraw = next(account);
		assertEquals(WithDrawActivity.class.getName(), withdraw.getComponent().getClassName());
		// The wallet's cash_t value 50 is what the withdrawal screen receives as KEY_VALUE.
		assertEquals("50", withdraw.getStringExtra("KEY_VALUE"));
	}

	@Test
	public void paymentWaitsForARechargeWhenTheBalanceIsShortAndOffersTheResetOnAWrongPassword() throws Exception {
		// A balance of 50.00 is below the price 100.0, so the tip layout shows and the pay button
		// gets no click listener.
		backend.answer("walletsMoneygetInWalletInfo", "{\"code\":100,\"data\":{\"valid_cash\":\"50.00\"}}")
				.answer("customerCustomerValidatepaypwd", "{\"code\":1,\"data\":\"wrong password\"}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmPaymentActivity.class)
				.putExtra("KEY_ID", "O1").putExtra("KEY_PROJECT_ID", "P3").putExtra("KEY_PRICE", 100.0);
		ConfirmPaymentActivity activity = Robolectric.buildActivity(ConfirmPaymentActivity.class, intent).setup().get();
		LegacyByPathOrMethod.settle();
		assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.confirm_payment_tip_lay).getVisibility());
		assertTrue(!activity.findViewById(R.id.confirm_payment_btn).hasOnClickListeners());

		// The balance answer is replaced before the recharge returns, so the refresh after
		// RESULT_OK sees 100.00. That equals the price, so the button becomes selected.
		backend.answer("walletsMoneygetInWalletInfo", "{\"code\":100,\"data\":{\"valid_cash\":\"100.00\"}}");
		activity.findViewById(R.id.common_title_btn_right).performClick();
		Intent recharge = shadowOf(activity).getNextStartedActivity();
		assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
		// receiveResult delivers the result as if RechargeActivity had finished with RESULT_OK and
		// an empty Intent.
		shadowOf(activity).receiveResult(recharge, Activity.RESULT_OK, new Intent());
		LegacyByPathOrMethod.settle();
		assertTrue(activity.findViewById(R.id.confirm_payment_btn).isSelected());

		activity.findViewById(R.id.confirm_payment_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.confirm_payment_dialog_password_ed)).setText("abc123");
		dialog.findViewById(R.id.confirm_payment_dialog_sure_btn).performClick();
		LegacyByPathOrMethod.settle();
		// A code 1 answer puts its data text into a dialog. The dialog's right button opens the
		// trade-password reset, and no payment call is made.
		Dialog reset = ShadowDialog.getLatestDialog();
		assertEquals("wrong password", ((TextView) reset.findViewById(R.id.normal_jump_dialog_text)).getText().toString());
		reset.findViewById(R.id.normal_jump_dialog_btn_right).performClick();
		assertEquals(ForgetTradePasswordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(!backend.calls.contains("/Wallets/walletPayApp.json"));
	}

	@Test
	public void quickPaySendsAnIncompleteProfileToTheAccountScreen() throws Exception {
		// The empty cred_num and card_number leave the profile incomplete.
		backend.answer("/InvmProjs/getLlAccount.json", "{\"code\":1,\"data\":{\"tran_code\":\"P1\",\"sign\":\"k\"}}")
				.answer("/Users/getDetail.json", "{\"code\":1,\"data\":{\"acct_name\":\"Zhang\",\"cred_num\":\"\"}}")
				.answer("/UserBankCards/getList.json", "{\"code\":1,\"data\":[{\"bank_name\":\"ICBC\",\"acct_num\":\"6222000011112222\"}]}")
				.answer("totalTotalappuserinfo", "{\"mobile\":\"13800000000\",\"realname\":\"Zhang\",\"card_number\":\"\"}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankActivity.class)
				.putExtra("KEY_ID", "O1").putExtra("KEY_PROJECT_ID", "P3").putExtra("KEY_PRICE", 100.0);
		BankActivity activity = Robolectric.buildActivity(BankActivity.class, intent).setup().get();
		LegacyByPathOrMethod.settle();
		activity.findViewById(R.id.btn_next).performClick();
		LegacyByPathOrMethod.settle();
		// The click ends in a toast and a jump to AccountActivity, and no pay is started.
		assertEquals(activity.getString(R.string.not_buy_products), ShadowToast.getTextOfLatestToast());
		assertEquals(AccountActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(!backend.calls.contains("/UserOrders/startPay.json"));
	}

	@Test
	public void fundCardFormAsksForAWithdrawalCardFirst() throws Exception {
		// A status 1 answer makes the screen show a notice dialog instead of letting the form be
		// used.
		backend.answer("fundplatformHxfundappbindbankshow", "{\"status\":1}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddBankCardInfoActivity.class)
				.putExtra("KEY_PRODUCT_ID", "17").putExtra("KEY_FROM", 20);
		AddBankCardInfoActivity activity = Robolectric.buildActivity(AddBankCardInfoActivity.class, intent).setup().get();
		LegacyByPathOrMethod.settle();
		Dialog notice = ShadowDialog.getLatestDialog();
		assertEquals("请先绑定提现银行卡", ((TextView) notice.findViewById(R.id.normal_notice_dialog_text)).getText().toString());
		notice.findViewById(R.id.normal_notice_dialog_btn).performClick();
		Intent add = shadowOf(activity).getNextStartedActivity();
		assertEquals(WalletAddBankActivity.class.getName(), add.getComponent().getClassName());
		// The notice button starts WalletAddBankActivity with KEY_FROM 25, not the 20 this screen
		// was started with.
		assertEquals(25, add.getIntExtra("KEY_FROM", 0));
	}
}
