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
import com.lornera.jubao.e.model.RepayRequest;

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

    private static final String CARDS = "{\"success\":true,\"errCode\":\"0000\",\"data\":{\"bankCardInfoPojo\":["
            + "{\"branchName\":\"招商银行\",\"account\":\"6225880012345678\",\"status\":\"1\",\"limitAmount\":\"50000\","
            + "\"resourceId\":\"R1\",\"accountName\":\"张三\"}]}}";

    @Test
    public void payNowShowsTheCurrentBillAndOpensItsDetail() {
        server.answer("7000209", CARDS);
        server.answer("7000230", "{\"success\":true,\"errCode\":\"0000\",\"data\":{\"repayAmout\":\"1200.5\",\"billNums\":\"2\","
                + "\"repayPrincipal\":\"1000\",\"repayInterest\":\"150\",\"repayFee\":\"50.5\",\"repayOverdueFee\":\"0\","
                + "\"advanceRepayPenalty\":\"0\",\"loanInvoiceIds\":\"7,8\",\"confirmInvoiceIds\":\"8\",\"preRepayDate\":1700000000000}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreditCurrentRepayActivity.class)
                .putExtra("flag", "1").putExtra("loanStartTime", 1700000000000L);
        CreditCurrentRepayActivity screen = Robolectric.buildActivity(CreditCurrentRepayActivity.class, intent).setup().get();

        TextView description = screen.findViewById(R.id.tv_payment_description);
        CreditScreens.waitFor(() -> description.getText().toString().startsWith("账单总额"));
        assertEquals("账单总额(共2笔):1,200.50元", description.getText().toString());
        assertEquals("1,200.50", ((TextView) screen.findViewById(R.id.tv_real_paymentcredit)).getText().toString());

        screen.findViewById(R.id.tv_app_titlebar_right).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(CreditRepayDetailActivity.class.getName(), detail.getComponent().getClassName());
        RepayRequest request = (RepayRequest) detail.getSerializableExtra("INTENT_KEY_PARAM_COMMEN");
        assertEquals("7,8", request.loanInvoiceIds);
        assertEquals(1700000000000L, request.loanNo);
    }
}
