/*
 * Drives the experience screen against the shared test server. The screen is opened with a product
 * in its KEY_JSON extra and fetches the user's experience coupons as soon as it starts. On commit
 * it sends the chosen coupon. A code of 100 finishes the screen and starts the success page, which
 * the test then builds from that started intent; any other code tested keeps the screen open and
 * shows the server's msg as a toast.
 */
package com.lornera.jubao.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Legacy experience product: pick an experience coupon, use it, see the success page. */
public class LegacyExperienceScreensTest extends LegacyScreenTest {

	/**
	 * The product handed to the screen: its name becomes the title of both screens, and its rate
	 * of 8.5 and deadline of 30 feed the earnings shown on the success page.
	 */
	private static final String PRODUCT = "{\"data\":[{\"id\":\"9\",\"name\":\"新手体验标\",\"year_earning_rate\":\"8.5\","
			+ "\"invest_deadline\":\"30\",\"describe\":\"体验金收益可提现\"}]}";

	/**
	 * The coupon-list answer is queued before the screen is built because setup issues the request
	 * straight away; the first recorded request must name the expMoneygetDetail call.
	 */
	private ExperienceActivity start(String cards) throws Exception {
		server.answer(cards);
		ExperienceActivity activity = Robolectric.buildActivity(ExperienceActivity.class,
				new Intent(Intent.ACTION_VIEW).putExtra("KEY_JSON", PRODUCT)).setup().get();
		assertTrue(server.take().getBody().readUtf8().contains("expMoneygetDetail"));
		return activity;
	}

	@Test
	public void experienceUsesTheChosenCouponThenShowsTheSuccessPage() throws Exception {
		ExperienceActivity activity = start("{\"data\":[{\"id\":\"c1\",\"money\":\"1000\"}]}");
		assertEquals("新手体验标", ((TextView) activity.findViewById(R.id.common_title_text)).getText().toString());
		assertEquals(1, ((ListView) activity.findViewById(R.id.experience_list)).getAdapter().getCount());

		server.answer("{\"code\":100,\"msg\":\"\"}");
		activity.findViewById(R.id.btn_commit).performClick();
		String body = server.take().getBody().readUtf8();
		assertTrue(body.contains("expMoneyupMoneyDetail"));
		// The request carries the Des2 encoding of a JSON object holding uid, the listed coupon id
		// c1, product id 9 and status 1. The check compares encoded text, so the key order written
		// here must match the order the screen builds.
		assertTrue(body.contains(Des2.encode("{\"uid\":\"77\",\"id\":\"c1\",\"proid\":\"9\",\"status\":\"1\"}")));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ExperienceSuccessActivity.class.getName(), next.getComponent().getClassName());
		// KEY_PRICE is the coupon's money, and the success page shows it with a ￥ prefix.
		assertEquals("1000", next.getStringExtra("KEY_PRICE"));
		assertTrue(activity.isFinishing());

		ExperienceSuccessActivity success = Robolectric.buildActivity(ExperienceSuccessActivity.class, next).setup().get();
		assertEquals("新手体验标", ((TextView) success.findViewById(R.id.experience_name)).getText().toString());
		assertEquals("￥1000", ((TextView) success.findViewById(R.id.experience_price)).getText().toString());
	}

	/**
	 * Worked value: 1000 × 0.085 × 30 / 360 = 7.0833…, which is passed on with two decimals as
	 * 7.08.
	 */
	@Test
	public void theSuccessPageShowsTheEarningsAtTheRateAsAPercentage() throws Exception {
		ExperienceActivity activity = start("{\"data\":[{\"id\":\"c1\",\"money\":\"1000\"}]}");
		server.answer("{\"code\":100,\"msg\":\"\"}");
		activity.findViewById(R.id.btn_commit).performClick();
		server.take();
		// 1000 at 8.5% for 30 days of a 360-day year
		assertEquals("7.08", shadowOf(activity).getNextStartedActivity().getStringExtra("KEY_MONEY"));
	}

	@Test
	public void experienceSaysWhenThereIsNoCouponAndShowsARefusal() throws Exception {
		// An empty data array produces only a toast, so a second screen is started for the refusal
		// case.
		start("{\"data\":[]}");
		assertEquals("暂无可使用的体验券", ShadowToast.getTextOfLatestToast());

		ExperienceActivity activity = start("{\"data\":[{\"id\":\"c2\",\"money\":\"500\"}]}");
		// A code other than 100 shows the msg field as the toast, and the screen does not finish.
		server.answer("{\"code\":5,\"msg\":\"体验券已过期\"}");
		activity.findViewById(R.id.btn_commit).performClick();
		server.take();
		assertEquals("体验券已过期", ShadowToast.getTextOfLatestToast());
		assertTrue(!activity.isFinishing());
	}
}
