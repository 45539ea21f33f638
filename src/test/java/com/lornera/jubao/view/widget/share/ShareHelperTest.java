/*
 * Each test opens the notice screen only as a host activity and registers fake store packages with
 * the shadow package manager. It then calls ShareHelper.showRatingDialog, clicks one button on the
 * newest dialog and drains the main looper before checking the latest dialog, toast or started
 * intent. With two stores installed, praise must lead to a store list, and picking a row must
 * start a market link for this app's own package, aimed at that row's package. With no store
 * installed, praise only shows a toast, while the negative button must start a screen carrying a
 * WebViewSettingModel for the feedback page.
 */
package com.lornera.jubao.view.widget.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.belvolia.jubao.base.bean.WebViewSettingModel;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.view.activity.credit.CreditNoticeDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The rating prompt of the account centre: praise goes to an app store the phone has, criticism to the feedback form. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class ShareHelperTest {

    /**
     * setup() takes the activity through create, start and resume, so the rating dialog has a live
     * window to attach to.
     */
    private CreditNoticeDetailActivity screen() {
        return Robolectric.buildActivity(CreditNoticeDetailActivity.class,
                new Intent().putExtra("title", "t").putExtra("content", "c")).setup().get();
    }

    /**
     * Fills in both packageName fields and sets the label to the package name. The name shown in a
     * store row therefore equals the package that the market intent must target, and the praise
     * test's last assertion relies on that.
     */
    private static void install(CreditNoticeDetailActivity activity, String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = pkg;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /**
     * Clicks on whichever dialog is newest, which is the prompt just shown. Idling the main looper
     * afterwards runs the posted work, so a store dialog, toast or started activity exists before
     * the caller asserts.
     */
    private static Dialog rate(CreditNoticeDetailActivity activity, int button) {
        ShareHelper.showRatingDialog(activity);
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        return prompt;
    }

    @Test
    public void praiseOpensTheChosenStore() {
        CreditNoticeDetailActivity activity = screen();
        install(activity, "com.xiaomi.market");
        install(activity, "com.huawei.appmarket");
        rate(activity, R.id.btn_positive);

        Dialog stores = ShadowDialog.getLatestDialog();
        ListView list = (ListView) stores.findViewById(R.id.list_container);
        // Two store packages were installed, so the chooser must list exactly two rows.
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is the second store. Its label equals its package name, so this text is the
        // package that the started intent must name.
        TextView name = list.getAdapter().getView(1, null, list).findViewById(R.id.tv_name);
        // Position 1 and id 1 pick the same row whose name was just read; no row view is passed.
        list.performItemClick(null, 1, 1);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), market.getDataString());
        assertEquals(name.getText().toString(), market.getPackage());
    }

    @Test
    public void withoutAStoreItSaysSoAndCriticismOpensTheForm() {
        CreditNoticeDetailActivity activity = screen();
        rate(activity, R.id.btn_positive);
        // Nothing was installed, so praise must end in this toast and start no activity.
        assertEquals("启动应用市场失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A fresh prompt is shown for the second click, and the feedback screen's settings arrive
        // as a serializable extra under the common param key.
        rate(activity, R.id.btn_negative);
        WebViewSettingModel page = (WebViewSettingModel) shadowOf(activity).getNextStartedActivity()
                .getSerializableExtra("INTENT_KEY_PARAM_COMMEN");
        assertEquals("意见反馈", page.title);
    }
}
