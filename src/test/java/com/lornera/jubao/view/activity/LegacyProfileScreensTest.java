/*
 * Tests the one-field profile editor and the wallet card binding against the base class's server.
 * edit launches the editor with a field code, types a value and taps the title's right button, so
 * each call is a full save attempt. Local rules refuse bad input without a request, and the
 * server's numeric answer picks the toast. The wallet screen first asks whether the account is
 * locked, then reads the card from KEY_OBJECT or fetches it. On commit it calls the wallet method,
 * and a success answer opens the trade-password setting.
 */
package com.lornera.jubao.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lornera.jubao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

/** Legacy profile screens: editing one profile field, checking the bank card for the wallet. */
public class LegacyProfileScreensTest extends LegacyScreenTest {

	/**
	 * Field codes as the toasts show: 1002 name, 1004 ID number, 1005 email. KEY_CODE is passed
	 * empty.
	 */
	private UpdateUserInfoActivity edit(int field, String value) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateUserInfoActivity.class)
				.putExtra("AccountActivity_1", field).putExtra("KEY_CODE", "");
		UpdateUserInfoActivity activity = Robolectric.buildActivity(UpdateUserInfoActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.update_user_info_et_userName)).setText(value);
		activity.findViewById(R.id.common_title_btn_right).performClick();
		return activity;
	}

	@Test
	public void editingTheNameSavesItAndReturnsIt() throws Exception {
		// "1" is the success answer to the update method.
		server.answer("1");
		UpdateUserInfoActivity activity = edit(1002, "Zhang San");
		RecordedRequest request = server.take();
		assertTrue(request.getHeader("SOAPAction").contains("totalTotalappupdatecommon"));
		assertEquals(activity.getString(R.string.info_modified), ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The saved name comes back under userName.
		assertEquals("Zhang San", shadowOf(activity).getResultIntent().getStringExtra("userName"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void profileInputRulesAndServerAnswers() throws Exception {
		edit(1002, "");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.name_please), ShadowToast.getTextOfLatestToast());
		// A five-digit ID is refused for not being 18 characters long.
		edit(1004, "12345");
		assertEquals("身份证号码长度应为18位", ShadowToast.getTextOfLatestToast());
		// Neither refusal reached the server.
		assertEquals(0, server.server.getRequestCount());

		// "7" reports the email as taken, and the screen stays open.
		server.answer("7");
		UpdateUserInfoActivity activity = edit(1005, "a@b.example");
		server.take();
		assertEquals("您的邮箱已存在，请更换其他邮箱", ShadowToast.getTextOfLatestToast());
		assertTrue(!activity.isFinishing());
	}

	/**
	 * Card data in the shape the wallet screen takes both from KEY_OBJECT and from the card fetch.
	 */
	private static final String CARD = "{\"code\":100,\"msg\":\"\",\"data\":{\"acct_name\":\"Zhang San\",\"cred_num\":\"110101199001011234\","
			+ "\"bank_name\":\"Test Bank\",\"acct_num\":\"6222000011112222\"}}";

	@Test
	public void bindingTheWalletCardChecksTheLockThenOpensTheTradePasswordSetting() throws Exception {
		// "100" from the lock check lets the screen go on; the next test shows that "102" closes
		// it.
		server.answer("100");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalletBindBankActivity.class).putExtra("KEY_OBJECT", CARD);
		WalletBindBankActivity activity = Robolectric.buildActivity(WalletBindBankActivity.class, intent).setup().get();
		assertTrue(server.take().getHeader("SOAPAction").contains("customerCustomerislock"));
		assertEquals("Zhang San", ((TextView) activity.findViewById(R.id.wallet_bind_bank_tv_name)).getText().toString());
		assertEquals("6222000011112222", ((TextView) activity.findViewById(R.id.wallet_bind_bank_et_card_num)).getText().toString());

		// code 2 from the wallet method counts as card verified.
		server.answer("{\"code\":2,\"msg\":\"\"}");
		activity.findViewById(R.id.wallet_bind_bank_btn_commit).performClick();
		assertTrue(server.take().getHeader("SOAPAction").contains("walletsMoneyappinwallet"));
		assertEquals("银行卡认证成功！", ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(UpdateTradePasswordActivity.class.getName(), next.getComponent().getClassName());
		// 31 is the KEY_FROM value for this path.
		assertEquals(31, next.getIntExtra("KEY_FROM", 0));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void walletCardCheckStopsOnALockAnswerOrAnUncheckedAgreement() throws Exception {
		// A lock answer of "102" makes the screen toast an error and finish.
		server.answer("102");
		WalletBindBankActivity locked = Robolectric.setupActivity(WalletBindBankActivity.class);
		server.take();
		assertEquals("验证错误", ShadowToast.getTextOfLatestToast());
		assertTrue(locked.isFinishing());

		server.answer("100");
		// Two answers are queued: the lock check, then the card fetch made because no KEY_OBJECT
		// extra is given.
		server.answer(CARD);
		WalletBindBankActivity activity = Robolectric.setupActivity(WalletBindBankActivity.class);
		server.take();
		assertTrue(server.take().getHeader("SOAPAction").contains("walletsMoneygetInWalletInfo"));
		assertEquals("Test Bank", ((TextView) activity.findViewById(R.id.wallet_bind_bank_tv_card_type)).getText().toString());
		((CheckBox) activity.findViewById(R.id.wallet_bind_bank_cb)).setChecked(false);
		activity.findViewById(R.id.wallet_bind_bank_btn_commit).performClick();
		assertEquals("请选择是否阅读并接受《聚宝匯专属账户开户协议》", ShadowToast.getTextOfLatestToast());

		java.util.ArrayList<android.view.View> rule = new java.util.ArrayList<>();
		// Collects the views showing the agreement title; the first one is tapped.
		activity.getWindow().getDecorView().findViewsWithText(rule, "《专属账户开户协议》", android.view.View.FIND_VIEWS_WITH_TEXT);
		rule.get(0).performClick(); // the layout's android:onClick
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
		// The page URL is the host_url_yj string followed by a fixed path.
		assertEquals(activity.getString(R.string.host_url_yj) + "mobile/app/rule.php", page.getStringExtra("KEY_URL"));
		assertEquals(3, server.server.getRequestCount()); // lock and card only, for both screens
	}
}
