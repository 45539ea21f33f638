package com.lornera.jubao.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebViewClient;

import com.eking.curtain.jsbridge.BridgeWebView;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.view.activity.ActLoginActivity;
import com.lornera.jubao.view.activity.credit.CreditNoticeDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

/** The web bridge in a screen that hosts it: JS handlers answer the page, URL handlers take app links. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class WebViewHelperTest {

    private CreditNoticeDetailActivity open() {
        Intent intent = new Intent().putExtra("title", "Notice").putExtra("content", "<p>notice</p>");
        ActivityController<CreditNoticeDetailActivity> controller =
                Robolectric.buildActivity(CreditNoticeDetailActivity.class, intent).setup();
        return controller.get();
    }

    /** What the page does: window.CurtainBridge.call(name, data, callbackId). */
    private static void callFromPage(BridgeWebView webView, String name, String data) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("CurtainBridge");
        Method call = bridge.getClass().getDeclaredMethod("call", String.class, String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, name, data, "cb1");
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void jsHandlersAnswerThePage() throws Exception {
        CreditNoticeDetailActivity activity = open();
        BridgeWebView webView = (BridgeWebView) activity.findViewById(R.id.wv_app_universal_webview);
        ShadowWebView shadow = shadowOf(webView);

        // the app's marker is set for the page and the portal cookies carry it
        assertNotNull(shadow.getJavascriptInterface("JBHAPP"));
        assertTrue(CookieManager.getInstance().getCookie("portal-one.example").contains("jbhappx=android/"));

        // "entry" without parameters is refused with the bridge's message
        callFromPage(webView, "entry", "");
        assertTrue(shadow.getLastEvaluatedJavascript().contains("parameters error"));
        callFromPage(webView, "WXShare", "not json");
        assertTrue(shadow.getLastEvaluatedJavascript().contains("parameters error"));

        // the page's customer-service button: the chat service is not here, so no screen opens
        Object app = shadow.getJavascriptInterface("JBHAPP");
        app.getClass().getMethod("jumpCustomerService", String.class).invoke(app, "");
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // "WXShare" with to=close closes the page
        assertFalse(activity.isFinishing());
        callFromPage(webView, "WXShare", "{\"to\":\"close\"}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void urlHandlersTakeAppLinksAndLetPagesLoad() throws Exception {
        CreditNoticeDetailActivity activity = open();
        BridgeWebView webView = (BridgeWebView) activity.findViewById(R.id.wv_app_universal_webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // a phone link goes to the phone app
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:4001234567"));
        assertEquals("tel:4001234567", shadowOf(activity).getNextStartedActivity().getDataString());

        // an ordinary page is left to the web view
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://127.0.0.1:8/page.html"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // the depository's result link is the app's: its toast, and the page closes
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://pay.example/account/auth/authResult?success=true"));
        assertEquals("授权成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // the portal's sign-on link asks a signed-out user to log in first
        assertTrue(client.shouldOverrideUrlLoading(webView,
                "https://app.portal-two.example/auth?client_id=c1&client_name=Portal&redirect_uri=http%3A%2F%2F127.0.0.1%2Fback"));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActLoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
