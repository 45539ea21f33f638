package com.lornera.jubao.ui.account.bindcard;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Binding a card: the supported banks and their limits, as the bind page hands them on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class WalletBindCardActivityTest extends StartPathTest {

    @Test
    public void supportedBanksShowTheirLimits() throws Exception {
        // a user whose wallet is not opened yet (is_open_account false)
        signIn("u1", "tok1", "13800000000").hidden = false;
        backend.ok("/account/bank/listquota", "[{\"bankName\":\"示例银行\",\"bankCode\":\"EXB\",\"singleLimit\":\"0\","
                + "\"singleDayLimit\":\"0\",\"singleMonthLimit\":\"0\"}]", true)
                .ok("9002", "[]", false);
        WalletBindCardActivity bind = Robolectric.buildActivity(WalletBindCardActivity.class).setup().get();
        waitFor(() -> backend.called("/account/bank/listquota"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        bind.findViewById(R.id.tv_wallet_bindcard_support).performClick();
        Intent banks = shadowOf(bind).getNextStartedActivity();
        assertEquals(WalletSupportBankListActivity.class.getName(), banks.getComponent().getClassName());

        WalletSupportBankListActivity list = Robolectric.buildActivity(WalletSupportBankListActivity.class, banks).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_banklist);
        assertEquals(1, rows.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(0));
        rows.getAdapter().bindViewHolder(row, 0);
        assertEquals("单笔不限额,单日不限额",
                ((TextView) row.itemView.findViewById(R.id.tv_item_support_banklist_limit)).getText().toString());
    }
}
