/*
 * Starts the older screens not covered elsewhere, one per test, and checks the single effect each
 * is for. These are where splash, sign-in and registration lead, what the settings screens show or
 * open, and how the record screens pass a tapped row on. Answers are queued on the inherited mock
 * server, through SoapByMethod or LegacyByPathOrMethod when a reply must match a method name or
 * path. take() calls follow the action that sends each request, one per expected request, before
 * anything is asserted. The helpers read a TextView, name the next started activity, build a start
 * Intent with KEY_FROM and fill a mobile and code pair.
 */
package com.lornera.jubao.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The older-generation screens of the legacyA list that no other test starts, each doing its one job.
 * MainActivity's tab switch is checked in LegacyTabsAndPayTest.
 */
public class LegacyStartScreensTest extends LegacyScreenTest {

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the class name of the latest activity this one started. If it started none,
	 * getNextStartedActivity gives null and the test fails with NullPointerException.
	 */
	private static String next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * The registration tests pass 0 to RegisterActivity and 2 to RegisterActivity1.
	 */
	private static Intent with(Class<? extends Activity> type, int from) {
		return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("KEY_FROM", from);
	}

	/**
	 * Fills an eleven-digit mobile and a six-digit code so the screen's own input checks pass and
	 * the click goes on to the server.
	 */
	private static void fill(Activity activity, int mobile, int code) {
		((EditText) activity.findViewById(mobile)).setText("13800000000");
		((EditText) activity.findViewById(code)).setText("123456");
	}

	// start and sign-in

	@Test
	public void splashGoesToMainOnceConfigAndVersionAreAnswered() throws Exception {
		// The largest int is saved as the last guide code before start, so the stored code cannot
		// be lower than any the splash compares it with.
		Utility.saveIntToMainSP(RuntimeEnvironment.getApplication(), "SP_MAIN_LAST_GUIDE_CODE", Integer.MAX_VALUE);
		// Two answers are queued in order, the config list first and the version second, one for
		// each of the two requests splash sends.
		server.answer("[{\"type\":1,\"contents\":\"400-800\"}]");
		server.answer("103");
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		// Both requests are taken before the main looper is advanced two seconds, which lets the
		// timed hand-off to MainActivity run.
		server.take();
		server.take();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(MainActivity.class.getName(), next(splash));
	}

	@Test
	public void loginSignsInTheCustomerTheServerNames() throws Exception {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.login_input_mobile)).setText("13900000000");
		((EditText) login.findViewById(R.id.login_input_password)).setText("secret1");
		// The raw body carries a customer_id element, and its value 5 must become the current
		// account's id.
		server.answerRaw("<customer_id>5</customer_id>");
		login.findViewById(R.id.login_btn_login).performClick();
		server.take();
		assertEquals("5", Utility.getCurrentAccount(login).getCustomerId());
	}

	@Test
	public void registerRecoveryOpensThePasswordResetOnAVerifiedCode() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, with(RegisterActivity.class, 0)).setup().get();
		fill(register, R.id.register_input_mobile, R.id.register_input_code);
		// A true answer means the code checked out; with KEY_FROM 0 that opens
		// EditPasswordActivity.
		server.answerBoolean(true);
		register.findViewById(R.id.register_btn_next).performClick();
		server.take();
		assertEquals(EditPasswordActivity.class.getName(), next(register));
	}

	@Test
	public void register1SignUpShowsTheWrongCodeInADialog() throws Exception {
		RegisterActivity1 register = Robolectric.buildActivity(RegisterActivity1.class, with(RegisterActivity1.class, 2)).setup().get();
		fill(register, R.id.register_input_mobile, R.id.register_input_code);
		// A false answer puts the code error string into a dialog's tip text.
		server.answerBoolean(false);
		register.findViewById(R.id.register_btn_next).performClick();
		server.take();
		assertEquals(register.getString(R.string.veri_code_input_errors),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_update_login_pwd_tv_tip)).getText().toString());
	}

	// settings

	@Test
	public void mySettingShowsTheBoundCardsTail() throws Exception {
		// Only the wallet call is answered by method name. The screen sends three requests on
		// start, and all are taken before the label is read.
		SoapByMethod.on(server).answer("walletsMoneygetInWalletInfo",
				"{\"code\":100,\"data\":{\"bank_name\":\"Test Bank\",\"acct_num\":\"6222000011115678\"}}");
		MySettingActivity setting = Robolectric.setupActivity(MySettingActivity.class);
		server.take();
		server.take();
		server.take();
		// The label joins the bank name with the last four digits of acct_num, so 6222000011115678
		// gives 5678.
		assertEquals("Test Bank(尾号5678)", text(setting, R.id.my_setting_bank_name));
	}

	@Test
	public void shouShiSwitchOnAsksForANewGesture() {
		ShouShiPasswordActivity shouShi = Robolectric.setupActivity(ShouShiPasswordActivity.class);
		shouShi.findViewById(R.id.shoushi_pwd_switchBtn).performClick();
		Intent gesture = shadowOf(shouShi).getNextStartedActivity();
		assertEquals(GesturePasswordActivity.class.getName(), gesture.getComponent().getClassName());
		// getIntExtra defaults to 0, so a missing KEY_FROM would fail against the expected 14.
		assertEquals(14, gesture.getIntExtra("KEY_FROM", 0));
	}

	@Test
	public void moreVersionCheckSaysTheAppIsCurrent() throws Exception {
		// Answering by method name keeps this reply for the version call rather than the onResume
		// request taken first.
		SoapByMethod.on(server).answer("totalTotalappVersion", "103");
		MoreActivity more = Robolectric.setupActivity(MoreActivity.class);
		server.take(); // the flow check of onResume
		more.findViewById(R.id.more_update).performClick();
		server.take();
		assertEquals("您当前已是最新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void more1ShowsTheHotlineOfTheSavedConfig() {
		// The saved config holds two entries. Only the type 1 entry's contents fill the hotline,
		// so the type 0 entry must be passed over.
		Utility.saveStringToMainSP(RuntimeEnvironment.getApplication(), "SP_MAIN_CONFIG",
				"{\"content\":[{\"type\":0,\"contents\":\"jbh\"},{\"type\":1,\"contents\":\"400-800\"}]}");
		MoreActivity1 more = Robolectric.setupActivity(MoreActivity1.class);
		assertEquals("400-800", text(more, R.id.more_1_tv_hotline));
	}

	@Test
	public void more1FeedbackRowOpensTheFeedbackPage() {
		// No server answer is queued; the row only starts the web page screen with its title as
		// KEY_TITLE.
		MoreActivity1 more = Robolectric.setupActivity(MoreActivity1.class);
		more.findViewById(R.id.more_1_lay_feedback).performClick();
		Intent page = shadowOf(more).getNextStartedActivity();
		assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("意见反馈", page.getStringExtra("KEY_TITLE"));
	}

	// records

	@Test
	public void noteOpensTheInvestmentRowForPayment() throws Exception {
		// Answered by path. The single record's user_order_id U9 is what the tapped row must pass
		// on as KEY_ID.
		LegacyByPathOrMethod.on(server).answer("/UserOrders/account.json",
				"{\"code\":1,\"data\":[{\"user_order_id\":\"U9\",\"invm_proj_name\":\"Term 90\",\"amt\":\"100\",\"dt\":\"2026-01-02\"}]}");
		NoteActivity note = Robolectric.setupActivity(NoteActivity.class);
		// settle runs so the record row exists in the content layout before child 0 is tapped.
		LegacyByPathOrMethod.settle();
		((ViewGroup) note.findViewById(R.id.purse_jy_content_layout)).getChildAt(0).performClick();
		Intent pay = shadowOf(note).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("U9", pay.getStringExtra("KEY_ID"));
	}

	@Test
	public void myInsuranceOpensTheOrderTheServerLists() throws Exception {
		// One raw item. Its increment_id 100001, not its quote_id 3, must reach the order screen
		// as KEY_ORDER_ID.
		server.answerRaw("<item><grand_total>10</grand_total><created_at>2026-01-02 10:00</created_at><status>paid</status>"
				+ "<quote_id>3</quote_id><increment_id>100001</increment_id><items><item><name>Car</name></item></items></item>");
		MyInsuranceActivity insurance = Robolectric.setupActivity(MyInsuranceActivity.class);
		server.take();
		ListView list = insurance.findViewById(R.id.my_insurance_listview);
		// performItemClick goes through the list's item click listener, as a tap would.
		shadowOf(list).performItemClick(0);
		Intent order = shadowOf(insurance).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("100001", order.getStringExtra("KEY_ORDER_ID"));
	}
}
