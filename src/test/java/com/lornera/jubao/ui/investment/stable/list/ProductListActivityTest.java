/*
 * Checks the fixed-income product list, type 1. open signs in, stubs the sort list and two startup
 * keys, and starts the screen. Each test stubs the product key 3001 first: either with one product
 * whose title must reach the first row, or with an error code whose message must appear as a
 * toast.
 */
package com.lornera.jubao.ui.investment.stable.list;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class ProductListActivityTest extends StartPathTest {

    private static final String PRODUCTS = "[{\"id\":\"p1\",\"invm_proj_name\":\"稳盈30天\",\"ann_rev_desc\":\"6.50%\","
            + "\"ln_period\":\"30天\",\"share_amt\":\"100\",\"status\":3,\"insurance_rate\":0.5,"
            + "\"no_invest_amount\":5000.0,\"join_activity\":\"\",\"can_crt\":\"0\",\"is_new\":\"0\",\"can_stop\":\"0\"}]";

    /** Starts the list as the stable index's "more" row does, for fixed-income products (type 1). */
    private ProductListActivity open() {
        signIn("u1", "token-1", "13800000000");
        backend.ok("/project/projectSortList", "[]", true)
                .ok("9002", "[]", false)
                .ok("9009", "[]", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class)
                .putExtra("productType", 1).putExtra("productTypeName", "定期");
        return Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();

    }

    /**
     * The refreshable view is the inner ListView, whose adapter count includes header and footer
     * views.
     */
    private static ListView list(ProductListActivity activity) {
        PullToRefreshListView refresh = activity.findViewById(R.id.listview_invest_income_list);
        return refresh.getRefreshableView();
    }

    @Test
    public void fixedIncomeListShowsTheProductsTheServerSent() throws Exception {
        backend.ok("3001", PRODUCTS, false);
        ProductListActivity activity = open();
        ListView listView = list(activity);
        // A product row exists only when the count exceeds the header plus footer views; a
        // non-null adapter holding only those would not be enough.
        waitFor(() -> listView.getAdapter() != null && listView.getAdapter().getCount() > listView.getHeaderViewsCount()
                + listView.getFooterViewsCount());
        ListAdapter adapter = listView.getAdapter();
        // Headers come first in the adapter, so position getHeaderViewsCount() is the first
        // product row.
        View row = adapter.getView(listView.getHeaderViewsCount(), null, listView);
        assertEquals("稳盈30天", ((TextView) row.findViewById(R.id.tv_invest_income_list_title)).getText().toString());
    }

    @Test
    public void aServerErrorIsShownAsItsMessage() throws Exception {
        // The error answer carries code 1005, a message and no body. The wait passes once that
        // message is the latest toast.
        backend.answer("3001", "1005", "产品列表维护中", null, false);
        open();
        waitFor(() -> "产品列表维护中".equals(ShadowToast.getTextOfLatestToast()));
    }
}
