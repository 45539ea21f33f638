/*
 * Drives the top-up screen against a scripted backend that answers by call name. The first test
 * checks that the loaded card is shown masked. It then checks that amounts below the minimum or
 * above the card's single limit are refused before any record is saved, and that a valid amount
 * saves the record and reaches the payment step. The second test opens the card list, follows the
 * add-card path and feeds back its result to check that the cards are reloaded. Every step that
 * waits on the backend is followed by settle(), so answers reach the screen before the assertions.
 */
package com.lornera.jubao.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.model.LoanInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Top-up: the bound card, amount checks, the saved top-up record, then the payment SDK (not available here). */
public class LegacyRechargeTest extends LegacyScreenTest {

	private LegacyByPathOrMethod backend;

	@Before
	public void setUp() throws Exception {
		// The base class's @Before has already started server when this runs, so each test here
		// scripts its answers through backend rather than through the raw queue.
		backend = LegacyByPathOrMethod.on(server);
	}

	@Test
	public void topUpChecksTheAmountSavesTheRecordAndHandsItToThePaymentSdk() throws Exception {
		backend.answer("walletsMoneygetBankInfo", "{\"code\":100,\"msg\":\"\",\"data\":[{\"bank_name\":\"Test Bank\","
				+ "\"acct_num\":\"6222000011112222\",\"acct_name\":\"Wang\",\"bank_no\":\"0102\",\"single_amt\":\"5,000\"}]}")
				.answer("walletsMoneyappsaverecord", "{\"code\":0,\"msg\":\"\",\"rank_sn\":\"R1\",\"time_stamp\":\"20261215100000\"}");
		RechargeActivity recharge = Robolectric.setupActivity(RechargeActivity.class);
		LegacyByPathOrMethod.settle();
		assertEquals("Test Bank", ((TextView) recharge.findViewById(R.id.recharge_tv_bank_name)).getText().toString());
		// Five asterisks followed by the last four digits of acct_num 6222000011112222.
		assertEquals("*****2222", ((TextView) recharge.findViewById(R.id.recharge_tv_bankcard_number)).getText().toString());

		EditText amount = recharge.findViewById(R.id.recharge_ed_crash);
		// the button answers only once an amount of at least 0.01 is typed
		amount.setText("0.5");
		recharge.findViewById(R.id.recharge_btn_next).performClick();
		assertEquals("充值最低金额不得小于1元", ShadowToast.getTextOfLatestToast());
		// 6000 lies above the single_amt of 5,000 in the bank answer, and only the start of the
		// toast is fixed by the assertion.
		amount.setText("6000");
		recharge.findViewById(R.id.recharge_btn_next).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("单笔充值金额不得超过"));
		// Neither refused amount may reach the save-record call.
		assertTrue(!backend.calls.contains("walletsMoneyappsaverecord"));

		amount.setText("100");
		recharge.findViewById(R.id.recharge_btn_next).performClick();
		LegacyByPathOrMethod.settle();
		assertTrue(backend.calls.contains("walletsMoneyappsaverecord"));
		// the payment SDK stand-in answers that payment is not available
		assertEquals("支付服务不可用", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCardAddedFromTheCardListReloadsTheCards() throws Exception {
		String first = "{\"bank_name\":\"Test Bank\",\"acct_num\":\"6222000011112222\",\"single_amt\":\"5,000\"}";
		backend.answer("walletsMoneygetBankInfo", "{\"code\":100,\"msg\":\"\",\"data\":[" + first + "]}");
		RechargeActivity recharge = Robolectric.setupActivity(RechargeActivity.class);
		LegacyByPathOrMethod.settle();
		recharge.findViewById(R.id.recharge_choose_card_lay).performClick();
		recharge.findViewById(R.id.bank_choose_add).performClick();
		Intent add = shadowOf(recharge).getNextStartedActivity();
		// The card list's add button opens the add-card screen with KEY_FROM 24, and the same
		// Intent is handed back to receiveResult below.
		assertEquals(24, add.getIntExtra("KEY_FROM", 0));

		// the add-card screen answers with the bound card as its result parameter
		backend.answer("walletsMoneygetBankInfo", "{\"code\":100,\"msg\":\"\",\"data\":[{\"bank_name\":\"New Bank\","
				+ "\"acct_num\":\"6227000033334444\",\"single_amt\":\"2,000\"}," + first + "]}");
		// The reload answer is registered before the result arrives, so the list with New Bank
		// first is what the screen fetches when the result comes in.
		EkIntent added = new EkIntent();
		LoanInfo card = new LoanInfo();
		card.accountNum = "6227000033334444";
		added.putParam(card);
		shadowOf(recharge).receiveResult(add, Activity.RESULT_OK, added);
		LegacyByPathOrMethod.settle();
		assertEquals("New Bank", ((TextView) recharge.findViewById(R.id.recharge_tv_bank_name)).getText().toString());
		// Two rows, one for each card in the reloaded list, and the chooser has been closed again.
		assertEquals(2, ((LinearLayout) recharge.findViewById(R.id.bank_choose_content)).getChildCount());
		assertEquals(View.GONE, recharge.findViewById(R.id.bank_choose_layout).getVisibility());
	}
}
