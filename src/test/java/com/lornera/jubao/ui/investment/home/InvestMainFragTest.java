/*
 * Drives the home activity's invest tab under Robolectric and checks the tab's page count and
 * titles, then what selecting the last page does for a signed-out user and for a signed-in one.
 * Before each test builds the activity, the @Before method sets a preference and registers backend
 * answers under keys "1003", "9009" and "9002". openInvestTab is the path every test shares: it
 * clicks the tab, lets the main looper run and returns the pager.
 */
package com.lornera.jubao.ui.investment.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.ui.root.home.AppHomeActivity;
import com.lornera.jubao.util.PreferenceStore;
import com.lornera.jubao.view.activity.ActLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class InvestMainFragTest extends StartPathTest {

    @Before
    public void answers() {
        // This runs before each test's setupActivity call, so the preference and answers are in
        // place before AppHomeActivity starts.
        PreferenceStore.putBoolean("IS_SHOW_PRIVATE", true);
        backend.ok("1003", "{\"update_status\":3}", true)
                .ok("9009", "[]", false)
                .ok("9002", "[]", false);
    }

    /** The home screen's invest tab, as a user opens it. */
    private ViewPager openInvestTab(AppHomeActivity home) {
        // The tab is clicked the way a user would click it, not selected through the pager.
        home.findViewById(R.id.tv_app_main_tab_invest).performClick();
        // Idling the main looper runs anything the click posted to the main thread, so the pager
        // is looked up only after that work is done.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return home.findViewById(R.id.viewpager_invest_main_content);
    }

    @Test
    public void investTabHoldsItsFourProductPages() {
        AppHomeActivity home = Robolectric.setupActivity(AppHomeActivity.class);
        ViewPager pager = openInvestTab(home);
        // The four pages are checked at both ends: index 0 must read "定期" and index 3 must read
        // "保险".
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("定期", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("保险", pager.getAdapter().getPageTitle(3).toString());
    }

    @Test
    public void insurancePageSendsASignedOutUserToLoginAndBackToStable() {
        AppHomeActivity home = Robolectric.setupActivity(AppHomeActivity.class);
        ViewPager pager = openInvestTab(home);
        // No signIn call comes before this test, so selecting page 3 happens while signed out.
        pager.setCurrentItem(3);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ActLoginActivity.class.getName(), next.getComponent().getClassName());
        // After the login screen is started, the pager must be back on page 0, not left on page 3.
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void insurancePageShowsTheInsurersPageToASignedInUser() throws Exception {
        // Signing in and registering the "5305" answer both come before setupActivity, so the
        // activity starts signed in with the answer ready.
        signIn("u1", "token-1", "13800000000");
        backend.ok("5305", "{\"url\":\"http://127.0.0.1/insurance\"}", true);
        AppHomeActivity home = Robolectric.setupActivity(AppHomeActivity.class);
        ViewPager pager = openInvestTab(home);
        pager.setCurrentItem(3);
        // The test first waits for the "5305" request, then for the web view found under the pager
        // to load the url from that answer.
        waitFor(() -> backend.called("5305"));
        android.webkit.WebView web = findWebView(pager);
        waitFor(() -> "http://127.0.0.1/insurance".equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals(3, pager.getCurrentItem());
    }

    /**
     * Searches depth first and returns the view itself if it is a WebView, otherwise the first
     * match among a group's children in order; a leaf that is not a WebView, or a group with none
     * below it, yields null.
     */
    private static android.webkit.WebView findWebView(android.view.View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.webkit.WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
