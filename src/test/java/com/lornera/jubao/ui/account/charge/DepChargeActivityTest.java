/*
 * Robolectric tests of the top-up screen. Setup signs in and scripts the account-list reply: one
 * bank card and two accounts, plus an empty list for the 9002 key. It then builds the activity and
 * waits until the bank name is on screen, so each test starts after that reply has been applied.
 * The enter helper types an amount and returns the tip line. The tests compare that tip with the
 * minimum, the card's single limit and the balance after the top-up.
 */
package com.lornera.jubao.ui.account.charge;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.view.widget.InputItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Top-up: the card and account the server names, the amount rules, and the charge form. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class DepChargeActivityTest extends StartPathTest {

    /**
     * Built fresh for each test by open, after the backend replies are in place.
     */
    private DepChargeActivity charge;

    @Before
    public void open() throws Exception {
        signIn("u1", "tok1", "13800000000");
        backend.ok("/account/rechargeAccountList", "{\"bankInfo\":{\"bankName\":\"示例银行\",\"cardNo\":\"6222000011112345\","
                + "\"bankCode\":\"EXB\",\"singleLimitRecharge\":5000},\"openAccountInfo\":[{\"accountName\":\"网贷账户\","
                + "\"accountInstructions\":\"出借专用\",\"availableAmount\":100.5,\"businessType\":1},"
                + "{\"accountName\":\"聚宝账户\",\"availableAmount\":50,\"businessType\":2}]}", true)
                .ok("9002", "[]", false);
        charge = Robolectric.buildActivity(DepChargeActivity.class).setup().get();
        TextView bank = charge.findViewById(R.id.tv_app_listMenuItem_title);
        // The bank name arriving is the sign that the account list has been bound; assertions made
        // before it would read empty views.
        waitFor(() -> "示例银行".contentEquals(bank.getText()));
    }

    /**
     * Sets the amount and reads the tip at once, so the tip must update as soon as the text
     * changes.
     */
    private String enter(String amount) {
        ((InputItem) charge.findViewById(R.id.inputItem_dep_charge_money)).setEditText(amount);
        return ((TextView) charge.findViewById(R.id.tv_dep_charge_tip_overlimit)).getText().toString();
    }

    @Test
    public void showsTheCardAndChecksTheAmount() {
        // The remark is 尾号 followed by the last four digits of cardNo 6222000011112345.
        assertEquals("尾号2345", ((TextView) charge.findViewById(R.id.tv_app_listMenuItem_remark)).getText().toString());
        Button submit = charge.findViewById(R.id.btn_dep_charge_submit);
        // 0.5 is below the 1 yuan minimum, so the button stays disabled.
        assertEquals("充值最低金额不得小于1元", enter("0.5"));
        assertFalse(submit.isEnabled());
        // 6000 exceeds singleLimitRecharge 5000, so the over-limit tip shows and the button stays
        // disabled.
        assertTrue(enter("6000").startsWith("单笔充值金额不得超过"));
        assertFalse(submit.isEnabled());
        // The first account is selected by default: 100.5 available plus 20 gives 120.5.
        assertTrue(enter("20").startsWith("充值后余额:120.5"));
        assertTrue(submit.isEnabled());
    }

    @Test
    public void submitSendsTheChargeAndOpensTheDepositoryForm() throws Exception {
        backend.ok("/account/charge", "{\"url\":\"https://pay.example/charge\",\"formData\":\"a=1\"}", true);
        enter("20");
        charge.findViewById(R.id.btn_dep_charge_submit).performClick();
        // Passes once the charge request has been sent and the screen has started finishing.
        waitFor(() -> backend.called("/account/charge") && charge.isFinishing());
    }

    @Test
    public void pickedAccountSetsTheBalanceTheAmountAddsTo() throws Exception {
        RecyclerView accounts = charge.findViewById(R.id.rv_dep_charge_accounts);
        assertEquals(2, accounts.getAdapter().getItemCount());
        assertTrue(enter("20").startsWith("充值后余额:120.5"));
        // Without a measure and layout pass the RecyclerView has no view holders, and
        // findViewHolderForAdapterPosition returns null.
        accounts.measure(0, 0);
        accounts.layout(0, 0, 1000, 1000);
        accounts.findViewHolderForAdapterPosition(1).itemView.performClick();
        String tip = ((TextView) charge.findViewById(R.id.tv_dep_charge_tip_overlimit)).getText().toString();
        // Position 1 is the account with 50 available, so 50 plus 20 gives 70; the tip is passed
        // as the failure message.
        assertTrue(tip, tip.startsWith("充值后余额:70"));
    }
}
