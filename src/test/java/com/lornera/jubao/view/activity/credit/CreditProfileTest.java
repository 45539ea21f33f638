/*
 * Exercises the person center, the identity page and basic-info form it opens, and the raise-limit
 * hub, all against the shared fake server. setUp points the app at that server, signs a user in
 * and answers the four dictionary requests, each keyed by its dictKey query. Screens opened from
 * the center are rebuilt from the captured intents, so values flow from center to child screen as
 * in the app. Tests that need the basic-info form go through openBasicInfo first. The form's save
 * request (7000212) is then inspected through CreditCalls.
 */
package com.lornera.jubao.view.activity.credit;

import static com.lornera.jubao.view.activity.credit.CreditBorrowChainTest.OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.credit.CreditServer;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.view.activity.loan.LoanChooseFundProvinceActivity;
import com.lornera.jubao.view.widget.ListMenuItem;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The person center and what it opens: the four dictionaries loaded one after another, the masked
 * identity page, the basic-info form (loaded, checked, saved) and the raise-limit hub with its
 * authorisation states and entries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class CreditProfileTest {
    private CreditServer server;

    @Before
    public void setUp() throws Exception {
        // The server is shared across tests, so answers set in earlier tests may still be present;
        // each test sets the ones it relies on.
        server = CreditServer.shared();
        // The host property is set before any screen is built, so requests made during setup
        // already go to the fake server.
        System.setProperty("jubao.api.host", server.url());
        // The values stored in startDate and bankName come back masked on the identity page. The
        // signed-in mobile, which is masked as 138****0000 and rejected as a contact number, is
        // set by signIn.
        ProductInfo user = CreditScreens.signIn();
        user.startDate = "张三";
        user.bankName = "110101199001011234";
        // One answer per dictionary, each with a single top-level item 11 and one child 1101. The
        // basic-info entry opens only after all four have loaded.
        for (String key : new String[]{"unit_size", "business_position", "salary_range", "industry_category"}) {
            server.answer("7000300?dictKey=" + key, OK + "{\"items\":[{\"dictKey\":\"" + key + "\",\"itemKey\":\"11\",\"itemName\":\"" + key
                    + "\",\"items\":[{\"itemKey\":\"1101\",\"itemName\":\"sub\"}]}]}}");
        }
    }

    /**
     * Polls until a start is queued, because it may follow an asynchronous answer, then removes
     * and returns it.
     */
    private static Intent next(Activity screen) {
        CreditScreens.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * ListMenuItem handles the tap on its inner wrapper layout, so the click is sent there rather
     * than to the item itself.
     */
    private static void click(Activity screen, int menu) {
        screen.findViewById(menu).findViewById(R.id.llayout_app_listMenuItem_wrapper).performClick();
    }

    /** Taps the basic-info entry until the four dictionaries are in and it opens. */
    private static Intent openBasicInfo(CreditPersonCenterActivity screen) {
        // The condition taps the entry on every poll, and it is true once a start is queued. Taps
        // made before the dictionaries arrive start nothing.
        CreditScreens.waitFor(() -> {
            click(screen, R.id.listmenu_credit_personcenter_basic);
            return shadowOf(screen).peekNextStartedActivity() != null;
        });
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void personCenterOpensIdentityAndTheBasicInfoWithTheLoadedDictionaries() throws Exception {
        CreditPersonCenterActivity screen = Robolectric.buildActivity(CreditPersonCenterActivity.class).setup().get();
        Intent basic = openBasicInfo(screen);
        assertEquals(CreditBasicInfoActivity.class.getName(), basic.getComponent().getClassName());
        // The loaded dictionaries travel to the form as serializable extras, one per key, named
        // after that key.
        assertNotNull(basic.getSerializableExtra("items_industry_category"));

        click(screen, R.id.listmenu_credit_personcenter_identity);
        Intent identity = shadowOf(screen).getNextStartedActivity();
        CreditIdentityInfoActivity page = Robolectric.buildActivity(CreditIdentityInfoActivity.class, identity).setup().get();
        // Only the first character of the name is kept, and the rest is starred. The mobile keeps
        // its first three and last four digits.
        assertEquals("张**", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("138****0000", ((TextView) page.findViewById(R.id.tv_mobile)).getText().toString());
        click(page, R.id.li_IDCardImage);
        Intent scan = shadowOf(page).getNextStartedActivity();
        assertEquals(CreditIDCardActivity.class.getName(), scan.getComponent().getClassName());
        // The ID card image entry opens the scan screen marked with isIdenty 1.
        assertEquals(1, scan.getIntExtra("isIdenty", 0));
    }

    @Test
    public void basicInfoShowsWhatIsStoredChecksTheInputAndSaves() throws Exception {
        // The stored profile gives an email and one family contact. 7000212 is the save request,
        // which answers with empty data.
        server.answer("7000207", OK + "{\"userEmailContactStationInfoPojoList\":[{\"email\":\"a@b.cn\"}],"
                + "\"userCustomeRelationPojoAppList\":[{\"clientRelationCode\":\"1\",\"clientRelationCn\":\"父母\",\"clientName\":\"张大\","
                + "\"userTelContactStationInfoPojo\":{\"telephone\":\"13900000002\"}}]}}")
                .answer("7000212", OK + "{}}");
        CreditPersonCenterActivity center = Robolectric.buildActivity(CreditPersonCenterActivity.class).setup().get();
        Intent intent = openBasicInfo(center);
        CreditBasicInfoActivity screen = Robolectric.buildActivity(CreditBasicInfoActivity.class, intent).setup().get();
        TextView email = screen.findViewById(R.id.et_email);
        CreditScreens.waitFor(() -> "a@b.cn".contentEquals(email.getText()));
        assertEquals("张大", ((TextView) screen.findViewById(R.id.et_family_name)).getText().toString());

        // The email is checked before the contact phone, so a bad email is reported first even
        // though the loaded phone is valid.
        email.setText("not-an-email");
        screen.findViewById(R.id.credit_basicinfo_next).performClick();
        assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
        ((TextView) screen.findViewById(R.id.et_family_tel)).setText("13800000000");
        email.setText("a@b.cn");
        screen.findViewById(R.id.credit_basicinfo_next).performClick();
        // The contact number is set to the signed-in user's own number, which the form rejects
        // before saving.
        assertEquals("联系人手机号不能与注册手机号相同", ShadowToast.getTextOfLatestToast());

        ((TextView) screen.findViewById(R.id.et_family_tel)).setText("13900000003");
        screen.findViewById(R.id.credit_basicinfo_next).performClick();
        // A successful save closes the form, so finishing marks the end of the asynchronous save.
        CreditScreens.waitFor(() -> screen.isFinishing());
        assertTrue(ShadowToast.showedToast("保存成功"));
        JSONObject saved = CreditCalls.last(server, "7000212");
        assertTrue(saved.getJSONObject("busiObject").toString().contains("13900000003"));
    }

    @Test
    public void savingTheUnchangedFormSendsTheStoredGraduationYearAndHousingKey() throws Exception {
        server.answer("7000207", OK + "{\"userEmailContactStationInfoPojoList\":[{\"email\":\"a@b.cn\"}],"
                + "\"userEducationInfoPojo\":{\"graduationYear\":\"2012\"},"
                + "\"userRealEstateResourcesPojoAppList\":[{\"resourceTypeCn\":\"租房\",\"resourceTypeCode\":\"5\"}]}}")
                .answer("7000212", OK + "{}}");
        CreditPersonCenterActivity center = Robolectric.buildActivity(CreditPersonCenterActivity.class).setup().get();
        Intent intent = openBasicInfo(center);
        CreditBasicInfoActivity screen = Robolectric.buildActivity(CreditBasicInfoActivity.class, intent).setup().get();
        TextView email = screen.findViewById(R.id.et_email);
        CreditScreens.waitFor(() -> "a@b.cn".contentEquals(email.getText()));

        screen.findViewById(R.id.credit_basicinfo_next).performClick();
        CreditScreens.waitFor(() -> screen.isFinishing());
        JSONObject saved = CreditCalls.last(server, "7000212").getJSONObject("busiObject");
        assertEquals("2012", saved.getString("graduationYear"));
        // The saved resourceType is the stored code "5", not the display name that was loaded with
        // it.
        assertEquals("5", saved.getString("resourceType"));
    }

    @Test
    public void raiseLimitHubShowsTheStatesAndRoutesFundAndCarrier() throws Exception {
        // Answers the banner, fund-check and query endpoints by path, and the status request by
        // code. userInfoStatus 1 marks the base info as done, and a status of 0 marks the other
        // entries as pending.
        server.answer("7000312", OK + "{\"banners\":[]}}")
                .answer("/loanms/loanms10001/checkUserInfo", "{\"GJJ\":\"no\",\"SHE_BAO\":\"no\"}")
                .answer("/app/", "{\"code\":\"1006\",\"message\":\"请授权\",\"status\":false}")
                .answer("7000241", OK + "{\"userInfoStatus\":\"1\",\"pubFundStatus\":\"0\",\"insuranceStatus\":\"0\",\"carrieroperatorStatus\":\"0\"}}")
                .answer("/loanms/loanms10001/startQuery", "{\"code\":10006}");
        org.robolectric.android.controller.ActivityController<CreditPromoteAmountActivity> controller =
                Robolectric.buildActivity(CreditPromoteAmountActivity.class).setup();
        CreditPromoteAmountActivity screen = controller.get();
        ListMenuItem base = screen.findViewById(R.id.listmenu_credit_baseinfo);
        ListMenuItem fund = screen.findViewById(R.id.listmenu_credit_fund);
        // The fund label is filled only after the status answer arrives, so a non-empty label is
        // what the test waits for.
        CreditScreens.waitFor(() -> fund.getInfo() != null && !fund.getInfo().isEmpty());
        assertEquals("已完成", base.getInfo());
        assertEquals("待完成", fund.getInfo());

        click(screen, R.id.listmenu_credit_fund);
        Intent province = next(screen);
        assertEquals(LoanChooseFundProvinceActivity.class.getName(), province.getComponent().getClassName());
        // The fund entry leads to province selection for the GJJ channel, with version 1.
        assertEquals("GJJ", province.getStringExtra("channelType"));
        assertEquals(1, province.getIntExtra("version", 0));

        click(screen, R.id.listmenu_credit_communication);
        assertEquals(CreditcommunicationActivity.class.getName(), next(screen).getComponent().getClassName());
        // Runs the hub through to destroy so it does not outlive the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void raiseLimitHubShowsTheStatesWhenTheFundCheckAnswersNoStates() throws Exception {
        // Here the fund check answers only an error code, without the GJJ or SHE_BAO fields, while
        // the status answer is the same as above.
        server.answer("7000312", OK + "{\"banners\":[]}}")
                .answer("/loanms/loanms10001/checkUserInfo", "{\"code\":\"9999\"}")
                .answer("7000241", OK + "{\"userInfoStatus\":\"1\",\"pubFundStatus\":\"0\",\"insuranceStatus\":\"0\",\"carrieroperatorStatus\":\"0\"}}");
        org.robolectric.android.controller.ActivityController<CreditPromoteAmountActivity> controller =
                Robolectric.buildActivity(CreditPromoteAmountActivity.class).setup();
        ListMenuItem base = controller.get().findViewById(R.id.listmenu_credit_baseinfo);
        CreditScreens.waitFor(() -> base.getInfo() != null && !base.getInfo().isEmpty());
        assertEquals("已完成", base.getInfo());
        // Passes if no dialog was ever shown or the latest one is dismissed, so a loading dialog
        // left open by the error answer would fail the test.
        android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(loading == null || !loading.isShowing());
        controller.pause().stop().destroy();
    }
}
