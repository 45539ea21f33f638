/*
 * Drives the shared behaviour of the base screen through CreditNoticeDetailActivity and
 * AppHomeActivity under Robolectric, with TestEkApp as the application and with signIn and the
 * fake backend taken from StartPathTest. Each test builds a fresh activity and then reads what it
 * started through its shadow: the login redirect, the lock-pattern screen after time away, the
 * exit toast and finishing on back, and the settings model handed to a web page. Time in the
 * background is faked by rewriting the start time stored in PreferenceStore, not by waiting.
 */
package com.lornera.jubao.appbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.belvolia.jubao.base.bean.WebViewSettingModel;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.ui.root.home.AppHomeActivity;
import com.lornera.jubao.util.LockPatternHelper;
import com.lornera.jubao.util.PreferenceStore;
import com.lornera.jubao.view.activity.ActLoginActivity;
import com.lornera.jubao.view.activity.AppLockPatternValidActivity;
import com.lornera.jubao.view.activity.credit.CreditNoticeDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** What every screen of the base does: the login gate, the app lock after a minute away, back on the main page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class EkBaseScreenServicesTest extends StartPathTest {

    /**
     * These are the least extras the notice screen is built with here, and every test reuses them
     * so the screen opens with a title and content.
     */
    private static Intent notice() {
        return new Intent().putExtra("title", "t").putExtra("content", "c");
    }

    @Test
    public void aScreenThatNeedsTheUserSendsASignedOutUserToLogin() {
        // The flag tells the base screen to require a signed-in user. signIn runs only further
        // down, so the first build must redirect.
        Intent intent = notice().putExtra("INTENT_KEY_NEEDUSER", true);
        CreditNoticeDetailActivity page = Robolectric.buildActivity(CreditNoticeDetailActivity.class, intent).create().get();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ActLoginActivity.class.getName(), next.getComponent().getClassName());
        // The gated screen finishes itself instead of staying open behind the login screen.
        assertTrue(page.isFinishing());

        // After signIn, the same intent builds a screen that starts nothing and stays open.
        signIn("u1", "tok1", "13800000000");
        page = Robolectric.buildActivity(CreditNoticeDetailActivity.class, intent).create().get();
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());
    }

    /** Moves the stored start of the background period back, as if that many seconds had passed. */
    private static void away(int seconds) {
        // The stored value is a millisecond timestamp kept as a string, and trim drops any padding
        // around it. With away(61), a stored 100000 becomes 39000, which is 61 seconds earlier.
        // The 1000L keeps the product in long arithmetic.
        long start = Long.parseLong(PreferenceStore.getString("INTENT_KEY_LOCKPATTERN_STARTTIME").trim());
        PreferenceStore.putString("INTENT_KEY_LOCKPATTERN_STARTTIME", String.valueOf(start - seconds * 1000L));
    }

    @Test
    public void aMinuteInTheBackgroundAsksForThePatternAgain() {
        signIn("u2", "tok2", "13800000000");
        // The sign-in and the saved pattern both come before setup, so the screen already sees a
        // user with a pattern when it first starts.
        LockPatternHelper.savePattern("u2", "1&2&3&6");
        ActivityController<CreditNoticeDetailActivity> controller =
                Robolectric.buildActivity(CreditNoticeDetailActivity.class, notice()).setup();
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.emptyList()); // the app went to the background

        // Stopping while in the background records the start time that away then shifts. Thirty
        // seconds is under the minute, so resume starts nothing.
        controller.pause().stop();
        away(30);
        controller.restart().resume();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        // A second stop records a new start time, so the 61 seconds count from this stop and not
        // from the first.
        controller.pause().stop();
        away(61);
        controller.restart().resume();
        Intent lock = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(AppLockPatternValidActivity.class.getName(), lock.getComponent().getClassName());
        // Once the lock screen is started, the stored start time reads "0": it is reset rather
        // than left at the old stop.
        assertEquals("0", PreferenceStore.getString("INTENT_KEY_LOCKPATTERN_STARTTIME").trim());
    }

    @Test
    public void backTwiceLeavesTheMainPageButOnceLeavesAnyOther() {
        // Every call the home screen makes during setup gets a canned answer here, so setup can
        // complete.
        backend.ok("1003", "{\"update_status\":3}", true).ok("9009", "[]", false).ok("9002", "[]", false)
                .ok("/platform/domainName", "{}", true);
        PreferenceStore.putBoolean("IS_SHOW_PRIVATE", true);
        AppHomeActivity home = Robolectric.setupActivity(AppHomeActivity.class);
        // The first back on the home screen shows the toast "press again to exit" and keeps the
        // screen open. The second back, right after it, finishes the screen.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());

        // Any screen other than the home screen finishes on the first back.
        CreditNoticeDetailActivity page = Robolectric.buildActivity(CreditNoticeDetailActivity.class, notice()).setup().get();
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aWebPageOpensWithItsTitleFormAndRequestCode() {
        CreditNoticeDetailActivity page = Robolectric.buildActivity(CreditNoticeDetailActivity.class, notice()).setup().get();
        // The false second argument shows up as showTitle=false in the model. The url and form
        // data pass through unchanged, and 7 comes back as the request code.
        page.openWebPageWithCode("风险测评", false, true, "http://127.0.0.1/risk", "a=1", 7);
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        // The whole setting travels as one Serializable extra under this key.
        WebViewSettingModel model = (WebViewSettingModel) started.intent.getSerializableExtra("INTENT_KEY_PARAM_COMMEN");
        assertFalse(model.showTitle);
        assertEquals("a=1", model.formData);
        assertEquals("http://127.0.0.1/risk", model.url);
    }
}
