/*
 * Walks the credit-application screens one at a time under Robolectric, using the user and stub
 * server supplied by CreditScreenTest. Each test queues JSON answers per business code, mostly
 * built from the OK envelope prefix. It builds a screen, fills it through its views and popups,
 * and checks toasts and the next started activity. It also checks the busiObject bodies the screen
 * sent, which it reads back through CreditCalls. setUp gives the user a real name, an ID number
 * and a product number, and clears the IS_COOMMIT flag. Both the contact commit and the
 * quick-apply entry depend on that flag.
 */
package com.lornera.jubao.view.activity.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.credit.util.PopupHelper;
import com.lornera.jubao.credit.model.SurveyRecord;
import com.lornera.jubao.util.PreferenceStore;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The credit application, step by step: income and identity auth, the ID-card scan and its
 * requirement dialog, the check of the scanned card (two uploads and the validity check), the
 * contact form and its commit, the submitted page, and the quick-apply entry that routes by the
 * server's apply step.
 */
public class CreditApplyStepsTest extends CreditScreenTest {
    /**
     * This is an unclosed success envelope: each use appends the data object and one more brace.
     * For example, OK + "{\"status\":true}}" ends with the brace that closes the envelope.
     */
    private static final String OK = "{\"success\":true,\"errCode\":\"0000\",\"errMsg\":\"ok\",\"data\":";

    @Before
    public void setUp() throws Exception {
        user.startDate = "张三";
        user.bankName = "110101199001011234";
        user.owner.productNo = "CL01";
        // The contact-form test sets this flag and the quick-apply test branches on it, so every
        // test starts from false.
        PreferenceStore.putBoolean("IS_COOMMIT", false);
    }

    private static Intent next(Activity screen) {
        // Screens start the next activity only after their asynchronous calls return.
        // getNextStartedActivity also removes the intent from the queue, so each next() returns a
        // newer one.
        CreditScreens.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next;
    }

    @Test
    public void incomeChosenAndAuthAcceptedGoesToTheIdCardScan() throws Exception {
        // 7000300 fills the income dictionary and 7000203 accepts the auth.
        server.answer("7000300", OK + "{\"items\":[{\"itemKey\":\"S2\",\"itemName\":\"5000-8000\"}]}}")
                .answer("7000203", OK + "{\"status\":true}}");
        CreditAmountApplyActivity screen = Robolectric.buildActivity(CreditAmountApplyActivity.class).setup().get();
        // The 18-character ID number is masked to its first and last characters with 16 stars
        // between them: "1" + 16 × "*" + "4".
        assertEquals("1****************4", ((TextView) screen.findViewById(R.id.tv_cardNo)).getText().toString());
        CreditScreens.waitFor(() -> CreditCalls.loaded(screen, "dictionaryItems"));

        // Next without an income choice only shows the salary toast.
        screen.findViewById(R.id.btn_credit_applyamount_next).performClick();
        assertEquals("请选择薪资范围", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.rl_chooseeIncome).performClick();
        // The income row opens the shared PopupHelper.popupWindow; item 0 selects itemKey S2,
        // shown as its itemName.
        ListView list = PopupHelper.popupWindow.getContentView().findViewById(R.id.lv_borrowndate_pop);
        list.performItemClick(null, 0, 0);
        assertEquals("5000-8000", ((TextView) screen.findViewById(R.id.tv_income)).getText().toString());
        screen.findViewById(R.id.btn_credit_applyamount_next).performClick();

        assertEquals(CreditIDCardActivity.class.getName(), next(screen).getComponent().getClassName());
        // The auth body combines the chosen salary key with the user data from setUp and the base
        // class's user id "u100".
        JSONObject auth = CreditCalls.last(server, "7000203").getJSONObject("busiObject");
        assertEquals("S2", auth.getString("salaryRangeCode"));
        assertEquals("110101199001011234", auth.getString("certificateNo"));
        assertEquals("张三", auth.getString("realName"));
        assertEquals("u100", auth.getString("userId"));
        assertEquals("CL01", auth.getString("productNo"));
    }

    @Test
    public void idCardScanNeedsBothSidesAndTheScannerAnswersNoResult() {
        CreditIDCardActivity screen = Robolectric.buildActivity(CreditIDCardActivity.class).setup().get();
        // Without a front-side photo, next stops at the front-photo toast.
        screen.findViewById(R.id.btn_next).performClick();
        assertEquals("请上传身份证正面", ShadowToast.getTextOfLatestToast());
        shadowOf(screen.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the permissions granted, the scanner produces no result under test: the screen
        // shows the retry toast and starts nothing.
        screen.findViewById(R.id.iv_camera_up).performClick();
        assertTrue(ShadowToast.showedToast("识别失败，请重试"));
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }

    @Test
    public void idCardRequirementOpensFromItsLinkAndClosesOnItsButton() {
        CreditIDCardActivity screen = Robolectric.buildActivity(CreditIDCardActivity.class).setup().get();
        screen.findViewById(R.id.tv_watch_requiremnet).performClick();
        Dialog requirement = ShadowDialog.getLatestDialog();
        assertTrue(requirement.isShowing());
        Button close = requirement.findViewById(R.id.bt_close);
        assertEquals("关闭", close.getText().toString());
        close.performClick();
        assertFalse(requirement.isShowing());
    }

    /**
     * memo is the scanned name that the screen compares with the user's real name, and reason is
     * the ID number. remark and extra are the front and back photo names built from it. content is
     * the validity range, whose start fills the first date field.
     */
    private static SurveyRecord scannedCard(String name) {
        SurveyRecord card = new SurveyRecord();
        card.memo = name;
        card.reason = "110101199001011234";
        card.name = "ZnJvbnQ=";
        card.remark = card.reason + "_zm.jpg";
        card.type = "YmFjaw==";
        card.extra = card.reason + "_fm.jpg";
        card.content = "2015.01.01-2035.01.01";
        return card;
    }

    @Test
    public void checkedCardIsUploadedBothSidesThenDatesCheckedThenFaceStep() throws Exception {
        // One stub answers both 7000251 uploads; 7000252 is the date check.
        server.answer("7000251", OK + "{}}").answer("7000252", OK + "{}}");
        EkIntent intent = new EkIntent(org.robolectric.RuntimeEnvironment.getApplication(), CreditApplyIdentityChecktActivity.class);
        intent.putParam(scannedCard("李四"));
        CreditApplyIdentityChecktActivity screen = Robolectric.buildActivity(CreditApplyIdentityChecktActivity.class, intent).setup().get();
        assertEquals("2015.01.01", ((TextView) screen.findViewById(R.id.et_applycheck_one)).getText().toString());

        // A scanned name that differs from the user's real name is refused before any upload.
        screen.findViewById(R.id.btn_credit_applycheck_next).performClick();
        assertEquals("监测到扫描姓名与用户姓名不匹配，请使用本人身份证", ShadowToast.getTextOfLatestToast());
        assertTrue(!CreditCalls.made(server, "7000251"));

        // putParam replaces the intent's parameter, so the rebuilt screen sees the matching name.
        intent.putParam(scannedCard("张三"));
        screen = Robolectric.buildActivity(CreditApplyIdentityChecktActivity.class, intent).setup().get();
        ((TextView) screen.findViewById(R.id.et_applycheck_one)).setText("20150101");
        ((TextView) screen.findViewById(R.id.et_applycheck_two)).setText("20350101");
        screen.findViewById(R.id.btn_credit_applycheck_next).performClick();

        // Reaching the face step requires both uploads, front photo first and back photo second,
        // plus the date check.
        assertEquals(CreditApplyIdentityFaceInfoActivity.class.getName(), next(screen).getComponent().getClassName());
        assertEquals("110101199001011234_zm.jpg", CreditCalls.of(server, "7000251").get(0).getJSONObject("busiObject").getString("photoName"));
        assertEquals("110101199001011234_fm.jpg", CreditCalls.of(server, "7000251").get(1).getJSONObject("busiObject").getString("photoName"));
        assertTrue(CreditCalls.made(server, "7000252"));
    }

    @Test
    public void contactFormUpdatesTheUserThenCommitsAndShowsTheSubmittedPage() throws Exception {
        // 7000204 receives the user's details and 7000208 the commit.
        server.answer("7000204", OK + "{\"status\":true}}").answer("7000208", OK + "{}}");
        CreditApplyIdentityInfoActivity screen = Robolectric.buildActivity(CreditApplyIdentityInfoActivity.class).setup().get();
        screen.findViewById(R.id.rl_choose_area).performClick();
        android.view.View region = PopupHelper.popupWindow.getContentView();
        ((ListView) region.findViewById(R.id.lv_address_province)).performItemClick(null, 2, 2);
        ((ListView) region.findViewById(R.id.lv_address_city)).performItemClick(null, 1, 1);
        ((ListView) region.findViewById(R.id.lv_address_area)).performItemClick(null, 0, 0);
        assertEquals("广东省>深圳市>南山区", ((TextView) screen.findViewById(R.id.tv_choose_area)).getText().toString());
        // Family item 0 is picked; the test checks only that clientRelation is non-empty.
        screen.findViewById(R.id.rl_choose_family).performClick();
        ((ListView) PopupHelper.popupWindow.getContentView().findViewById(R.id.lv_borrowndate_pop)).performItemClick(null, 0, 0);
        ((TextView) screen.findViewById(R.id.et_company)).setText("某某科技有限公司");
        ((TextView) screen.findViewById(R.id.et_detail_adrress)).setText("某某路一号");
        ((TextView) screen.findViewById(R.id.edt_credit_applyidentity_contactname)).setText("王五");
        ((TextView) screen.findViewById(R.id.edt_credit_applyidentity_contactphone)).setText(user.productName);
        screen.findViewById(R.id.btn_credit_applyidentity_next).performClick();
        // A contact phone equal to the registered phone (user.productName) is refused.
        assertEquals("联系人手机号不能与注册手机号相同", ShadowToast.getTextOfLatestToast());

        ((TextView) screen.findViewById(R.id.edt_credit_applyidentity_contactphone)).setText("139 0000 0001");
        screen.findViewById(R.id.btn_credit_applyidentity_next).performClick();

        Intent finish = next(screen);
        assertEquals(CreditApplyFinishActivity.class.getName(), finish.getComponent().getClassName());
        JSONObject modify = CreditCalls.last(server, "7000204").getJSONObject("busiObject");
        assertEquals("13900000001", modify.getString("telephone"));
        assertEquals("某某科技有限公司", modify.getString("companyName"));
        assertEquals("440305", modify.getString("area"));
        assertTrue(modify.getString("clientRelation").length() > 0);
        assertEquals("u100", modify.getString("userId"));
        assertEquals("u100", CreditCalls.last(server, "7000208").getJSONObject("busiObject").getString("userId"));
        // A successful commit sets IS_COOMMIT, which the quick-apply entry reads.
        assertTrue(PreferenceStore.getBoolean("IS_COOMMIT", false));

        // With deleted set to true, the back button on the submitted page finishes at once. The
        // test at 568 shows that false brings up a password dialog instead.
        user.deleted = true;
        CreditApplyFinishActivity page = Robolectric.buildActivity(CreditApplyFinishActivity.class, finish).setup().get();
        page.findViewById(R.id.bt_back_to_main).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void quickApplyRoutesToTheStepTheServerReports() throws Exception {
        user.owner.status = "01";
        // With status "01", the server's step 3 routes to the contact form and the entry screen
        // finishes.
        server.answer("7000068", OK + "{\"step\":3}}");
        CreditMagmyToRealActivity screen = Robolectric.buildActivity(CreditMagmyToRealActivity.class).setup().get();
        screen.findViewById(R.id.bt_apply).performClick();
        assertEquals(CreditApplyIdentityInfoActivity.class.getName(), next(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // Once IS_COOMMIT is true, the entry only shows the already-submitted toast.
        PreferenceStore.putBoolean("IS_COOMMIT", true);
        screen = Robolectric.buildActivity(CreditMagmyToRealActivity.class).setup().get();
        screen.findViewById(R.id.bt_apply).performClick();
        assertEquals("授信申请已提交，请耐心等待审核结果", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quickApplyRefusedByTheServerStopsLoading() {
        user.owner.status = "01";
        // A failure envelope's errMsg becomes the toast, and the loading dialog must not stay
        // visible.
        server.answer("7000068", "{\"success\":false,\"errCode\":\"E1\",\"errMsg\":\"查询失败\",\"data\":null}");
        CreditMagmyToRealActivity screen = Robolectric.buildActivity(CreditMagmyToRealActivity.class).setup().get();
        screen.findViewById(R.id.bt_apply).performClick();
        assertEquals("查询失败", CreditScreens.waitForToast());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertFalse(loading != null && loading.isShowing());
    }

    @Test
    public void noticeDetailShowsTheNoticeTitle() {
        // The title and HTML content travel as plain extras.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CreditNoticeDetailActivity.class)
                .putExtra("title", "系统公告").putExtra("content", "<p>维护通知</p>");
        CreditNoticeDetailActivity screen = Robolectric.buildActivity(CreditNoticeDetailActivity.class, intent).setup().get();
        assertTrue(((TextView) screen.findViewById(R.id.tv_app_titlebar_mid)).getText().toString().contains("系统公告"));
    }

    @Test
    public void passedLivenessIsComparedWithTheCardPhotoThenTheFaceAuthIsRecorded() throws Exception {
        // The API host is pointed at the stub server. Each generated key is stored as
        // "jubao.api.loan" plus its capitalized name, so "privateKey" becomes
        // jubao.api.loanPrivateKey.
        System.setProperty("jubao.api.host", server.url());
        java.util.Map<String, String> keys = com.galravo.security.JBHRSA.generateKeyPair();
        for (java.util.Map.Entry<String, String> key : keys.entrySet()) {
            System.setProperty("jubao.api.loan" + Character.toUpperCase(key.getKey().charAt(0)) + key.getKey().substring(1), key.getValue());
        }
        // 7000256 returns the card photo string, the auth path answers code "0", and 7000201
        // records the face auth.
        server.answer("7000256", OK + "{\"hexString\":\"AAECAw==\"}}")
                .answer("/certification/interface/auth", "{\"code\":\"0\",\"message\":\"ok\"}")
                .answer("7000201", OK + "{\"status\":true}}");
        CreditApplyIdentityFaceInfoActivity screen = Robolectric.buildActivity(CreditApplyIdentityFaceInfoActivity.class).setup().get();
        CreditScreens.waitFor(() -> CreditCalls.loaded(screen, "photo1"));
        // On start, the screen fetches the front photo by its photo name.
        assertEquals("110101199001011234_zm.jpg", CreditCalls.last(server, "7000256").getJSONObject("busiObject").getString("photoName"));
        screen.findViewById(R.id.btn_credit_applyidentity_faceinfo_next).performClick();
        // The detector is launched for a result, and Robolectric also lists that launch as a plain
        // started activity. Draining it here lets next() at 525 return the activity started after
        // the result.
        Intent detect = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).getNextStartedActivity();
        assertEquals(com.livedetect.LiveDetectActivity.class.getName(), detect.getComponent().getClassName());

        // A passing liveness result is packed as check_pass and pic_result inside a bundle under
        // "result".
        android.os.Bundle result = new android.os.Bundle();
        result.putBoolean("check_pass", true);
        result.putByteArray("pic_result", new byte[]{1, 2, 3});
        shadowOf(screen).receiveResult(detect, Activity.RESULT_OK, new Intent().putExtra("result", result));
        assertEquals(CreditApplyIdentityInfoActivity.class.getName(), next(screen).getComponent().getClassName());
        JSONObject face = CreditCalls.last(server, "7000201").getJSONObject("busiObject");
        assertEquals("u100", face.getString("userId"));
        assertEquals("CL01", face.getString("productNo"));
        JSONObject auth = CreditCalls.last(server, "/certification/interface/auth");
        assertEquals("/certification/interface/auth", auth.getString("path"));
        // strPhoto1 is forwarded exactly as 7000256 returned it. dataKey is encrypted with the
        // generated public key and decrypts to 16 characters with the private key.
        assertEquals("AAECAw==", auth.getString("strPhoto1"));
        assertEquals(16, com.galravo.security.JBHRSA.decrypt(auth.getString("dataKey"), keys.get("privateKey")).length());
    }

    @Test
    public void livenessPassedWithoutTheCardPhotoSendsNoFaceAuth() throws Exception {
        // The card photo fetch fails, so the screen never holds photo1.
        server.answer("7000256", "{\"success\":false,\"errCode\":\"9999\",\"errMsg\":\"busy\"}");
        // The baseline count keeps the check at 548 limited to auth calls made during this test.
        int sent = CreditCalls.of(server, "/certification/interface/auth").size();
        CreditApplyIdentityFaceInfoActivity screen = Robolectric.buildActivity(CreditApplyIdentityFaceInfoActivity.class).setup().get();
        assertEquals("busy", CreditScreens.waitForToast());
        screen.findViewById(R.id.btn_credit_applyidentity_faceinfo_next).performClick();
        Intent detect = shadowOf(screen).getNextStartedActivityForResult().intent;
        android.os.Bundle result = new android.os.Bundle();
        result.putBoolean("check_pass", true);
        result.putByteArray("pic_result", new byte[]{1, 2, 3});
        shadowOf(screen).receiveResult(detect, Activity.RESULT_OK, new Intent().putExtra("result", result));
        // A passed liveness check without the card photo gives the toast and sends no auth
        // request.
        assertEquals("身份证照片未加载完成，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, CreditCalls.of(server, "/certification/interface/auth").size());
    }

    @Test
    public void serverRefusalShowsItsMessageAndTheScreenStays() throws Exception {
        // 7000203 refuses with errMsg 身份信息不符.
        server.answer("7000300", OK + "{\"items\":[{\"itemKey\":\"S2\",\"itemName\":\"5000-8000\"}]}}")
                .answer("7000203", "{\"success\":false,\"errCode\":\"E101\",\"errMsg\":\"身份信息不符\",\"data\":null}");
        CreditAmountApplyActivity screen = Robolectric.buildActivity(CreditAmountApplyActivity.class).setup().get();
        CreditScreens.waitFor(() -> CreditCalls.loaded(screen, "dictionaryItems"));
        screen.findViewById(R.id.rl_chooseeIncome).performClick();
        ((ListView) PopupHelper.popupWindow.getContentView().findViewById(R.id.lv_borrowndate_pop)).performItemClick(null, 0, 0);
        screen.findViewById(R.id.btn_credit_applyamount_next).performClick();
        // The refusal's message must appear, and the screen must neither navigate nor finish.
        CreditScreens.waitFor(() -> ShadowToast.showedToast("身份信息不符"));
        assertTrue(ShadowToast.showedToast("身份信息不符"));
        assertNull(shadowOf(screen).peekNextStartedActivity());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void submittedPageOffersToSetTheTradePasswordFirst() {
        // With deleted false, the back button offers a trade-password dialog.
        user.deleted = false;
        CreditApplyFinishActivity page = Robolectric.buildActivity(CreditApplyFinishActivity.class).setup().get();
        page.findViewById(R.id.bt_back_to_main).performClick();
        android.app.Dialog offer = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("去设置", ((TextView) offer.findViewById(R.id.btn_app_confirm_ok)).getText().toString());
        // Accepting the dialog opens ActTradePwdSetActivity with INTENT_KEY_NEEDUSER set to true,
        // and the submitted page finishes.
        offer.findViewById(R.id.btn_app_confirm_ok).performClick();
        Intent set = shadowOf(page).getNextStartedActivity();
        assertEquals(com.lornera.jubao.view.activity.ActTradePwdSetActivity.class.getName(), set.getComponent().getClassName());
        assertTrue(set.getBooleanExtra("INTENT_KEY_NEEDUSER", false));
        assertTrue(page.isFinishing());
    }
}
