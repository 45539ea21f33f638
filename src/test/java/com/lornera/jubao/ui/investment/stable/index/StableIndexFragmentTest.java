/*
 * Walks the stable investment page inside the home screen. openStablePage stubs the startup and
 * stable-page answers, builds the home screen, switches to the invest tab and waits for the rookie
 * title. One test follows the rookie zone to the product list. The other follows a quick-invest
 * entry to the aggregation list, stubs and builds that list, and follows its first product to the
 * detail screen. firstRow gives each RecyclerView a real size so its rows exist to be read and
 * clicked.
 */
package com.lornera.jubao.ui.investment.stable.index;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.ui.investment.stable.aggregation.AggregationActivity;
import com.lornera.jubao.ui.investment.stable.detail.InvIncomeProductDetailActivity;
import com.lornera.jubao.ui.investment.stable.list.ProductListActivity;
import com.lornera.jubao.ui.root.home.AppHomeActivity;
import com.lornera.jubao.util.PreferenceStore;
import com.lornera.jubao.view.widget.PullToRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class StableIndexFragmentTest extends StartPathTest {

    /**
     * Under Robolectric a RecyclerView creates no child views until it is measured and laid out.
     * The exact 1080×1920 pass makes getChildAt(0) the first visible item instead of null.
     */
    private static View firstRow(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    /** The home screen's invest tab opens on the stable page. */
    private AppHomeActivity openStablePage() throws Exception {
        // The preference is stored before the home screen is set up, so it is already in place
        // when that screen starts.
        PreferenceStore.putBoolean("IS_SHOW_PRIVATE", true);
        // The rapid-invest answer holds exactly one entry, e1; the quick-invest test waits for
        // that count and clicks that entry.
        backend.ok("1003", "{\"update_status\":3}", true)
                .ok("9009", "[]", false)
                .ok("9002", "[]", false)
                .ok("/project/noviceExclusive", "{\"title\":\"新手专享\",\"projectYield\":\"10.00%\","
                        + "\"Describe\":\"限投一次\",\"hotWords\":\"100元起投\"}", true)
                .ok("/project/rapidInvestList", "{\"title\":\"快速投资\",\"list\":[{\"id\":\"e1\","
                        + "\"conditionsOne\":\"3个月\",\"conditionsTwo\":\"7%以上\"}]}", true)
                .ok("/project/goldProjectListType", "[]", true);
        AppHomeActivity home = Robolectric.setupActivity(AppHomeActivity.class);
        // Switching tabs and idling lets the stable page attach and send its requests. The wait
        // below then holds until the novice answer has filled the rookie title.
        home.findViewById(R.id.tv_app_main_tab_invest).performClick();
        idle();
        TextView rookie = home.findViewById(R.id.tv_invest_stable_index_rookie_title);
        waitFor(() -> "新手专享".contentEquals(rookie.getText()));
        return home;
    }

    @Test
    public void stablePageShowsTheRookieZoneAndOpensItsList() throws Exception {
        AppHomeActivity home = openStablePage();
        // The rookie zone's first info line shows projectYield as sent.
        assertEquals("10.00%", ((TextView) home.findViewById(R.id.tv_invest_stable_index_rookie_info1)).getText().toString());
        home.findViewById(R.id.llayout_invest_stable_index_rookie).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), next.getComponent().getClassName());
        // The rookie zone opens the product list for type 3. The -1 default makes a missing extra
        // fail the check.
        assertEquals(3, next.getIntExtra("productType", -1));
    }

    @Test
    public void aQuickInvestEntryOpensItsProducts() throws Exception {
        AppHomeActivity home = openStablePage();
        RecyclerView entries = home.findViewById(R.id.rv_invest_stable_index_entry);
        // The entry list fills asynchronously, so its count is polled until the single entry is
        // present.
        waitFor(() -> entries.getAdapter().getItemCount() == 1);
        firstRow(entries).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AggregationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("e1", next.getStringExtra("INTENT_KEY_PARAM_COMMEN"));

        // This is stubbed only now because the aggregation screen is built from the captured
        // intent just below and loads e1's products as it starts.
        backend.ok("/project/projectAggregationList", "[{\"id\":\"p5\",\"invm_proj_name\":\"稳盈90天\","
                + "\"ann_rev_desc\":\"7.20%\",\"ln_period\":\"90天\",\"share_amt\":\"100\",\"status\":3,"
                + "\"insurance_rate\":0.3,\"no_invest_amount\":9000.0,\"join_activity\":\"\"}]", true);
        AggregationActivity list = Robolectric.buildActivity(AggregationActivity.class, next).setup().get();
        // The pull-to-refresh wrapper is unwrapped to the inner RecyclerView that holds the
        // product rows.
        RecyclerView products = (RecyclerView) ((PullToRefreshRecyclerView)
                list.findViewById(R.id.rv_app_view_recylerview)).getRefreshableView();
        // Both the request and at least one adapter item are required, so the row read below comes
        // from this answer.
        waitFor(() -> backend.called("/project/projectAggregationList") && products.getAdapter().getItemCount() >= 1);
        View row = firstRow(products);
        assertEquals("稳盈90天", ((TextView) row.findViewById(R.id.tv_invest_income_list_title)).getText().toString());
        row.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(InvIncomeProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The row opens the detail with its product id p5 in the common extra.
        assertEquals("p5", detail.getStringExtra("INTENT_KEY_PARAM_COMMEN"));
    }
}
