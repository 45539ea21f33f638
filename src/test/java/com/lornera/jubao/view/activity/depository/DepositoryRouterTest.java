/*
 * Feeds depository return URLs straight into DepositoryRouter.navigate and checks what each one
 * leads to: a screen opened with the result's extras, a toast alone, or false so the web view
 * keeps the link. The path picks the business (opening, authorization, card binding), and the
 * success, msg, errorCode and businessType query parameters pick the outcome. Fail and success
 * screens are then built from the captured intents to check their texts and where their retry
 * buttons lead. The router is reached through getInstance(), so one test also checks that one
 * navigation leaves nothing behind for the next.
 */
package com.lornera.jubao.view.activity.depository;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.ui.account.bindcard.WalletBindCardActivity;
import com.lornera.jubao.ui.account.open.multiple.MultipleAuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The depository's return links, as DepositoryUrlHandler hands them to the router. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class DepositoryRouterTest extends StartPathTest {

    /**
     * A bare activity whose shadow records the intents and toasts the router fires.
     */
    private Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void failedOpeningShowsTheReasonAndRetriesTheSameBusiness() {
        Activity host = host();
        // success=FALSE in capitals still counts as a failure, and the %20 in msg is decoded
        // before it reaches the extras.
        assertTrue(DepositoryRouter.getInstance().navigate(host,
                "https://pay.example/account/depository/openResult?success=FALSE&msg=Card%20Refused&errorCode=E1001&businessType=2"));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(DepositoryFailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Card Refused", started.getStringExtra("msg"));
        assertEquals("E1001", started.getStringExtra("errorCode"));

        DepositoryFailActivity fail = Robolectric.buildActivity(DepositoryFailActivity.class, started).setup().get();
        assertEquals("开通失败", ((TextView) fail.findViewById(R.id.tv_depository_fail_result)).getText().toString());
        // The fail page puts the decoded reason after a fixed label, so msg=Card%20Refused becomes
        // the text shown here.
        assertEquals("原因： Card Refused", ((TextView) fail.findViewById(R.id.tv_depository_fail_msg)).getText().toString());
        fail.findViewById(R.id.btn_depository_fail_submit).performClick();
        Intent retry = shadowOf(fail).getNextStartedActivity();
        assertEquals(MultipleAuthActivity.class.getName(), retry.getComponent().getClassName());
        // businessType=2 from the URL comes back as the type extra, so the retry reopens the same
        // business.
        assertEquals(2, retry.getIntExtra("type", 0));
    }

    @Test
    public void resultsWithoutAScreenToastAndOtherHostsAreLeftToTheWebView() {
        Activity host = host();
        assertTrue(DepositoryRouter.getInstance().navigate(host,
                "https://pay.example/account/auth/authResult?success=false&msg=Not%20Now"));
        assertEquals("Not Now", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(host).getNextStartedActivity());

        // A different host, or the known host with an unknown path, is not handled, so navigate
        // returns false.
        assertFalse(DepositoryRouter.getInstance().navigate(host, "https://other.example/account/auth/authResult?success=true"));
        assertFalse(DepositoryRouter.getInstance().navigate(host, "https://pay.example/account/unknown?success=true"));
    }

    @Test
    public void boundCardShowsTheSuccessPageAndMarksTheUserStale() {
        signIn("u1", "tok1", "13800000000");
        backend.ok("/invest/recommend", "[]", true);
        Activity host = host();
        // A successful card binding opens the success page directly, without passing through a
        // fail screen.
        assertTrue(DepositoryRouter.getInstance().navigate(host, "https://pay.example/account/bankCard/bindResult?success=true"));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(DepositorySuccessActivity.class.getName(), started.getComponent().getClassName());
        // The router marks the user stale by broadcasting the user-dirty action, so the loop scans
        // every broadcast the application has sent.
        boolean dirty = false;
        for (Intent sent : shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            dirty |= "com.lornera.jubao.view.user.dirty".equals(sent.getAction());
        }
        assertTrue(dirty);

        DepositorySuccessActivity done = Robolectric.buildActivity(DepositorySuccessActivity.class, started).setup().get();
        // The success page's title and description follow the card-binding business that the
        // router passed on.
        assertEquals("绑卡成功", ((TextView) done.findViewById(R.id.tv_dep_success_name)).getText().toString());
        assertEquals("您已成功绑定银行卡", ((TextView) done.findViewById(R.id.tv_dep_success_desc)).getText().toString());
    }

    @Test
    public void failedCardBindingShowsTheReasonAndRetriesTheBinding() {
        Activity host = host();
        assertTrue(DepositoryRouter.getInstance().navigate(host,
                "https://pay.example/account/bankcard/bindresult?success=false&msg=Card%20Not%20Supported"));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(DepositoryBindFailActivity.class.getName(), started.getComponent().getClassName());
        DepositoryBindFailActivity fail = Robolectric.buildActivity(DepositoryBindFailActivity.class, started).setup().get();
        assertEquals("绑定失败", ((TextView) fail.findViewById(R.id.tv_depository_fail_result)).getText().toString());
        assertEquals("原因： Card Not Supported", ((TextView) fail.findViewById(R.id.tv_depository_fail_msg)).getText().toString());
        fail.findViewById(R.id.btn_depository_fail_submit).performClick();
        // Retrying a failed binding goes to the wallet's bind-card screen, not back to the opening
        // flow.
        assertEquals(WalletBindCardActivity.class.getName(),
                shadowOf(fail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLaterResultWithoutAReasonShowsNoEarlierReason() {
        Activity host = host();
        assertTrue(DepositoryRouter.getInstance().navigate(host,
                "https://pay.example/account/bankcard/bindresult?success=false&msg=Card%20Not%20Supported&errorCode=E1"));
        // The first intent is consumed so that the next getNextStartedActivity returns the one
        // from the second navigation.
        shadowOf(host).getNextStartedActivity();
        // The second URL has no msg or errorCode, and both extras must be absent rather than left
        // over from the earlier call on the shared router instance.
        assertTrue(DepositoryRouter.getInstance().navigate(host, "https://pay.example/account/bankcard/bindresult?success=false"));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(null, started.getStringExtra("msg"));
        assertEquals(null, started.getStringExtra("errorCode"));
    }
}
