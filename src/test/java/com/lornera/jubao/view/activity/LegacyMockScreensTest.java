/*
 * Covers screens that work from built-in data or a single fetch: the add-card mock with its bank
 * picker, the finance banner and the survey page. The add-card test reads the activity's
 * popupWindow field directly and selects a bank from the popup list. The banner test queues the
 * banner XML, then a small PNG served from the same mock server, which the screen fetches from the
 * img_src it was given. The survey test calls the page's JavaScript bridge by reflection and
 * checks the flag it stores.
 */
package com.lornera.jubao.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;

import okio.Buffer;
import okhttp3.mockwebserver.MockResponse;

/** Legacy screens with little or no server: add-card mock, finance banner, survey page. */
public class LegacyMockScreensTest extends LegacyScreenTest {

	@Test
	public void addCardMockPicksABankThenOpensTheSecondStep() {
		AddBankCardInfoActivity1 activity = Robolectric.setupActivity(AddBankCardInfoActivity1.class);
		activity.findViewById(R.id.add_bankcard_info_1_0_layout_card_type).performClick();
		// The popup is reached through the activity's field, which the picker click has just
		// shown.
		PopupWindow popup = activity.popupWindow;
		assertTrue(popup.isShowing());
		EditText bank = activity.findViewById(R.id.add_bankcard_info_1_0_tv_card_type);
		// Before any choice, the field already holds the first bank of the built-in list.
		assertEquals("中国农业银行", bank.getText().toString());
		ListView banks = popup.getContentView().findViewById(R.id.popup_select_bank_listView);
		// Picking position 1 writes the second bank's name into the field.
		banks.performItemClick(banks.getChildAt(1), 1, 1);
		assertEquals("中国建设银行", bank.getText().toString());

		activity.findViewById(R.id.add_bankcard_info_1_0_btn_next).performClick();
		assertEquals(AddBankCardInfoActivity1_1.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void financeShowsTheFirstBannerTheServerNames() throws Exception {
		// A 4 by 2 bitmap is enough to decode into a drawable. Its PNG bytes become the image
		// response.
		Bitmap bitmap = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		String image = server.server.url("/banner.png").toString();
		// The banner answer is raw XML whose img_src points back at the mock server, so the image
		// fetch comes as the second request.
		server.answerRaw("<item><id>1</id><title>t</title><url>u</url><img_src>" + image
				+ "</img_src><jump_type>0</jump_type></item>");
		server.server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
		FinanceActivity activity = Robolectric.setupActivity(FinanceActivity.class);
		String body = server.take().getBody().readUtf8();
		// The banner call asks for type 8.
		assertTrue(body.contains("bannerBannerNewinfo") && body.contains("<typeId>8</typeId>"));
		// The second request is the image fetch, in the order the answers were queued.
		assertEquals("/banner.png", server.take().getPath());
		ImageView banner = activity.findViewById(R.id.finance_iv);
		assertTrue(banner.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void surveyPageCommitMarksTheSurveyDone() throws Exception {
		EIQActivity activity = Robolectric.setupActivity(EIQActivity.class);
		WebView web = activity.findViewById(R.id.eiq_wv);
		// The page reaches the bridge under the name commitlistener.
		Object bridge = shadowOf(web).getJavascriptInterface("commitlistener");
		assertNotNull(bridge);
		Method commit = bridge.getClass().getMethod("oncommit");
		// the page can call it only when it carries the annotation
		assertNotNull(commit.getAnnotation(JavascriptInterface.class));
		commit.invoke(bridge);
		// oncommit stores 1 under SP_MAIN_DONE_EIQ in the main preferences, where the default is
		// 0.
		assertEquals(1, Utility.getIntFromMainSP(activity, "SP_MAIN_DONE_EIQ", 0));
	}
}
