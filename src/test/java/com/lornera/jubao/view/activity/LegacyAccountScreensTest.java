/*
 * Exercises legacy account screens against a mock HTTP server inherited from LegacyScreenTest.
 * Each test queues answers with answer or answerRaw, triggers the screen, then takes the recorded
 * requests in order and checks their bodies. Parameters are checked in Des2-encoded form, so body
 * checks compare against Des2.encode of the plain value. Answers are used in the order queued, so
 * a screen that requests on creation must have its answers queued before setup.
 */
package com.lornera.jubao.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Legacy account screens: real-name confirm, coupon binding, invite code. */
public class LegacyAccountScreensTest extends LegacyScreenTest {

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void idCheckConfirmsTheRealNameAndReturnsOk() throws Exception {
		// The ID number arrives already masked and is not checked here; the name is shown after a
		// label and a full-width space.
		Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("KEY_NAME", "张三").putExtra("KEY_INFO", "1101**********1234");
		IdCheckActivity activity = Robolectric.buildActivity(IdCheckActivity.class, intent).setup().get();
		assertEquals("姓名：　张三", text(activity, R.id.id_check_name));

		// A plain "1" answer means done: toast, RESULT_OK and finish.
		server.answer("1");
		activity.findViewById(R.id.id_check_btn_right).performClick();
		String body = server.take().getBody().readUtf8();
		assertTrue(body.contains("totalTotalappupdate") && body.contains("<is_auth>1</is_auth>"));
		// The signed-in phone number is in the body only in encoded form.
		assertTrue(body.contains(Des2.encode("13800000000")));
		assertEquals("您已成功完成实名认证！", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void idCheckShowsTheServerAnswerWhenItIsNotDone() throws Exception {
		IdCheckActivity activity = Robolectric.setupActivity(IdCheckActivity.class);
		// Any other answer text is toasted as it stands, and the screen stays open for another
		// try.
		server.answer("该身份证已被使用");
		activity.findViewById(R.id.id_check_btn_right).performClick();
		server.take();
		assertEquals("该身份证已被使用", ShadowToast.getTextOfLatestToast());
		assertTrue(!activity.isFinishing());
	}

	@Test
	public void bindCouponSendsTheCodeWithoutGroupingSpacesAndShowsSuccess() throws Exception {
		BindCardVoucherActivity activity = Robolectric.setupActivity(BindCardVoucherActivity.class);
		EditText code = activity.findViewById(R.id.edt_input_code);
		code.setText("ABCD1234");
		// The field inserts a full-width space after every four characters, but the request below
		// must carry the code without it.
		assertEquals("ABCD　1234", code.getText().toString());

		server.answer("1");
		activity.findViewById(R.id.btn_bind_voucher).performClick();
		assertTrue(server.take().getBody().readUtf8().contains(Des2.encode("ABCD1234")));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		dialog.findViewById(R.id.change_fee_success_dialog_btn).performClick();
		// The success dialog's button ends the screen with result code 101.
		assertEquals(101, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void bindCouponChecksItsInputAndShowsTheServerRefusal() throws Exception {
		BindCardVoucherActivity activity = Robolectric.setupActivity(BindCardVoucherActivity.class);
		activity.findViewById(R.id.btn_bind_voucher).performClick();
		assertEquals("请输入宝码", ShadowToast.getTextOfLatestToast());
		// An empty code is refused before any request is made, so the server has recorded none.
		assertEquals(0, server.server.getRequestCount());

		((EditText) activity.findViewById(R.id.edt_input_code)).setText("0000");
		server.answer("宝码无效");
		activity.findViewById(R.id.btn_bind_voucher).performClick();
		server.take();
		TextView warn = activity.findViewById(R.id.tv_warn_code);
		// A refusal is shown in the warning text under the field, not as a toast.
		assertEquals("宝码无效", warn.getText().toString());
		assertEquals(View.VISIBLE, warn.getVisibility());
	}

	@Test
	public void inviteShowsTheInviteCodeAndItsQrCode() throws Exception {
		// The invite screen requests on creation, so its answer must be queued before setup.
		server.answer("{\"invite_code\":\"JB1234\"}");
		ImmediatelyInvitedActivity activity = Robolectric.setupActivity(ImmediatelyInvitedActivity.class);
		assertTrue(server.take().getBody().readUtf8().contains("totalTotalappinviteinfo"));
		assertEquals("我的邀请码：JB1234", text(activity, R.id.immediately_invited_invitecode_tv));
		// The QR image is drawn from the invite code, so a drawable is present once the answer
		// arrives.
		assertNotNull(((ImageView) activity.findViewById(R.id.immediately_invited_erweima_iv)).getDrawable());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.immediately_invited_content).getVisibility());
	}
	@Test
	public void personalInfoShowsTheMaskedProfileAndFollowsAPhoneChange() throws Exception {
		server.answer("{\"realname\":\"张三丰\",\"gender\":\"1\",\"card_number\":\"110101199001011234\","
				+ "\"mobile\":\"13800000000\",\"email\":\"a@b.cn\",\"address\":\"人民路1号\",\"city\":\"21\",\"is_auth\":\"1\"}");
		// Two answers in request order: the profile first, then the name for its city code.
		server.answer("上海市");
		org.robolectric.android.controller.ActivityController<AccountActivity> controller =
				Robolectric.buildActivity(AccountActivity.class).setup();
		AccountActivity activity = controller.get();
		assertTrue(server.take().getBody().readUtf8().contains("totalTotalappuserinfo"));
		String city = server.take().getBody().readUtf8();
		// The second request asks for city code 21, encoded.
		assertTrue(city.contains("totalTotalgetCityName") && city.contains(Des2.encode("21")));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.account_content_layout).getVisibility());
		// Only the last character of the name is shown, and the ID number keeps only its first and
		// last four digits.
		assertEquals("**丰", text(activity, R.id.account_1_tv_chinese_name));
		assertEquals(activity.getString(R.string.male), text(activity, R.id.account_1_tv_sex));
		assertEquals("1101**********1234", text(activity, R.id.account_1_tv_id));
		// The looked-up city name is placed in front of the street address.
		assertEquals("上海市人民路1号", text(activity, R.id.account_1_tv_adress));

		activity.sendBroadcast(new Intent("bindingTel").putExtra("tel", "13911112222"));
		// Idling the main looper delivers the broadcast to the registered receiver before the
		// phone number is read.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals("13911112222", text(activity, R.id.account_1_tv_telephone));

		// leaving the screen any way lets the receiver go
		int registered = shadowOf(activity.getApplication()).getRegisteredReceivers().size();
		// Destroying the screen must unregister exactly one receiver.
		controller.destroy();
		assertEquals(registered - 1, shadowOf(activity.getApplication()).getRegisteredReceivers().size());
	}

	@Test
	public void personalInfoSaysSoWhenTheServerSendsNothing() throws Exception {
		// An empty body counts as a failed profile load and produces the failure toast.
		server.answerRaw("");
		Robolectric.setupActivity(AccountActivity.class);
		server.take();
		assertEquals(org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.Failed_user_information), ShadowToast.getTextOfLatestToast());
	}
}
