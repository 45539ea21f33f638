/*
 * Tests of the credit settings screen and the screens it opens: repay day change, adding and
 * binding a bank card, and the supported bank list. Answers are built from the OK prefix, and the
 * sent requests are read back with call().
 */
package com.lornera.jubao.view.activity.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvolia.jubao.base.bean.WebViewSettingModel;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lornera.jubao.R;
import com.yanzhenjie.permission.PermissionActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Credit settings and what they open: repay day, bank cards (add, bind), supported banks. */
public class CreditSettingsTest extends CreditScreenTest {
    /**
     * The prefix leaves data open; each use appends the data object plus one closing brace for the
     * outer object.
     */
    private static final String OK = "{\"success\":true,\"errCode\":\"0000\",\"data\":";

    @Test
    public void settingsOpenRepayDayBankCardsAndTheCreditContractPage() {
        // Built with no contractFile extra, so the contract item opens the template web page
        // rather than a file.
        CreditSettingActivity screen = Robolectric.buildActivity(CreditSettingActivity.class).setup().get();

        click(screen, R.id.lmi_credit_repaydate);
        assertEquals(CreditRepayDateManageActivity.class.getName(), next(screen).getComponent().getClassName());
        click(screen, R.id.lmi_credit_setting_bankcarmanager);
        assertEquals(CreditBankCardManagerActivity.class.getName(), next(screen).getComponent().getClassName());
        // no signed contract file yet: the contract template page on the contract host
        click(screen, R.id.lmi_credit_setting_credit);
        WebViewSettingModel page = (WebViewSettingModel) next(screen).getSerializableExtra("INTENT_KEY_PARAM_COMMEN");
        assertEquals("借款授信合同", page.title);
        // The page URL is the host read from the system property jubao.api.host followed by the
        // template's path.
        assertEquals(System.getProperty("jubao.api.host") + "/loanAmountProtocol.html", page.url);
    }

    @Test
    public void contractFileWithoutContentStopsLoading() {
        // Storage permissions are granted up front, so tapping the contract item goes straight to
        // loading the file through 7000257.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // An empty data object: the screen finds no content, toasts "授信协议加载失败" and must not leave
        // its loading dialog up.
        server.answer("7000257", OK + "{}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreditSettingActivity.class).putExtra("contractFile", "c/contract.pdf");
        CreditSettingActivity screen = Robolectric.buildActivity(CreditSettingActivity.class, intent).setup().get();
        click(screen, R.id.lmi_credit_setting_credit);
        assertEquals("授信协议加载失败", CreditScreens.waitForToast());
        Dialog loading = ShadowDialog.getLatestDialog();
        // Passes when either no dialog was shown or the latest one is already dismissed.
        assertFalse(loading != null && loading.isShowing());
    }

    @Test
    public void agreeingToTheStorageRationaleAsksForThePermissions() {
        // With a rationale wanted for the read permission, the screen first shows a confirm
        // dialog. Pressing OK starts the permission library's request activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreditSettingActivity.class).putExtra("contractFile", "c/contract.pdf");
        CreditSettingActivity screen = Robolectric.buildActivity(CreditSettingActivity.class, intent).setup().get();
        click(screen, R.id.lmi_credit_setting_credit);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_app_confirm_ok).performClick();
        assertEquals(PermissionActivity.class.getName(), next(screen).getComponent().getClassName());
    }

    @Test
    public void repayDayChangeIsConfirmedAndSent() throws Exception {
        // repayDayNow 9 is shown as the current day and is later sent back as the old value.
        server.answer("7000260", OK + "{\"repayDayNow\":9}}");
        CreditRepayDateManageActivity screen = Robolectric.buildActivity(CreditRepayDateManageActivity.class).setup().get();
        TextView now = screen.findViewById(R.id.tv_nowDate);
        CreditScreens.waitFor(() -> now.getText().length() > 0);
        assertEquals("9", now.getText().toString());

        screen.findViewById(R.id.tv_changeDate).performClick();
        // The day picker's item at index 14 is chosen, and the change field then shows "15".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(14);
        assertEquals("15", ((TextView) screen.findViewById(R.id.tv_changeDate)).getText().toString());

        server.answer("7000261", OK + "{\"status\":true}}");
        screen.findViewById(R.id.bt_commit).performClick();
        // Commit asks for confirmation first; only the OK button sends 7000261.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_app_confirm_ok).performClick();
        assertEquals("变更成功,后续的还款日为每月15号", CreditScreens.waitForToast());
        assertTrue(screen.isFinishing());
        JSONObject sent = call("7000261");
        // The request carries the old day 9, the new day 15 and the signed-in user u100.
        assertEquals(9, sent.getInt("repayDayNow"));
        assertEquals(15, sent.getInt("repayDayAfter"));
        assertEquals("u100", sent.getString("userId"));
    }

    @Test
    public void repayDayChangeAfterARefusedLoadIsNotSent() {
        // The current repay day never loads, so committing after confirmation toasts "未获取到还款日" and
        // sends no change request.
        server.answer("7000260", "{\"success\":false,\"errCode\":\"E1\",\"errMsg\":\"查询失败\",\"data\":null}");
        CreditRepayDateManageActivity screen = Robolectric.buildActivity(CreditRepayDateManageActivity.class).setup().get();
        assertEquals("查询失败", CreditScreens.waitForToast());

        screen.findViewById(R.id.bt_commit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_app_confirm_ok).performClick();
        assertEquals("未获取到还款日", ShadowToast.getTextOfLatestToast());
        assertFalse(CreditCalls.made(server, "7000261"));
    }

    @Test
    public void addBankCardLooksUpTheBankThenBindsWithTheReservedPhone() throws Exception {
        // The value set on the signed-in user's startDate is shown masked as "张**" on the card
        // screen.
        user.startDate = "张三";
        CreditAddBankCardActivity screen = Robolectric.buildActivity(CreditAddBankCardActivity.class).setup().get();
        assertEquals("张**", ((TextView) screen.findViewById(R.id.tv_credit_addbank_name)).getText().toString());
        // With the card number empty, next only toasts.
        screen.findViewById(R.id.btn_credit_addbank_next).performClick();
        assertEquals("请输入银行卡号", CreditScreens.waitForToast());

        // The 600077 lookup turns the typed number into a bank name and id, which travel as extras
        // to the bind screen.
        server.answer("600077", OK + "{\"bankName\":\"招商银行\",\"bankId\":\"CMB\"}}");
        ((EditText) screen.findViewById(R.id.edt_credit_addbank_bankcard)).setText("6225880012345678");
        screen.findViewById(R.id.btn_credit_addbank_next).performClick();
        // The lookup answer arrives asynchronously, so the test waits for the started intent
        // before taking it.
        CreditScreens.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent info = next(screen);
        assertEquals("6225880012345678", info.getStringExtra("cardNo"));
        assertEquals("CMB", info.getStringExtra("bankId"));

        server.answer("7000210", OK + "{\"status\":true}}");
        CreditAddBankCardInfoActivity bind = Robolectric.buildActivity(CreditAddBankCardInfoActivity.class, info).setup().get();
        assertEquals("招商银行", ((TextView) bind.findViewById(R.id.tv_credit_addbank_openbank)).getText().toString());
        ((EditText) bind.findViewById(R.id.edt_credit_addbank_phonenum)).setText("13800000000");
        // Clears the earlier "请输入银行卡号" toast, so waitForToast returns only the bind result.
        ShadowToast.reset();
        bind.findViewById(R.id.btn_credit_addbankinfo_next).performClick();
        assertEquals("绑定成功", CreditScreens.waitForToast());
        assertTrue(bind.isFinishing());
        JSONObject sent = call("7000210");
        assertEquals("6225880012345678", sent.getString("account"));
        assertEquals("13800000000", sent.getString("reserveTelephone"));
        // the card-number screen is closed with it
        CreditScreens.waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void repeatedCardIsRefusedWithTheServersMessage() {
        // success is true but status "repeat": the screen toasts errMsg and stays open.
        server.answer("7000210", "{\"success\":true,\"errCode\":\"0000\",\"errMsg\":\"该银行卡已绑定\",\"data\":{\"status\":\"repeat\"}}");
        Intent info = new Intent(RuntimeEnvironment.getApplication(), CreditAddBankCardInfoActivity.class)
                .putExtra("cardNo", "6225880012345678").putExtra("bankId", "CMB").putExtra("bankName", "招商银行");
        CreditAddBankCardInfoActivity bind = Robolectric.buildActivity(CreditAddBankCardInfoActivity.class, info).setup().get();
        ((EditText) bind.findViewById(R.id.edt_credit_addbank_phonenum)).setText("13800000000");
        ShadowToast.reset();
        bind.findViewById(R.id.btn_credit_addbankinfo_next).performClick();
        assertEquals("该银行卡已绑定", CreditScreens.waitForToast());
        assertFalse(bind.isFinishing());
    }

    @Test
    public void supportedBanksArePagedFromTheFirstPage() throws Exception {
        server.answer("7000308", OK + "{\"pojoList\":[{\"bankName\":\"招商银行\",\"limitAmount\":\"50000\",\"dailyLimitAmount\":\"100000\"},"
                + "{\"bankName\":\"工商银行\",\"limitAmount\":\"20000\",\"dailyLimitAmount\":\"50000\"}]}}");
        CreditBankCardDecriptionActivity screen = Robolectric.buildActivity(CreditBankCardDecriptionActivity.class).setup().get();
        ListView banks = ((PullToRefreshListView) screen.findViewById(R.id.lv_bankcard_description)).getRefreshableView();
        // Both banks from the answer become list rows, and the first request asks for pageIndex
        // "0".
        CreditScreens.waitFor(() -> banks.getAdapter().getCount() == 2);
        assertEquals(2, banks.getAdapter().getCount());
        assertEquals("0", call("7000308").optString("pageIndex"));
    }

    private static void click(CreditSettingActivity screen, int item) {
        // List menu items take taps on their inner wrapper, as on the repay hub.
        screen.findViewById(item).findViewById(R.id.llayout_app_listMenuItem_wrapper).performClick();
    }

    private static Intent next(android.app.Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    private JSONObject call(String busiNo) throws Exception {
        synchronized (server.calls) {
            // Scans newest first, so the latest request with this code is the one returned.
            for (int i = server.calls.size() - 1; i >= 0; i--) {
                if (busiNo.equals(server.calls.get(i).optString("busiNo"))) {
                    return server.calls.get(i).getJSONObject("busiObject");
                }
            }
        }
        throw new AssertionError("no call " + busiNo);
    }
}
