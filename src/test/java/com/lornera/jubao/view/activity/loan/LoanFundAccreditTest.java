/*
 * Follows the social-security and housing-fund authorisation flow from the loan profile, against a
 * local server stub that records every call. The profile row sends startQuery, and its code
 * decides whether the province chooser or the result page opens next. The chooser sends cityQuery,
 * and the chosen city opens the login form. That form loads its fields from loginCondition, checks
 * the typed id against the user's and sends createTask, after which the result page shows the
 * outcome and sends reset. Further tests cover a captcha refresh refused with code 127, pressing
 * next while offline, and a province list the server does not return.
 */
package com.lornera.jubao.view.activity.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.lornera.jubao.view.activity.credit.CreditScreens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.beans.loan.LoanUserInfoStatusBean;
import com.lornera.jubao.view.activity.credit.CreditScreenTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import java.time.Duration;

import okhttp3.HttpUrl;

/**
 * Social-security / housing-fund authorisation (v1) from the old loan profile: the middle office
 * says where to go, the province and city choice, the login form and its task, the result page.
 */
public class LoanFundAccreditTest extends CreditScreenTest {
    /**
     * Prefix shared by every stubbed endpoint in this class.
     */
    private static final String PATH = "/loanms/loanms10001/";

    @Before
    public void setUp() {
        // startQuery and createTask send userId as userNo. bankName holds the id number that the
        // login form compares the typed account against, so a different number is refused with a
        // toast.
        user.owner.userId = "L100";
        user.startDate = "张三";
        user.bankName = "110101199001011234";
    }

    @After
    public void tearDown() {
        // the login-type chooser messages every form's static handler still set: this run's form is gone
        FundAccreditActivity.handler = null;
    }

    /**
     * Opens the loan profile with UserPerfectStatus "1" under INTENT_KEY_PARAM_COMMEN. Its social
     * and fund rows start the flow.
     */
    private static LoanUserIndexActivity profile() {
        LoanUserInfoStatusBean status = new LoanUserInfoStatusBean();
        status.UserPerfectStatus = "1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoanUserIndexActivity.class)
                .putExtra("INTENT_KEY_PARAM_COMMEN", status);
        return Robolectric.buildActivity(LoanUserIndexActivity.class, intent).setup().get();
    }

    /**
     * Peeks first so the intent is only taken once it exists.
     */
    private static Intent next(Activity screen) {
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Scans the calls from newest to oldest, so repeated calls to one path report the latest. The
     * recorded form body is parsed as a query string through HttpUrl to read a single field. The
     * lock keeps the list from changing during the scan.
     */
    private String sent(String path, String field) {
        synchronized (server.calls) {
            for (int i = server.calls.size() - 1; i >= 0; i--) {
                JSONObject call = server.calls.get(i);
                if (call.optString("path").endsWith(path)) {
                    return HttpUrl.get("http://local/?" + call.optString("form")).queryParameter(field);
                }
            }
        }
        // A path with no recorded call fails the test.
        throw new AssertionError("no call " + path);
    }

    @Test
    public void socialSecurityGoesFromTheProfileThroughTheLoginToTheResult() throws Exception {
        // startQuery code 10006 leads to the province chooser, while 10001 in the next test leads
        // straight to the result page. cityQuery offers one district with a SHE_BAO channel sb_sz,
        // and loginCondition offers one login type with three fields.
        server.answer(PATH + "startQuery", "{\"code\":10006}")
                .answer(PATH + "cityQuery", "{\"code\":0,\"data\":{\"total\":1,\"list\":[{\"district_code\":\"440300\","
                        + "\"district_name\":\"深圳\",\"channel_list\":[{\"channel_code\":\"sb_sz\",\"channel_type\":\"SHE_BAO\"}]}]}}")
                .answer(PATH + "loginCondition", "{\"url\":\"http://127.0.0.1/agreement\",\"data\":[{\"label\":\"身份证登录\","
                        + "\"value\":\"1\",\"fields\":[{\"label\":\"身份证号\"},{\"label\":\"密码\"},{\"label\":\"无效\"}]}]}")
                .answer(PATH + "createTask", "{\"code\":10000,\"receivedmessage\":{}}")
                .answer(PATH + "reset", "{\"code\":0}");
        LoanUserIndexActivity index = profile();
        // The social row sits in a ListMenuItem, and the click goes to its wrapper view.
        index.findViewById(R.id.listmenu_loan_user_social).findViewById(R.id.llayout_app_listMenuItem_wrapper).performClick();
        Intent start = next(index);
        assertEquals(LoanChooseFundProvinceActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("L100", sent("startQuery", "userNo"));

        LoanChooseFundProvinceActivity provinces = Robolectric.buildActivity(LoanChooseFundProvinceActivity.class, start).setup().get();
        ListView provinceList = provinces.findViewById(R.id.city_lv);
        waitFor(() -> provinceList.getAdapter() != null);
        // The chooser sends cityQuery with the channel type of the tapped row, SHE_BAO here.
        assertEquals("SHE_BAO", sent("cityQuery", "channelType"));
        // Tapping the only province opens its cities, and tapping the only city opens the login
        // form for channel sb_sz.
        provinceList.performItemClick(null, 0, 0);
        Intent city = shadowOf(provinces).getNextStartedActivity();
        LoanChooseFundCityActivity cities = Robolectric.buildActivity(LoanChooseFundCityActivity.class, city).setup().get();
        ((ListView) cities.findViewById(R.id.city_lv)).performItemClick(null, 0, 0);
        Intent form = shadowOf(cities).getNextStartedActivity();
        assertEquals(FundAccreditActivity.class.getName(), form.getComponent().getClassName());

        FundAccreditActivity screen = Robolectric.buildActivity(FundAccreditActivity.class, form).setup().get();
        TextView account = screen.findViewById(R.id.account_fund_et);
        // The account label comes from the first field of the loginCondition answer.
        waitFor(() -> "身份证号".contentEquals(((TextView) screen.findViewById(R.id.account_fund_tv)).getText()));
        assertEquals("社保查询授权", ((TextView) screen.findViewById(R.id.project_tv)).getText().toString());
        assertEquals("sb_sz", sent("loginCondition", "channelCode"));
        account.setText("110101199001019999");
        ((TextView) screen.findViewById(R.id.password_fund_et)).setText("pw");
        ((CheckBox) screen.findViewById(R.id.fund_cb)).setChecked(true);
        screen.findViewById(R.id.btn_fund_next).performClick();
        // An id number that differs from the user's is refused before createTask is sent.
        assertEquals("身份证号非本人或格式错误", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        account.setText("110101199001011234");
        screen.findViewById(R.id.btn_fund_next).performClick();

        // createTask code 10000 opens the result page, which then shows success.
        Intent result = next(screen);
        assertEquals(AccreditResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("L100", sent("createTask", "userNo"));
        assertEquals("pw", sent("createTask", "userPass"));
        AccreditResultActivity page = Robolectric.buildActivity(AccreditResultActivity.class, result).setup().get();
        assertEquals("授权成功", ((TextView) page.findViewById(R.id.result_tv)).getText().toString());
        assertEquals("授权内容：社保查询授权", ((TextView) page.findViewById(R.id.content_tv)).getText().toString());
        // After it opens, the result page sends reset for the same channel type.
        waitFor(() -> server.calls.toString().contains("reset"));
        assertEquals("SHE_BAO", sent("reset", "channelType"));
    }

    @Test
    public void aFinishedHousingFundAuthorisationOpensItsResultAtOnce() {
        // Code 10001 skips the chooser and the login form. For the housing-fund row, the result
        // page shows failure.
        server.answer(PATH + "startQuery", "{\"code\":10001}").answer(PATH + "reset", "{\"code\":0}");
        LoanUserIndexActivity index = profile();
        index.findViewById(R.id.listmenu_loan_user_accord).findViewById(R.id.llayout_app_listMenuItem_wrapper).performClick();
        Intent result = next(index);
        assertEquals(AccreditResultActivity.class.getName(), result.getComponent().getClassName());
        AccreditResultActivity page = Robolectric.buildActivity(AccreditResultActivity.class, result).setup().get();
        assertEquals("授权失败", ((TextView) page.findViewById(R.id.result_tv)).getText().toString());
        assertEquals("授权内容：公积金查询授权", ((TextView) page.findViewById(R.id.content_tv)).getText().toString());
    }

    /** The social-security login form, filled in for the user and ready to send. */
    private FundAccreditActivity filledForm() {
        server.answer(PATH + "loginCondition", "{\"url\":\"http://127.0.0.1/agreement\",\"data\":[{\"label\":\"身份证登录\","
                + "\"value\":\"1\",\"fields\":[{\"label\":\"身份证号\"},{\"label\":\"密码\"},{\"label\":\"无效\"}]}]}");
        // Builds the form directly with the channelType and channelCode extras, as the city
        // chooser would.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FundAccreditActivity.class)
                .putExtra("channelType", "SHE_BAO").putExtra("channelCode", "sb_sz");
        FundAccreditActivity screen = Robolectric.buildActivity(FundAccreditActivity.class, intent).setup().get();
        waitFor(() -> "身份证号".contentEquals(((TextView) screen.findViewById(R.id.account_fund_tv)).getText()));
        ((TextView) screen.findViewById(R.id.account_fund_et)).setText("110101199001011234");
        ((TextView) screen.findViewById(R.id.password_fund_et)).setText("pw");
        ((CheckBox) screen.findViewById(R.id.fund_cb)).setChecked(true);
        return screen;
    }

    @Test
    public void aCaptchaRefreshRefusedWithCode127ShowsWhyAndClosesTheLoading() {
        // createTask code 10005, with a task id and an empty auth_code, leaves the form waiting
        // for a captcha. authCode then refuses the refresh with code 127 and a message.
        server.answer(PATH + "createTask", "{\"code\":10005,\"receivedmessage\":{\"task_id\":\"T1\",\"data\":{\"auth_code\":\"\"}}}")
                .answer(PATH + "authCode", "{\"code\":127,\"message\":\"刷新过于频繁\",\"data\":{}}");
        FundAccreditActivity screen = filledForm();
        screen.findViewById(R.id.btn_fund_next).performClick();
        // the task asks for a captcha: the form keeps its task id once the loading closes
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Tapping the captcha image asks for a new one. The refusal's message must appear as a
        // toast and the loading dialog must not stay up.
        screen.findViewById(R.id.verification_code_fund_iv).performClick();
        waitFor(() -> "刷新过于频繁".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("刷新过于频繁", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void nextWhileOfflineKeepsTheFormOpen() {
        FundAccreditActivity screen = filledForm();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, pressing next only shows the no-connection toast.
        shadowOf(network).setActiveNetworkInfo(null);
        screen.findViewById(R.id.btn_fund_next).performClick();
        assertEquals("当前网络连接不可用", ShadowToast.getTextOfLatestToast());
        // Advancing the main looper by 16 seconds lets delayed posted work run, so the checks
        // below cover it too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aProvinceListTheServerDoesNotGiveClosesTheLoading() {
        // cityQuery has no answer: the server replies with an error status and a body that is no list
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoanChooseFundProvinceActivity.class)
                .putExtra("channelType", "GJJ");
        // Uses the GJJ channel. The loading dialog must close even though no list arrives.
        Robolectric.buildActivity(LoanChooseFundProvinceActivity.class, intent).setup();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
