/*
 * Drives four small legacy screens under Robolectric: the second sign-up step, the pay-method
 * counter, the bank card selector and the rules page. Each test builds the activity, acts on its
 * views, and checks the title, outgoing requests, the stored account or the next started screen.
 * The title helper reads the shared title bar. Answers on the mock server from LegacyScreenTest
 * are queued before the click that sends the request.
 */
package com.lornera.jubao.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Small legacy screens: sign-up password step (copy), pay-method choice, card selector, rules page. */
public class LegacySmallScreensTest extends LegacyScreenTest {

	/**
	 * Throws ClassCastException or NullPointerException if the screen's layout has no
	 * common_title_text TextView.
	 */
	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.common_title_text)).getText().toString();
	}

	@Test
	public void passwordStepChecksThePasswordThenCreatesTheAccount() throws Exception {
		// The mobile number goes in through KEY_MOBILE, and the test later looks for it in the
		// create request body.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), RegisterNextActivity1.class).putExtra("KEY_MOBILE", "13900000009");
		RegisterNextActivity1 next = Robolectric.buildActivity(RegisterNextActivity1.class, start).setup().get();
		EditText password = next.findViewById(R.id.register_input_password);
		EditText again = next.findViewById(R.id.register_input_password_again);
		password.setText("abc");
		next.findViewById(R.id.register_btn_commit).performClick();
		password.setText("abc12345");
		again.setText("abc12399");
		next.findViewById(R.id.register_btn_commit).performClick();
		// Neither rejected submission may reach the network, so the request count is still zero.
		// The first is the short "abc" alone; the second has a repeat that differs.
		assertEquals(0, server.server.getRequestCount());

		again.setText("abc12345");
		// Queued before the click so the answer is waiting for the create request. Its body 501
		// becomes the stored customer id checked below.
		server.answerRaw("501");
		next.findViewById(R.id.register_btn_commit).performClick();
		String body = server.take().getBody().readUtf8();
		assertTrue(body.contains("customerCustomerCreate") && body.contains("13900000009"));
		// Success shows as three effects: the saved account id, RESULT_OK and the activity
		// finishing.
		assertEquals("501", Utility.getCurrentAccount(next).getCustomerId());
		assertEquals(Activity.RESULT_OK, shadowOf(next).getResultCode());
		assertTrue(next.isFinishing());
	}

	@Test
	public void passwordStepIsTitledAsTheSignUpItEnds() {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), RegisterNextActivity1.class).putExtra("KEY_MOBILE", "13900000009");
		RegisterNextActivity1 next = Robolectric.buildActivity(RegisterNextActivity1.class, start).setup().get();
		// The title is the register string with a step suffix, （2/2）, marking the second of two
		// steps.
		assertEquals(next.getString(R.string.register) + "（2/2）", title(next));
	}

	@Test
	public void payMethodOptionsCloseTheCounter() {
		PayMethodActivity counter = Robolectric.setupActivity(PayMethodActivity.class);
		assertEquals(counter.getString(R.string.checkout_counter), title(counter));
		// Picking one option is enough to finish the counter screen; no result code is checked.
		counter.findViewById(R.id.pay_method_union).performClick();
		assertTrue(counter.isFinishing());
	}

	@Test
	public void cardSelectorListsTheGivenCardsAndOffersToAddOne() {
		// The card list arrives through KEY_JSON rather than from the server, so no answer is
		// queued, and its single card becomes adapter row 0.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), SelectorBankCardActivity.class)
				.putExtra("KEY_FROM", 1012)
				.putExtra("KEY_JSON", "{\"code\":100,\"msg\":\"\",\"data\":[{\"bank_name\":\"Test Bank\",\"acct_num\":\"6222000011112222\",\"single_amt\":\"5\"}]}");
		SelectorBankCardActivity selector = Robolectric.buildActivity(SelectorBankCardActivity.class, start).setup().get();
		assertEquals("选择付款方式", title(selector));
		// With at least one card present, the tip layout stays hidden.
		assertEquals(View.GONE, selector.findViewById(R.id.select_bank_card_lay_tip).getVisibility());
		ListView list = selector.findViewById(R.id.select_bank_card_listView);
		// Rows are taken straight from the adapter with getView, so the check does not depend on
		// the ListView having laid out children.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Test Bank", ((TextView) row.findViewById(R.id.item_select_bank_card__tv_bank_name)).getText().toString());
		// the footer row adds a card
		View footer = list.getAdapter().getView(1, null, list);
		// Index 1 equals the card count, the first position past the data.
		footer.performClick();
		assertEquals(AddBankCardInfoActivity1.class.getName(), shadowOf(selector).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rulesPageShowsItsTitle() {
		RuleActivity rules = Robolectric.setupActivity(RuleActivity.class);
		// Only the title is checked for the rules page.
		assertEquals(rules.getString(R.string.guess_rule), title(rules));
	}
}
