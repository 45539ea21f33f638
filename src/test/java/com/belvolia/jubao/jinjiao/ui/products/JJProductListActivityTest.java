/*
 * Checks the product list screen: first load with its tip text, the pull mode chosen from page
 * size, the loading dialog, an annual-rate filter that reloads the list, and a server error code
 * shown as a toast. setUp puts three JbhTestServices services into ModulesTestEnv, a filter, a
 * sort loader and a tip whose text is "新品上线", before any activity is built. Each test then
 * registers the list answer and builds the activity.
 */
package com.belvolia.jubao.jinjiao.ui.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvolia.jubao.JbhTestServices;
import com.belvolia.jubao.ModulesTestEnv;
import com.belvolia.jubao.jinjiao.R;
import com.belvolia.jubao.jinjiao.ui.RecyclerView.JjRefreshRecyclerView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JJProductListActivityTest {

    @Before
    public void setUp() throws Exception {
        ModulesTestEnv.setUp(RuntimeEnvironment.getApplication());
        ModulesTestEnv.putService(new JbhTestServices.Filter());
        ModulesTestEnv.putService(new JbhTestServices.SortLoader());
        ModulesTestEnv.putService(new JbhTestServices.Tip("新品上线"));
    }

    @After
    public void tearDown() throws Exception {
        ModulesTestEnv.tearDown();
    }

    /**
     * Builds a JSON array of count products with ids p0, p1 and so on, all with the given status;
     * the comma is added before every element but the first, so products(2, 4) yields two objects
     * and one comma, and products(0, s) yields "[]".
     */
    private static String products(int count, int status) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < count; i++) {
            if (i > 0) sb.append(',');
            sb.append("{\"id\":\"p").append(i).append("\",\"projectName\":\"金交").append(i)
                    .append("号\",\"annualYield\":\"6.5%\",\"inPeriod\":\"90天\",\"shareAmount\":10000,\"project_status\":")
                    .append(status).append('}');
        }
        return sb.append(']').toString();
    }

    @Test
    public void showsProductsTipAndFiltersByMenu() throws Exception {
        ModulesTestEnv.answer("/project/goldProjectList", products(10, 4));
        JJProductListActivity activity = Robolectric.buildActivity(JJProductListActivity.class).setup().get();
        final TextView tip = activity.findViewById(R.id.jj_tv_invest_tip);
        // The tip is shown asynchronously, so the test idles until it is visible before reading
        // anything.
        ModulesTestEnv.idleUntil(() -> tip.getVisibility() == View.VISIBLE);

        assertEquals("新品上线", tip.getText().toString());
        JjRefreshRecyclerView refresh = activity.findViewById(R.id.rv_product_list);
        RecyclerView list = refresh.getRefreshableView();
        assertEquals(10 + 1, list.getAdapter().getItemCount()); // 10 rows + footer
        TextView title = list.getChildAt(0).findViewById(R.id.tv_invest_jj_index_item_title);
        assertEquals("金交0号", title.getText().toString());
        // a full page (10) keeps pull-up on
        assertEquals(PullToRefreshBase.Mode.BOTH, refresh.getMode());
        // The first list request must carry the uid "u100" supplied through the test environment.
        assertTrue(ModulesTestEnv.sent("/project/goldProjectList").get(0).contains("\"uid\":\"u100\""));
        // the module's loading dialog was shown for the request and is gone again
        android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getShownDialogs().get(0);
        // The dialog is recognised as the loading one by the base module's progress bar inside it,
        // and it must already be dismissed.
        assertTrue(loading.findViewById(com.belvolia.jubao.base.R.id.base_pb_loading) != null);
        assertTrue(!loading.isShowing());

        // the annual-rate menu: pick its second cell, the list reloads with that filter
        ModulesTestEnv.answer("/project/goldProjectList", products(3, 4));
        activity.findViewById(R.id.menuBtn_filter_annrev).findViewById(
                com.belvolia.jubao.base.R.id.menuBtn_wrapper).performClick();
        // The filter menu opens as a PopupWindow, taken as the latest one recorded by the
        // application shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView cells = popup.getContentView().findViewById(com.belvolia.jubao.base.R.id.listview_app_menu_list);
        // Passes no view, position 1 and id 1, which picks the second cell.
        cells.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        String last = ModulesTestEnv.sent("/project/goldProjectList").get(1);
        // The second request carries filter_annrev "1" from the picked cell.
        assertTrue(last, last.contains("\"filter_annrev\":\"1\""));
        assertEquals(3 + 1, list.getAdapter().getItemCount());
        // 3 rows are less than a full page, so pull-up is turned off and only pull from start
        // remains.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, refresh.getMode());
    }

    @Test
    public void serverErrorCodeShowsItsMessage() throws Exception {
        // The four-argument answer gives error code 2001 with a message and null data; the screen
        // must toast that message.
        ModulesTestEnv.answer("/project/goldProjectList", 2001, "系统繁忙", null);
        Robolectric.buildActivity(JJProductListActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("系统繁忙", ShadowToast.getTextOfLatestToast());
    }
}
