package com.lornera.jubao.ui.account;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.ui.account.charge.DepChargeActivity;
import com.lornera.jubao.ui.account.withdraw.WithdrawIndexActivity;
import com.lornera.jubao.ui.root.home.AppHomeActivity;
import com.lornera.jubao.util.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The account tab's top-up and withdraw buttons: each passes the account status check (bc 10500) first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class AccountTabActionsTest extends StartPathTest {

    private AppHomeActivity home;
    private Fragment account;

    @Before
    public void openAccountTab() throws Exception {
        signIn("u1", "tok1", "13800000000");
        PreferenceStore.putBoolean2("IS_SHOW_PRIVATE", true);
        backend.ok("1003", "{\"update_status\":3}", true)
                .ok("9009", "[]", false)
                .ok("9002", "[]", false)
                .ok("/platform/domainName", "{}", true);
        home = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
        home.findViewById(R.id.tv_app_main_tab_account).performClick();
        waitFor(() -> (account = home.getSupportFragmentManager().findFragmentByTag("fragTag_account")) != null
                && account.getView() != null);
    }

    private Intent press(int button) throws Exception {
        while (shadowOf(home).getNextStartedActivity() != null) { }
        account.getView().findViewById(button).performClick();
        waitFor(() -> backend.called("10500") && shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void topUpOpensTheChargeScreenAfterTheCheck() throws Exception {
        backend.ok("10500", "\"ok\"", true);
        assertEquals(DepChargeActivity.class.getName(), press(R.id.btn_account_main_charge).getComponent().getClassName());
    }

    @Test
    public void withdrawOpensTheWithdrawScreenAfterTheCheck() throws Exception {
        backend.ok("10500", "\"ok\"", true);
        assertEquals(WithdrawIndexActivity.class.getName(), press(R.id.btn_account_main_withdraw).getComponent().getClassName());
    }
}
