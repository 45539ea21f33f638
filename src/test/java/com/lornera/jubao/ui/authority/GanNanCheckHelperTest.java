/*
 * Tests GanNanCheckHelper.checkAuthStatus. check() registers the status answer and opens
 * ActInfoActivity as the host screen. It then calls the helper with the signed-in identity and 2,
 * and returns the name of the first callback that fires.
 */
package com.lornera.jubao.ui.authority;

import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.ui.account.info.ActInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The shared-authorization status check the product lists run: status 2 is authorized, anything else is not. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class GanNanCheckHelperTest extends StartPathTest {

    private String check(String answer) throws Exception {
        backend.ok("/account/ganNanAuthCheck", answer, true);
        ActInfoActivity screen = Robolectric.buildActivity(ActInfoActivity.class).setup().get();
        // Each callback adds its name to this list. The wait ends on the first entry, and only
        // that entry is returned.
        final List<String> seen = new ArrayList<>();
        GanNanCheckHelper.checkAuthStatus(screen, EkApp.getUserIdentity(), 2, new GanNanCheckHelper.GanNanCheckCallback() {
            @Override
            public void onUnauthorized() {
                seen.add("unauthorized");
            }

            @Override
            public void onAuthorized() {
                seen.add("authorized");
            }
        });
        waitFor(() -> !seen.isEmpty());
        return seen.get(0);
    }

    @Test
    public void statusTwoIsAuthorizedOtherStatusesAreNot() throws Exception {
        // Both checks share this one sign-in. Each call registers a new answer before its own
        // screen is built.
        signIn("u1", "tok1", "13800000000").rate = 1;
        // authStatus 2 must lead to onAuthorized, and 1 to onUnauthorized.
        assertEquals("authorized", check("{\"authStatus\":2}"));
        assertEquals("unauthorized", check("{\"authStatus\":1}"));
    }
}
