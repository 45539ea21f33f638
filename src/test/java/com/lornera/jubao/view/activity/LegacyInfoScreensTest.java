/*
 * Runs on the plain Application instead of the shared server base, and queues no server answer.
 * The screens tested here render their intent extras, bundled string resources or fixed text. Each
 * test builds one or two screens from an intent and reads views back by id.
 */
package com.lornera.jubao.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lornera.jubao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Legacy screens that show what they are given: rules, results, coupon detail, the add-card mock. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LegacyInfoScreensTest {

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void earningsRuleShowsTheRollInRulesThenTheRollOutRules() {
		// KEY_FLAG 2 opens the earnings-rule screen with the top bar visible and the roll-in rules
		// filling the table.
		Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("KEY_FLAG", 2);
		EarningsRuleActivity activity = Robolectric.buildActivity(EarningsRuleActivity.class, intent).setup().get();
		assertEquals("收益及转出规则", text(activity, R.id.common_title_text));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.earnings_rule_topbar).getVisibility());
		TableLayout table = activity.findViewById(R.id.earnings_rule_content_layout);
		// Each rule string is split on |, and its first part fills tv_dayTime in the first data
		// row, at index 1 after the header.
		String[] rules = activity.getResources().getStringArray(R.array.arrays_earn_rule);
		// the header row, then a row and a line for each rule
		assertEquals(1 + 2 * rules.length, table.getChildCount());
		assertEquals(rules[0].split("\\|")[0], ((TextView) table.getChildAt(1).findViewById(R.id.tv_dayTime)).getText().toString());

		// The roll-out tab refills the same table from arrays_roll_out_rule, again with a header
		// plus a row and a line per rule.
		activity.findViewById(R.id.lin_rolloutrules).performClick();
		String[] outRules = activity.getResources().getStringArray(R.array.arrays_roll_out_rule);
		assertEquals(1 + 2 * outRules.length, table.getChildCount());
		// a three-part rule hides the start column
		assertEquals(View.INVISIBLE, table.getChildAt(1).findViewById(R.id.tv_startTime).getVisibility());
	}

	@Test
	public void fundResultsShowTheOutcomeTheyAreGiven() {
		// KEY_FROM is a string here. The value success shows the success layout and hides the
		// failure one, and failed does the reverse on the roll-out result screen.
		FundIntoResultActivity into = Robolectric.buildActivity(FundIntoResultActivity.class,
				new Intent(Intent.ACTION_VIEW).putExtra("KEY_FROM", "success")).setup().get();
		assertEquals(View.VISIBLE, into.findViewById(R.id.fund_into_lay_success).getVisibility());
		assertEquals(View.GONE, into.findViewById(R.id.fund_into_lay_failed).getVisibility());

		FundOutResultActivity out = Robolectric.buildActivity(FundOutResultActivity.class,
				new Intent(Intent.ACTION_VIEW).putExtra("KEY_FROM", "failed")).setup().get();
		assertEquals(View.GONE, out.findViewById(R.id.fund_out_lay_success).getVisibility());
		assertEquals(View.VISIBLE, out.findViewById(R.id.fund_out_failed).getVisibility());
	}

	@Test
	public void couponDetailShowsTheCoupon() {
		// KEY_VALUE carries the coupon JSON. The screen shows its code, its coupon_money with 元
		// appended, and its description.
		Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("KEY_TYPE", 1)
				.putExtra("KEY_VALUE", "{\"code\":\"C0001\",\"coupon_type_name\":\"加息券\",\"coupon_money\":\"20\","
						+ "\"coupon_from_date\":\"2026-01-01\",\"coupon_date\":\"2026-06-30\",\"description\":\"满100可用\"}");
		CardVoucherDetailsActivity activity = Robolectric.buildActivity(CardVoucherDetailsActivity.class, intent).setup().get();
		assertEquals("卡券详情", text(activity, R.id.common_title_text));
		assertEquals("C0001", text(activity, R.id.tv_use_code));
		assertEquals("20元", text(activity, R.id.tv_face_value));
		assertEquals("满100可用", text(activity, R.id.tv_use_rules));
	}
	@Test
	public void exchangeSubmittedPageShowsTheAmountAndClosesWithOk() {
		// KEY_INFO 30 is placed inside the submitted message, and the button closes the screen
		// with RESULT_OK.
		ForSuccessfulActivity activity = Robolectric.buildActivity(ForSuccessfulActivity.class,
				new Intent(Intent.ACTION_VIEW).putExtra("KEY_INFO", 30)).setup().get();
		assertEquals("您的30元话费兑换申请已提交成功！", text(activity, R.id.for_successful_tv));
		activity.findViewById(R.id.for_successful_btn).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void staticPagesShowTheirContent() {
		// These screens need no extras: their titles and text come from resources, and the
		// card-number page is only checked to stay open after setup.
		ExperienceDocActivity doc = Robolectric.setupActivity(ExperienceDocActivity.class);
		assertEquals("体验标说明", text(doc, R.id.common_title_text));
		assertTrue(text(doc, R.id.tv_experience_doc).contains("体验金"));
		FillBankCardInfoActivity fill = Robolectric.setupActivity(FillBankCardInfoActivity.class);
		assertEquals("填写银行卡信息", text(fill, R.id.common_title_text));
		assertTrue(!Robolectric.setupActivity(FillCardNumberActivity.class).isFinishing());
	}
}
