/*
 * Builds the smart-invest list activity against a one-item "/project/togetherList" answer and
 * checks that the first row shows that plan's name.
 */
package com.lornera.jubao.ui.investment.p2p.collective;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class CollectiveViewActivityTest extends StartPathTest {

    @Test
    public void smartInvestListShowsTheCollectivesTheServerSent() throws Exception {
        backend.ok("/project/togetherList", "[{\"id\":7,\"together_name\":\"智投计划A\",\"rate_describe\":\"8.00%\","
                + "\"day\":90,\"no_invest_amount\":20000.0,\"repay_mode\":\"到期还本\",\"process\":0.4}]", true)
                .ok("9002", "[]", false);
        // As the p2p index's "more" row opens it.
        CollectiveViewActivity activity = Robolectric.buildActivity(CollectiveViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CollectiveViewActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_invest_collective);
        // The wait needs a non-null adapter with at least one item before the layout pass.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Passing 0 for both specs means UNSPECIFIED mode with size 0. The layout that follows
        // gives the list its 1080x1920 bounds so a first child is bound.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView title = list.getChildAt(0).findViewById(R.id.tv_invest_collective_title);
        assertEquals("智投计划A", title.getText().toString());
    }
}
