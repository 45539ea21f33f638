/*
 * Checks the city guess, the data-traffic claim, the asset breakdown and the card-number mock.
 * startGuess passes three city options as JSON in the intent, and the screen lays them out in a
 * table of cells; the tests pick a cell, commit, and read the toast and the screen result. The
 * asset and traffic tests queue one SOAP answer, take its request and read the views. The card
 * mock sends nothing and only starts the next step.
 */
package com.lornera.jubao.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Legacy city guess, data-traffic claim, asset breakdown and the card-number mock. */
public class LegacyMoreScreensTest extends LegacyScreenTest {

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The three options fill two table rows, so the second option is in row 0 at column 1.
	 */
	private GuessActivity startGuess() {
		Intent intent = new Intent(Intent.ACTION_VIEW)
				.putExtra("KEY_CODE_OPTIONS", "[{\"code\":\"sh\",\"name\":\"上海\"},{\"code\":\"bj\",\"name\":\"北京\"},{\"code\":\"gz\",\"name\":\"广州\"}]");
		return Robolectric.buildActivity(GuessActivity.class, intent).setup().get();
	}

	@Test
	public void guessSendsTheChosenCityThenOpensTheSurvey() throws Exception {
		GuessActivity activity = startGuess();
		TableLayout table = activity.findViewById(R.id.guess_content_layout);
		assertEquals(2, table.getChildCount());
		View beijing = ((TableRow) table.getChildAt(0)).getChildAt(1);
		// In each cell the city name is the third child.
		assertEquals("北京", ((TextView) ((android.view.ViewGroup) beijing).getChildAt(2)).getText().toString());
		beijing.performClick();

		// The commit answer is queued before the click, because the click sends it at once.
		server.answerBoolean(true);
		activity.findViewById(R.id.guess_btn_commit).performClick();
		String body = server.take().getBody().readUtf8();
		// The chosen cell's code, not its name, is sent as guessInfo.
		assertTrue(body.contains("acmguessGuessUpsert") && body.contains("<guessInfo>bj</guessInfo>"));
		assertEquals(activity.getString(R.string.guess_commit_success), ShadowToast.getTextOfLatestToast());
		assertEquals(EIQActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// On success the screen opens the survey, sets RESULT_OK and finishes.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void guessNeedsAChoiceAndReportsAFailedCommit() throws Exception {
		GuessActivity activity = startGuess();
		// With nothing chosen, only a toast is shown and no request is taken.
		activity.findViewById(R.id.guess_btn_commit).performClick();
		assertEquals(activity.getString(R.string.not_choose_one), ShadowToast.getTextOfLatestToast());

		((TableRow) ((TableLayout) activity.findViewById(R.id.guess_content_layout)).getChildAt(0)).getChildAt(0).performClick();
		server.answerBoolean(false);
		activity.findViewById(R.id.guess_btn_commit).performClick();
		server.take();
		// A false answer gives the failure toast.
		assertEquals(activity.getString(R.string.guess_commit_failure), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void assetDetailShowsTheAccountBreakdown() throws Exception {
		server.answer("{\"total_money\":1200.5,\"valid_cash\":200,\"total_amount\":1000,\"fund_amount\":0.5,"
				+ "\"virtual_income\":3,\"total_shouyi\":12.25}");
		AssetDetailActivity activity = Robolectric.setupActivity(AssetDetailActivity.class);
		assertTrue(server.take().getBody().readUtf8().contains("totalTotalappcash"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.asset_detail_sv).getVisibility());
		// total_money 1200.5 is shown with two decimals and no grouping as "1200.50", unlike the
		// pie chart screen.
		assertEquals("1200.50", text(activity, R.id.asset_detail_dqzc));
		assertEquals("200.00", text(activity, R.id.asset_detail_kyye));
		// total_shouyi 12.25 is the cumulative figure.
		assertEquals("12.25", text(activity, R.id.asset_detail_ljsy));
	}

	@Test
	public void trafficClaimLeavesWhenTheUserIsNotInTheCampaign() throws Exception {
		// The bare answer "104" means the user is not in the campaign.
		server.answer("104");
		GetTrafficActivity activity = Robolectric.setupActivity(GetTrafficActivity.class);
		assertTrue(server.take().getBody().readUtf8().contains("flowFlowappjudgeget"));
		assertEquals("您并未注册或者注册时间并没在活动时间范围内", ShadowToast.getTextOfLatestToast());
		// The screen shows the reason and closes itself.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void trafficClaimOffersTheNumberToFill() throws Exception {
		// On code 1, get_tel fills the number field, which is then made visible.
		server.answer("{\"code\":1,\"data\":{\"get_tel\":\"13300000000\",\"getflow\":50}}");
		GetTrafficActivity activity = Robolectric.setupActivity(GetTrafficActivity.class);
		server.take();
		EditText number = activity.findViewById(R.id.get_traffic_cdma_num_edt);
		assertEquals(View.VISIBLE, number.getVisibility());
		assertEquals("13300000000", number.getText().toString());
	}

	@Test
	public void cardNumberMockGoesToTheCodeStep() {
		BindCardActivity activity = Robolectric.setupActivity(BindCardActivity.class);
		// No request is made: the next button starts the code step directly.
		activity.findViewById(R.id.btn_next).performClick();
		assertEquals(VerificationCodeActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
