/*
 * Exercises the sign-up screens against the legacy server. It covers the SMS code button's answers
 * and its wait message, and the local input checks that stop sign-up before any request. It
 * follows the verify-then-create sequence, which saves the returned customer id as the current
 * account and closes with RESULT_OK. It also covers the two ways that sequence stops: a false
 * verify, or a SOAP fault on create. The last test covers the second-step screen, which takes the
 * mobile from its Intent. Raw answers are queued in the order the screen sends its calls.
 */
package com.lornera.jubao.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

/** Legacy sign-up: SMS code, code check, account creation, and the input rules in front of them. */
public class LegacyRegisteredActivityTest extends LegacyScreenTest {

	private RegisteredActivity activity;

	@Before
	public void setUp() throws Exception {
		// The base class's @Before runs first and its server sets an account, so this clears it
		// again and lets the tests see whether sign-up saved one.
		Utility.setCurrentAccount(RuntimeEnvironment.getApplication(), null);
		activity = Robolectric.setupActivity(RegisteredActivity.class);
	}

	private void fill(String mobile, String password, String code) {
		((EditText) activity.findViewById(R.id.registered_phone_edt)).setText(mobile);
		((EditText) activity.findViewById(R.id.registered_pwd_edt)).setText(password);
		((EditText) activity.findViewById(R.id.registered_yanzhen_code_et)).setText(code);
	}

	private void register() {
		activity.findViewById(R.id.registered_btn).performClick();
	}

	@Test
	public void signUpChecksTheCodeCreatesTheAccountAndSavesIt() throws Exception {
		fill("13800001234", "abc123", "4321");
		// Both answers are raw rather than Des2-encoded and are consumed in order: true for the
		// code check, then 501 as the new customer id.
		server.answerRaw("true");
		server.answerRaw("501");
		register();
		RecordedRequest verify = server.take();
		String body = verify.getBody().readUtf8();
		assertTrue(body.contains("acmsmsAcmsmsVerify") && body.contains("4321"));
		RecordedRequest create = server.take();
		body = create.getBody().readUtf8();
		assertTrue(body.contains("customerCustomerCreate") && body.contains("13800001234"));

		// The id comes from the create answer and the mobile from the filled form.
		assertEquals("501", Utility.getCurrentAccount(activity).getCustomerId());
		assertEquals("13800001234", Utility.getCurrentAccount(activity).getMobile());
		assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theSmsCodeAnswerDecidesTheMessage() throws Exception {
		fill("13800001234", "", "");
		// The encoded answer 3 gives the already-registered toast; 1 below gives the success
		// message.
		server.answer("3");
		activity.findViewById(R.id.registered_get_code_btn).performClick();
		assertTrue(server.take().getBody().readUtf8().contains("totalTotalappsend"));
		assertEquals("此手机号已注册", ShadowToast.getTextOfLatestToast());

		server.answer("1");
		activity.findViewById(R.id.registered_get_code_btn).performClick();
		server.take();
		assertEquals(activity.getString(R.string.veri_code_success), ShadowToast.getTextOfLatestToast());
		// This third click has no queued answer and takes no request; it only shows a toast
		// beginning with please_wait_for.
		activity.findViewById(R.id.registered_get_code_btn).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.please_wait_for)));
	}

	@Test
	public void inputRulesStopTheSignUpWithTheirMessages() throws Exception {
		// Each fill breaks one rule while the rest hold: a seven-digit mobile, a three-character
		// password, a letters-only password unlike the accepted abc123, then an empty code.
		fill("1380000", "abc123", "1");
		register();
		assertEquals(activity.getString(R.string.invalid_mobile), ShadowToast.getTextOfLatestToast());
		fill("13800001234", "abc", "1");
		register();
		assertEquals(activity.getString(R.string.password_more_6), ShadowToast.getTextOfLatestToast());
		fill("13800001234", "abcdefg", "1");
		register();
		assertEquals(activity.getString(R.string.password_more_rule), ShadowToast.getTextOfLatestToast());
		fill("13800001234", "abc123", "");
		register();
		assertEquals(activity.getString(R.string.captcha), ShadowToast.getTextOfLatestToast());
		// All four are refused on the device, so the server received no request.
		assertEquals(0, server.server.getRequestCount());
	}

	@Test
	public void aWrongCodeOrAKnownMobileStopsTheSignUp() throws Exception {
		fill("13800001234", "abc123", "4321");
		// false from the code check stops before create, so only one request is taken.
		server.answerRaw("false");
		register();
		server.take();
		assertEquals(activity.getString(R.string.veri_code_input_errors), ShadowToast.getTextOfLatestToast());

		server.answerRaw("true");
		// A SOAP fault with faultcode 100, in place of a result element, is turned into the
		// already-registered toast.
		server.server.enqueue(new okhttp3.mockwebserver.MockResponse().setBody("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
				+ "<faultcode>100</faultcode><faultstring>Mobile already exists</faultstring></soap:Fault></soap:Body></soap:Envelope>"));
		register();
		server.take();
		// Two takes: one for the verify and one for the create that failed.
		server.take();
		assertEquals("此手机号已注册", ShadowToast.getTextOfLatestToast());
		// Nothing is saved on the fault, so the null account from setUp remains.
		assertNull(Utility.getCurrentAccount(activity));
	}

	@Test
	public void secondSignUpStepCreatesTheAccountForTheMobileItWasGiven() throws Exception {
		// Queued first, but the mismatched commit below sends nothing, so 502 answers the later
		// valid commit.
		server.answerRaw("502");
		android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), RegisterNextActivity.class)
				.putExtra("KEY_MOBILE", "13800005678");
		RegisterNextActivity next = Robolectric.buildActivity(RegisterNextActivity.class, intent).setup().get();
		((EditText) next.findViewById(R.id.register_input_password)).setText("abc123");
		((EditText) next.findViewById(R.id.register_input_password_again)).setText("abc124");
		next.findViewById(R.id.register_btn_commit).performClick();
		assertEquals(next.getString(R.string.inconsistent_password), ShadowToast.getTextOfLatestToast());
		((EditText) next.findViewById(R.id.register_input_password_again)).setText("abc123");
		next.findViewById(R.id.register_btn_commit).performClick();
		// The create request carries the mobile from KEY_MOBILE, since this screen has no mobile
		// field.
		assertTrue(server.take().getBody().readUtf8().contains("13800005678"));
		assertEquals("502", Utility.getCurrentAccount(next).getCustomerId());
		assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(next).getResultCode());
	}
}
