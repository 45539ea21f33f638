/*
 * Tests the fund records screen opened with a "type" extra: the tab for that type sends the
 * records request with it and formats each amount by the record's custom_type. The first test
 * checks the request fields, the single list decoration and the signs on each amount. The second
 * checks that a record without custom_type shows no sign.
 */
package com.belvolia.jubao.jinjiao.ui.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belvolia.jubao.ModulesTestEnv;
import com.belvolia.jubao.jinjiao.R;
import com.belvolia.jubao.jinjiao.ui.RecyclerView.JjRefreshRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Fund records: the tab given by "type" loads its kind of records, signed and coloured by kind. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JJRecordActivityTest {

    @Before
    public void setUp() throws Exception {
        ModulesTestEnv.setUp(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        ModulesTestEnv.tearDown();
    }

    @Test
    public void tabLoadsItsRecordsWithMonthHeaders() throws Exception {
        // A custom_type 1 record of 1000 and a custom_type 2 record of 1050.5, which the rows must
        // show as an outgoing and an incoming amount.
        ModulesTestEnv.answer("/account/goldWalletRecords", "[{\"title\":\"转账\",\"custom_type\":1,\"cash\":1000,"
                + "\"created_at\":\"2026-11-02 10:00:00\",\"bank_msg\":\"成功\"},{\"title\":\"兑付\",\"custom_type\":2,"
                + "\"cash\":1050.5,\"created_at\":\"2026-12-01 09:00:00\"}]");
        // Type 1 selects the fragment read below as getFrag(1); 100 ms of idling lets it request
        // and bind.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JJRecordActivity.class).putExtra("type", 1);
        JJRecordActivity activity = Robolectric.buildActivity(JJRecordActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        String sent = String.join("|", ModulesTestEnv.sent("/account/goldWalletRecords"));
        // The type-1 request must carry both custom_type 1 and businessType 1.
        assertTrue(sent, sent.contains("\"custom_type\":1") && sent.contains("\"businessType\":1"));
        View page = activity.getFrag(1).getView();
        RecyclerView rows = ((JjRefreshRecyclerView) page.findViewById(R.id.rv_record_list)).getRefreshableView();
        // Exactly one item decoration is expected, so adding it twice would fail here.
        assertEquals(1, rows.getItemDecorationCount());
        // custom_type 1 gets a minus and custom_type 2 a plus, each with grouping and two
        // decimals.
        assertEquals("-1,000.00元", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_account_record_value)).getText().toString());
        assertEquals("+1,050.50元", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_account_record_value)).getText().toString());
    }

    @Test
    public void recordWithoutTypeShowsTheBareAmount() throws Exception {
        // The record has no custom_type key.
        ModulesTestEnv.answer("/account/goldWalletRecords", "[{\"title\":\"转账\",\"cash\":1000,"
                + "\"created_at\":\"2026-11-02 10:00:00\"}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JJRecordActivity.class).putExtra("type", 1);
        JJRecordActivity activity = Robolectric.buildActivity(JJRecordActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        RecyclerView rows = ((JjRefreshRecyclerView) activity.getFrag(1).getView().findViewById(R.id.rv_record_list)).getRefreshableView();
        // Without custom_type the amount is shown with no sign but is still grouped and to two
        // decimals.
        assertEquals("1,000.00元", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_account_record_value)).getText().toString());
    }
}
