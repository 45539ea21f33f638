/*
 * Drives the code entry screens through Robolectric against a stubbed backend. Each test types a
 * code, clicks submit, then checks the toast, whether the bind request was sent, and which screen
 * opens next. Setup signs in before every test and builds a fresh MarketBindCardActivity, started
 * with the int 1 under INTENT_KEY_PARAM_COMMEN. The gift test builds its own ExchangeGiftActivity,
 * which uses the same field and button ids.
 */
package com.lornera.jubao.ui.market.coupon;

import android.content.Intent;
import android.widget.EditText;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.ui.market.coupon.bind.MarketBindCardActivity;
import com.lornera.jubao.ui.market.coupon.gift.ExchangeGiftActivity;
import com.lornera.jubao.ui.market.coupon.index.IndexValidActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Binding a profit coupon, and exchanging a gift coupon, by its code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class CouponCodeTest extends StartPathTest {

    private MarketBindCardActivity bind;

    @Before
    public void open() {
        signIn("u1", "tok1", "13800000000");
        Intent start = new Intent().putExtra("INTENT_KEY_PARAM_COMMEN", 1);
        bind = Robolectric.buildActivity(MarketBindCardActivity.class, start).setup().get();
    }

    /**
     * The text is set before the click because submit checks what the field holds at that moment;
     * an empty string meets the local check.
     */
    private void submit(String code) {
        ((EditText) bind.findViewById(R.id.et_market_bindcard_code)).setText(code);
        bind.findViewById(R.id.btn_market_bindcard_submit).performClick();
    }

    @Test
    public void emptyCodeIsRefusedBeforeAnyCall() {
        submit("");
        assertEquals("请输入有效码", ShadowToast.getTextOfLatestToast());
        // The empty code is refused on the device, so the bind request must never reach the
        // backend.
        assertFalse(backend.called("/account/coupon/bindCoupon"));
    }

    @Test
    public void boundCodeOpensTheProfitCoupons() throws Exception {
        backend.ok("/account/coupon/bindCoupon", "\"ok\"", true);
        submit("JB2026");
        // Success finishes the screen, so waiting on isFinishing also waits out the asynchronous
        // reply before the toast and the next intent are read.
        waitFor(bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(bind).getNextStartedActivity();
        assertEquals(IndexValidActivity.class.getName(), next.getComponent().getClassName());
        // The coupon screen opens on the tab string income, the same value ProfitCouponsTest opens
        // it with.
        assertEquals("income", next.getStringExtra("INTENT_KEY_PARAM_COMMEN"));
    }

    @Test
    public void refusedCodeShowsTheServersMessage() throws Exception {
        backend.answer("/account/coupon/bindCoupon", "2001", "卡券已过期", null, false);
        submit("OLD1");
        // A refusal finishes nothing, so the wait is on the server's message appearing as a toast;
        // after that the screen must still be open.
        waitFor(() -> "卡券已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bind.isFinishing());
        assertTrue(backend.called("/account/coupon/bindCoupon"));
    }

    @Test
    public void giftCodeIsExchangedAndTheCouponsOpen() throws Exception {
        backend.ok("/account/coupon/exchangeGiftCoupon", "\"ok\"", true);
        ExchangeGiftActivity gift = Robolectric.buildActivity(ExchangeGiftActivity.class).setup().get();
        // An empty field on the gift screen gets the same local refusal as the bind screen, before
        // any code is typed.
        gift.findViewById(R.id.btn_market_bindcard_submit).performClick();
        assertEquals("请输入有效码", ShadowToast.getTextOfLatestToast());
        ((EditText) gift.findViewById(R.id.et_market_bindcard_code)).setText("GIFT88");
        gift.findViewById(R.id.btn_market_bindcard_submit).performClick();
        waitFor(gift::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(IndexValidActivity.class.getName(),
                shadowOf(gift).getNextStartedActivity().getComponent().getClassName());
    }
}
