/*
 * Starts the asset chart screen with an ActAssetsBean in the common intent extra, as the account
 * tab does. It checks the formatted totals and the title bar link to the fund records. The
 * recommend list is stubbed empty and the user signed in before the activity is built.
 */
package com.lornera.jubao.ui.account.assets;

import android.content.Intent;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.beans.ActAssetsBean;
import com.lornera.jubao.ui.account.assets.record.ActAssetRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Asset breakdown: the totals the account tab hands in, and the way on to the fund records. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class ActAssetChartActivityTest extends StartPathTest {

    @Test
    public void showsTheBreakdownAndOpensTheRecords() {
        signIn("u1", "tok1", "13800000000");
        backend.ok("/invest/recommend", "[]", true);
        // The figures add up. Valid 200 + freeze 100 + stable 700 + p2p 400 + fund 100 = 1500
        // total. The credit and non-credit parts add to the valid cash (150 + 50) and to the
        // freeze cash (100 + 0).
        ActAssetsBean assets = new ActAssetsBean();
        assets.totalAssets = 1500.0;
        assets.validCash = 200.0;
        assets.FreezeCash = 100.0;
        assets.stableInvest = 700.0;
        assets.p2pInvest = 400.0;
        assets.fundInvest = 100.0;
        assets.creditValidCash = 150.0;
        assets.notcreditValidCash = 50.0;
        assets.creditFreezeCash = 100.0;
        assets.notcreditFreezeCash = 0.0;
        Intent start = new Intent().putExtra("INTENT_KEY_PARAM_COMMEN", assets);
        ActAssetChartActivity chart = Robolectric.buildActivity(ActAssetChartActivity.class, start).setup().get();

        // 1500.0 is shown grouped with two decimals as "1,500.00". The stable row's value is
        // stableInvest, 700, shown as "700.00".
        assertEquals("1,500.00", ((TextView) chart.findViewById(R.id.tv_account_asset_chart_totalcash)).getText().toString());
        assertEquals("700.00", ((TextView) chart.findViewById(R.id.chartMenu_account_assetchart_stable)
                .findViewById(R.id.tv_chart_menu_value)).getText().toString());
        // The title bar's right text is the entry to the record screen.
        chart.findViewById(R.id.tv_app_titlebar_right).performClick();
        assertEquals(ActAssetRecordActivity.class.getName(),
                shadowOf(chart).getNextStartedActivity().getComponent().getClassName());
    }
}
