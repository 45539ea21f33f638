/*
 * Opens the member discount screen, follows it to the integral screen and waits until that screen
 * has shown both of its SOAP answers. The two integral calls run side by side, so setUp installs a
 * dispatcher that picks each answer by the method name in the request body instead of by queue
 * order. Every answer is a SOAP envelope whose result holds plain JSON passed through Des2.encode.
 * Because the calls finish off the main thread, the test polls the main looper until the list, the
 * content layout and the score are all filled.
 */
package com.lornera.jubao.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** Legacy member screens: member discount opens my integral, which shows the score and its detail list. */
public class LegacyMemberScreensTest extends LegacyScreenTest {

	@Before
	public void setUp() throws Exception {
		// the two calls of the integral screen run side by side: answer each by its key
		server.server.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) {
				String body = request.getBody().readUtf8();
				// The detail call gets an empty array, and any other call gets the score answer
				// with enable_score 120.
				String plain = body.contains("totalTotalappIntegralDetail") ? "[]" : "{\"enable_score\":\"120\",\"fee\":5}";
				// The JSON goes inside the result element of a callResponse, within a SOAP 1.1
				// envelope.
				return new MockResponse().setBody("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
						+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
						+ "<ns:callResponse xmlns:ns=\"urn:Magento\"><result>" + Des2.encode(plain) + "</result></ns:callResponse>"
						+ "</soap:Body></soap:Envelope>");
			}
		});
	}

	@Test
	public void memberDiscountOpensIntegralWhichShowsTheScore() throws Exception {
		MemberDiscountActivity discount = Robolectric.buildActivity(MemberDiscountActivity.class).setup().get();
		// Tapping the points item sends no request, only starts the integral screen.
		discount.findViewById(R.id.member_discount_jifen_lay).performClick();
		Intent next = shadowOf(discount).getNextStartedActivity();
		assertEquals(MyIntegralActivity.class.getName(), next.getComponent().getClassName());

		MyIntegralActivity integral = Robolectric.buildActivity(MyIntegralActivity.class, next).setup().get();
		ListView list = (ListView) integral.findViewById(R.id.my_integral_lv);
		View content = integral.findViewById(R.id.my_intergral_content_layout);
		TextView score = (TextView) integral.findViewById(R.id.my_use_integral_tv);
		// Up to 500 rounds of 20 ms, about 10 seconds, are allowed for the background calls to
		// finish. Each round runs the posted main-thread work so that results can reach the views.
		for (int i = 0; i < 500 && (list.getAdapter() == null || content.getVisibility() != View.VISIBLE
				|| score.getText().length() == 0); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		// The score shows enable_score from the non-detail answer.
		assertEquals("120", score.getText().toString());
		assertEquals(View.VISIBLE, content.getVisibility());
		// The detail answer "[]" leaves an adapter with no rows.
		assertEquals(0, list.getAdapter().getCount());
	}
}
