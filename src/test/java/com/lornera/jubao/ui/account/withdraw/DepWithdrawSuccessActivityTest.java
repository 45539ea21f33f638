/*
 * Follows the depository's withdraw-result link to the success page. DepositoryRouter turns the
 * link into a start of DepWithdrawSuccessActivity. That page shows the amount and date from the
 * link, and fills the bank row once the card-detail answer arrives. Its title-bar right button
 * then leads to the home screen.
 */
package com.lornera.jubao.ui.account.withdraw;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.ui.root.home.AppHomeActivity;
import com.lornera.jubao.view.activity.depository.DepositoryRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The depository's withdraw return link opens the success page, which names the card the server gives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class DepWithdrawSuccessActivityTest extends StartPathTest {

    @Test
    public void showsTheAmountDateAndTheCardOnFileThenGoesHome() throws Exception {
        signIn("u1", "tok1", "13800000000");
        // Both answers are registered before the router runs, so requests made as the success page
        // starts find a reply.
        backend.ok("/account/bankCard/detail", "{\"bankName\":\"示例银行\",\"cardNo\":\"6222000011117890\"}", true)
                .ok("/invest/recommend", "[]", true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The page takes the amount from money and the date from line2. The bank row comes from
        // the server's card detail, not from the bank parameter.
        DepositoryRouter.getInstance().navigate(host, "https://pay.example/account/wallet/withdrawResult?success=true"
                + "&money=3456.257&bank=Card&line2=2026-12-16");
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(DepWithdrawSuccessActivity.class.getName(), started.getComponent().getClassName());

        DepWithdrawSuccessActivity done = Robolectric.buildActivity(DepWithdrawSuccessActivity.class, started).setup().get();
        // Worked number: money=3456.257 is shown as 3,456.25. It is grouped by thousands and cut
        // to two places, not rounded up to .26.
        assertEquals("3,456.25", ((TextView) done.findViewById(R.id.tv_withdraw_suc_money)).getText().toString());
        assertEquals("2026-12-16", ((TextView) done.findViewById(R.id.tv_withdraw_suc_date)).getText().toString());
        TextView bank = done.findViewById(R.id.tv_withdraw_suc_bank);
        // The bank text is set once the answer arrives, so it is polled for. The tail is the last
        // four digits of the server's card number: 6222000011117890 gives 7890.
        waitFor(() -> "示例银行（尾号7890）".contentEquals(bank.getText()));

        done.findViewById(R.id.tv_app_titlebar_right).performClick();
        assertEquals(AppHomeActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }
}
