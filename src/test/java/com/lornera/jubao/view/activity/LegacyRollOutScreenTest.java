/*
 * Starts the roll-out screen with the extras the fund detail passes: a fund type, a JSON card and
 * choice description, and a price. It checks what the screen shows, that an amount above the
 * available sum is refused on the device, and that a confirmed amount leads to the success page.
 * It runs under its own application class. For the one test that calls the server, it creates and
 * stops a LegacyServer itself.
 */
package com.lornera.jubao.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lornera.jubao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Roll-out screen started as the fund detail starts it: the card, the amount and the redemption time it shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.lornera.jubao.appbase.TestEkApp.class)
public class LegacyRollOutScreenTest {

	@Test
	public void showsTheCardAndRefusesMoreThanCanBeRolledOut() {
		// Only the last four digits of acc_sn are shown, and with fund type 0 the second choose
		// entry is the arrival time displayed.
		String json = "{\"bank_name\":\"招商银行\",\"acc_sn\":\"6225880012345678\",\"default_money\":\"100.00\","
				+ "\"choose\":[\"T+1到账\",\"快速赎回 实时到账\"]}";
		Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("KEY_FUND_TYPE", 0).putExtra("KEY_JSON", json)
				.putExtra("KEY_PRICE", "100.00");
		RollOutActivity activity = Robolectric.buildActivity(RollOutActivity.class, intent).setup().get();

		assertEquals("招商银行", ((TextView) activity.findViewById(R.id.tv_thebankname)).getText().toString());
		assertEquals("*****5678", ((TextView) activity.findViewById(R.id.tv_tailNumber)).getText().toString());
		assertEquals("快速赎回 实时到账", ((TextView) activity.findViewById(R.id.roll_out_get_time)).getText().toString());
		EditText input = (EditText) activity.findViewById(R.id.edt_inputMoney);
		assertEquals("可转出100.00元", input.getHint().toString());

		// 200 is above the 100.00 available, so the click only toasts; this test has no server at
		// all.
		input.setText("200");
		activity.findViewById(R.id.btn_comfirRollOut).performClick();
		assertEquals("本次最多可转出100.00元", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aDoneRollOutOpensTheSuccessPage() throws Exception {
		// This class does not extend LegacyScreenTest, so the server is made here and shut down in
		// the finally block even when an assertion fails.
		LegacyServer server = new LegacyServer();
		try {
			String json = "{\"bank_name\":\"招商银行\",\"acc_sn\":\"6225880012345678\",\"default_money\":\"100.00\","
					+ "\"choose\":[\"T+1到账\",\"快速赎回 实时到账\"]}";
			Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("KEY_FUND_TYPE", 0).putExtra("KEY_JSON", json)
					.putExtra("KEY_PRICE", "100.00");
			RollOutActivity activity = Robolectric.buildActivity(RollOutActivity.class, intent).setup().get();
			((EditText) activity.findViewById(R.id.edt_inputMoney)).setText("50");
			server.answer("1");
			activity.findViewById(R.id.btn_comfirRollOut).performClick();
			server.take();

			Intent done = shadowOf(activity).getNextStartedActivity();
			assertEquals(RollOutToSuccessActivity.class.getName(), done.getComponent().getClassName());
			// The displayed arrival text travels on to the success page as KEY_END_TIME.
			assertEquals("快速赎回 实时到账", done.getStringExtra("KEY_END_TIME"));
		} finally {
			server.shutdown();
		}
	}
}
