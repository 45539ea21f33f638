/*
 * Tests the fund list fragment, hosted in a plain activity, after a user signs in. A stubbed list
 * with one fund becomes one list row titled with the fund's name. A refusal with code 2001 shows
 * as a toast carrying the server's message. The rows helper counts only fund beans, so header
 * items and a missing adapter do not count as funds.
 */
package com.lornera.jubao.view.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.view.activity.credit.CreditNoticeDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The fund list sub-page (nothing in the app starts it): loads the user's funds and lists them, or shows the refusal. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class JbhInvestFundFragTest extends StartPathTest {

    /**
     * Runs before each test, so the fragment's request has a signed-in user.
     */
    @Before
    public void signInUser() {
        signIn("77", null, "13800000000");
    }

    /**
     * Adds a new fragment to the host activity with commitNow, so its view exists when this
     * returns.
     */
    private JbhInvestFundFrag open() {
        CreditNoticeDetailActivity activity = Robolectric.buildActivity(CreditNoticeDetailActivity.class,
                new Intent().putExtra("title", "t").putExtra("content", "c")).setup().get();
        JbhInvestFundFrag frag = new JbhInvestFundFrag();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, frag).commitNow();
        return frag;
    }

    @Test
    public void listsTheFunds() throws Exception {
        backend.ok("", "{\"content\":[{\"id\":\"1\",\"prod_id\":\"9\",\"name\":\"Fund A\",\"seven_day_rate\":\"3.20\","
                + "\"mount_million\":\"0.85\",\"purchase_amount\":\"100\"}]}", true);
        JbhInvestFundFrag frag = open();
        final ListView list = ((PullToRefreshListView) frag.getView().findViewById(R.id.inv_found_lv)).getRefreshableView();
        // rows returns -1 until an adapter is set, so this wait also covers the adapter arriving.
        waitFor(() -> rows(list.getAdapter()) == 1);
        assertEquals(1, rows(list.getAdapter()));
        // Through the ListView the adapter includes its header views, so the first fund sits at
        // position getHeaderViewsCount().
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("Fund A", ((TextView) row.findViewById(R.id.inv_fund_listitem_tv_title)).getText().toString());
    }

    @Test
    public void showsTheRefusal() throws Exception {
        backend.answer("", "2001", "请先开通基金账户", null, true);
        open();
        waitFor(() -> "请先开通基金账户".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请先开通基金账户", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Counts items that are InvFundProfile.Content beans; returns -1 when there is no adapter and
     * 0 when it holds only headers or no funds.
     */
    private static int rows(ListAdapter adapter) {
        if (adapter == null) {
            return -1;
        }
        int n = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof com.lornera.jubao.beans.InvFundProfile.Content) {
                n++;
            }
        }
        return n;
    }
}
