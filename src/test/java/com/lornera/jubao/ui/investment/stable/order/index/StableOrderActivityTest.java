package com.lornera.jubao.ui.investment.stable.order.index;

import android.content.Intent;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class StableOrderActivityTest extends StartPathTest {

    @Test
    public void myInvestmentsShowTheHeldTotals() throws Exception {
        signIn("u1", "token-1", "13800000000");
        backend.ok("/order/list", "{\"assets\":{\"cur_amt\":\"12345.678\",\"cur_interest\":88.5},"
                        + "\"orders\":[],\"page\":1,\"count\":0}", true)
                .ok("/order/orderScreeningList", "[]", true)
                .ok("9002", "[]", false);
        // The route "/account/myinvest" opens this screen with no extras.
        StableOrderActivity activity = Robolectric.buildActivity(StableOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StableOrderActivity.class)).setup().get();
        TextView amount = activity.findViewById(R.id.tv_myinvest_totalamt);
        TextView interest = activity.findViewById(R.id.tv_myinvest_totalinterest);
        waitFor(() -> amount.getText().length() > 0);
        assertEquals("12,345.67", amount.getText().toString());
        assertEquals("88.50", interest.getText().toString());
    }
}
