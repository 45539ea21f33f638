/*
 * Adds InvestFundFrag by hand onto AppHomeActivity's content view and marks it visible. It should
 * then request the fund order URL and load that URL in its web view. findWebView walks the
 * fragment's view tree to find that web view.
 */
package com.lornera.jubao.ui.investment.fund;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.ui.root.home.AppHomeActivity;
import com.lornera.jubao.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** Nothing in the app hosts the fund page any more; started by hand, it shows the fund order page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class InvestFundFragTest extends StartPathTest {

    /**
     * Searches depth-first through child views and returns the first WebView met, or null if the
     * tree holds none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void fundPageLoadsTheFundOrderPageForASignedInUser() throws Exception {
        PreferenceStore.putBoolean("IS_SHOW_PRIVATE", true);
        signIn("u1", "token-1", "13800000000");
        // The 1003, 9009 and 9002 answers are registered alongside the fund order answer, so
        // requests made while the home screen starts find a reply.
        backend.ok("1003", "{\"update_status\":3}", true)
                .ok("9009", "[]", false)
                .ok("9002", "[]", false)
                .ok("/order/fund", "{\"url\":\"http://127.0.0.1/fund\"}", true);
        AppHomeActivity host = Robolectric.setupActivity(AppHomeActivity.class);
        InvestFundFrag fund = new InvestFundFrag();
        // commitNow adds the fragment at once, so its view exists before the visible hint is set.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fund).commitNow();
        fund.setUserVisibleHint(true);
        // The fund request is awaited only after the fragment is marked visible.
        waitFor(() -> backend.called("/order/fund"));
        WebView web = findWebView(fund.getView());
        // The loaded URL must equal the url field of the fund order answer.
        waitFor(() -> "http://127.0.0.1/fund".equals(shadowOf(web).getLastLoadedUrl()));
    }
}
