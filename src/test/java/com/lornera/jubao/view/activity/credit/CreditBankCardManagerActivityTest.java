/*
 * Checks that the bank card manager screen, built with no extras, loads the user's cards from
 * 7000209 and lists each one. The answer is queued before the activity is built so the first load
 * receives it, and the request must carry the signed-in id u100.
 */
package com.lornera.jubao.view.activity.credit;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lornera.jubao.R;
import com.lornera.jubao.beans.credit.BankCardInfoPojo;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Bank card manager: the user's bound cards from the credit server (7000209). */
public class CreditBankCardManagerActivityTest extends CreditScreenTest {

    @Test
    public void listsTheBoundCards() throws Exception {
        server.answer("7000209", "{\"success\":true,\"errCode\":\"0000\",\"data\":{\"bankCardInfoPojo\":["
                + "{\"branchName\":\"招商银行\",\"account\":\"6225880012345678\",\"isMainCard\":\"1\",\"bankLogoColor\":\"1\"}]}}");
        CreditBankCardManagerActivity screen = Robolectric.buildActivity(CreditBankCardManagerActivity.class).setup().get();

        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listview_credit_bankcardlist)).getRefreshableView();
        // The cards arrive asynchronously, so the test polls until an adapter exists and holds a
        // card rather than asserting straight after setup.
        CreditScreens.waitFor(() -> list.getAdapter() != null && cards(list.getAdapter()) > 0);
        assertEquals(1, cards(list.getAdapter()));
        assertEquals("u100", server.calls.get(0).getJSONObject("busiObject").optString("userId"));
    }

    /**
     * Counts only BankCardInfoPojo items, so rows of any other type are skipped; an empty adapter
     * gives 0.
     */
    private static int cards(ListAdapter adapter) {
        int n = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof BankCardInfoPojo) {
                n++;
            }
        }
        return n;
    }
}
