/*
 * Tests the withdraw page for one account and for several. answer() clears the Rx scheduler hooks,
 * signs in and registers the wallet, coupon and other replies. start() launches
 * WithdrawIndexActivity through its static start with an optional businessType. open() waits until
 * the WithdrawFrag view shows the bank row and an enabled submit button. The ACCOUNT template
 * varies only serviceChargeStatus, which acts as the fee rule: 1 takes the serviceCharge unless a
 * coupon is used, and 2 refuses without a coupon. @Before resets WithdrawPointPresenter's static
 * fields and ButterKnife's click debounce so each test starts alike.
 */
package com.lornera.jubao.ui.account.withdraw;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;

import org.junit.Before;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Withdraw with one account: the card and limit shown, the amount rules, and the withdraw call. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class WithdrawIndexActivityTest extends StartPathTest {

    /**
     * activity is set by start() and page by open(). Helpers that read page, such as info() and
     * submit(), need open() first.
     */
    private WithdrawIndexActivity activity;
    private View page;

    /**
     * String.format fills %d with the fee rule. The other numbers set the limits the tests check:
     * available 500, platform maximum 800, minimum 1, fee 2 and card single limit 5000.
     */
    private static final String ACCOUNT = "{\"bankInfo\":{\"bankName\":\"示例银行\",\"cardNo\":\"6222000011112345\","
            + "\"singleLimitWithdrawCash\":5000},\"openAccountInfo\":[{\"accountName\":\"网贷账户\",\"availableAmount\":500,"
            + "\"businessType\":1,\"platformQuotaSmall\":1,\"platformQuotaBigType\":1,\"platformQuotaBig\":800,"
            + "\"serviceCharge\":2,\"serviceChargeStatus\":%d}]}";

    @Before
    public void forgetSharedState() throws Exception {
        // the coupon presenter keeps the score and coupons process-wide; each test starts from none
        for (String name : new String[]{"pointInfo", "cardCache"}) {
            // These are the same two static fields cleared in the coupon picker test. Renaming
            // either one makes getDeclaredField throw here.
            java.lang.reflect.Field field = WithdrawPointPresenter.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // butterknife's click debounce is process-wide too; a test that ends right after a click
        // never runs the re-enabling post, so the next test's first click would be dropped
        java.lang.reflect.Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
    }

    /** Opens the page for an account with the given fee rule (serviceChargeStatus) and coupons. */
    private void open(int feeRule, String coupons) throws Exception {
        // The answers are registered before start(), so the requests made as the activity starts
        // find them.
        answer(String.format(ACCOUNT, feeRule), coupons);
        start(null);
        // The fragment and its view appear after setup, so both are polled for before page is
        // read.
        waitFor(() -> withdrawPage() != null && withdrawPage().getView() != null);
        page = withdrawPage().getView();
        // The bank title joins the bank name with the card's last four digits: 6222000011112345
        // gives 2345.
        waitFor(() -> "示例银行(2345)".contentEquals(((TextView) page.findViewById(R.id.tv_app_listMenuItem_title)).getText()));
        // Waiting for the enabled submit button keeps submit() from clicking before the page is
        // ready.
        waitFor(() -> page.findViewById(R.id.btn_depository_widthdraw_submit).isEnabled());
    }

    private void answer(String wallet, String coupons) {
        // This screen sets its layout only after its first request has gone out, as the real
        // (asynchronous) answer allows: the answer is delivered on the main looper here too.
        RxJavaPlugins.setIoSchedulerHandler(null);
        // Clearing the io handler and resetting RxAndroidPlugins removes any scheduler overrides
        // set earlier, so this screen runs on the default schedulers.
        RxAndroidPlugins.reset();
        signIn("u1", "tok1", "13800000000");
        backend.ok("/account/rechargeAccountList", wallet, true)
                .ok("9002", "[]", false)
                .ok("9009", "[]", false)
                .ok("/account/withdrawCouponsList", coupons, true)
                .ok("/account/touchSendCoupon", "\"\"", true)
                .ok("/account/withdrawCouponsIntegral", "{}", true)
                .ok("/invest/recommend", "[]", true);
    }

    private void start(Integer businessType) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // businessType may be null, as open() passes it. The intent that start() launches is read
        // back from the caller's shadow and used to build the activity under test.
        WithdrawIndexActivity.start(caller, businessType);
        activity = Robolectric.buildActivity(WithdrawIndexActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    private String info(int item) {
        // Reads the info text of a list-menu row inside the page, such as the card row or the
        // actual-amount row.
        return ((TextView) page.findViewById(item).findViewById(R.id.tv_app_listMenuItem_info)).getText().toString();
    }

    private Fragment withdrawPage() {
        // Returns the first WithdrawFrag, or null while the fragment manager has none yet; open()
        // polls for it.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof WithdrawFrag) return f;
        }
        return null;
    }

    private String submit(String amount) {
        ((EditText) page.findViewById(R.id.et_depository_withdraw_money)).setText(amount);
        // the bound click listener takes one click per frame
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.btn_depository_widthdraw_submit).performClick();
        // Returns the latest toast text; for a rejected amount, that is the validation message.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void checksTheAmountAgainstTheLimits() throws Exception {
        open(0, "[]");
        // With a single account, the title is that account's name followed by 提现.
        assertEquals("网贷账户提现", ((TextView) activity.findViewById(R.id.tv_app_titlebar_mid)).getText().toString());
        // The remark shows platformQuotaBig 800. It does not show the lower available balance of
        // 500 or the card limit of 5000.
        assertEquals("本次最多可提现800.00元", ((TextView) page.findViewById(R.id.tv_app_listMenuItem_remark)).getText().toString());
        assertEquals("500.00", ((TextView) page.findViewById(R.id.tv_depository_withdraw_balance)).getText().toString());
        // Worked cases: empty input is refused outright, and 0.5 is below platformQuotaSmall 1.
        // 600 is within the 800 limit but over the 500 balance, so the balance message is shown.
        assertEquals("请输入提现金额", submit(""));
        assertEquals("提现最低金额不得小于1.00元", submit("0.5"));
        assertEquals("最大可提现金额为:500.00元", submit("600"));
        // None of the three rejected amounts may reach the withdraw request.
        assertFalse(backend.called("/account/withdraw"));
    }

    @Test
    public void validAmountIsSentToTheDepository() throws Exception {
        open(0, "[]");
        // 100 is within the minimum of 1, the balance of 500 and the limit of 800, so the request
        // must go out.
        backend.ok("/account/withdraw", "{\"url\":\"https://pay.example/withdraw\",\"formData\":\"a=1\"}", true);
        submit("100");
        waitFor(() -> backend.called("/account/withdraw"));
    }

    @Test
    public void feeIsTakenWithoutACoupon() throws Exception {
        // Rule 1 with no coupons: the fee 2.00 is the serviceCharge, and the actual amount 98.00
        // is 100 minus 2.
        open(1, "[]");
        ((EditText) page.findViewById(R.id.et_depository_withdraw_money)).setText("100");
        assertEquals("2.00元", ((TextView) page.findViewById(R.id.tv_depository_withdraw_fee)).getText().toString());
        assertEquals("98.00", info(R.id.item_depository_withdraw_actual_money));
    }

    @Test
    public void couponWaivesTheFee() throws Exception {
        // Rule 1 with one coupon: the card row shows the coupon in use without any pick, and the
        // full 100.00 is the actual amount.
        open(1, "[{\"id\":7,\"end_time\":\"2027-01-31\"}]");
        ((EditText) page.findViewById(R.id.et_depository_withdraw_money)).setText("100");
        assertEquals("已使用提现券", info(R.id.item_depository_withdraw_card));
        assertEquals("100.00", info(R.id.item_depository_withdraw_actual_money));
    }

    @Test
    public void accountThatNeedsACouponRefusesWithoutOne() throws Exception {
        // Rule 2 with no coupons: submitting shows the exchange-or-buy message and makes no
        // withdraw call.
        open(2, "[]");
        assertEquals("可使用积分兑换或前往积分商城购买提现券进行提现", submit("100"));
        assertFalse(backend.called("/account/withdraw"));
    }

    @Test
    public void accountsGetATabEachAndTheAskedOneIsShown() throws Exception {
        // the server lists the accounts out of businessType order; the tabs are in that order
        answer("{\"bankInfo\":{\"bankName\":\"示例银行\",\"cardNo\":\"6222000011112345\",\"singleLimitWithdrawCash\":5000},"
                + "\"openAccountInfo\":[{\"accountName\":\"聚宝账户\",\"availableAmount\":300,\"businessType\":2,"
                + "\"platformQuotaSmall\":1,\"platformQuotaBigType\":1,\"platformQuotaBig\":300,\"serviceCharge\":0,\"serviceChargeStatus\":0},"
                + "{\"accountName\":\"网贷账户\",\"availableAmount\":500,\"businessType\":1,"
                + "\"platformQuotaSmall\":1,\"platformQuotaBigType\":1,\"platformQuotaBig\":800,\"serviceCharge\":0,\"serviceChargeStatus\":0}]}", "[]");
        // businessType 2 comes second in tab order, so the pager is expected at index 1.
        start(2);
        waitFor(() -> activity.findViewById(R.id.viewpager_withdraw_multi) != null);
        ViewPager pager = activity.findViewById(R.id.viewpager_withdraw_multi);
        // With several accounts, the title is the plain 提现, not an account name.
        assertEquals("提现", ((TextView) activity.findViewById(R.id.tv_app_titlebar_mid)).getText().toString());
        assertEquals("网贷账户", pager.getAdapter().getPageTitle(0));
        assertEquals("聚宝账户", pager.getAdapter().getPageTitle(1));
        assertEquals(1, pager.getCurrentItem());
        // instantiateItem at index 1 gives the shown tab's fragment. Its limit text comes from
        // that account's platformQuotaBig of 300.
        Fragment shown = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        TextView limit = shown.getView().findViewById(R.id.tv_app_listMenuItem_remark);
        waitFor(() -> "本次最多可提现300.00元".contentEquals(limit.getText()));
    }
}
