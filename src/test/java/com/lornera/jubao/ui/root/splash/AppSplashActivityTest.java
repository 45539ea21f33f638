/*
 * Tests where the splash screen goes after its start-up loads: home, signed in or not, when the
 * saved version code matches, and the greeting pages when it does not. Each test sets or leaves
 * unset the saved version code, registers answers for the ad list (9001) and the user refresh
 * (1010), waits for the load it depends on, then calls tick(3) so the delayed move runs before the
 * started intent is read. The version test also checks that the current version code is saved.
 */
package com.lornera.jubao.ui.root.splash;

import android.content.Intent;

import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.ui.root.AppGreetingActivity;
import com.lornera.jubao.ui.root.home.AppHomeActivity;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class AppSplashActivityTest extends StartPathTest {

    @Test
    public void adsAndSavedUserLeadToHomeSignedIn() throws Exception {
        // Storing the current version code marks this version as already seen, so the splash goes
        // home rather than to the greeting.
        PreferenceStore.putInt("SP_APP_INT_VERSION", CommonUtil.getVersionCode());
        storeIdentity("u1", "tok1");
        backend.ok("9001", "[{\"img_src\":\"\",\"title\":\"ad\",\"url\":\"\"}]", false)
                .ok("1010", "{\"uid\":\"u1\",\"login_token\":\"tok1\",\"mobile\":\"13800000000\"}", true)
                .ok("/platform/domainName", "{}", true);

        AppSplashActivity splash = Robolectric.setupActivity(AppSplashActivity.class);
        // Home is checked only after the 1010 answer has signed the stored user in.
        waitFor(() -> EkApp.getInstance().isLoggedIn());
        tick(3);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppHomeActivity.class.getName(), next.getComponent().getClassName());
        // The queue must be empty after the first start, so home is opened exactly once.
        assertNull("home is started once", shadowOf(splash).getNextStartedActivity());
        // The refreshed account's productCode holds the uid u1 from the 1010 answer.
        assertEquals("u1", EkApp.getInstance().getAccount().productCode);
        assertTrue(backend.called("9001") && backend.called("1010"));
    }

    @Test
    public void failedAdsAndUserLoadsStillLeaveForHome() throws Exception {
        PreferenceStore.putInt("SP_APP_INT_VERSION", CommonUtil.getVersionCode());
        storeIdentity("u1", "tok1");
        // Both calls fail with code 9999; the splash still leaves for home, and the user stays
        // signed out because the refresh failed.
        backend.answer("9001", "9999", "busy", null, false)
                .answer("1010", "9999", "busy", null, false)
                .ok("/platform/domainName", "{}", true);

        AppSplashActivity splash = Robolectric.setupActivity(AppSplashActivity.class);
        waitFor(() -> backend.called("1010"));
        tick(3);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppHomeActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(EkApp.getInstance().isLoggedIn());
    }

    @Test
    public void newVersionCodeLeadsToGreeting() throws Exception {
        // No version code is stored here, so the saved value cannot match the current one and the
        // greeting is chosen.
        backend.ok("9001", "[]", false).ok("/platform/domainName", "{}", true);

        AppSplashActivity splash = Robolectric.setupActivity(AppSplashActivity.class);
        waitFor(() -> backend.called("9001"));
        tick(3);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppGreetingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CommonUtil.getVersionCode(), PreferenceStore.getInt("SP_APP_INT_VERSION", -1));
    }
}
