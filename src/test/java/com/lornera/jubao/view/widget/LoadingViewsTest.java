/*
 * Three tests check the base screen's loading dialogs on CreditNoticeDetailActivity. The first
 * checks that showLoading and hideLoading are counted, so the dialog closes only when every show
 * has been released. The second checks that showCustomLoading replaces the plain loading and
 * blocks new plain ones, that showSimpleLoading closes the custom one, and that dismissLoading
 * closes the dialog regardless of the count. The third checks the text shown by
 * showLoadingWithMessage.
 */
package com.lornera.jubao.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.view.activity.credit.CreditNoticeDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The base screen's loading overlays: counted shows, priorities, dismiss-all. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class LoadingViewsTest {

    /**
     * This builds and fully sets up the host screen with the title and HTML content extras it is
     * launched with.
     */
    private CreditNoticeDetailActivity screen() {
        Intent intent = new Intent().putExtra("title", "Notice").putExtra("content", "<p>n</p>");
        return Robolectric.buildActivity(CreditNoticeDetailActivity.class, intent).setup().get();
    }

    @Test
    public void loadingStaysUntilEveryShowIsReleased() {
        CreditNoticeDetailActivity activity = screen();
        activity.showLoading();
        // The loading dialog is not returned, so the latest dialog shown is taken and the same
        // reference is checked afterwards.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The plain loading layout contains the message view.
        assertTrue(loading.findViewById(R.id.tv_app_loading_msg) != null);

        activity.showLoading();
        // The count is traced here: two shows make 2, and this release brings it down to 1, so the
        // dialog is still showing.
        activity.hideLoading();
        assertTrue(loading.isShowing());
        // The second release brings the count to 0 and closes the dialog.
        activity.hideLoading();
        assertFalse(loading.isShowing());
        // extra releases change nothing
        activity.hideLoading();
        // A release beyond zero leaves the dialog closed and raises no error.
        assertFalse(loading.isShowing());
    }

    @Test
    public void theCustomLoadingTakesOverAndDismissAllClosesIt() {
        CreditNoticeDetailActivity activity = screen();
        activity.showLoading();
        // The plain loading is kept so that it can be checked after the custom one takes over.
        Dialog primary = ShadowDialog.getLatestDialog();

        // the higher-priority custom loading closes the plain one ...
        activity.showCustomLoading();
        Dialog custom = ShadowDialog.getLatestDialog();
        // Showing the custom loading closes the plain one.
        assertFalse(primary.isShowing());
        assertTrue(custom.isShowing());
        // ... and a plain loading asked for meanwhile is not shown over it
        activity.showLoading();
        assertFalse(primary.isShowing());
        // The latest dialog is still the custom one, so no plain dialog was created over it.
        assertEquals(custom, ShadowDialog.getLatestDialog());

        activity.showSimpleLoading();
        // showSimpleLoading closes the custom loading; what the simple form shows itself is not
        // checked.
        assertFalse(custom.isShowing());

        activity.showLoading();
        activity.showLoading();
        // Even after two shows, a single dismissLoading closes the plain loading, whereas
        // hideLoading would need two releases.
        activity.dismissLoading();
        assertFalse(primary.isShowing());
    }

    @Test
    public void aLoadingWithAMessageShowsThatMessage() {
        CreditNoticeDetailActivity activity = screen();
        // The message passed in is the text the loading dialog's message view must show.
        activity.showLoadingWithMessage("正在发送...");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("正在发送...", ((TextView) loading.findViewById(R.id.tv_app_loading_msg)).getText().toString());
    }
}
