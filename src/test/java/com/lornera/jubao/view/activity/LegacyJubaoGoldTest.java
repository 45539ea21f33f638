/*
 * Checks the fund page, which loads rates, holdings and a seven-day series by its product id, then
 * sends a roll-in call when the button is pressed. LegacyByPathOrMethod answers each request by
 * its method name. setUp registers the info answer shared by both tests, and each test adds the
 * roll-in answer it needs. The fund type passed at start decides which roll-in method the page
 * calls: type 1 uses the fundplatform method and type 0 the totalTotalapp one. Each step that
 * sends a request is followed by settle() before the screen is read.
 */
package com.lornera.jubao.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lornera.jubao.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The fund (gold) page: rates, holdings and the 7-day line, then roll in; an account not yet opened is told so. */
public class LegacyJubaoGoldTest extends LegacyScreenTest {

	/**
	 * The answer table for the tests; setUp fills it first, and each test adds to it before it
	 * opens the page.
	 */
	private LegacyByPathOrMethod backend;

	@Before
	public void setUp() throws Exception {
		// The info answer carries product, person and seven-day parts: the rate and the holdings
		// shown on the page come from the first two.
		backend = LegacyByPathOrMethod.on(server).answer("fundplatformHxfundappjijinInfo",
				"{\"product_info\":{\"prod_id\":\"F8\",\"seven_day_rate\":\"3.1000\",\"mount_million\":\"0.8500\"},"
						+ "\"person_info\":{\"sum_amount\":\"1200.00\",\"sum_income\":\"12.50\",\"yd_income\":\"0.30\"},"
						+ "\"seven_info\":[{\"Day\":\"12-14\",\"Goal\":\"3.0\"},{\"Day\":\"12-15\",\"Goal\":\"3.1\"}]}");
	}

	/**
	 * Starts the page for product F8 with the given fund type, then settles so the info answer is
	 * shown before the caller reads it.
	 */
	private JubaoGoldActivity open(int fundType) throws Exception {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), JubaoGoldActivity.class)
				.putExtra("KEY_PRODUCT_ID", "F8").putExtra("KEY_FUND_TYPE", fundType);
		JubaoGoldActivity gold = Robolectric.buildActivity(JubaoGoldActivity.class, start).setup().get();
		LegacyByPathOrMethod.settle();
		return gold;
	}

	@Test
	public void fundPageShowsTheHoldingsAndRollsIn() throws Exception {
		backend.answer("fundplatformHxfundappRollinFund", "{\"bank\":\"Test Bank\"}");
		JubaoGoldActivity gold = open(1);
		// seven_day_rate is shown exactly as sent, with four decimals.
		assertEquals("3.1000", ((TextView) gold.findViewById(R.id.jubao_gold_qirilv_tv)).getText().toString());
		assertEquals("1200.00", ((TextView) gold.findViewById(R.id.jubao_gold_total_amount_tv)).getText().toString());

		gold.findViewById(R.id.jubao_gold_rollin_btn).performClick();
		LegacyByPathOrMethod.settle();
		// Roll-in passes the holdings sum_amount as KEY_PRICE and the roll-in answer text as
		// KEY_JSON.
		Intent rollIn = shadowOf(gold).getNextStartedActivity();
		assertEquals(IntoMoneyActivity.class.getName(), rollIn.getComponent().getClassName());
		assertEquals("1200.00", rollIn.getStringExtra("KEY_PRICE"));
		assertTrue(rollIn.getStringExtra("KEY_JSON").contains("Test Bank"));
	}

	@Test
	public void rollInWithoutAnOpenedAccountIsRefused() throws Exception {
		// With fund type 0 the page calls the totalTotalapp roll-in, and the answer "104" means no
		// account is open yet.
		backend.answer("totalTotalappRollinFund", "104");
		JubaoGoldActivity gold = open(0);
		gold.findViewById(R.id.jubao_gold_rollin_btn).performClick();
		LegacyByPathOrMethod.settle();
		// No screen is started; the page shows this message as a toast.
		assertEquals("您尚未开通聚宝金账户，请先到聚宝匯官网开通", ShadowToast.getTextOfLatestToast());
	}
}
