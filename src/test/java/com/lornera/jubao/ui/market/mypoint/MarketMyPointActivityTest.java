/*
 * Robolectric tests for the points screen, run against canned backend answers keyed by service
 * code. Each test signs in, registers answers for the balance call (7001) and the record call
 * (7002), builds the activity, then polls with waitFor because the screen fills itself after the
 * calls answer. Record rows are checked by creating and binding view holders straight from the
 * RecyclerView's adapter. The exchange test also drives the result round trip: a title-bar click
 * starts the club page for a result, and delivering that result reloads the balance and sends a
 * broadcast.
 */
package com.lornera.jubao.ui.market.mypoint;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belvolia.jubao.base.bean.WebViewSettingModel;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My points: balance, frozen points and the record list; exchanging in the club. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class MarketMyPointActivityTest extends StartPathTest {

    /**
     * Reads the text of a TextView inside a bound row; a missing id gives a NullPointerException
     * and an id of another view type a ClassCastException.
     */
    private static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void showsBalanceAndRecords() throws Exception {
        signIn("u1", "tok1", "13800000000");
        // The balance answer carries 1200 available and 5 frozen, which the assertions expect as
        // "1200" and as the frozen-points label "冻结积分:5".
        backend.ok("7001", "{\"enable_score\":1200,\"freeze_score\":5}", true)
                // the records come as JSON text inside the answer (the client parses them without decrypting)
                .ok("7002", new ObjectMapper().writeValueAsString("[{\"TYPE\":1,\"score\":30,\"created_at\":\"2026-12-01\",\"remark\":\"签到奖励\",\"status\":2},"
                        + "{\"TYPE\":2,\"score\":100,\"created_at\":\"2026-12-02\",\"remark\":\"兑换提现券\",\"status\":3}]"), false);
        MarketMyPointActivity points = Robolectric.buildActivity(MarketMyPointActivity.class).setup().get();
        TextView balance = points.findViewById(R.id.tv_market_mypoint_summary_value);
        // Waits until the 7001 answer has been written into the balance view; contentEquals
        // compares the CharSequence directly.
        waitFor(() -> "1200".contentEquals(balance.getText()));
        assertEquals("冻结积分:5", ((TextView) points.findViewById(R.id.tv_market_mypoint_freeze_score)).getText().toString());

        RecyclerView list = points.findViewById(R.id.listview_market_mypoint_detail);
        // Two records were answered, so waiting for at least two items means both arrived before
        // any row is bound.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Holders are created and bound by hand rather than read from laid-out children, so row 0
        // is rendered even though the list was never measured.
        RecyclerView.ViewHolder first = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(first, 0);
        assertEquals("签到奖励", text(first, R.id.tv_market_mypoint_list_name));
        // TYPE 1 with score 30 shows as the gain "+30", and status 2 shows the text for a
        // successful claim.
        assertEquals("+30", text(first, R.id.tv_market_mypoint_list_value));
        assertEquals("领取成功", text(first, R.id.tv_market_mypoint_list_status));
        RecyclerView.ViewHolder second = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(second, 1);
        // TYPE 2 with score 100 shows as the spending "-100", and status 3 shows the text for a
        // failed exchange.
        assertEquals("-100", text(second, R.id.tv_market_mypoint_list_value));
        assertEquals("兑换失败", text(second, R.id.tv_market_mypoint_list_status));
    }

    @Test
    public void exchangeOpensTheClubAndReloadsOnReturn() throws Exception {
        signIn("u1", "tok1", "13800000000");
        backend.ok("7001", "{\"enable_score\":1200,\"freeze_score\":0}", true)
                .ok("7002", new ObjectMapper().writeValueAsString("[]"), false)
                .ok("5305", "{\"url\":\"http://127.0.0.1/club\"}", true);
        MarketMyPointActivity points = Robolectric.buildActivity(MarketMyPointActivity.class).setup().get();
        TextView balance = points.findViewById(R.id.tv_market_mypoint_summary_value);
        waitFor(() -> "1200".contentEquals(balance.getText()));
        // The title bar's right button is the exchange entry; with the 5305 answer it starts the
        // club page for a result.
        points.findViewById(R.id.tv_app_titlebar_right).performClick();
        waitFor(() -> shadowOf(points).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult club = shadowOf(points).getNextStartedActivityForResult();
        // The result delivered later arrives with this request code of 1.
        assertEquals(1, club.requestCode);
        assertEquals("http://127.0.0.1/club",
                ((WebViewSettingModel) club.intent.getSerializableExtra("INTENT_KEY_PARAM_COMMEN")).url);

        // points spent in the club show when coming back, and other screens are told
        backend.ok("7001", "{\"enable_score\":900,\"freeze_score\":0}", true);
        // Delivering RESULT_OK reloads the balance, which now picks up the second 7001 answer of
        // 900.
        shadowOf(points).receiveResult(club.intent, Activity.RESULT_OK, null);
        waitFor(() -> "900".contentEquals(balance.getText()));
        // Any broadcast carrying the user-dirty action passes; how many were sent is not checked.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.lornera.jubao.view.user.dirty".equals(i.getAction())));
    }

    @Test
    public void aSpendingRecordWithoutAStatusStillShows() throws Exception {
        signIn("u1", "tok1", "13800000000");
        // This record has no status field at all, so the row must be bound without one.
        backend.ok("7001", "{\"enable_score\":1200,\"freeze_score\":0}", true)
                .ok("7002", new ObjectMapper().writeValueAsString("[{\"TYPE\":2,\"score\":50,\"created_at\":\"2026-12-03\",\"remark\":\"兑换话费\"}]"), false);
        MarketMyPointActivity points = Robolectric.buildActivity(MarketMyPointActivity.class).setup().get();
        RecyclerView list = points.findViewById(R.id.listview_market_mypoint_detail);
        // Also requiring the 7002 call keeps the wait from passing on items that were present
        // before the record call answered.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 1 && backend.called("7002"));
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        assertEquals("兑换话费", text(row, R.id.tv_market_mypoint_list_name));
        // A spending of 50 still gets its minus sign when the status is missing.
        assertEquals("-50", text(row, R.id.tv_market_mypoint_list_value));
    }
}
