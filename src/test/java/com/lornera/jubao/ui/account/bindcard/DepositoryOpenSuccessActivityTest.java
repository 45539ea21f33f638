/*
 * Sends an opening-result URL through DepositoryRouter from a plain host activity and takes the
 * intent the router started. It then builds the success activity from that same intent. The 9009
 * answer lists one type-28 entry, and the test waits for that request and for the banner to become
 * visible, not for an image to load.
 */
package com.lornera.jubao.ui.account.bindcard;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.eking.curtain.banner.Banner;
import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.view.activity.depository.DepositoryRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The depository's opening return link opens the success page, which shows the type-28 banner the server lists. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class DepositoryOpenSuccessActivityTest extends StartPathTest {

    @Test
    public void openedAccountShowsTheBanner() throws Exception {
        signIn("u1", "tok1", "13800000000");
        backend.ok("9009", "[{\"type\":28,\"datalist\":[{\"img_src\":\"http://127.0.0.1:1/a.png\",\"title\":\"A\"}]}]", true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // navigate returns true for this opening result with success=true, and it starts the next
        // screen from the host.
        assertTrue(DepositoryRouter.getInstance().navigate(host, "https://pay.example/account/depository/openResult?success=true"));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(DepositoryOpenSuccessActivity.class.getName(), started.getComponent().getClassName());

        // Building from the started intent gives the success activity the extras the router put
        // into it.
        DepositoryOpenSuccessActivity done = Robolectric.buildActivity(DepositoryOpenSuccessActivity.class, started).setup().get();
        Banner banner = done.findViewById(R.id.banner_open_suc);
        // The wait covers both the 9009 request and the banner turning visible once the type-28
        // list arrives.
        waitFor(() -> backend.called("9009") && banner.getVisibility() == View.VISIBLE);
    }
}
