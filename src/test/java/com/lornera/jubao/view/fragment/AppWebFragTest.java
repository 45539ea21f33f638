/*
 * Hosts the web fragment in a plain activity and checks that it loads the URL it was built with.
 * It then checks the fragment's WebViewClient: a link tap on a document URL is taken over and
 * opens a separate page screen, while other navigation returns false and stays in the WebView.
 * Robolectric's shadow WebView records loaded URLs and lets the test set the hit test result that
 * the client reads.
 */
package com.lornera.jubao.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.view.activity.credit.CreditNoticeDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/** The embedded product page: loads the product's page and opens tapped document links as their own page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class AppWebFragTest {

    /**
     * Searches the fragment's view tree depth-first for the first WebView and returns null if
     * there is none, which the assertNotNull below turns into a failure.
     */
    private static WebView findWebView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof WebView) {
                return (WebView) group.getChildAt(i);
            }
            if (group.getChildAt(i) instanceof ViewGroup) {
                WebView found = findWebView((ViewGroup) group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void loadsThePageAndOpensDocumentLinks() {
        Intent intent = new Intent().putExtra("title", "Product").putExtra("content", "<p>p</p>");
        // Used only as a host for the fragment; the title and content extras are the ones these
        // tests give it elsewhere.
        CreditNoticeDetailActivity activity = Robolectric.buildActivity(CreditNoticeDetailActivity.class, intent).setup().get();
        // The second constructor argument is true here; no case with false is tested.
        AppWebFrag frag = new AppWebFrag("http://127.0.0.1:8/risk.html", true);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, frag).commitNow();

        WebView web = findWebView((ViewGroup) frag.getView());
        assertNotNull(web);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("http://127.0.0.1:8/risk.html", shadow.getLastLoadedUrl());

        // a tapped link (hit type 7) to the product's document opens it as a titled page
        shadow.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://127.0.0.1:8/doc.pdf"));
        // true means the client handled the URL itself instead of letting the WebView load it.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:8/doc.pdf"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.lornera.jubao.view.activity.UniversalJsWebViewActivity", opened.getComponent().getClassName());

        // other navigation stays in the page
        shadow.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.UNKNOWN_TYPE, null));
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:8/next.html"));
    }
}
