/*
 * No mock server is used here; the screens run under a plain Application. Each screen reads a
 * KEY_FROM extra to pick its mode. With 1016 it shows the change-phone title and broadcasts the
 * number, and with 1015 it shows a tip and forwards to UpdateTradePasswordActivity1 with 1010.
 * Code buttons are checked by the countdown text they show once the main looper is idled, and next
 * buttons by the intent they start.
 */
package com.lornera.jubao.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lornera.jubao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Legacy phone steps that send no SMS themselves: change the bound phone, forgot-password and card mocks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LegacyPhoneScreensTest {

	/**
	 * Casts any id to TextView, so it also reads button labels.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void changePhoneCountsDownThenBroadcastsTheNewNumber() {
		// 1016 selects the change-phone mode, whose title is checked next.
		BindingTelephoneActivity activity = Robolectric.buildActivity(BindingTelephoneActivity.class,
				new Intent(Intent.ACTION_VIEW).putExtra("KEY_FROM", 1016)).setup().get();
		assertEquals("修改绑定手机", text(activity, R.id.common_title_text));
		((EditText) activity.findViewById(R.id.binding_tel_et_tel)).setText("13911112222");
		activity.findViewById(R.id.binding_tel_btn_sendYzm).performClick();
		// Runs the countdown update posted by the click, so the label reads the 60-second text.
		ShadowLooper.idleMainLooper();
		assertEquals("60秒后重新获取", text(activity, R.id.binding_tel_btn_sendYzm));
		// A second tap during the countdown gets a wait toast instead of restarting it.
		activity.findViewById(R.id.binding_tel_btn_sendYzm).performClick();
		assertEquals("请稍后...", ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.binding_tel_btn_bind).performClick();
		List<Intent> sent = shadowOf((Application) activity.getApplicationContext()).getBroadcastIntents();
		// The newest recorded broadcast is the one sent by the bind tap.
		Intent broadcast = sent.get(sent.size() - 1);
		assertEquals("bindingTel", broadcast.getAction());
		assertEquals("13911112222", broadcast.getStringExtra("tel"));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void changePhoneNeedsANumberAndForgotPasswordGoesToTheNewPassword() {
		BindingTelephoneActivity activity = Robolectric.buildActivity(BindingTelephoneActivity.class,
				new Intent(Intent.ACTION_VIEW).putExtra("KEY_FROM", 1015)).setup().get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.binding_tel_tv_tip).getVisibility());
		// With the number empty, the send is refused with a fill-in toast.
		activity.findViewById(R.id.binding_tel_btn_sendYzm).performClick();
		assertEquals("请填写手机号码", ShadowToast.getTextOfLatestToast());
		// In this mode the bind button goes on without a number or code, passing KEY_FROM 1010
		// along.
		activity.findViewById(R.id.binding_tel_btn_bind).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(UpdateTradePasswordActivity1.class.getName(), next.getComponent().getClassName());
		assertEquals(1010, next.getIntExtra("KEY_FROM", 0));
	}

	@Test
	public void identityMockShowsWhereTheCodeWentAndGoesOn() {
		IdentityVerificationActivity activity = Robolectric.setupActivity(IdentityVerificationActivity.class);
		((EditText) activity.findViewById(R.id.identifity_verification_et_tel)).setText("13800001234");
		activity.findViewById(R.id.identifity_verification_btn_sendYzm).performClick();
		// The tip names the last four digits of the entered number, 1234 here.
		assertEquals("验证短信已发送至尾号1234的手机号码，请注意查收！", text(activity, R.id.identifity_verification_tv_msg_tip));
		activity.findViewById(R.id.identifity_verification_btn_next).performClick();
		assertEquals(UpdateTradePasswordActivity1.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Sends a down/up touch pair at (1,1) with the same timestamp instead of performClick, so
	 * handlers that react to touch events are exercised. The looper is then idled so that work
	 * posted by the touch runs before the assertions.
	 */
	private static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void identityMockGoesOnOnlyOnceACodeIsEntered() {
		IdentityVerificationActivity activity = Robolectric.setupActivity(IdentityVerificationActivity.class);
		// With neither number nor code entered, the next button starts nothing.
		tap(activity.findViewById(R.id.identifity_verification_btn_next));
		assertNull(shadowOf(activity).getNextStartedActivity());
		((EditText) activity.findViewById(R.id.identifity_verification_et_tel)).setText("13800001234");
		((EditText) activity.findViewById(R.id.identifity_verification_et_yzm)).setText("123456");
		// With a number and a six-digit code, the same touch now opens the password step.
		tap(activity.findViewById(R.id.identifity_verification_btn_next));
		assertEquals(UpdateTradePasswordActivity1.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bindCardMockCountsDownAndGoesOn() {
		BindBankCardActivity activity = Robolectric.setupActivity(BindBankCardActivity.class);
		activity.findViewById(R.id.bind_bank_card_btn_send_yzm).performClick();
		ShadowLooper.idleMainLooper();
		// The button no longer shows its initial send label, so the countdown has started.
		assertTrue(!text(activity, R.id.bind_bank_card_btn_send_yzm).equals("发送验证码"));
		activity.findViewById(R.id.bind_bank_card_btn_next).performClick();
		// 1009 is the KEY_FROM value that the card step passes on.
		assertEquals(1009, shadowOf(activity).getNextStartedActivity().getIntExtra("KEY_FROM", 0));
	}
}
