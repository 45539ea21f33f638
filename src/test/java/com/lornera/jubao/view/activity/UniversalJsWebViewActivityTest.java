/*
 * Drives UniversalJsWebViewActivity under Robolectric as the signed-in user "u1". open() packs a
 * WebViewSettingModel into the start intent and keeps the page and its WebView in fields.
 * pageCalls() then plays the web page by invoking the object registered as "CurtainBridge".
 * Assertions read the shadow WebView's last loaded URL and evaluated JavaScript, the activity's
 * next started intent and finishing state, and which endpoints the stubbed backend received.
 * open() must run before pageCalls(), because pageCalls reads the web field that open sets.
 */
package com.lornera.jubao.view.activity;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvolia.jubao.base.bean.WebViewSettingModel;
import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.ui.root.home.AppHomeActivity;
import com.lornera.jubao.view.fragment.WechatShareWindow2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The universal web page: load with title, the page's "entry" calls, share button from URL parameters. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class UniversalJsWebViewActivityTest extends StartPathTest {

    private UniversalJsWebViewActivity page;
    private WebView web;

    @Before
    public void user() {
        // The entry tests depend on this uid: an entry call carrying "u1" is obeyed, and one
        // carrying any other uid is answered with an identity error.
        signIn("u1", "tok1", "13800000000");
    }

    /** Opens the page the way EkBaseActivity.openWebView does. */
    private void open(String url) {
        open(url, false);
    }

    private void open(String url, boolean pdf) {
        WebViewSettingModel model = new WebViewSettingModel();
        model.title = "Event";
        model.url = url;
        model.isShowPdf = pdf;
        // The model travels under the "INTENT_KEY_PARAM_COMMEN" extra. setup() takes the activity
        // through create, start and resume, so its views and WebView exist when get() returns.
        Intent start = new Intent().setClassName("com.lornera.jubao", UniversalJsWebViewActivity.class.getName())
                .putExtra("INTENT_KEY_PARAM_COMMEN", model);
        page = Robolectric.buildActivity(UniversalJsWebViewActivity.class, start).setup().get();
        // Each open() replaces both fields, so later lookups act on the page opened last.
        web = page.findViewById(R.id.wv_app_universal_webview);
    }

    /** The page calls a bridge handler (window.CurtainBridge.call). */
    private void pageCalls(String handler, String data) throws Exception {
        // The bridge is only known as an Object here, so its call(handler, data, callbackId)
        // method is looked up reflectively.
        Object bridge = ((ShadowWebView) shadowOf(web)).getJavascriptInterface("CurtainBridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class, String.class);
        call.setAccessible(true);
        // "cb1" is the callback id; the answer script checked at 93 must contain it.
        call.invoke(bridge, handler, data, "cb1");
        // idle() runs after every call, so callers assert only after the work the handler queued.
        idle();
    }

    @Test
    public void loadsTheUrlAndAnEntryCallOpensTheInvestTabAndClosesThePage() throws Exception {
        open("http://127.0.0.1:9/event.html");
        assertEquals("http://127.0.0.1:9/event.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("Event", ((TextView) page.findViewById(R.id.tv_app_titlebar_mid)).getText().toString());

        // A matching uid with goto "invest" starts AppHomeActivity with the invest navigation
        // extra and finishes the page.
        pageCalls("entry", "{\"goto\":\"invest\",\"uid\":\"u1\"}");
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(AppHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("INTENT_HOME_PAGE_NAV_INVEST", next.getStringExtra("INTENT_HOME_PAGE_NAV"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void entryCallsOfAnotherUserOrWithoutTargetAreAnsweredAndThePageStays() throws Exception {
        open("http://127.0.0.1:9/event.html");
        pageCalls("entry", "{\"goto\":\"invest\",\"uid\":\"someone\"}");
        // Each call is answered through evaluated JavaScript; for another user's uid, that answer
        // contains the identity message exactly as spelled here.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("unkown identity"));
        pageCalls("entry", "{\"uid\":\"u1\"}");
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("cb1"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void loanEntryAsksTheBackendThenLeavesForTheLoanHome() throws Exception {
        // Endpoint 10500 is stubbed before the page opens, so the loan entry's request gets an
        // answer; waitFor is needed because that request completes asynchronously.
        backend.ok("10500", null, false);
        open("http://127.0.0.1:9/event.html");
        pageCalls("entry", "{\"goto\":\"loan\",\"uid\":\"u1\"}");
        waitFor(page::isFinishing);
        assertTrue(backend.called("10500"));
    }

    @Test
    public void shareParametersInTheUrlShowTheShareButton() throws Exception {
        // share_url is URL-encoded inside the page URL. The presence of the share parameters is
        // what makes the title bar's right button visible.
        open("http://127.0.0.1:9/event.html?share_from=jbhappx&share_url=http%3A%2F%2F127.0.0.1%3A9%2Fs&share_title=Hi");
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_app_titlebar_right).getVisibility());
        // Reopening builds a fresh activity, and a URL without share parameters leaves the button
        // GONE.
        open("http://127.0.0.1:9/plain.html");
        assertEquals(View.GONE, page.findViewById(R.id.tv_app_titlebar_right).getVisibility());
    }

    @Test
    public void pdfPageDownloadsTheDocumentAndOpensIt() throws Exception {
        // The storage permission is granted before the download starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        backend.ok("/doc.pdf", "\"pdf\"", false);
        String doc = System.getProperty("jubao.api.host") + "/doc.pdf";
        // data_url carries the encoded document address, and the pdf flag is set to true.
        open("http://127.0.0.1:9/view.html?data_url=" + URLEncoder.encode(doc, "UTF-8"), true);
        page.findViewById(R.id.imgbtn_app_titlebar_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pdf_openby_other).performClick();
        // Both conditions are awaited: the download request must reach the backend, and the viewer
        // intent must be queued.
        waitFor(() -> backend.called("/doc.pdf") && shadowOf(page).peekNextStartedActivity() != null);
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("content", view.getData().getScheme());
        // The content URI's last segment names the saved file under filesDir/pdf, and that file
        // must be non-empty.
        assertTrue(new File(new File(page.getFilesDir(), "pdf"), view.getData().getLastPathSegment()).length() > 0);
    }

    @Test
    public void shareCallsOpenTheShareWindowOrCloseThePage() throws Exception {
        open("http://127.0.0.1:9/event.html");
        // A WXShare call with to "all" carries the link, title, description and an icon URL on the
        // stub host.
        pageCalls("WXShare", "{\"to\":\"all\",\"url\":\"http://127.0.0.1:9/s\",\"title\":\"Hi\",\"desc\":\"Come\","
                + "\"icon\":\"" + System.getProperty("jubao.api.host") + "/icon.png\"}");
        // The share window appears asynchronously, so the test waits until the latest dialog is a
        // showing WechatShareWindow2.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof WechatShareWindow2 && ShadowDialog.getLatestDialog().isShowing());
        // to "close" finishes the page instead of sharing.
        pageCalls("WXShare", "{\"to\":\"close\"}");
        assertTrue(page.isFinishing());
    }
}
