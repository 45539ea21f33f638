/*
 * Two Robolectric tests for the my-investments list. One loads the screen against canned
 * order-list answers and checks the header totals; it waits for the amount text because the list
 * answer arrives asynchronously. The other binds the list adapter directly to show that a recycled
 * row resets its labels.
 */
package com.lornera.jubao.ui.investment.stable.order.index;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.beans.InvMyInvestOrderBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class StableOrderActivityTest extends StartPathTest {

    @Test
    public void myInvestmentsShowTheHeldTotals() throws Exception {
        signIn("u1", "token-1", "13800000000");
        // assets holds the header totals; orders is empty, so only the header is exercised.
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
        // 12345.678 shows as 12,345.67, so the amount is cut to two places with grouping rather
        // than rounded up to .68; 88.5 is padded to 88.50.
        assertEquals("12,345.67", amount.getText().toString());
        assertEquals("88.50", interest.getText().toString());
    }

    @Test
    public void aRowReusedAfterAnInsuranceRowShowsItsOwnLabels() {
        InvMyInvestOrderBean insurance = new InvMyInvestOrderBean();
        insurance.productType = 6;
        insurance.insureOrderTotal = 1000.0;
        insurance.insurePreTermAnnRate = "4.5%";
        InvMyInvestOrderBean fixed = new InvMyInvestOrderBean();
        fixed.productType = 1;
        fixed.sharesAmt = 500.0;
        fixed.isCanXT = 0;
        // Two beans in one adapter: position 0 has productType 6 and position 1 has productType 1.
        StableOrderListAdapter adapter = new StableOrderListAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(insurance, fixed), 1);
        // One holder is created with the view type of position 0 and bound to both positions, as a
        // RecyclerView may do when it recycles a row.
        RecyclerView.ViewHolder row = adapter.createViewHolder(
                new FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        assertEquals("保单价值(元)", label(row, R.id.tv_myinvest_list_principal_name));
        // The list recycles the same row for the fixed-income order.
        adapter.bindViewHolder(row, 1);
        // After rebinding, both labels must be the fixed-income ones, so binding has to set them
        // on every pass, not only in the insurance case.
        assertEquals("投资本金(元)", label(row, R.id.tv_myinvest_list_principal_name));
        assertEquals("预期收益(元)", label(row, R.id.tv_myinvest_list_interest_name));
    }

    /**
     * Reads a label's text from the row's item view.
     */
    private static String label(RecyclerView.ViewHolder row, int id) {
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }
}
