/*
 * Feeds auth-failure codes to the handleAuthFailure method of a live notice screen and inspects
 * the resulting dialog through ShadowDialog. Code 2024 gets a dialog with an action button that
 * opens ActApproveActivity through the router, so the test polls for the started activity. Code
 * 2032 gets a dialog with text only, and an unknown code shows no new dialog and starts nothing.
 */
package com.lornera.jubao.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvolia.fincloud.mobile.lib.R;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.view.activity.ActApproveActivity;
import com.lornera.jubao.view.activity.credit.CreditNoticeDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Auth-failure prompts: a screen handing a server refusal to the base screen gets the prompt registered for its code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class AuthHandlerRegistryTest {

    /**
     * Builds and fully sets up a notice screen that serves as the base screen receiving the
     * failures.
     */
    private CreditNoticeDetailActivity screen() {
        Intent intent = new Intent().putExtra("title", "Notice").putExtra("content", "<p>n</p>");
        return Robolectric.buildActivity(CreditNoticeDetailActivity.class, intent).setup().get();
    }

    @Test
    public void missingProfilePromptLeadsToTheProfileScreen() {
        CreditNoticeDetailActivity activity = screen();
        activity.handleAuthFailure("2024", "请先完善个人信息");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        assertEquals("请先完善个人信息", ((TextView) root.findViewById(R.id.tv_content)).getText().toString());
        TextView go = root.findViewById(R.id.btn_positive);
        assertEquals("去完善信息", go.getText().toString());

        // The dismissal runs on the main looper, which is why the looper is idled before the
        // dialog is checked.
        go.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // The screen is opened through the router, whose checks run on its own thread pool.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Polls for up to five seconds, sleeping 10 ms and draining the main looper each round so
        // that work the router posts there can run. If nothing arrives, next stays null and the
        // assertion below fails.
        for (long end = System.currentTimeMillis() + 5000; next == null && System.currentTimeMillis() < end; ) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the test as a failure instead of being swallowed.
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(ActApproveActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void plainPromptsOnlyTellAndUnknownCodesShowNothing() {
        CreditNoticeDetailActivity activity = screen();
        activity.handleAuthFailure("2032", "今日购买次数已用完");
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertEquals("今日购买次数已用完", ((TextView) root.findViewById(R.id.tv_content)).getText().toString());
        // A plain prompt hides its action button entirely, so there is nothing to click.
        assertEquals(View.GONE, root.findViewById(R.id.btn_positive).getVisibility());
        dialog.dismiss();

        activity.handleAuthFailure("9999", "unknown");
        // The dismissed 2032 dialog is still the latest one, which shows that 9999 created no
        // dialog.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
