/*
 * Checks the p2p product page inside the home invest tab and the standalone full list, both fed
 * the one-product answer PRODUCTS under key "3001". The first test registers the home answers
 * itself, opens the tab, moves the pager to page 1, checks the row, then clicks the floating title
 * that must start P2PListActivity. The second test signs in, builds P2PListActivity directly and
 * clicks its row to start the product detail. firstRow lays out a list so that its first row
 * exists.
 */
package com.lornera.jubao.ui.investment.p2p;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.ui.investment.p2p.list.P2PListActivity;
import com.lornera.jubao.ui.investment.stable.detail.InvIncomeProductDetailActivity;
import com.lornera.jubao.ui.root.home.AppHomeActivity;
import com.lornera.jubao.util.PreferenceStore;
import com.lornera.jubao.view.widget.PullToRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class P2PInvestTest extends StartPathTest {

    /**
     * This is a single-element array. Both tests read back the title "网贷精选12月", and "p2" is the id
     * expected in the detail intent.
     */
    private static final String PRODUCTS = "[{\"id\":\"p2\",\"invm_proj_name\":\"网贷精选12月\",\"ann_rev_desc\":\"9.00%\","
            + "\"ln_period\":\"12月\",\"share_amt\":\"100\",\"status\":3,\"insurance_rate\":0.2,"
            + "\"no_invest_amount\":80000.0,\"join_activity\":\"\",\"can_crt\":\"0\",\"is_new\":\"0\",\"can_stop\":\"0\"}]";

    /**
     * RecyclerView binds children only during layout, so the list is measured exactly at 1080x1920
     * and laid out before the first child is taken. With an empty adapter this still returns null.
     */
    private static View firstRow(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    @Test
    public void p2pPageShowsTheProductsAndOpensTheFullList() throws Exception {
        // This class has no @Before, so the home screen's preference and answers are set here,
        // together with the p2p answers.
        PreferenceStore.putBoolean("IS_SHOW_PRIVATE", true);
        backend.ok("1003", "{\"update_status\":3}", true)
                .ok("9009", "[]", false)
                .ok("9002", "[]", false)
                .ok("3001", PRODUCTS, false)
                .ok("/project/togetherList", "[]", true);
        AppHomeActivity home = Robolectric.setupActivity(AppHomeActivity.class);
        home.findViewById(R.id.tv_app_main_tab_invest).performClick();
        idle();
        ViewPager pager = home.findViewById(R.id.viewpager_invest_main_content);
        // Page 1 of the invest pager is the one that holds the p2p list.
        pager.setCurrentItem(1);
        idle();
        // The pager's pages sit in the home activity's view tree, so the list is found from the
        // activity.
        RecyclerView list = home.findViewById(R.id.rv_invest_p2p_index);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        View row = firstRow(list);
        assertEquals("网贷精选12月", ((TextView) row.findViewById(R.id.tv_invest_income_list_title)).getText().toString());
        // No smart-invest plan: the "self-chosen" title floats and opens the full list.
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_invest_p2p_index_titlesuspension).getVisibility());
        // The test clicks the floating title itself, not a row, and expects the full list to
        // start.
        home.findViewById(R.id.ll_invest_p2p_index_titlesuspension).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(P2PListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void fullListShowsTheFilteredProductsAndOpensOne() throws Exception {
        signIn("u1", "token-1", "13800000000");
        backend.ok("3001", PRODUCTS, false)
                .ok("9002", "[{\"content\":\"网贷有风险\"}]", false)
                .ok("9009", "[]", false)
                .ok("/project/projectSortList", "[]", true)
                .ok("/project/screening", "[]", true);
        P2PListActivity activity = Robolectric.buildActivity(P2PListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), P2PListActivity.class)).setup().get();
        RecyclerView list = (RecyclerView) ((PullToRefreshRecyclerView) activity.findViewById(R.id.rv_invest_p2p_list))
                .getRefreshableView();
        // The wait checks only the item count, with no null check on the adapter.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        View row = firstRow(list);
        assertEquals("网贷精选12月", ((TextView) row.findViewById(R.id.tv_invest_income_list_title)).getText().toString());
        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InvIncomeProductDetailActivity.class.getName(), next.getComponent().getClassName());
        // The product id "p2" from PRODUCTS must travel to the detail screen under the common
        // extra key.
        assertEquals("p2", next.getStringExtra("INTENT_KEY_PARAM_COMMEN"));
    }
}
