/*
 * Exercises the forgotten-trade-password screen against the base class's server. Each step queues
 * a raw answer, taps a button, then takes the recorded request and checks the method name and the
 * Des2-encoded field it carries. The first test walks from sending the SMS code to the ID check
 * that opens the new-password step. The second shows that local checks stop bad input before any
 * request, and that refusals from either call surface as toasts.
 */
package com.lornera.jubao.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.EditText;

import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Legacy forgotten trade password: SMS code, then the ID number check on the server. */
public class LegacyPasswordScreensTest extends LegacyScreenTest {

	/**
	 * Sets both inputs every time, so an empty id argument clears a number entered earlier.
	 */
	private static void fill(ForgetTradePasswordActivity activity, String code, String id) {
		((EditText) activity.findViewById(R.id.forget_trade_pwd_ed_yzm)).setText(code);
		((EditText) activity.findViewById(R.id.forget_trade_pwd_ed_id_number)).setText(id);
	}

	@Test
	public void forgotTradePasswordSendsTheCodeThenOpensTheNewPasswordStep() throws Exception {
		ForgetTradePasswordActivity activity = Robolectric.setupActivity(ForgetTradePasswordActivity.class);
		// "1" is the answer under which the send succeeds.
		server.answer("1");
		activity.findViewById(R.id.forget_trade_pwd_get_yzm_btn).performClick();
		String send = server.take().getBody().readUtf8();
		// The phone goes out Des2-encoded, so it is compared against Des2.encode of the same
		// digits rather than the plain number.
		assertTrue(send.contains("totalTotalappsend") && send.contains(Des2.encode("13800000000")));
		assertEquals(activity.getString(R.string.veri_code_success), ShadowToast.getTextOfLatestToast());
		// After a successful send the code button shows a waiting label.
		assertTrue(((Button) activity.findViewById(R.id.forget_trade_pwd_get_yzm_btn)).getText().toString().startsWith("请稍候"));

		// This number passes the local ID check, unlike the one ending in 21 that the other test
		// expects to be rejected.
		fill(activity, "123456", "11010519491231002X");
		// code 0 is the answer that lets the next step open.
		server.answer("{\"code\":0,\"data\":\"\"}");
		activity.findViewById(R.id.forget_password_forget_next_btn).performClick();
		String check = server.take().getBody().readUtf8();
		assertTrue(check.contains("customerCustomerFindpaypwd") && check.contains(Des2.encode("11010519491231002X")));
		assertEquals(UpdateTradePasswordActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void forgotTradePasswordChecksItsInputAndShowsServerRefusals() throws Exception {
		ForgetTradePasswordActivity activity = Robolectric.setupActivity(ForgetTradePasswordActivity.class);
		// With nothing entered, the code is checked first.
		activity.findViewById(R.id.forget_password_forget_next_btn).performClick();
		assertEquals(activity.getString(R.string.captcha), ShadowToast.getTextOfLatestToast());
		fill(activity, "123456", "");
		activity.findViewById(R.id.forget_password_forget_next_btn).performClick();
		assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
		// Right length but a wrong check digit, so it is refused locally.
		fill(activity, "123456", "110105194912310021");
		activity.findViewById(R.id.forget_password_forget_next_btn).performClick();
		assertEquals("身份证号码校验位不正确", ShadowToast.getTextOfLatestToast());
		// None of the three refusals above reached the server.
		assertEquals(0, server.server.getRequestCount());

		// "2" makes the send report the number as unregistered.
		server.answer("2");
		activity.findViewById(R.id.forget_trade_pwd_get_yzm_btn).performClick();
		// Waits for the request so the toast from its answer is in place before it is read.
		server.take();
		assertEquals("此手机号未注册", ShadowToast.getTextOfLatestToast());

		fill(activity, "000000", "11010519491231002X");
		// code 1 is a refusal whose data string becomes the toast.
		server.answer("{\"code\":1,\"data\":\"验证码错误\"}");
		activity.findViewById(R.id.forget_password_forget_next_btn).performClick();
		server.take();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
	}
}
