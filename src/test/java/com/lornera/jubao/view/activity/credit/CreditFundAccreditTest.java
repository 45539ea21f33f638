/*
 * Tests the housing-fund and social-security authorisation screens against answers under the
 * loanms10001 path. The class points jubao.api.host at the shared server and signs in by itself.
 * Province and city picks carry the channel code into CreditFundAccreditActivity, whose login form
 * comes from the loginCondition answer. Submitting sends createTask, and its answer leads either
 * to the result page or to a toast. The test builds each started activity from its captured intent
 * and reads request fields back from each call's form string.
 */
package com.lornera.jubao.view.activity.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.credit.CreditServer;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.view.activity.loan.LoanCheckFundLoginTypeActivity;
import com.lornera.jubao.view.activity.loan.LoanChooseFundCityActivity;
import com.lornera.jubao.view.activity.loan.LoanChooseFundProvinceActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * Housing-fund / social-security authorisation (v2): city choice from the loan middle office,
 * the login form it describes (login types, the own-ID rule, the agreement), the task it creates
 * and the result page, and the waiting page that closes itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class CreditFundAccreditTest {
    private static final String PATH = "/loanms/loanms10001/";
    /**
     * Two login types, values 1 and 2. The first field label of the chosen type names the account
     * field, and url is the agreement address.
     */
    private static final String LOGIN_INFO = "{\"url\":\"http://127.0.0.1/agreement\",\"data\":["
            + "{\"label\":\"身份证登录\",\"value\":\"1\",\"fields\":[{\"label\":\"身份证号\"},{\"label\":\"密码\"},{\"label\":\"无效\"}]},"
            + "{\"label\":\"手机登录\",\"value\":\"2\",\"fields\":[{\"label\":\"手机号\"},{\"label\":\"密码\"},{\"label\":\"无效\"}]}]}";
    private CreditServer server;

    /**
     * The signed-in user's bankName holds the identity number the entered account is compared
     * with: a different number is refused and this one is accepted.
     */
    @Before
    public void setUp() throws Exception {
        server = CreditServer.shared();
        System.setProperty("jubao.api.host", server.url());
        ProductInfo user = CreditScreens.signIn();
        user.startDate = "张三";
        user.bankName = "110101199001011234";
    }

    private static Intent next(Activity screen) {
        CreditScreens.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Parses the recorded url-encoded form body as the query of a throwaway URL so that HttpUrl
     * decodes the field; gives null when the field is absent.
     */
    private static String form(JSONObject call, String field) throws Exception {
        return okhttp3.HttpUrl.get("http://local/?" + call.getString("form")).queryParameter(field);
    }

    @Test
    public void cityChoiceLeadsToTheLoginFormWhoseTaskOpensTheResult() throws Exception {
        // One district whose single GJJ channel, gjj_sz, is the code the city pick passes on.
        server.answer(PATH + "cityQuery", "{\"code\":0,\"data\":{\"total\":1,\"list\":[{\"district_code\":\"440300\","
                + "\"district_name\":\"深圳\",\"channel_list\":[{\"channel_code\":\"gjj_sz\",\"channel_type\":\"GJJ\"}]}]}}")
                .answer(PATH + "loginCondition", LOGIN_INFO)
                .answer(PATH + "createTask", "{\"code\":10000,\"receivedmessage\":{}}")
                .answer(PATH + "reset", "{\"code\":0}");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LoanChooseFundProvinceActivity.class)
                .putExtra("channelType", "GJJ").putExtra("version", 1);
        LoanChooseFundProvinceActivity provinces = Robolectric.buildActivity(LoanChooseFundProvinceActivity.class, start).setup().get();
        ListView provinceList = provinces.findViewById(R.id.city_lv);
        CreditScreens.waitFor(() -> provinceList.getAdapter() != null);
        provinceList.performItemClick(null, 0, 0);
        // Robolectric records started activities without running them, so each next screen is
        // built here from the captured intent.
        Intent city = shadowOf(provinces).getNextStartedActivity();
        LoanChooseFundCityActivity cities = Robolectric.buildActivity(LoanChooseFundCityActivity.class, city).setup().get();
        ((ListView) cities.findViewById(R.id.city_lv)).performItemClick(null, 0, 0);
        Intent form = shadowOf(cities).getNextStartedActivity();
        assertEquals(CreditFundAccreditActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("gjj_sz", form.getStringExtra("channelCode"));

        CreditFundAccreditActivity screen = Robolectric.buildActivity(CreditFundAccreditActivity.class, form).setup().get();
        TextView account = screen.findViewById(R.id.account_fund_et);
        // The form labels appear only after loginCondition answers; 身份证号 is the first field of
        // login type 1.
        CreditScreens.waitFor(() -> "身份证号".contentEquals(((TextView) screen.findViewById(R.id.account_fund_tv)).getText()));
        assertEquals("公积金查询授权", ((TextView) screen.findViewById(R.id.project_tv)).getText().toString());

        // An ID other than the signed-in user's bankName is refused with the own-ID toast.
        account.setText("110101199001019999");
        screen.findViewById(R.id.btn_fund_next).performClick();
        assertEquals("身份证号非本人或格式错误", ShadowToast.getTextOfLatestToast());
        account.setText("110101199001011234");
        ((TextView) screen.findViewById(R.id.password_fund_et)).setText("pw");
        ((CheckBox) screen.findViewById(R.id.fund_cb)).setChecked(false);
        screen.findViewById(R.id.btn_fund_next).performClick();
        assertEquals("请点击授权", ShadowToast.getTextOfLatestToast());
        ((CheckBox) screen.findViewById(R.id.fund_cb)).setChecked(true);
        screen.findViewById(R.id.btn_fund_next).performClick();

        Intent result = next(screen);
        assertEquals(CreditAccreditResultActivity.class.getName(), result.getComponent().getClassName());
        JSONObject task = CreditCalls.last(server, "createTask");
        // The default login type is the first one, value 1; userNo is the signed-in user's u100.
        assertEquals("1", form(task, "loginType"));
        assertEquals("u100", form(task, "userNo"));
        CreditAccreditResultActivity page = Robolectric.buildActivity(CreditAccreditResultActivity.class, result).setup().get();
        assertEquals("授权成功", ((TextView) page.findViewById(R.id.result_tv)).getText().toString());
        // The result page sends reset in the background, so the test waits for the call before
        // checking that it carried channel GJJ.
        CreditScreens.waitFor(() -> CreditCalls.made(server, "reset"));
        assertEquals("GJJ", form(CreditCalls.last(server, "reset"), "channelType"));
    }

    @Test
    public void otherLoginTypeChangesTheFormAndItsIdRule() throws Exception {
        // createTask answers code 10001 with a nested message, which is expected back as a toast.
        server.answer(PATH + "loginCondition", LOGIN_INFO)
                .answer(PATH + "createTask", "{\"code\":10001,\"receivedmessage\":{\"code\":112,\"message\":\"密码错误\"}}")
                .answer(PATH + "reset", "{\"code\":0}");
        Intent form = new Intent(RuntimeEnvironment.getApplication(), CreditFundAccreditActivity.class)
                .putExtra("channelType", "SHE_BAO").putExtra("channelCode", "sb_sz");
        CreditFundAccreditActivity screen = Robolectric.buildActivity(CreditFundAccreditActivity.class, form).setup().get();
        CreditScreens.waitFor(() -> "身份证号".contentEquals(((TextView) screen.findViewById(R.id.account_fund_tv)).getText()));
        screen.findViewById(R.id.chooseLoginType_ll).performClick();
        Intent types = shadowOf(screen).getNextStartedActivity();
        LoanCheckFundLoginTypeActivity chooser = Robolectric.buildActivity(LoanCheckFundLoginTypeActivity.class, types).setup().get();
        ((ListView) chooser.findViewById(R.id.login_type_lv)).performItemClick(null, 1, 1);
        assertTrue(chooser.isFinishing());
        ShadowLooper.idleMainLooper();
        assertEquals("手机号", ((TextView) screen.findViewById(R.id.account_fund_tv)).getText().toString());

        ((TextView) screen.findViewById(R.id.account_fund_et)).setText("13800000000");
        ((TextView) screen.findViewById(R.id.password_fund_et)).setText("pw");
        ((CheckBox) screen.findViewById(R.id.fund_cb)).setChecked(true);
        screen.findViewById(R.id.btn_fund_next).performClick();
        CreditScreens.waitFor(() -> ShadowToast.showedToast("密码错误"));
        assertTrue(ShadowToast.showedToast("密码错误"));
        // The task is sent with the picked login type, 2.
        assertEquals("2", form(CreditCalls.last(server, "createTask"), "loginType"));
    }

    @Test
    public void waitingPageClosesAfterTenSeconds() {
        // The GJJ channel type makes the waiting text mention 公积金.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreditWaitForAccreditActivity.class).putExtra("channelType", "GJJ");
        CreditWaitForAccreditActivity page = Robolectric.buildActivity(CreditWaitForAccreditActivity.class, intent).setup().get();
        assertTrue(((TextView) page.findViewById(R.id.content_tv)).getText().toString().contains("公积金"));
        // Moving the main looper clock 11 seconds ahead passes the page's ten-second close.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertTrue(page.isFinishing());
    }
}
