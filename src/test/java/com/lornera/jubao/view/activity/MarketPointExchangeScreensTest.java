/*
 * Tests three points-exchange screens: one withdrawal with its success page, phone credit and
 * airline mileage. They run against the backend stub from StartPathTest, with a user signed in
 * before each test. Answers are keyed by backend code, and results arrive after the click, so
 * tests poll with waitFor before asserting. A successful exchange finishes the screen and
 * broadcasts the user-dirty action. A refusal leaves the screen open and broadcasts nothing. The
 * phone and mileage screens share one grid id and one submit id, and they check their form fields
 * in a fixed order before calling 7003.
 */
package com.lornera.jubao.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Points exchange: one withdrawal (+ success page), phone credit, airline mileage. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class MarketPointExchangeScreensTest extends StartPathTest {

    /**
     * Each test runs signed in as u1 with token tok1 and a phone number.
     */
    @Before
    public void user() {
        signIn("u1", "tok1", "13800000000");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the grid cell at the given position to select a tier; both exchange screens use this
     * grid id.
     */
    private static void pick(Activity a, int position) {
        GridView grid = a.findViewById(R.id.gv_market_mypoint_mileage);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /**
     * Scans every broadcast the application sent in this test; true at the first one with the
     * user-dirty action, false if none.
     */
    private static boolean userDirtySent() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (Intent i : sent) {
            if ("com.lornera.jubao.view.user.dirty".equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void exchangeForWithdrawalShowsThePriceThenTheSuccessPage() throws Exception {
        // 7004 supplies 100 points and an expiry date, and 7003 answers ok with no data.
        backend.ok("7004", "{\"points\":\"100\",\"expire_time\":\"2026-12-31\"}", true).ok("7003", null, false);
        MarketMyPointDrawMoneyActivity draw = Robolectric.buildActivity(MarketMyPointDrawMoneyActivity.class).setup().get();
        // The message is checked in full only once it starts with the points, since the 7004
        // answer lands after setup.
        waitFor(() -> text(draw, R.id.tvMsg).startsWith("100"));
        assertEquals("100积分可兑换1次提现", text(draw, R.id.tvMsg));

        draw.findViewById(R.id.btnDrawMoney).performClick();
        waitFor(draw::isFinishing);
        assertTrue(backend.called("7003"));
        assertTrue(userDirtySent());
        Intent next = shadowOf(draw).getNextStartedActivity();
        assertEquals(MarketMyPointDrawMoneySuccessActivity.class.getName(), next.getComponent().getClassName());
        // Built from the intent the draw screen started, the success page shows the expiry date
        // from the 7004 answer.
        MarketMyPointDrawMoneySuccessActivity done = Robolectric.buildActivity(MarketMyPointDrawMoneySuccessActivity.class, next).setup().get();
        assertEquals("成功兑换1次提现次数", text(done, R.id.tvMsg));
        assertEquals("请在2026-12-31之前使用哦~", text(done, R.id.tvExpire));
    }

    @Test
    public void phoneCreditChecksNumberAndTierThenExchanges() throws Exception {
        backend.ok("7003", null, false);
        MarketMyPointMobileFeeActivity fee = Robolectric.buildActivity(MarketMyPointMobileFeeActivity.class).setup().get();
        EditText phone = fee.findViewById(R.id.et_market_mypoint_mileage_no);
        // Checks run in order: empty number, invalid "123", then no tier picked. None of them
        // calls 7003, as the check after them confirms.
        fee.findViewById(R.id.btn_market_mypoint_mileage).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("123");
        fee.findViewById(R.id.btn_market_mypoint_mileage).performClick();
        assertEquals("手机号无效", ShadowToast.getTextOfLatestToast());
        phone.setText("13900000000");
        fee.findViewById(R.id.btn_market_mypoint_mileage).performClick();
        assertEquals("请选择兑换话费", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.called("7003"));

        // With the tier at position 1 picked, the same submit calls 7003, toasts success and
        // finishes.
        pick(fee, 1);
        fee.findViewById(R.id.btn_market_mypoint_mileage).performClick();
        waitFor(fee::isFinishing);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertTrue(userDirtySent());
    }

    @Test
    public void mileageChecksAccountNameAndTierAndShowsTheServerRefusal() throws Exception {
        // 7003 refuses with code 2001 and its message, which the screen must toast while staying
        // open.
        backend.answer("7003", "2001", "积分不足", null, false);
        MarketMyPointMileageActivity mileage = Robolectric.buildActivity(MarketMyPointMileageActivity.class).setup().get();
        // Mileage checks run in order: account, receiver name, then tier.
        mileage.findViewById(R.id.btn_market_mypoint_mileage).performClick();
        assertEquals("请输入金鹏账号", ShadowToast.getTextOfLatestToast());
        ((EditText) mileage.findViewById(R.id.et_market_mypoint_mileage_no)).setText("CA123456");
        mileage.findViewById(R.id.btn_market_mypoint_mileage).performClick();
        assertEquals("请输入领取人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) mileage.findViewById(R.id.et_market_mypoint_mileage_name)).setText("Li Lei");
        mileage.findViewById(R.id.btn_market_mypoint_mileage).performClick();
        assertEquals("请选择兑换里程", ShadowToast.getTextOfLatestToast());

        pick(mileage, 0);
        mileage.findViewById(R.id.btn_market_mypoint_mileage).performClick();
        // Polls for the refusal toast, since the 7003 answer arrives after the click.
        waitFor(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(mileage.isFinishing());
        assertFalse(userDirtySent());
    }
}
