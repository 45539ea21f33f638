/*
 * Tests the account-centre password menu and the gesture-password screens. signInAs logs in a
 * ProductInfo whose deleted and hidden flags decide where the menu's trade-password row leads and
 * whether the depository row shows. A pattern saved for u1 as cell numbers joined by & is what the
 * screens compare each drawing against. Drawings go through the draw helper from
 * AppLockPatternFragTest. The unlock gate and the close screen allow five tries. A right drawing
 * after four misses still passes, while a fifth miss on the gate logs the user out and opens only
 * the login screen.
 */
package com.lornera.jubao.view.activity;

import static org.junit.Assert.assertEquals;
import static com.lornera.jubao.view.fragment.AppLockPatternFragTest.draw;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvolia.jubao.base.bean.WebViewSettingModel;
import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.util.LockPatternHelper;
import com.eking.curtain.lockpattern.PatternView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The password menu of the account centre, and changing or forgetting the gesture password. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class PasswordMenuAndGestureScreensTest extends StartPathTest {

    /**
     * tradePwdSet goes into deleted and depository into hidden. The menu test shows deleted false
     * gives "未设置" and opens the set screen, while hidden true shows the depository row.
     */
    private static ProductInfo signInAs(Boolean tradePwdSet, Boolean depository) {
        ProductInfo user = new ProductInfo();
        user.productCode = "u1";
        user.groupName = "token-1";
        user.productName = "13800001234";
        user.deleted = tradePwdSet;
        user.hidden = depository;
        EkApp.getInstance().login(user);
        return user;
    }

    /**
     * Starts a screen from an explicit intent and runs it through setup.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /**
     * Menu rows are included layouts, so the click goes to their inner wrapper view.
     */
    private static void tapRow(Activity activity, int rowId) {
        activity.findViewById(rowId).findViewById(R.id.llayout_app_listMenuItem_wrapper).performClick();
    }

    /**
     * Consumes the next started activity, so checks must follow the order of the taps.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void passwordMenuRoutesByTheUsersState() throws Exception {
        // No trade password and a depository account: the trade row leads to the set screen and
        // the depository row is visible.
        signInAs(false, true);
        ActCenterPasswordsActivity menu = open(ActCenterPasswordsActivity.class);
        View tradeRow = menu.findViewById(R.id.listmenu_account_center_tradepwd);
        assertEquals("未设置", ((TextView) tradeRow.findViewById(R.id.tv_app_listMenuItem_info)).getText().toString());
        tapRow(menu, R.id.listmenu_account_center_tradepwd);
        assertEquals(ActTradePwdSetActivity.class.getName(), next(menu));
        tapRow(menu, R.id.listmenu_account_center_pattern);
        assertEquals(AppLockPatternSwitchActivity.class.getName(), next(menu));
        tapRow(menu, R.id.listmenu_account_center_loginpwd);
        assertEquals(ActLoginPwdActivity.class.getName(), next(menu));

        assertEquals(View.VISIBLE, menu.findViewById(R.id.listmenu_account_center_deppwd).getVisibility());
        // The depository row calls the update endpoint, and its url and formData come back in the
        // WebViewSettingModel extra of the page it starts.
        backend.ok("/account/tradePwd/update", "{\"url\":\"http://127.0.0.1/dep/pwd\",\"formData\":\"a=1\"}", true);
        tapRow(menu, R.id.listmenu_account_center_deppwd);
        // Polls because the page starts only after the backend answer arrives.
        waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        WebViewSettingModel page = (WebViewSettingModel) shadowOf(menu).getNextStartedActivity()
                .getSerializableExtra("INTENT_KEY_PARAM_COMMEN");
        assertEquals("http://127.0.0.1/dep/pwd", page.url);
        assertEquals("a=1", page.formData);

        // With a trade password set, the same row opens the trade-password menu instead.
        signInAs(true, false);
        ActCenterPasswordsActivity withPwd = open(ActCenterPasswordsActivity.class);
        tapRow(withPwd, R.id.listmenu_account_center_tradepwd);
        assertEquals(ActTradePwdActivity.class.getName(), next(withPwd));
    }

    @Test
    public void gestureChangeVerifiesTheOldPatternThenSavesTheNewOne() {
        signInAs(true, false);
        // Saved under the user id u1 as cells 1, 2, 3 and 6 joined by &.
        LockPatternHelper.savePattern("u1", "1&2&3&6");
        AppLockPatternEditActivity activity = open(AppLockPatternEditActivity.class);
        PatternView pad = (PatternView) activity.findViewById(R.id.patternview_app_lockpatternview);
        TextView info = activity.findViewById(R.id.tv_app_editpattern_info);

        // A wrong old pattern costs one of five tries. The right one asks for a new pattern, which
        // needs a matching second drawing. After a mismatch, the next drawing of 7-8-9-6 completes
        // the change.
        draw(pad, 1, 4, 7, 8);
        assertEquals("您已输错1次，还剩4次机会", info.getText().toString());
        draw(pad, 1, 2, 3, 6);
        assertEquals("请输入新手势密码", info.getText().toString());
        draw(pad, 7, 8, 9, 6);
        assertEquals("再次绘制新手势密码", info.getText().toString());
        draw(pad, 7, 8, 9, 5);
        assertEquals("两次密码输入不一致，请重新输入", info.getText().toString());
        draw(pad, 7, 8, 9, 6);
        assertEquals("手势密码设置成功！", ShadowToast.getTextOfLatestToast());
        // The new pattern is stored in the same &-joined form.
        assertEquals("7&8&9&6", LockPatternHelper.getPattern("u1"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gestureManageOpensTheEditorAndForgettingLogsOut() {
        // The gate is opened first so the test can see that choosing retrieve closes it too.
        AppLockPatternValidActivity gate = openUnlockGate();
        AppLockPatternManageActivity activity = open(AppLockPatternManageActivity.class);
        tapRow(activity, R.id.listmenu_app_lockpattern_edit);
        assertEquals(AppLockPatternEditActivity.class.getName(), next(activity));

        // Retrieving the pattern asks for confirmation, then opens login with a ValueHolder of 1
        // and, once the looper idles, finishes both the manager and the gate.
        tapRow(activity, R.id.listmenu_app_lockpattern_retrieve);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_app_confirm_ok).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, ((com.lornera.jubao.model.ValueHolder) login.getSerializableExtra("INTENT_KEY_PATTERN_VALIDFLAG")).value);
        ShadowLooper.idleMainLooper();
        assertTrue(gate.isFinishing());
        assertTrue(activity.isFinishing());
    }

    /**
     * Signs in, sets startDate as the name for the welcome text, saves the pattern and opens the
     * gate with the user as its extra.
     */
    private AppLockPatternValidActivity openUnlockGate() {
        ProductInfo user = signInAs(true, false);
        user.startDate = "张三";
        LockPatternHelper.savePattern("u1", "1&2&3&6");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppLockPatternValidActivity.class)
                .putExtra("INTENT_KEY_PARAM_COMMEN", user);
        return Robolectric.buildActivity(AppLockPatternValidActivity.class, intent).setup().get();
    }

    @Test
    public void unlockGateCountsMissesThenOpensHome() {
        AppLockPatternValidActivity activity = openUnlockGate();
        assertEquals("欢迎您，张三", ((TextView) activity.findViewById(R.id.tv_app_lockpattern_valid_user)).getText().toString());
        PatternView pad = (PatternView) activity.findViewById(R.id.patternview_app_lockpatternview);
        TextView info = activity.findViewById(R.id.tv_app_lockpattern_valid_info);
        // Three points are rejected as too short and, as the next message shows, do not count as a
        // miss.
        draw(pad, 1, 2, 3);
        assertEquals("输入错误，最少连接4个点", info.getText().toString());
        draw(pad, 1, 4, 7, 8);
        assertEquals("您已输错1次，还剩4次机会", info.getText().toString());
        // The right pattern opens home, finishes the gate and keeps the user logged in.
        draw(pad, 1, 2, 3, 6);
        assertEquals(com.lornera.jubao.ui.root.home.AppHomeActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
        assertTrue(EkApp.getInstance().isLoggedIn());
    }

    @Test
    public void unlockGateTakesARightFifthDrawingButLogsOutOnAFifthMiss() {
        AppLockPatternValidActivity activity = openUnlockGate();
        PatternView pad = (PatternView) activity.findViewById(R.id.patternview_app_lockpatternview);
        // Four misses leave one chance, and a right fifth drawing still opens home.
        for (int miss = 0; miss < 4; miss++) {
            draw(pad, 1, 4, 7, 8);
        }
        assertEquals("您已输错4次，还剩1次机会", ((TextView) activity.findViewById(R.id.tv_app_lockpattern_valid_info)).getText().toString());
        draw(pad, 1, 2, 3, 6);
        assertEquals(com.lornera.jubao.ui.root.home.AppHomeActivity.class.getName(), next(activity));
        assertTrue(EkApp.getInstance().isLoggedIn());

        activity = openUnlockGate();
        pad = (PatternView) activity.findViewById(R.id.patternview_app_lockpatternview);
        // A fifth miss logs out and starts only the login screen.
        for (int miss = 0; miss < 5; miss++) {
            draw(pad, 1, 4, 7, 8);
        }
        assertEquals("已输错超过5次！", ((TextView) activity.findViewById(R.id.tv_app_lockpattern_valid_info)).getText().toString());
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(null, shadowOf(activity).getNextStartedActivity()); // no way home after the logout
        assertTrue(!EkApp.getInstance().isLoggedIn());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeScreenTakesARightDrawingAfterFourMisses() {
        signInAs(true, false);
        LockPatternHelper.savePattern("u1", "1&2&3&6");
        AppLockpatternCloseActivity activity = open(AppLockpatternCloseActivity.class);
        PatternView pad = (PatternView) activity.findViewById(R.id.patternview_app_lockpatternview);
        // The close screen counts misses the same way, and a right drawing after four misses
        // returns RESULT_OK without logging out.
        for (int miss = 0; miss < 4; miss++) {
            draw(pad, 1, 4, 7, 8);
        }
        assertEquals("您已输错4次，还剩1次机会", ((TextView) activity.findViewById(R.id.tv_app_lockpattern_valid_info)).getText().toString());
        draw(pad, 1, 2, 3, 6);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(EkApp.getInstance().isLoggedIn());
    }
}
