/*
 * Opens the home activity for a signed-in user, switches to the account tab and drives its views
 * against the backend answers stubbed in openAccountTab. The tab's fragment is found by the tag
 * fragTag_account and is used only once its view exists, because the tab appears asynchronously.
 * Started activities are read from the home activity's shadow queue. press and several tests drain
 * that queue first, so that the intent read afterwards comes from the click. The dialog tests take
 * the latest dialog from ShadowDialog, check its message and click its submit button to follow the
 * offer.
 */
package com.lornera.jubao.ui.account;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.support.v4.app.Fragment;

import com.belvolia.jubao.base.bean.WebViewSettingModel;
import com.lornera.jubao.R;
import com.lornera.jubao.view.activity.UniversalJsWebViewActivity;
import com.lornera.jubao.view.widget.notice.NoticeView;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.ui.account.charge.DepChargeActivity;
import com.lornera.jubao.ui.account.open.multiple.MultipleAuthActivity;
import com.lornera.jubao.ui.account.withdraw.WithdrawIndexActivity;
import com.lornera.jubao.ui.investment.calendar.InvRepayCalendarActivity;
import com.lornera.jubao.ui.market.invite.MarketShareActivity;
import com.lornera.jubao.ui.root.home.AppHomeActivity;
import com.lornera.jubao.util.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account tab's top-up and withdraw buttons: each passes the account status check (bc 10500)
 * first; an account not opened yet (2071) is offered the opening, which leads to the open-account screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class AccountTabActionsTest extends StartPathTest {

    private AppHomeActivity home;
    private Fragment account;

    @Before
    public void openAccountTab() throws Exception {
        signIn("u1", "tok1", "13800000000");
        PreferenceStore.putBoolean("IS_SHOW_PRIVATE", true);
        // Each stub answers one request code or path. The 9009 list gives a type-18
        // repayment-calendar entry and a type-30 invitation entry for the menu and ad tests, and
        // the open letter list puts an untitled letter first.
        backend.ok("1003", "{\"update_status\":3}", true)
                .ok("9009", "[{\"type\":18,\"datalist\":[{\"title\":\"回款日历\",\"resource_id\":\"activity_calendar\","
                        + "\"useIdentity\":0,\"jump_type\":1}]},{\"type\":30,\"datalist\":[{\"title\":\"邀请\","
                        + "\"resource_id\":\"invitation\",\"useIdentity\":0,\"jump_type\":1}]}]", false)
                .ok("9002", "[]", false)
                .ok("/platform/domainName", "{}", true)
                .ok("2106", "{\"asset\":12345.678,\"total_interest\":88.5}", true)
                .ok("/market/internalMsg/notice", "{\"newMsgCount\":12}", true)
                .ok("/account/openLetter", "[{\"title\":\"\",\"content\":\"无题\"},"
                        + "{\"title\":\"致用户的一封信\",\"content\":\"<p>正文</p>\"}]", true)
                .ok("/account/userSignStatus", "{\"status\":0,\"url\":\"https://web.example/sign\"}", true);
        // setup runs the activity through create, start and resume, so its views exist before the
        // tab button is clicked.
        home = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
        home.findViewById(R.id.tv_app_main_tab_account).performClick();
        // The assignment inside the lambda keeps the found fragment in the field for the tests.
        // Waiting for getView as well avoids touching the fragment before its view is created.
        waitFor(() -> (account = home.getSupportFragmentManager().findFragmentByTag("fragTag_account")) != null
                && account.getView() != null);
    }

    private Intent press(int button) throws Exception {
        // Empties the queue of started activities, so the intent returned at the end comes from
        // this click.
        while (shadowOf(home).getNextStartedActivity() != null) { }
        account.getView().findViewById(button).performClick();
        // Waits for both the status check request (10500) and a started activity. peek leaves the
        // intent queued for the next line to take.
        waitFor(() -> backend.called("10500") && shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void showsTheAssetsAndTheUnreadCount() throws Exception {
        View tab = account.getView();
        TextView asset = tab.findViewById(R.id.tv_account_main_asset);
        // 12345.678 appears as 12,345.67: grouped by thousands, with two decimals and the third
        // dropped rather than rounded up. 88.5 appears as 88.50.
        waitFor(() -> "12,345.67".contentEquals(asset.getText()));
        assertEquals("88.50", ((TextView) tab.findViewById(R.id.tv_account_main_interest)).getText().toString());
        // The stubbed 2106 answer has no valid-cash figure, and this field shows "--,--".
        assertEquals("--,--", ((TextView) tab.findViewById(R.id.tv_account_main_validcash)).getText().toString());
        ViewGroup msgIcon = (ViewGroup) tab.findViewById(R.id.iv_account_main_internalMsg).getParent();
        // The unread badge is the icon parent's second child. newMsgCount 12 is above nine, so it
        // shows "9+".
        waitFor(() -> msgIcon.getChildAt(1).getVisibility() == View.VISIBLE);
        assertEquals("9+", ((TextView) msgIcon.getChildAt(1)).getText().toString());
    }

    @Test
    public void signInEntryOpensTheDailySignInPage() throws Exception {
        View signIn = account.getView().findViewById(R.id.iv_account_center_user_sign_in);
        waitFor(() -> signIn.getVisibility() == View.VISIBLE);
        // Drains earlier starts, so the intent read next comes from the sign-in click.
        while (shadowOf(home).getNextStartedActivity() != null) { }
        signIn.performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(UniversalJsWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The page URL is the one returned by the userSignStatus stub.
        assertEquals("https://web.example/sign", ((WebViewSettingModel) web.getSerializableExtra("INTENT_KEY_PARAM_COMMEN")).url);
    }

    @Test
    public void openLetterShownOpensThatLetter() throws Exception {
        NoticeView letters = account.getView().findViewById(R.id.nv_notice_msg);
        waitFor(() -> letters.getCurrentView() != null);
        // The first letter's title is empty, and the letter shown is the titled second one.
        assertEquals("致用户的一封信", ((TextView) letters.getCurrentView()).getText().toString());
        while (shadowOf(home).getNextStartedActivity() != null) { }
        letters.getCurrentView().performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals("致用户的一封信", ((WebViewSettingModel) web.getSerializableExtra("INTENT_KEY_PARAM_COMMEN")).title);
    }

    @Test
    public void revokedSessionIsForgottenOnRefresh() throws Exception {
        // productName holds the token passed to signIn.
        assertEquals("tok1", EkApp.getUserIdentity().productName);
        // Request 1010 is answered with code 1011 and a message. After the refresh the identity
        // keeps productCode "u1", but its productName becomes null.
        backend.answer("1010", "1011", "登录已失效", null, false);
        ((AccountMainFrag) account).refreshData();
        waitFor(() -> backend.called("1010") && EkApp.getUserIdentity() != null
                && EkApp.getUserIdentity().productName == null);
        assertEquals("u1", EkApp.getUserIdentity().productCode);
    }

    /**
     * Depth-first search for the first GridView at or under root; it returns null if there is
     * none, so the wait below keeps polling until the menu exists.
     */
    private static GridView menu(View root) {
        if (root instanceof GridView) return (GridView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                GridView found = menu(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void menuEntryAndAdOpenTheirScreens() throws Exception {
        View grid = account.getView().findViewById(R.id.account_indicate_grid);
        // The 9009 stub yields one menu entry, so an adapter count of 1 means the menu has loaded.
        waitFor(() -> menu(grid) != null && menu(grid).getAdapter().getCount() == 1);
        GridView entries = menu(grid);
        while (shadowOf(home).getNextStartedActivity() != null) { }
        // The item click gets a freshly created view for position 0, because the GridView may not
        // have laid out children in the test.
        entries.performItemClick(entries.getAdapter().getView(0, null, entries), 0, 0);
        assertEquals(InvRepayCalendarActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The ad is visible without a further wait, and its click starts the market share screen
        // at once.
        View ad = account.getView().findViewById(R.id.img_main_ad);
        assertEquals(View.VISIBLE, ad.getVisibility());
        ad.performClick();
        assertEquals(MarketShareActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void topUpOpensTheChargeScreenAfterTheCheck() throws Exception {
        // Data "ok" with success true lets the status check pass.
        backend.ok("10500", "\"ok\"", true);
        assertEquals(DepChargeActivity.class.getName(), press(R.id.btn_account_main_charge).getComponent().getClassName());
    }

    @Test
    public void withdrawOpensTheWithdrawScreenAfterTheCheck() throws Exception {
        backend.ok("10500", "\"ok\"", true);
        assertEquals(WithdrawIndexActivity.class.getName(), press(R.id.btn_account_main_withdraw).getComponent().getClassName());
    }

    @Test
    public void unopenedAccountIsOfferedTheOpening() throws Exception {
        // Code 2071 with its message: the dialog shows the message in the jb account text view,
        // and its submit opens the opening screen with type 2.
        backend.answer("10500", "2071", "请先开通聚宝账户", null, false);
        account.getView().findViewById(R.id.btn_account_main_charge).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("请先开通聚宝账户", ((TextView) offer.findViewById(R.id.tv_jb_account_msg)).getText().toString());
        // No wait is needed after submit, because the click queues the intent directly.
        offer.findViewById(R.id.btn_submit).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MultipleAuthActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("type", 0));
    }

    @Test
    public void unopenedLendingAccountIsOfferedItsOpening() throws Exception {
        // Code 2070 is the lending-account case: the message goes to the p2p text view and the
        // opening screen gets type 1, against 2 for code 2071.
        backend.answer("10500", "2070", "请先开通网贷账户", null, false);
        account.getView().findViewById(R.id.btn_account_main_withdraw).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("请先开通网贷账户", ((TextView) offer.findViewById(R.id.tv_p2p_account_msg)).getText().toString());
        offer.findViewById(R.id.btn_submit).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MultipleAuthActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("type", 0));
    }
}
