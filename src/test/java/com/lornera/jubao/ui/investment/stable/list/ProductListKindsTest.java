/*
 * Exercises the product list screen for transfers (type 4), insurance (type 5) and types 8 and 9.
 * Each kind is loaded from its own key and drawn with its own row layout. open starts the screen
 * for a type. firstRow waits for a data row, clicks it and returns it, so a test can read both its
 * text and the intent the click queued. The last two tests detach and reattach the list page twice
 * while the server fails, then use rows to check that the kept products still show once, for
 * insurance and for fixed income.
 */
package com.lornera.jubao.ui.investment.stable.list;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.ui.investment.stable.detail.InvIncomeProductDetailActivity;
import com.lornera.jubao.ui.investment.transfer.detail.InvTransferProductDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The product list host for the kinds with their own page: transfers, insurance, types 8 and 9. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class ProductListKindsTest extends StartPathTest {

    /**
     * A single product p8, served on key 3001 for types 8 and 9 and for the fixed-income rebuild
     * test.
     */
    private static final String PRODUCTS = "[{\"id\":\"p8\",\"invm_proj_name\":\"稳盈180天\",\"ann_rev_desc\":\"7.50%\","
            + "\"ln_period\":\"180天\",\"share_amt\":\"100\",\"status\":3,\"insurance_rate\":0.5,"
            + "\"no_invest_amount\":5000.0,\"join_activity\":\"\",\"can_crt\":\"0\",\"is_new\":\"0\",\"can_stop\":\"0\"}]";

    /** Starts the list as the stable index's rows do: the product type and its name. */
    private ProductListActivity open(int type) {
        // The stubs match ProductListActivityTest's open; only the product type differs between
        // tests, and the type name is a fixed label.
        signIn("u1", "token-1", "13800000000");
        backend.ok("/project/projectSortList", "[]", true)
                .ok("9002", "[]", false)
                .ok("9009", "[]", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class)
                .putExtra("productType", type).putExtra("productTypeName", "产品");
        return Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
    }

    /** Waits for the first row of the list and returns it with its position. */
    private static View firstRow(ProductListActivity activity, int listId) throws Exception {
        // The list id is a parameter because type 9 draws its rows in a different list from the
        // other kinds.
        ListView list = ((PullToRefreshListView) activity.findViewById(listId)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        ListAdapter adapter = list.getAdapter();
        // Headers come first in the adapter, so this position is the first data row.
        int position = list.getHeaderViewsCount();
        View row = adapter.getView(position, null, list);
        // performItemClick runs the list's item click listener as a tap would, so the screen's
        // navigation happens before the test reads the started intent.
        list.performItemClick(row, position, adapter.getItemId(position));
        return row;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.tv_invest_income_list_title)).getText().toString();
    }

    /**
     * Rows for types 8 and 9 are read through this title id instead of the income list title used
     * for transfers.
     */
    private static String stableTitle(View row) {
        return ((TextView) row.findViewById(R.id.tv_invest_stable_index_item_title)).getText().toString();
    }

    @Test
    public void transferListOpensATransfer() throws Exception {
        // The transfer row is expected to show display_name as its title and to open the detail
        // for id t1.
        backend.ok("8001", "[{\"id\":\"t1\",\"display_name\":\"转让产品A\",\"ln_period\":\"30\",\"ann_rev\":\"6.5%\","
                + "\"percentage\":0.3,\"share_amt\":\"950\",\"join_activity\":\"\",\"status\":1}]", false);
        ProductListActivity activity = open(4);
        View row = firstRow(activity, R.id.listview_invest_income_list);
        assertEquals("转让产品A", title(row));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InvTransferProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("t1", next.getStringExtra("INTENT_KEY_PARAM_COMMEN"));
    }

    @Test
    public void insuranceListShowsTheInsurersProducts() throws Exception {
        // Insurance rows show product_name and yield_rate in their own layout. This test reads
        // them without clicking.
        backend.ok("/insurance/products", "[{\"product_id\":\"i1\",\"product_name\":\"安心保\",\"yield_rate\":\"4.5%\","
                + "\"invest_term\":\"1年\",\"starting_amount\":\"1000\"}]", true);
        ProductListActivity activity = open(5);
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listview_invest_income_list)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("安心保", ((TextView) row.findViewById(R.id.tv_invest_insure_list_name)).getText().toString());
        assertEquals("4.5%", ((TextView) row.findViewById(R.id.tv_invest_insure_list_rate)).getText().toString());
    }

    @Test
    public void typeEightListOpensAProduct() throws Exception {
        backend.ok("3001", PRODUCTS, false);
        ProductListActivity activity = open(8);
        View row = firstRow(activity, R.id.listview_invest_income_list);
        assertEquals("稳盈180天", stableTitle(row));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InvIncomeProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p8", next.getStringExtra("INTENT_KEY_PARAM_COMMEN"));
    }

    @Test
    public void typeNineListOpensAProduct() throws Exception {
        backend.ok("3001", PRODUCTS, false);
        ProductListActivity activity = open(9);
        // Type 9 shares the p8 data with type 8, but its rows live in the hexin list and still
        // open the same detail.
        View row = firstRow(activity, R.id.listview_invest_income_hexin_list);
        assertEquals("稳盈180天", stableTitle(row));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InvIncomeProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p8", next.getStringExtra("INTENT_KEY_PARAM_COMMEN"));
    }

    private static int rows(ProductListActivity activity) {
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listview_invest_income_list)).getRefreshableView();
        // Only data rows are counted, and the result is 0 before an adapter is set, so waitFor can
        // poll it from the moment the screen starts.
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Shows one row, then has the server fail while the list page is taken off and put back twice:
     * the first comeback's reload fails and leaves the page at 1, so the second one restores the kept rows.
     */
    private int rowsAfterRebuildsWithFailingReloads(int type, String key, boolean encrypted) throws Exception {
        ProductListActivity activity = open(type);
        waitFor(() -> rows(activity) == 1);
        // From here on every answer on the key is an error, so each reload triggered by a reattach
        // fails.
        backend.answer(key, "1005", "维护中", null, encrypted);
        FragmentManager fm = activity.getSupportFragmentManager();
        // The list page is the fragment held in root_invest_product_list.
        Fragment page = fm.findFragmentById(R.id.root_invest_product_list);
        for (int i = 1; i <= 2; i++) {
            // commitNow applies each detach and attach immediately, so every pass tears down and
            // rebuilds the page before the wait.
            fm.beginTransaction().detach(page).commitNow();
            fm.beginTransaction().attach(page).commitNow();
            final int failures = i;
            // The toast count is cumulative, so pass i waits for i failures. failures copies i
            // because the lambda needs an effectively final value.
            waitFor(() -> ShadowToast.shownToastCount() == failures);
        }
        // The expected result is 1: zero would mean the kept rows were lost, and two that they
        // were added again.
        return rows(activity);
    }

    @Test
    public void insuranceListRestoredAfterAFailedReloadShowsEachRowOnce() throws Exception {
        backend.ok("/insurance/products", "[{\"product_id\":\"i1\",\"product_name\":\"安心保\"}]", true);
        // The insurance key is answered with the encrypted flag set, as in its success stub.
        assertEquals(1, rowsAfterRebuildsWithFailingReloads(5, "/insurance/products", true));
    }

    @Test
    public void fixedIncomeListRestoredAfterAFailedReloadShowsEachRowOnce() throws Exception {
        backend.ok("3001", PRODUCTS, false);
        // Key 3001 is answered unencrypted, matching its success stub.
        assertEquals(1, rowsAfterRebuildsWithFailingReloads(1, "3001", false));
    }
}
