/*
 * Uses the signIn, backend and waitFor helpers inherited from StartPathTest. The user is signed in
 * before the notice screen opens, and each sign-on URL is fed straight to the bridge web view's
 * client, which must claim it. The grant request completes after shouldOverrideUrlLoading returns,
 * so each test polls until the web view's last loaded URL or a toast shows the outcome. The fake
 * backend is primed per test with the answers that the handler's requests receive.
 */
package com.lornera.jubao.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebViewClient;

import com.eking.curtain.jsbridge.BridgeWebView;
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

/** A web page's sign-on link for a signed-in user: the app fetches the grant and the page goes on with it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class AuthUrlHandlerTest extends StartPathTest {

    /**
     * client_name is left empty so each case appends its own. With "Portal", the granted redirect
     * is loaded as is. With "MsFund", a second request fetches a signed jump link, and that link
     * is loaded instead.
     */
    private static final String AUTH = "https://app.portal-two.example/auth?client_id=c1&redirect_uri=http%3A%2F%2F127.0.0.1%2Fback&client_name=";

    private CreditNoticeDetailActivity page;
    private BridgeWebView webView;
    private WebViewClient client;

    @Before
    public void open() {
        // Signed in first because the signed-out case opens the login screen instead of fetching a
        // grant.
        signIn("u5", "tok5", "13800000000");
        page = Robolectric.buildActivity(CreditNoticeDetailActivity.class,
                new Intent().putExtra("title", "t").putExtra("content", "c")).setup().get();
        webView = (BridgeWebView) page.findViewById(R.id.wv_app_universal_webview);
        client = shadowOf(webView).getWebViewClient();
    }

    @Test
    public void theGrantedUrlIsLoaded() throws Exception {
        // Both endpoints are primed up front. The grant answer's url field is exactly what the
        // page must load next.
        backend.ok("/oauth/autoGetCode", "{\"grant_type\":\"default\",\"url\":\"http://127.0.0.1/back?code=9\"}", true)
                .ok("/sign/JumpUrl", "{\"jumpUrl\":\"http://127.0.0.1/fund?sign=1\"}", true);
        assertTrue(client.shouldOverrideUrlLoading(webView, AUTH + "Portal"));
        // The load follows the asynchronous grant response, not the override call itself, hence
        // the wait rather than an immediate check.
        waitFor(() -> "http://127.0.0.1/back?code=9".equals(shadowOf(webView).getLastLoadedUrl()));
        assertTrue(backend.called("/oauth/autoGetCode"));

        // the fund portal signs its own jump link
        assertTrue(client.shouldOverrideUrlLoading(webView, AUTH + "MsFund"));
        waitFor(() -> "http://127.0.0.1/fund?sign=1".equals(shadowOf(webView).getLastLoadedUrl()));
        assertTrue(backend.called("/sign/JumpUrl"));
    }

    @Test
    public void aRefusedGrantShowsTheServersText() throws Exception {
        // A refusal with a non-success code and a message: the toast must show the server's own
        // text.
        backend.answer("/oauth/autoGetCode", "2001", "授权已过期", null, true);
        assertTrue(client.shouldOverrideUrlLoading(webView, AUTH + "Portal"));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("授权已过期", ShadowToast.getTextOfLatestToast());
    }
}
