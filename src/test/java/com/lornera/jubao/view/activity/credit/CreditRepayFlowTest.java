package com.lornera.jubao.view.activity.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.beans.credit.data.CreditOnScheduleRepayDataBean;
import com.lornera.jubao.beans.credit.data.CreditScheduleBillBean;
import com.lornera.jubao.credit.CreditServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The repay chain after the hub: on-schedule choice, pay now, its detail, bill detail, early repay. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class CreditRepayFlowTest {
    private CreditServer server;

    @Before
    public void setUp() throws Exception {
        server = CreditServer.shared();
        CreditScreens.signIn();
    }

    @Test
    public void chooseOnScheduleBillOpensPayNowWithFlag2() {
        server.answer("7000223", "{\"success\":true,\"errCode\":\"0000\",\"data\":{\"fixDay\":\"15\",\"scheduleBillBeens\":["
                + "{\"currentFlag\":\"1\",\"loanInvoiceIds\":\"11\",\"loanStartTime\":1700000000000,\"repayAmount\":\"300.00\"},"
                + "{\"currentFlag\":\"0\",\"loanInvoiceIds\":\"12\",\"loanStartTime\":1702000000000,\"repayAmount\":\"300.00\"}]}}");
        CreditOnScheduleRepayDataBean passed = new CreditOnScheduleRepayDataBean();
        passed.ScheduleBillBean = new ArrayList<>();
        EkIntent intent = new EkIntent(RuntimeEnvironment.getApplication(), CreditChooseCurrentRepayActivity.class);
        intent.putParam(passed);
        CreditChooseCurrentRepayActivity screen = Robolectric.buildActivity(CreditChooseCurrentRepayActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.lv_credit_paymentonscheduler)).getRefreshableView();
        TextView title = screen.findViewById(R.id.credit_onschedler_header_title);
        CreditScreens.waitFor(() -> "每月15日为还款日".contentEquals(title.getText()));
        ListAdapter adapter = list.getAdapter();
        android.view.View row = adapter.getView(1, null, list);
        row.findViewById(R.id.rl_credit_choose_current_repay).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("2", next.getStringExtra("flag"));
    }
}
