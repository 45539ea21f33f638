/*
 * Builds the fund record activity against stubbed walletRecords and walletRecordsType answers and
 * inspects each tab's RecordFragment directly, including its adapter data and pageIndex.
 * loadRecords(tab, page) is called straight from the test: page 1 replaces the list, and a higher
 * page appends to it. Answers arrive asynchronously, so each step stubs the records answer before
 * the request and then waits for the adapter size it expects. The drawer and title menu tests
 * click through the views, then check the types sent with the next request and the records shown.
 */
package com.lornera.jubao.ui.account.assets.record;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lornera.jubao.R;
import com.lornera.jubao.view.widget.dialog.CustomPopWindow;

import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Fund records: the first page fills a tab, a further page is added below it, a refresh starts over; the
 * filter drawer's types narrow the records.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class ActAssetRecordActivityTest extends StartPathTest {

    /**
     * Builds a JSON array of count records that all share the given title, with ids title0, title1
     * and so on, so each page can be told apart. For example, page(2, "x") gives ids x0 and x1.
     */
    private static String page(int count, String title) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "" : ",").append("{\"id\":\"").append(title).append(i)
                    .append("\",\"title\":\"").append(title).append("\",\"type\":1,\"status\":1,\"symbol\":1,"
                            + "\"cash\":10.5,\"created_at\":\"2026-12-01 10:00:00\"}");
        }
        return sb.append("]").toString();
    }

    @Before
    public void answers() {
        // The user is signed in before any activity is built.
        signIn("u1", "tok1", "13800000000");
        // postData maps the envelope's data as it stands: the types come as plain JSON
        backend.ok("/account/walletRecordsType", "{\"in\":[{\"id\":\"7\",\"name\":\"充值\",\"status\":false}],"
                + "\"out\":[{\"id\":\"8\",\"name\":\"提现\",\"status\":false}],\"other\":[]}", false);
    }

    /**
     * Looks up a tab among the manager's fragments by its recordType, and fails the test if none
     * matches; tab 0 is the one the tests call all.
     */
    private RecordFragment tab(ActAssetRecordActivity activity, int type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof RecordFragment && ((RecordFragment) f).recordType == type) {
                return (RecordFragment) f;
            }
        }
        throw new AssertionError("no tab " + type);
    }

    @Test
    public void firstPageFillsNextPageAppendsRefreshReplaces() throws Exception {
        backend.ok("/account/walletRecords", page(20, "首页"), true);
        ActAssetRecordActivity activity = Robolectric.buildActivity(ActAssetRecordActivity.class).setup().get();
        RecordFragment all = tab(activity, 0);
        // The first page's 20 records fill the tab on creation, with no explicit loadRecords call.
        waitFor(() -> all.adapter.getData().size() == 20);
        assertEquals("首页", all.adapter.getData().get(0).recordTitle);

        backend.ok("/account/walletRecords", page(5, "次页"), true);
        // Page 2 appends 5 records to the 20, giving 25 with the first page still on top and
        // pageIndex at 2.
        activity.loadRecords(0, 2);
        waitFor(() -> all.adapter.getData().size() == 25);
        assertEquals("首页", all.adapter.getData().get(0).recordTitle);
        assertEquals("次页", all.adapter.getData().get(24).recordTitle);
        assertEquals(2, all.pageIndex);

        backend.ok("/account/walletRecords", page(3, "刷新"), true);
        // Page 1 refreshes: 3 new records replace all 25 and pageIndex returns to 1.
        activity.loadRecords(0, 1);
        waitFor(() -> all.adapter.getData().size() == 3);
        assertEquals("刷新", all.adapter.getData().get(0).recordTitle);
        assertEquals(1, all.pageIndex);
    }

    @Test
    public void aPageAnsweredWithNoRecordsEndsTheListAndARefreshWithNoneEmptiesIt() throws Exception {
        backend.ok("/account/walletRecords", page(20, "首页"), true);
        ActAssetRecordActivity activity = Robolectric.buildActivity(ActAssetRecordActivity.class).setup().get();
        RecordFragment all = tab(activity, 0);
        waitFor(() -> all.adapter.getData().size() == 20);

        PullToRefreshBase<?> pull = all.getView().findViewById(R.id.rv_record_list);
        // A null data with success false leaves page 2 without records.
        backend.ok("/account/walletRecords", null, false);
        activity.loadRecords(0, 2);
        // No change in size is expected here, so the workers are drained instead of polling.
        drainWorkers();
        assertEquals(20, all.adapter.getData().size());
        assertEquals(1, all.pageIndex);
        // The list keeps its 20 records and pageIndex stays 1, while the pull mode drops to
        // PULL_FROM_START, ending the pull for further pages.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, pull.getMode());

        // The same empty answer for page 1 empties the list, and the pull mode goes back to BOTH.
        activity.loadRecords(0, 1);
        waitFor(() -> all.adapter.getData().isEmpty());
        assertEquals(PullToRefreshBase.Mode.BOTH, pull.getMode());
    }

    @Test
    public void drawerListsTheTypesAndAPickedTypeFiltersTheRecords() throws Exception {
        backend.ok("/account/walletRecords", page(2, "资金"), true);
        ActAssetRecordActivity activity = Robolectric.buildActivity(ActAssetRecordActivity.class).setup().get();
        RecordFragment all = tab(activity, 0);
        waitFor(() -> all.adapter.getData().size() == 2);
        activity.findViewById(R.id.ll_title_screen).performClick();
        // Idling lets the drawer lay out its rows before they are read.
        idle();
        RecyclerView types = activity.findViewById(R.id.rv_account_assetrecord_screen);
        List<String> rows = new ArrayList<>();
        // Each row is either a type button or a section heading (tv_screen_in), and whichever the
        // row has is read. Headings for income, expense and other are interleaved with the stubbed
        // types, and other has none.
        for (int i = 0; i < types.getChildCount(); i++) {
            TextView type = types.getChildAt(i).findViewById(R.id.button_screen_type);
            rows.add((type != null ? type : (TextView) types.getChildAt(i).findViewById(R.id.tv_screen_in)).getText().toString());
        }
        assertEquals(Arrays.asList("收入", "充值", "支出", "提现", "其他"), rows);

        // Child 3 is the withdraw type with id "8". After confirm, the request's types field holds
        // just that id.
        types.getChildAt(3).performClick();
        assertTrue(((CheckedTextView) types.getChildAt(3).findViewById(R.id.button_screen_type)).isChecked());
        backend.ok("/account/walletRecords", page(1, "提现"), true);
        activity.findViewById(R.id.tv_title_confirm).performClick();
        waitFor(() -> all.adapter.getData().size() == 1);
        assertEquals("提现", all.adapter.getData().get(0).recordTitle);
        assertEquals("[\"8\"]", backend.sent("/account/walletRecords").path("types").toString());
    }

    @Test
    public void titleMenuSwitchesToTopUpAndWithdrawRecords() throws Exception {
        backend.ok("/account/walletRecords", page(2, "资金"), true);
        ActAssetRecordActivity activity = Robolectric.buildActivity(ActAssetRecordActivity.class).setup().get();
        RecordFragment all = tab(activity, 0);
        waitFor(() -> all.adapter.getData().size() == 2);

        backend.ok("/account/walletRecords", page(3, "充值"), true);
        TextView title = activity.findViewById(R.id.tv_title_mid);
        title.performClick();
        // popWindow is private, so reflection reaches the menu to click its charge item.
        java.lang.reflect.Field menu = ActAssetRecordActivity.class.getDeclaredField("popWindow");
        menu.setAccessible(true);
        View items = ((CustomPopWindow) menu.get(activity)).getPopupWindow().getContentView();
        // Picking the charge item retitles the screen, renames tabs 1 and 2, hides the filter
        // entry and reloads the records with the stubbed top-up page.
        items.findViewById(R.id.asset_record_pop_tv_charge).performClick();

        assertEquals("充值提现记录", title.getText().toString());
        TabLayout tabs = activity.findViewById(R.id.tab_account_assertrecord);
        assertEquals("充值", tabs.getTabAt(1).getText().toString());
        assertEquals("提现", tabs.getTabAt(2).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_title_screen).getVisibility());
        waitFor(() -> all.adapter.getData().size() == 3);
        assertEquals("充值", all.adapter.getData().get(0).recordTitle);
    }
}
