/*
 * Signs in, opens the More screen and checks that the version row shows 当前版本V1.0. It then drives
 * two rows: clicking the version row should send the "1003" request and raise a dialog, and
 * clicking the about row should start the in-app web page. The "1003" answer is registered just
 * before the click, so it is in place when the row asks.
 */
package com.lornera.jubao.ui.account.setting.more;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.belvolia.jubao.base.bean.WebViewSettingModel;
import com.lornera.jubao.view.activity.UniversalJsWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** More page: the version row, and the version check (bc 1003) offering a newer version. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class AppMoreActivityTest extends StartPathTest {

    @Test
    public void versionCheckOffersTheNewerVersion() throws Exception {
        signIn("u1", "tok1", "13800000000");
        AppMoreActivity more = Robolectric.buildActivity(AppMoreActivity.class).setup().get();
        // The row is polled for rather than read straight after setup, so a row that appears after
        // setup is still found.
        waitFor(() -> more.findViewById(R.id.listmenu_more_version) != null);
        View version = more.findViewById(R.id.listmenu_more_version);
        String shown = ((TextView) version.findViewById(R.id.tv_app_listMenuItem_info)).getText().toString();
        assertEquals("当前版本V1.0", shown);

        // The answer offers a version above the one shown. The test only requires that some dialog
        // is showing afterwards; it does not check the dialog's text.
        backend.ok("1003", "{\"version\":\"9.9.9\",\"note\":\"修复问题\",\"update_status\":2,"
                + "\"download_url\":\"https://links.example/app.apk\"}", true);
        version.findViewById(R.id.llayout_app_listMenuItem_wrapper).performClick();
        // Both conditions are needed: the request must have been made, and the latest dialog must
        // be visible.
        waitFor(() -> backend.called("1003") && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aboutRowOpensTheCompanyPage() throws Exception {
        signIn("u1", "tok1", "13800000000");
        AppMoreActivity more = Robolectric.buildActivity(AppMoreActivity.class).setup().get();
        waitFor(() -> more.findViewById(R.id.listmenu_more_aboutjbh) != null);
        more.findViewById(R.id.listmenu_more_aboutjbh).findViewById(R.id.llayout_app_listMenuItem_wrapper).performClick();
        Intent web = shadowOf(more).getNextStartedActivity();
        assertEquals(UniversalJsWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The web page gets its target from this serializable extra. Only the end of the URL is
        // checked, so the host part may differ.
        WebViewSettingModel page = (WebViewSettingModel) web.getSerializableExtra("INTENT_KEY_PARAM_COMMEN");
        assertTrue(page.url, page.url.endsWith("/mobileNews/mobile/company-profile"));
    }
}
