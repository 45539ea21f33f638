/*
 * Opens screens that work without a server and checks their local behaviour. That covers the
 * titles of static pages, the trade password menu's two targets, and the two password prototypes'
 * mismatch dialog and success path. It also covers the web page's header handling across hosts,
 * the document viewer's buttons, the PDF reader's failure path and the fund result pages.
 * Navigation is read from the shadow's next started Intent, dialogs through ShadowDialog and
 * messages through ShadowToast. No test here creates a LegacyServer.
 */
package com.lornera.jubao.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lornera.jubao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Legacy screens without a server call: menus, static pages, the web page, the local prototypes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LegacySimpleScreensTest {

	/**
	 * These screens share the common title bar, so its text view is read by one id.
	 */
	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.common_title_text)).getText().toString();
	}

	@Test
	public void staticScreensShowTheirTitles() {
		// Pairs of screen class and expected title; two payment screens share one title, and
		// ShareActivity's comes from a string resource.
		Object[][] screens = { { ManagementBankCardActivity.class, "管理银行卡" }, { MessageCenterActivity.class, "消息中心" },
				{ MyAssetsActivity.class, "资产明细" }, { OpenAccountAdressActivity.class, "开户网点" },
				{ Project_introActivity.class, "项目简介" }, { RealNameCertificationActivity.class, "实名验证" },
				{ RollinToOutActivity.class, "选择付款方式" }, { TermsPaymentActivity.class, "选择付款方式" },
				{ InviteHistoryActivity1.class, "邀请记录" }, { RewardSettlementActivity.class, "奖励结算" },
				{ ReceiveTrafficPromptActivity.class, "领取流量" },
				{ ShareActivity.class, RuntimeEnvironment.getApplication().getString(R.string.shareto) } };
		for (Object[] screen : screens) {
			// The table holds Object, so each class is cast back unchecked before the screen is
			// started.
			@SuppressWarnings("unchecked")
			Activity activity = Robolectric.setupActivity((Class<? extends Activity>) screen[0]);
			assertEquals(screen[1], title(activity));
		}
	}

	@Test
	public void tradePasswordMenuOpensChangeAndForget() {
		TradePasswordActivity activity = Robolectric.setupActivity(TradePasswordActivity.class);
		activity.findViewById(R.id.trade_password_update_next_lay).performClick();
		Intent change = shadowOf(activity).getNextStartedActivity();
		assertEquals(UpdateTradePasswordActivity.class.getName(), change.getComponent().getClassName());
		// The change entry passes KEY_FROM 30; the forget entry is checked only by its target
		// class.
		assertEquals(30, change.getIntExtra("KEY_FROM", 0));
		activity.findViewById(R.id.trade_password_forget_next_lay).performClick();
		assertEquals(ForgetTradePasswordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loginPasswordPrototypeRefusesDifferentPasswordsAndOtherwiseCloses() {
		UpdateLoginPasswordActivity activity = Robolectric.setupActivity(UpdateLoginPasswordActivity.class);
		((EditText) activity.findViewById(R.id.update_login_pwd_et_old_pwd)).setText("abc123");
		((EditText) activity.findViewById(R.id.update_login_pwd_et_new_pwd)).setText("xyz789");
		((EditText) activity.findViewById(R.id.update_login_pwd_et_again_new_pwd)).setText("xyz788");
		activity.findViewById(R.id.update_login_pwd_btn_commit).performClick();
		assertEquals("两次密码输入不一致，请重新输入。", ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.dialog_update_login_pwd_tv_tip)).getText().toString());
		// Confirming the dialog clears the new password field so it can be typed again.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_update_login_pwd_btn_sure).performClick();
		assertEquals("", ((EditText) activity.findViewById(R.id.update_login_pwd_et_new_pwd)).getText().toString());

		((EditText) activity.findViewById(R.id.update_login_pwd_et_new_pwd)).setText("xyz789");
		((EditText) activity.findViewById(R.id.update_login_pwd_et_again_new_pwd)).setText("xyz789");
		// With matching entries the prototype toasts and finishes without any network call, as no
		// server exists in this class.
		activity.findViewById(R.id.update_login_pwd_btn_commit).performClick();
		assertEquals("登录密码修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void webPageSendsTheLoginHeadersOnlyToItsOwnHost() {
		// The CustomerId header checked below carries the id of this account, 77.
		com.lornera.jubao.common.Utility.setCurrentAccount(RuntimeEnvironment.getApplication(),
				new com.lornera.jubao.domain.AccountBean("77", "13800000000", "pw"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebPageActivity.class).putExtra("KEY_TITLE", "Rules")
				.putExtra("KEY_URL", "https://pages.example/rule").putExtra("KEY_AUTO_LOG", true);
		// With KEY_AUTO_LOG set, the very first load already carries the CustomerId header.
		WebPageActivity activity = Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();
		assertEquals("Rules", title(activity));
		WebView wv = activity.findViewById(R.id.result_search_wv);
		ShadowWebView web = shadowOf(wv);
		assertEquals("https://pages.example/rule", web.getLastLoadedUrl());
		assertEquals("77", web.getLastAdditionalHttpHeaders().get("CustomerId"));

		// A link on the same host is loaded again with the CustomerId header.
		web.getWebViewClient().shouldOverrideUrlLoading(wv, "https://pages.example/next");
		assertEquals("77", web.getLastAdditionalHttpHeaders().get("CustomerId"));
		// A link to another host is loaded with no extra headers at all.
		web.getWebViewClient().shouldOverrideUrlLoading(wv, "https://other.example/page");
		assertEquals("https://other.example/page", web.getLastLoadedUrl());
		assertEquals(null, web.getLastAdditionalHttpHeaders());
	}

	@Test
	public void documentViewerShowsTheWebPageAndOnlyTheGivenDocumentButtons() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreInfoActivity.class).putExtra("KEY_TITLE", "Docs")
				.putExtra("KEY_URL", "https://docs.example/intro.html").putExtra("risk_url", "https://docs.example/risk.html");
		MoreInfoActivity activity = Robolectric.buildActivity(MoreInfoActivity.class, intent).setup().get();
		WebView wv = activity.findViewById(R.id.more_info_wv);
		assertEquals(android.view.View.VISIBLE, wv.getVisibility());
		assertEquals("https://docs.example/intro.html", shadowOf(wv).getLastLoadedUrl());
		// Of the document extras only risk_url is given, so the middle button is shown and the
		// left one hidden.
		assertEquals(android.view.View.GONE, activity.findViewById(R.id.more_info_btn_left).getVisibility());
		assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.more_info_btn_mid).getVisibility());
		activity.findViewById(R.id.more_info_btn_mid).performClick();
		// The middle button starts an Intent whose data is the risk_url value.
		assertEquals("https://docs.example/risk.html", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void pdfReaderClosesWhenTheFileCannotBeOpened() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfReaderActivity.class).putExtra("KEY_TITLE", "产品说明书")
				.putExtra("KEY_FILE_PATH", "/nonexistent/doc.pdf");
		// The path does not exist, so during setup the reader sets its title, then toasts and
		// finishes.
		PdfReaderActivity activity = Robolectric.buildActivity(PdfReaderActivity.class, intent).setup().get();
		assertEquals("产品说明书", title(activity));
		assertEquals("文件打开失败", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tradePasswordPrototypeChecksTheRepeatThenReturnsOk() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateTradePasswordActivity1.class).putExtra("KEY_FROM", 1010);
		UpdateTradePasswordActivity1 activity = Robolectric.buildActivity(UpdateTradePasswordActivity1.class, intent).setup().get();
		assertEquals("设置交易密码", title(activity));
		((EditText) activity.findViewById(R.id.set_trade_pwd_1_et)).setText("123456");
		((EditText) activity.findViewById(R.id.set_trade_pwd_1_et_again)).setText("123457");
		activity.findViewById(R.id.update_trade_pwd_1_btn_commit).performClick();
		assertEquals("两次密码输入不一致，请重新输入。", ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.dialog_update_login_pwd_tv_tip)).getText().toString());
		// Unlike the success path, the mismatch dialog leaves the screen open.
		assertTrue(!activity.isFinishing());

		((EditText) activity.findViewById(R.id.set_trade_pwd_1_et_again)).setText("123456");
		activity.findViewById(R.id.update_trade_pwd_1_btn_commit).performClick();
		assertEquals("交易密码设置成功", ShadowToast.getTextOfLatestToast());
		// After the success toast the prototype reports RESULT_OK to its caller.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void fundResultPagesShowTheDatesTheyAreGivenAndReturnOk() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), RollinSuccessActivity.class).putExtra("KEY_MONEY", "100")
				.putExtra("KEY_START_TIME", "01-02 10:00").putExtra("KEY_END_TIME", "01-03");
		RollinSuccessActivity rollin = Robolectric.buildActivity(RollinSuccessActivity.class, in).setup().get();
		// The message is built around KEY_MONEY 100, and the start time is shown exactly as
		// passed.
		assertEquals("恭喜您，成功转入100元", ((TextView) rollin.findViewById(R.id.roll_in_success_congratulations_tv)).getText().toString());
		assertEquals("01-02 10:00", ((TextView) rollin.findViewById(R.id.roll_in_success_todate_tv)).getText().toString());
		// RESULT_OK is already set by setup, before any click.
		assertEquals(Activity.RESULT_OK, shadowOf(rollin).getResultCode());

		Intent out = new Intent(RuntimeEnvironment.getApplication(), RollOutToSuccessActivity.class)
				.putExtra("KEY_START_TIME", "01-02 10:00").putExtra("KEY_END_TIME", "01-04");
		RollOutToSuccessActivity rollout = Robolectric.buildActivity(RollOutToSuccessActivity.class, out).setup().get();
		assertEquals("01-04", ((TextView) rollout.findViewById(R.id.roll_out_success_enddate_tv)).getText().toString());
		// The button finishes the roll-out success page, which by then holds RESULT_OK.
		rollout.findViewById(R.id.roll_out_success_btn).performClick();
		assertTrue(rollout.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(rollout).getResultCode());
	}
}
