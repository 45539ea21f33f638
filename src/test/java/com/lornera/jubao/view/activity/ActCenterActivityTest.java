/*
 * Drives the account center screen under Robolectric, using canned backend replies set through the
 * shared base class. openCenter signs a user in, sets the risk and bank card replies, builds the
 * screen and waits until both rows show their formatted values, and each test starts from there.
 * Rows are reached through info and tapRow, which look inside one list menu item by its row id.
 * The tests cover the risk and card rows, the card status check, copying the service account, and
 * both ways the screen closes on logout.
 */
package com.lornera.jubao.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvolia.jubao.base.bean.WebViewSettingModel;
import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.TestEkApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account settings hub: risk score, bank card row and its status check, service account, logout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class ActCenterActivityTest extends StartPathTest {

    /**
     * Each row is an included list menu item, so the info text is looked up inside that row; the
     * same child id exists in every row.
     */
    private static String info(View root, int rowId) {
        return ((TextView) root.findViewById(rowId).findViewById(R.id.tv_app_listMenuItem_info)).getText().toString();
    }

    /**
     * The click handler sits on the row's wrapper layout, not on the row view itself.
     */
    private static void tapRow(View root, int rowId) {
        root.findViewById(rowId).findViewById(R.id.llayout_app_listMenuItem_wrapper).performClick();
    }

    private ActCenterActivity openCenter() throws Exception {
        signIn("u1", "token-1", "13800000000");
        // Both replies are set before the screen is built because it requests them while opening;
        // nothing later triggers these loads.
        backend.ok("/account/danger/evaluate", "{\"jbhScore\":62,\"answerUrl\":\"http://127.0.0.1/risk/answer\"}", true);
        backend.ok("/account/bankCard/detail", "{\"card_status\":3,\"bankName\":\"工商银行\",\"cardNo\":\"6222000012345678\"}", true);
        ActCenterActivity activity = Robolectric.setupActivity(ActCenterActivity.class);
        View root = activity.getWindow().getDecorView();
        // Polls until the replies are rendered: jbhScore 62 shows as "62分", and cardNo
        // 6222000012345678 shows only its last four digits after the bank name.
        waitFor(() -> "62分".equals(info(root, R.id.listmenu_account_center_riskvalue))
                && "工商银行（尾号5678）".equals(info(root, R.id.listmenu_account_center_bankcard)));
        return activity;
    }

    @Test
    public void showsRiskScoreAndCardAndOpensThem() throws Exception {
        ActCenterActivity activity = openCenter();
        View root = activity.getWindow().getDecorView();

        tapRow(root, R.id.listmenu_account_center_riskvalue);
        // The risk row starts its answer page for a result with request code 10; peek leaves the
        // intent queued for the next line.
        assertEquals(10, shadowOf(activity).peekNextStartedActivityForResult().requestCode);
        Intent answers = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://127.0.0.1/risk/answer",
                ((WebViewSettingModel) answers.getSerializableExtra("INTENT_KEY_PARAM_COMMEN")).url);

        // The card row first runs a status check keyed 10500, and a failing answer must show its
        // message as a toast and start nothing.
        backend.answer("10500", "2001", "请先开通存管账户", null, false);
        tapRow(root, R.id.listmenu_account_center_bankcard);
        waitFor(() -> "请先开通存管账户".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
        backend.ok("10500", null, false);
        tapRow(root, R.id.listmenu_account_center_bankcard);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ActMyBankCardActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serviceAccountIsCopiedAndLogoutClosesTheHub() throws Exception {
        ActCenterActivity activity = openCenter();
        View root = activity.getWindow().getDecorView();
        tapRow(root, R.id.listmenu_more_wechat);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("示例金融微服务", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("去粘贴", ((TextView) dialog.findViewById(R.id.btn_app_confirm2_submit)).getText().toString());
        // Cancel only dismisses the paste dialog; the account name is already on the clipboard at
        // this point.
        dialog.findViewById(R.id.btn_app_confirm2_cancel).performClick();
        assertFalse(dialog.isShowing());

        // another screen's logout closes the hub through its receiver
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.lornera.jubao.view.user.logout"));
        // The broadcast is delivered through the main looper, so idle runs it before the finishing
        // check.
        idle();
        assertTrue(activity.isFinishing());

        // A fresh screen is needed because the first one is already finishing; its own logout
        // button must clear the signed-in state and close it.
        ActCenterActivity again = openCenter();
        again.findViewById(R.id.btn_account_center_logout).performClick();
        assertFalse(EkApp.getInstance().isLoggedIn());
        assertTrue(again.isFinishing());
    }
}
