/*
 * Two tests use CreditNoticeDetailActivity as a host screen and drive the share UI on it:
 * CommonUtil.showShareDialog, and a WechatShareWindow built directly. The dialog test checks that
 * the reminder text is shown, that the friend choice closes the dialog, and that a call with no
 * icon and no reminder creates no new dialog. The window test checks that the window still shows
 * after the moments choice, and that the contact choice starts MarketShareContactActivity.
 */
package com.lornera.jubao.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.activity.MarketShareContactActivity;
import com.lornera.jubao.view.activity.credit.CreditNoticeDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The chat-app share windows: shown with the page to share, each choice closes them (the chat app is not here). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class ShareWindowsTest {

    /**
     * This builds and fully sets up the host screen with the title and HTML content extras it is
     * launched with.
     */
    private CreditNoticeDetailActivity screen() {
        Intent intent = new Intent().putExtra("title", "Notice").putExtra("content", "<p>n</p>");
        return Robolectric.buildActivity(CreditNoticeDetailActivity.class, intent).setup().get();
    }

    @Test
    public void shareDialogShowsTheReminderAndClosesOnAChoice() {
        CreditNoticeDetailActivity activity = screen();
        // An 8×8 bitmap is enough to serve as the page icon that the share dialog needs.
        Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        CommonUtil.showShareDialog(activity, "Invite", "Join me", "http://127.0.0.1:8/invite", icon, "Both of you get a coupon");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The reminder view must be visible and must carry the last argument passed to
        // showShareDialog.
        TextView remind = (TextView) dialog.findViewById(R.id.tv_app_wechat_remind);
        assertEquals(View.VISIBLE, remind.getVisibility());
        assertEquals("Both of you get a coupon", remind.getText().toString());

        dialog.findViewById(R.id.ll_app_wechat_friend).performClick();
        // The dialog is only closed after queued main-thread work has run, which is why the looper
        // is idled before the check.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());

        // nothing is shown without the page's icon
        CommonUtil.showShareDialog(activity, "Invite", "Join me", "http://127.0.0.1:8/invite", null, null);
        // The latest dialog is still the earlier, now closed one, which proves that the call with
        // a null icon and a null reminder created no new dialog.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void linkShareWindowOffersTheContactList() {
        CreditNoticeDetailActivity activity = screen();
        WechatShareWindow window = new WechatShareWindow(activity, "Group", "Join the group", "http://127.0.0.1:8/g",
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        window.show();
        // After the moments choice the window is still showing.
        window.findViewById(R.id.tv_app_wechat_moments).performClick();
        assertTrue(window.isShowing());

        window.findViewById(R.id.tv_app_share_contact).performClick();
        // The start is read from the application's shadow, and the class name of its component
        // must be MarketShareContactActivity.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MarketShareContactActivity.class.getName(), started.getComponent().getClassName());
    }
}
