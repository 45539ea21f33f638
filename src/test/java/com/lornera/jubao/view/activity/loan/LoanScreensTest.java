/*
 * Drives the loan screens under Robolectric against one MockWebServer on loopback that plays two
 * roles. Requests whose path is registered in paths get a canned encrypted envelope; every other
 * request is recorded in calls and answered from answers by its apiMethodName parameter. setUp
 * points the app's host property at that server, installs a fresh signing key, drops the cached
 * loan service singletons so they are rebuilt against it, and signs in a ProductInfo user;
 * tearDown drops the singletons again before shutting the server. Each test registers answers,
 * builds a screen, waits for its asynchronous calls, then checks the views and, through called and
 * sent, the parameters the screen sent.
 */
package com.lornera.jubao.view.activity.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.lornera.jubao.view.activity.credit.CreditScreens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lornera.jubao.credit.CreditServer;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.request.OptionItem;
import com.lornera.jubao.beans.loan.LoanUserInfoStatusBean;
import com.lornera.jubao.model.bean.LoanContact;
import com.lornera.jubao.model.bean.LoanSummary;
import com.lornera.jubao.model.bean.LoanDetail;
import com.lornera.jubao.model.bean.BankCard;
import com.lornera.jubao.loan.dict.RepayRequest;
import com.lornera.jubao.view.widget.ListMenuItem;
import com.lornera.jubao.model.BankCardInfo;
import com.lornera.jubao.model.account.AccountRequest;
import com.lornera.jubao.repository.LoanServiceImpl;
import com.lornera.jubao.repository.LoanUserInfoServiceImpl;
import com.lornera.jubao.config.ApiConfig;
import com.lornera.jubao.util.CryptoUtils;
import com.lornera.jubao.loan.dict.SurveyDict;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The old loan screens against the test's loan gateway on loopback: each call is answered by its
 * apiMethodName with the "response" object the test gives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class LoanScreensTest {
    /**
     * Serves both the loan gateway and the app's own back end. It is started in setUp after its
     * dispatcher is set, and shut down in tearDown only after the services bound to it are
     * dropped.
     */
    private final MockWebServer gateway = new MockWebServer();
    /**
     * Maps apiMethodName to the JSON placed under "response". The dispatcher reads it anew on each
     * request, so a test may replace an entry mid-test to change the next answer, as the repay
     * plan and unbind tests do. It is concurrent because the server's threads read it while the
     * test thread writes.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * Maps an encoded request path to a complete response body. It is checked before answers, and
     * the requests it answers are not added to calls, so called and sent never see them.
     */
    private final Map<String, String> paths = new ConcurrentHashMap<>();
    /**
     * Holds every gateway request in arrival order, as an HttpUrl whose query holds its
     * parameters. It is a plain list, so every read and write, on the server's threads and in the
     * test, takes its lock.
     */
    private final List<HttpUrl> calls = new ArrayList<>();
    /**
     * The signed-in user built in setUp; tests change its fields before building the screen that
     * should see them.
     */
    private ProductInfo user;

    @Before
    public void setUp() throws Exception {
        // the loan screens read CreditUrls, whose host is fixed when it first loads: the credit server's
        CreditServer.shared();
        // Runs on the server's threads, once per request.
        gateway.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // An exact match on the encoded path: an entry for "/" answers only the root, not
                // every path.
                String byPath = paths.get(request.getRequestUrl().encodedPath());
                if (byPath != null) {
                    // the app's own back end (same host setting): its envelope, data encrypted
                    return new MockResponse().setBody(byPath);
                }
                // Reading the body consumes it. An empty body means the parameters came in the URL
                // query. Otherwise the body is taken as a form-encoded query string and parsed by
                // appending it to a placeholder URL, so a body "apiMethodName=X&page=1" gives
                // queryParameter("page") = "1".
                String body = request.getBody().readUtf8();
                HttpUrl call = body.isEmpty() ? request.getRequestUrl() : HttpUrl.get("http://local/?" + body);
                // The call is recorded before its answer is looked up, so a call with no
                // registered answer is still visible to called and sent.
                synchronized (calls) {
                    calls.add(call);
                }
                // String.valueOf turns a missing apiMethodName into the text "null", which no test
                // registers, so such a call gets the 404.
                String answer = answers.get(String.valueOf(call.queryParameter("apiMethodName")));
                // An unregistered method gets 404, and a registered one is wrapped: the answer
                // {"success":true,"errCode":"0000"} for LOA3005102 is served as
                // {"response":{"success":true,"errCode":"0000"}}.
                return answer == null ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setBody("{\"response\":" + answer + "}");
            }
        });
        gateway.start();
        // The regex drops only the single trailing slash of the server's root URL, leaving scheme,
        // host and port as the base the app builds its paths on.
        System.setProperty("jubao.api.host", gateway.url("/").toString().replaceAll("/$", ""));
        // the requests are signed with this run's own key
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // The dispatcher never checks signatures, so any well-formed RSA private key will do. It
        // is passed as Base64 of its encoded form.
        generator.initialize(1024);
        System.setProperty("jubao.api.loanPrivateKey",
                Base64.getEncoder().encodeToString(generator.generateKeyPair().getPrivate().getEncoded()));
        // the loan services keep the gateway host they were built with: this test's are built anew
        resetLoanService();

        // owner.userId "L100" is the userId sent by the screens whose tests do not call
        // withLoanAccount, such as borrow records and personal info. The login call just below
        // makes this object the signed-in user for every screen.
        user = new ProductInfo();
        user.productCode = "u100";
        user.productName = "13800000000";
        user.groupName = "token-1";
        user.owner = new AccountRequest();
        user.owner.userId = "L100";
        // tradePasswordItemOpensWithAnUnknownPasswordState sets this back to null to reach the
        // other case.
        user.deleted = true;
        ((EkApp) org.robolectric.RuntimeEnvironment.getApplication()).login(user);
    }

    /** The signed-in user's loan account (card, loan user and loan number LU9). */
    private void withLoanAccount() {
        // The chained assignment gives cardNo, uid and loanNo the same value. Tests that call this
        // expect "LU9" as the userId sent. The loan home test skips it and gets "LU9" from
        // LOA4001040 instead, then checks that detail.uid ends up with it.
        LoanSummary loan = new LoanSummary();
        loan.cardNo = loan.uid = loan.loanNo = "LU9";
        user.detail = loan;
    }

    /**
     * The cached services are dropped before the shutdown, so a later test does not start with
     * services built against this server's host.
     */
    @After
    public void tearDown() throws Exception {
        resetLoanService();
        gateway.shutdown();
    }

    /**
     * Public and static, so other test classes can call it too. It nulls the private static field
     * named "instance" on both service classes through reflection. If either class has no such
     * field, getDeclaredField throws NoSuchFieldException, which fails setUp or tearDown.
     */
    public static void resetLoanService() throws Exception {
        for (Class<?> service : new Class<?>[]{LoanServiceImpl.class, LoanUserInfoServiceImpl.class}) {
            Field instance = service.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /**
     * Traces the home screen's chain of calls. LOA4001040 returns the loan user id "LU9", which
     * the LOA4001019 credit query and the LOA3005102 call then send and which ends in
     * user.detail.uid. usedCreditAmount 5000 is shown as "5,000.00", and the borrow menu only
     * answers with a toast.
     */
    @Test
    public void loanHomeEvaluatesTheUserAndShowsTheUsedCredit() {
        answers.put("LOA3004013", "{\"success\":true,\"errCode\":\"0000\"}");
        answers.put("LOA4001040", "{\"success\":true,\"errCode\":\"0000\",\"userId\":\"LU9\"}");
        answers.put("LOA3005102", "{\"success\":true,\"errCode\":\"0000\"}");
        answers.put("LOA4001019", "{\"success\":true,\"errCode\":\"0000\",\"creditStatus\":2,\"creditAmount\":20000,"
                + "\"usedCreditAmount\":5000,\"canUseCreditAmount\":15000}");
        // The permission is granted up front. The rationale test instead leaves it ungranted and
        // sets the rationale flag.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        LoanMainActivity screen = Robolectric.buildActivity(LoanMainActivity.class).setup().get();
        TextView used = screen.findViewById(R.id.tv_loan_main_usedcash);
        // The used amount arrives asynchronously, so the label is waited on until it has text.
        waitFor(() -> used.getText().length() > 0);
        assertEquals("5,000.00", used.getText().toString());
        // the loan user id found by the evaluation is the one the next calls send
        assertEquals("LU9", sent("LOA4001019", "userId"));
        // LOA3005102 can still be on its way after the credit label is filled, so it is waited for
        // separately.
        waitFor(() -> called("LOA3005102"));
        assertEquals("LU9", sent("LOA3005102", "userId"));
        assertEquals("LU9", user.detail.uid);

        screen.findViewById(R.id.llayout_loan_main_menu_borrow).performClick();
        assertEquals("请进入新版借款", ShadowToast.getTextOfLatestToast());
    }

    /**
     * creditStatus 1 with no amounts is the "being assessed" state, in which the home screen
     * repeats LOA4001019. The test checks that it stops after exactly ten queries.
     */
    @Test
    public void loanHomeStopsAskingForTheCreditAfterTenQueries() {
        answers.put("LOA3004013", "{\"success\":true,\"errCode\":\"0000\"}");
        answers.put("LOA4001040", "{\"success\":true,\"errCode\":\"0000\",\"userId\":\"LU9\"}");
        answers.put("LOA3005102", "{\"success\":true,\"errCode\":\"0000\"}");
        answers.put("LOA4001019", "{\"success\":true,\"errCode\":\"0000\",\"creditStatus\":1}");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(LoanMainActivity.class).setup();
        waitFor(() -> called("LOA4001019"));
        // the status stays "being assessed": each answer is taken three seconds later
        for (int i = 0; i < 12; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
            com.lornera.jubao.StartPathTest.drainWorkers();
        }
        // Read under the lock, since the server's threads write the list.
        synchronized (calls) {
            assertEquals(10, calls.stream().filter(c -> "LOA4001019".equals(c.queryParameter("apiMethodName"))).count());
        }
    }

    /**
     * With the rationale flag set for READ_PHONE_STATE the home screen shows a dialog first. Its
     * confirm button must lead to the permission library's request activity.
     */
    @Test
    public void agreeingToThePhoneStateRationaleAsksForThePermission() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(android.Manifest.permission.READ_PHONE_STATE, true);
        LoanMainActivity screen = Robolectric.buildActivity(LoanMainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_app_confirm_ok).performClick();
        assertEquals(com.yanzhenjie.permission.PermissionActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * One record comes from LOA4002041, sent with the owner's userId "L100" and page "1". Its row,
     * detail, contract link, repayments and repay-now are then checked in turn.
     */
    @Test
    public void borrowRecordsListTheLoansAndOpenOneWithWhatIsLeft() {
        answers.put("LOA4002041", "{\"success\":true,\"errCode\":\"0000\",\"pager\":{\"items\":[{\"loanApplyId\":\"A1\","
                + "\"receiptId\":\"R7\",\"applyDate\":\"2026-11-01\",\"applyStatus\":\"2\",\"loanStatus\":\"2\",\"receiptStatus\":\"0\","
                + "\"overdueLevel\":\"1\",\"repaymentType\":\"0\",\"principal\":3000,\"principalBalance\":\"1200.5\","
                + "\"startDate\":\"2026-11-01\",\"endDate\":\"2027-05-01\",\"recordType\":\"1\",\"recordStatus\":\"1\"}]}}");
        LoanBorrowRecordActivity screen = Robolectric.buildActivity(LoanBorrowRecordActivity.class).setup().get();
        ListView records = ((PullToRefreshListView) screen.findViewById(R.id.listview_loan_borrow_record)).getRefreshableView();
        waitFor(() -> records.getAdapter().getCount() == 1);
        assertEquals("L100", sent("LOA4002041", "userId"));
        assertEquals("1", sent("LOA4002041", "page"));

        // getView builds the row directly, outside any layout pass, so its views can be read and
        // clicked.
        android.view.View row = records.getAdapter().getView(0, null, records);
        // principal 3000 is formatted with grouping and two decimals.
        assertEquals("3,000.00", ((TextView) row.findViewById(R.id.tv_loan_borrow_record_list_cash)).getText().toString());
        assertEquals("2026-11-01", ((TextView) row.findViewById(R.id.tv_loan_borrow_record_list_date)).getText().toString());
        // The status label asserted is the one the adapter derives from this record's fields.
        assertEquals("逾期", ((TextView) row.findViewById(R.id.tv_loan_borrow_record_list_status)).getText().toString());
        row.findViewById(R.id.goto_detail_ll).performClick();

        // the detail of that record: what is left, how it is repaid, its repayments and repay-now
        answers.put("LOA3004027", "{\"success\":true,\"errCode\":\"0000\",\"totalPrincipal\":1200.5,\"totalAmount\":1800,"
                + "\"totalFees\":36,\"list\":[{\"repaymentAmount\":936,\"principal\":900,\"interest\":36,\"fees\":0,"
                + "\"totalFine\":0,\"repaymentDate\":\"2026-12-01\",\"repaymentTime\":\"10:00\"}]}");
        // LOA3004027 is registered before the detail screen is built from the intent the row click
        // started.
        LoanBorrowDetailActivity detail = Robolectric.buildActivity(LoanBorrowDetailActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // Checked straight after setup, unlike textView11 below, which is waited on until the
        // LOA3004027 answer fills it; "1200.5" shows as "1,200.50".
        assertEquals("1,200.50", ((TextView) detail.findViewById(R.id.tv_borrow_detail_amount)).getText().toString());
        // repaymentType "0" in the record selects the label asserted.
        assertEquals("等本等息", ((TextView) detail.findViewById(R.id.textView9)).getText().toString());
        TextView left = detail.findViewById(R.id.textView11);
        waitFor(() -> left.getText().length() > 0);
        assertEquals("1,200.50", left.getText().toString());
        // The detail queries by the record's receiptId "R7", not by its loanApplyId "A1".
        assertEquals("R7", sent("LOA3004027", "receiptId"));
        // The contract call's url reaches the web view screen the detail starts, inside the
        // serializable parameter extra.
        answers.put("LOA3102010", "{\"success\":true,\"errCode\":\"0000\",\"url\":\"https://contract.example/R7\"}");
        detail.findViewById(R.id.textView10).performClick();
        waitFor(() -> called("LOA3102010"));
        assertEquals("R7", sent("LOA3102010", "receiptId"));
        assertEquals("https://contract.example/R7", ((com.belvolia.jubao.base.bean.WebViewSettingModel) shadowOf(detail)
                .getNextStartedActivity().getSerializableExtra("INTENT_KEY_PARAM_COMMEN")).url);

        // No new answer is registered here. The repayments screen shows one row, matching the
        // single entry in the LOA3004027 list.
        detail.findViewById(R.id.textView14).performClick();
        Intent repaid = shadowOf(detail).getNextStartedActivity();
        LoanBorrowRepayRecordActivity repayments = Robolectric.buildActivity(LoanBorrowRepayRecordActivity.class, repaid).setup().get();
        assertEquals(1, ((ListView) repayments.findViewById(R.id.borrow_repayrecord_lv)).getAdapter().getCount());

        // The detail's repay button starts repay-now with flag 1, against flag 0 from the repay
        // plan. Repay-now shows the same balance.
        detail.findViewById(R.id.btn_loan_borrow_credit_next).performClick();
        Intent repay = shadowOf(detail).getNextStartedActivity();
        assertEquals(LoanRepayImmdActivity.class.getName(), repay.getComponent().getClassName());
        assertEquals(1, repay.getIntExtra("flag", 0));
        LoanRepayImmdActivity repayNow = Robolectric.buildActivity(LoanRepayImmdActivity.class, repay).setup().get();
        assertEquals("1,200.50", ((TextView) repayNow.findViewById(R.id.tv_repayAmounted)).getText().toString());
    }

    /**
     * A repay plan from LOA4002042, sent with "LU9", opens repay-now with flag 0. There the one
     * offered card is filled in, a typed principal is trialled, and after the trade password the
     * repayment goes out with that card.
     */
    @Test
    public void repayPlanOpensRepayNowWhichPaysWithAListedCard() throws Exception {
        withLoanAccount();
        answers.put("LOA4002042", "{\"success\":true,\"errCode\":\"0000\",\"pager\":{\"items\":[{\"receiptId\":\"R7\","
                + "\"receiptStatus\":\"0\",\"receiptDate\":\"2026/11/01\",\"repayDate\":\"2027/05/01\",\"principal\":3000,"
                + "\"principalBalance\":1200.5}]}}");
        // a type "0" card whose binding is in state "3" is not offered; the type "1" card in service is
        answers.put("LOA4001046", "{\"success\":true,\"errCode\":\"0000\",\"list\":[{\"bankCardId\":\"C1\",\"bankName\":\"招商银行\","
                + "\"bankCardNo\":\"6225880012345678\",\"status\":\"1\",\"authorizeStatus\":\"1\",\"cardType\":\"0\",\"bindStatus\":\"3\"},"
                + "{\"bankCardId\":\"C2\",\"bankName\":\"工商银行\",\"bankNo\":\"ICBC\",\"bankCardNo\":\"6222020000001111\","
                + "\"bankMonile\":\"13800000000\",\"status\":\"1\",\"authorizeStatus\":\"1\",\"cardType\":\"1\",\"bindStatus\":\"1\"}]}");
        LoanRepayWantActivity plans = Robolectric.buildActivity(LoanRepayWantActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) plans.findViewById(R.id.listview_loan_repay_want)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("LU9", sent("LOA4002042", "userId"));
        android.view.View row = list.getAdapter().getView(0, null, list);
        // The plan's repayDate is written with slashes and shown with dashes.
        assertEquals("2027-05-01", ((TextView) row.findViewById(R.id.textView9)).getText().toString());
        row.findViewById(R.id.tv_myRepayimmd).performClick();
        Intent immd = shadowOf(plans).getNextStartedActivity();
        assertEquals(0, immd.getIntExtra("flag", -1));

        LoanRepayImmdActivity repay = Robolectric.buildActivity(LoanRepayImmdActivity.class, immd).setup().get();
        assertEquals("1,200.50", ((TextView) repay.findViewById(R.id.tv_repayAmounted)).getText().toString());
        ListMenuItem card = repay.findViewById(R.id.listmenu_loan_repay_bank);
        // The card label fills asynchronously from LOA4001046 and starts with the bank name of the
        // one card offered.
        waitFor(() -> card.getText().startsWith("工商银行"));
        // The sixteen-digit card number is shown after the bank name as twelve asterisks and its
        // last four digits.
        assertEquals("工商银行************1111", card.getText());

        // a principal typed in is trialled for this bill after a pause
        answers.put("LOA3004026", "{\"success\":true,\"errCode\":\"0000\",\"repayAmount\":\"512.5\",\"interestAmount\":\"12.5\",\"totalFees\":\"0\"}");
        ((EditText) repay.findViewById(R.id.edt_repayAmount)).setText("500");
        // The trial waits for a pause after typing; three simulated seconds pass so that it goes
        // out.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        TextView sum = repay.findViewById(R.id.tv_loan_repay_sum);
        // The trial's repayAmount "512.5" is shown with two decimals.
        waitFor(() -> "512.50".contentEquals(sum.getText()));
        assertEquals("512.50", sum.getText().toString());
        assertEquals("R7", sent("LOA3004026", "receiptId"));
        assertEquals("500", sent("LOA3004026", "principalAmount"));
        assertEquals("LU9", sent("LOA3004026", "userId"));

        // the authorised card goes straight to the trade password; after the session check on the
        // app's own back end the repayment goes out with that card
        answerPath("/", "{}");
        // The root path "/" answered above with "{}" serves the session check, and LOA4002050 is
        // the repayment itself.
        answers.put("LOA4002050", "{\"success\":true,\"errCode\":\"0000\"}");
        repay.findViewById(R.id.btn_repayEnter).performClick();
        // The latest dialog is the trade password pad that the authorised card leads to.
        android.app.Dialog pad = ShadowDialog.getLatestDialog();
        ((EditText) pad.findViewById(R.id.et_loan_tradepwd_pwd)).setText("123456");
        pad.findViewById(R.id.btn_loan_tradepwd_submit).performClick();
        // peekNextStartedActivity leaves the intent in place for getNextStartedActivity on the
        // next line.
        waitFor(() -> shadowOf(repay).peekNextStartedActivity() != null);
        assertEquals(LoanRepaySuccessActivity.class.getName(), shadowOf(repay).getNextStartedActivity().getComponent().getClassName());
        assertEquals("6222020000001111", sent("LOA4002050", "bankcardNo"));
        assertEquals("R7", sent("LOA4002050", "receiptId"));
        // The raw trial amount "512.5" is sent, not the shown "512.50".
        assertEquals("512.5", sent("LOA4002050", "repaymentAmount"));
    }

    /**
     * The first LOA4002042 answer holds only a plan with receiptStatus "2" and principalBalance 0.
     * Once it is served, the answer is swapped for an unpaid plan, and that is the plan the list
     * ends up with.
     */
    @Test
    public void repayPlanGoesPastAPageOfSettledPlansToTheUnpaidOnes() throws Exception {
        withLoanAccount();
        answers.put("LOA4002042", "{\"success\":true,\"errCode\":\"0000\",\"pager\":{\"items\":[{\"receiptId\":\"R1\","
                + "\"receiptStatus\":\"2\",\"receiptDate\":\"2026/01/01\",\"repayDate\":\"2026/07/01\",\"principal\":1000,"
                + "\"principalBalance\":0}]}}");
        LoanRepayWantActivity plans = Robolectric.buildActivity(LoanRepayWantActivity.class).setup().get();
        // page 1 has only a settled plan; page 2 holds an unpaid one
        long end = System.currentTimeMillis() + 5000;
        // Polls in real time for up to five seconds until the first query is recorded. It then
        // sleeps 300 ms more so that answer is served before the swap below changes what the next
        // query gets.
        while (!called("LOA4002042") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(300);
        answers.put("LOA4002042", "{\"success\":true,\"errCode\":\"0000\",\"pager\":{\"items\":[{\"receiptId\":\"R7\","
                + "\"receiptStatus\":\"0\",\"receiptDate\":\"2026/11/01\",\"repayDate\":\"2027/05/01\",\"principal\":3000,"
                + "\"principalBalance\":1200.5}]}}");
        ListView list = ((PullToRefreshListView) plans.findViewById(R.id.listview_loan_repay_want)).getRefreshableView();
        // A count of 1 with empty_ll gone means the settled plan is not listed and the list is not
        // shown as empty.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(android.view.View.GONE, plans.findViewById(R.id.empty_ll).getVisibility());
    }

    /**
     * LOA2007001 lists one credit for "LU9". Pressing next without a choice gives a toast. After
     * the first row is chosen, the borrow screen shows the credit's name and its canAmount as the
     * amount left.
     */
    @Test
    public void borrowStartsFromAChosenCreditWithItsAvailableAmount() {
        withLoanAccount();
        answers.put("LOA2007001", "{\"success\":true,\"errCode\":\"0000\",\"domain\":[{\"productId\":\"10001\","
                + "\"invmProjName\":\"信用贷\",\"totalAmount\":20000,\"canAmount\":15000,\"dayInterestRate\":0.0005,"
                + "\"endDate\":\"20271231\",\"userOrderId\":\"UO1\"}]}");
        LoanBorrowCreditActivity credits = Robolectric.buildActivity(LoanBorrowCreditActivity.class).setup().get();
        ListView list = credits.findViewById(R.id.listview_loan_borrow_credit);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("LU9", sent("LOA2007001", "userId"));
        credits.findViewById(R.id.btn_loan_borrow_credit_next).performClick();
        assertEquals("请选择授信方式", ShadowToast.getTextOfLatestToast());

        // performItemClick with a null view selects position 0 through the list's click listener.
        list.performItemClick(null, 0, 0);
        credits.findViewById(R.id.btn_loan_borrow_credit_next).performClick();
        Intent borrow = shadowOf(credits).getNextStartedActivity();
        LoanBorrowActivity screen = Robolectric.buildActivity(LoanBorrowActivity.class, borrow).setup().get();
        assertEquals("信用贷", ((TextView) screen.findViewById(R.id.tv_loan_borrow_productname)).getText().toString());
        // canAmount 15000 is shown, not totalAmount 20000.
        assertEquals("剩余可借 ¥15,000.00", ((TextView) screen.findViewById(R.id.tv_loan_borrow_validcash)).getText().toString());
    }

    /**
     * After the credit is chosen, LOA4002005 gives the terms for product "10001" and the bank card
     * detail comes from the app's back end. After a passed face check, LOA4002008 applies and
     * returns loanApplyId "LA1".
     */
    @Test
    public void borrowAfterTheFaceCheckAppliesAndTheSuccessPageShowsTheAmount() throws Exception {
        withLoanAccount();
        answers.put("LOA2007001", "{\"success\":true,\"errCode\":\"0000\",\"domain\":[{\"productId\":\"10001\","
                + "\"invmProjName\":\"信用贷\",\"totalAmount\":20000,\"canAmount\":15000,\"endDate\":\"20271231\"}]}");
        // chooseTerm "3,6" lists the terms, and the application later sends "3", the first of
        // them.
        answers.put("LOA4002005", "{\"success\":true,\"errCode\":\"0000\",\"orgId\":\"O1\",\"productList\":[{\"productId\":\"10001\","
                + "\"list\":[{\"chooseTerm\":\"3,6\",\"termUnit\":1}]}]}");
        // This is a path answer, not a gateway one, so it never appears in calls.
        answerPath("/account/bankCard/detail", "{\"cardNo\":\"6222020000001111\",\"bankName\":\"工商银行\"}");
        answers.put("LOA4002008", "{\"success\":true,\"errCode\":\"0000\",\"loanApplyId\":\"LA1\"}");
        LoanBorrowCreditActivity credits = Robolectric.buildActivity(LoanBorrowCreditActivity.class).setup().get();
        ListView list = credits.findViewById(R.id.listview_loan_borrow_credit);
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        credits.findViewById(R.id.btn_loan_borrow_credit_next).performClick();
        LoanBorrowActivity screen = Robolectric.buildActivity(LoanBorrowActivity.class, shadowOf(credits).getNextStartedActivity()).setup().get();
        // Waits for the terms query and for the root layout to show; settle then lets answers
        // still in flight arrive.
        waitFor(() -> called("LOA4002005") && screen.findViewById(R.id.root_loan_borrow).getVisibility() == android.view.View.VISIBLE);
        settle();
        ((EditText) screen.findViewById(R.id.et_loan_borrow_money)).setText("5000");
        // Granted before submit; the next activity started is then the face check, picked up
        // below.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        screen.findViewById(R.id.btn_loan_borrow_submit).performClick();

        // the face check answers "passed": the application goes out, and its success page shows the amount
        Intent face = shadowOf(screen).getNextStartedActivity();
        // The face check's result is fed back with request code 10, resCode 1 and message "ok".
        // The success page follows asynchronously, so it is waited for.
        shadowOf(screen).receiveResult(face, 10, new Intent().putExtra("resCode", 1).putExtra("message", "ok"));
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("3", sent("LOA4002008", "term"));
        Intent success = shadowOf(screen).getNextStartedActivity();
        LoanBorrowSuccessActivity done = Robolectric.buildActivity(LoanBorrowSuccessActivity.class, success).setup().get();
        // The 5000 typed earlier is shown as "5,000.00".
        assertEquals("借款金额：5,000.00元", ((TextView) done.findViewById(R.id.tv_loan_borrow_success_money)).getText().toString());
    }

    @Test
    public void borrowOutcomePagesShowTheLoanOrTheReason() {
        // Both outcome pages are built from intents made here. The success page shows idCard
        // "5000" as the amount "5,000.00", and contact's card as its bank with the last four
        // digits "5678".
        LoanContact applied = new LoanContact();
        applied.idCard = "5000";
        applied.contact = new BankCardInfo();
        applied.contact.bankName = "招商银行";
        applied.contact.cardNo = "6225880012345678";
        Intent success = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LoanBorrowSuccessActivity.class)
                .putExtra("INTENT_KEY_PARAM_COMMEN", applied);
        LoanBorrowSuccessActivity done = Robolectric.buildActivity(LoanBorrowSuccessActivity.class, success).setup().get();
        assertEquals("借款金额：5,000.00元", ((TextView) done.findViewById(R.id.tv_loan_borrow_success_money)).getText().toString());
        assertEquals("申请通过后，将打款至：招商银行(尾号5678)", ((TextView) done.findViewById(R.id.tv_loan_borrow_success_card)).getText().toString());

        // The fail page shows its message extra as given, and its button finishes it.
        Intent fail = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LoanBorrowFailActivity.class)
                .putExtra("INTENT_KEY_PARAM_COMMEN", "请联系客服 400-000-0000");
        LoanBorrowFailActivity refused = Robolectric.buildActivity(LoanBorrowFailActivity.class, fail).setup().get();
        assertEquals("请联系客服 400-000-0000", ((TextView) refused.findViewById(R.id.tv_loan_borrow_fail_msg)).getText().toString());
        refused.findViewById(R.id.btn_loan_borrow_fail_submit).performClick();
        assertTrue(refused.isFinishing());
    }

    @Test
    public void repayPicksACardChecksTheAmountAndTheAppliedPageShowsIt() {
        withLoanAccount();
        // Two cards for "LU9", both with status "1".
        answers.put("LOA4001046", "{\"success\":true,\"errCode\":\"0000\",\"list\":[{\"bankCardId\":\"C1\",\"bankName\":\"招商银行\","
                + "\"bankCardNo\":\"6225880012345678\",\"status\":\"1\"},{\"bankCardId\":\"C2\",\"bankName\":\"工商银行\","
                + "\"bankCardNo\":\"6222020000001111\",\"status\":\"1\"}]}");
        // The repay screen takes its bills as a list extra of LoanDetail, with fields set as this
        // test uses them.
        LoanDetail item = new LoanDetail();
        item.name = "R7";
        item.unit = "2026/11/01";
        item.channel = "2027/05/01";
        item.principal = 3000d;
        ArrayList<LoanDetail> items = new ArrayList<>();
        items.add(item);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LoanRepayActivity.class)
                .putExtra("INTENT_KEY_PARAM_COMMEN", items);
        LoanRepayActivity screen = Robolectric.buildActivity(LoanRepayActivity.class, intent).setup().get();
        ListMenuItem bank = screen.findViewById(R.id.listmenu_loan_repay_bank);
        waitFor(() -> called("LOA4001046"));
        // Waits for LOA4001046, then settles, so the card list has reached the screen before
        // submit is pressed.
        settle();
        assertEquals("LU9", sent("LOA4001046", "userId"));
        // With no amount typed, submit stops at a toast.
        screen.findViewById(R.id.btn_loan_repay_submit).performClick();
        assertEquals("请输入还款金额", ShadowToast.getTextOfLatestToast());

        // the card list: the second card is picked and handed back
        bank.findViewById(R.id.llayout_app_listMenuItem_wrapper).performClick();
        // The card list screen is built from the intent that the bank item started.
        Intent cards = shadowOf(screen).getNextStartedActivity();
        LoanRepayCardListActivity list = Robolectric.buildActivity(LoanRepayCardListActivity.class, cards).setup().get();
        ListView cardList = list.findViewById(R.id.listview_loan_repay_cardlist);
        // Footer rows are not cards, so they are subtracted, which leaves two cards.
        assertEquals(2, cardList.getAdapter().getCount() - cardList.getFooterViewsCount());
        // Position 1 is the second card. The screen finishes at once and hands back the whole list
        // with that card marked selected.
        cardList.performItemClick(null, 1, 1);
        assertTrue(list.isFinishing());
        ArrayList<BankCard> picked = (ArrayList<BankCard>) shadowOf(list).getResultIntent().getSerializableExtra("INTENT_KEY_PARAM_COMMEN");
        assertTrue(picked.get(1).isSelected);

        // the applied page, as the repay screen hands it its request
        RepayRequest request = new RepayRequest();
        // The amount "936" shows as "936.00", and the picked card shows its bank and its last four
        // digits.
        request.bankCard = picked.get(1);
        request.amount = "936";
        Intent applied = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LoanRepaySuccessActivity.class)
                .putExtra("INTENT_KEY_PARAM_COMMEN", request);
        LoanRepaySuccessActivity done = Robolectric.buildActivity(LoanRepaySuccessActivity.class, applied).setup().get();
        assertEquals("还款银行卡：工商银行|尾号（1111）", ((TextView) done.findViewById(R.id.tv_loan_repay_success_bankcard)).getText().toString());
        assertEquals("还款金额：936.00元", ((TextView) done.findViewById(R.id.tv_loan_repay_success_money)).getText().toString());
    }

    @Test
    public void addRepayCardChoosesABankAndChecksTheInput() {
        withLoanAccount();
        // startDate holds the name the card form shows.
        user.startDate = "张三";
        // The bank with status "0" is the one left out of the dialog.
        answers.put("LOA4001045", "{\"success\":true,\"errCode\":\"0000\",\"pager\":{\"items\":[{\"bankName\":\"招商银行\","
                + "\"bankNo\":\"CMB\",\"status\":\"1\"},{\"bankName\":\"停用银行\",\"bankNo\":\"OFF\",\"status\":\"0\"}]}}");
        LoanRepayAddCardActivity screen = Robolectric.buildActivity(LoanRepayAddCardActivity.class).setup().get();
        assertEquals("张三", ((TextView) screen.findViewById(R.id.tv_loan_repay_addcard_username)).getText().toString());
        // The form's root becomes visible once the bank list has loaded.
        waitFor(() -> screen.findViewById(R.id.root_loan_repay_addcard).getVisibility() == android.view.View.VISIBLE);

        // only the banks in service are offered
        screen.findViewById(R.id.llayout_loan_repay_addcard_bank).performClick();
        ListView banks = ShadowDialog.getLatestDialog().findViewById(R.id.listview_loan_repay_banklist);
        // Of the two banks, only the one with status "1" is listed.
        assertEquals(1, banks.getAdapter().getCount());
        banks.performItemClick(null, 0, 0);
        assertEquals("招商银行", ((TextView) screen.findViewById(R.id.tv_loan_repay_addcard_bank)).getText().toString());

        android.view.View submit = screen.findViewById(R.id.btn_loan_repay_addcard_submit);
        EditText card = screen.findViewById(R.id.et_loan_repay_addcard_cardno);
        EditText mobile = screen.findViewById(R.id.et_loan_repay_addcard_mobile);
        // Each submit stops at the first check that fails: first an empty card number, then a
        // seven-digit mobile, then the missing account city.
        submit.performClick();
        assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());
        card.setText("6225880012345678");
        mobile.setText("1380000");
        submit.performClick();
        assertEquals("手机号有误", ShadowToast.getTextOfLatestToast());
        mobile.setText("13800000000");
        submit.performClick();
        assertEquals("请选择开户城市", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileIndexShowsWhatIsCompleteAndOpensEachPart() {
        withLoanAccount();
        user.startDate = "张三";
        // UserPerfectStatus "1" and UserCardStatus "0" give the complete and incomplete labels.
        // The info item opens LoanUserInfoActivity and the bank item opens LoanRepayBankcardInfo.
        LoanUserInfoStatusBean status = new LoanUserInfoStatusBean();
        status.UserPerfectStatus = "1";
        status.UserCardStatus = "0";
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LoanUserIndexActivity.class)
                .putExtra("INTENT_KEY_PARAM_COMMEN", status);
        LoanUserIndexActivity screen = Robolectric.buildActivity(LoanUserIndexActivity.class, intent).setup().get();
        assertEquals("张三", ((TextView) screen.findViewById(R.id.tv_loan_user_index_name)).getText().toString());
        ListMenuItem info = screen.findViewById(R.id.listmenu_loan_user_info);
        ListMenuItem bank = screen.findViewById(R.id.listmenu_loan_user_bank);
        assertEquals("已完善", info.getInfo());
        assertEquals("未完善", bank.getInfo());

        info.findViewById(R.id.llayout_app_listMenuItem_wrapper).performClick();
        assertEquals(LoanUserInfoActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        bank.findViewById(R.id.llayout_app_listMenuItem_wrapper).performClick();
        assertEquals(LoanRepayBankcardInfo.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tradePasswordItemOpensWithAnUnknownPasswordState() {
        // With deleted null and an empty status bean, the password item still opens the trade
        // password screen.
        user.deleted = null;
        LoanUserInfoStatusBean status = new LoanUserInfoStatusBean();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LoanUserIndexActivity.class)
                .putExtra("INTENT_KEY_PARAM_COMMEN", status);
        LoanUserIndexActivity screen = Robolectric.buildActivity(LoanUserIndexActivity.class, intent).setup().get();
        screen.findViewById(R.id.listmenu_loan_user_pwd).findViewById(R.id.llayout_app_listMenuItem_wrapper).performClick();
        assertEquals(com.lornera.jubao.view.activity.ActTradePwdActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void personalInfoShowsTheStoredProfile() {
        // startDate and bankName carry the name and id number the page shows, and LOA3004015 fills
        // the rest of the form for "L100".
        user.startDate = "张三";
        user.bankName = "110101199001011234";
        answers.put("LOA3004015", "{\"success\":true,\"errCode\":\"0000\",\"domain\":{\"userId\":\"L100\",\"recentlyAddress\":\"中山路1号\","
                + "\"workUnit\":\"某公司\",\"workEmail\":\"a@b.cn\",\"relationName\":\"李四\",\"relationPhone\":\"13900000000\"}}");
        LoanUserInfoActivity screen = Robolectric.buildActivity(LoanUserInfoActivity.class).setup().get();
        EditText unit = screen.findViewById(R.id.et_loan_user_unit);
        // The form fills asynchronously, so workUnit is waited on until it has text.
        waitFor(() -> unit.getText().length() > 0);
        assertEquals("某公司", unit.getText().toString());
        assertEquals("L100", sent("LOA3004015", "userId"));
        assertEquals("张三", ((ListMenuItem) screen.findViewById(R.id.listmenu_loan_user_realname)).getInfo());
        assertEquals("李四", ((EditText) screen.findViewById(R.id.et_loan_user_contactperson)).getText().toString());

        // the relationship is picked from the survey's list and comes back with its code
        ListMenuItem relationship = screen.findViewById(R.id.listmenu_loan_user_relationship);
        // The relationship picker is built from the started intent and its second option is
        // clicked. Its result is then fed back to the page as an activity result.
        relationship.findViewById(R.id.llayout_app_listMenuItem_wrapper).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        LoanUserInfoItemSelectActivity select = Robolectric.buildActivity(LoanUserInfoItemSelectActivity.class, pick).setup().get();
        ListView options = select.findViewById(R.id.lv_loan_userInfo_item);
        options.performItemClick(null, 1, 1);
        assertTrue(select.isFinishing());
        shadowOf(screen).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        OptionItem chosen = (OptionItem) shadowOf(select).getResultIntent().getSerializableExtra("SelectedItem");
        // The relationship item then shows the chosen option's name.
        assertEquals(chosen.name, relationship.getInfo());
    }

    @Test
    public void bankCardInfoShowsTheMainCardAndTheRepaymentCards() {
        withLoanAccount();
        // C1 is the main card (mainStatus "1") and C2 a repayment card. The header shows C1's bank
        // and last four digits "5678", and the list holds only C2.
        answers.put("LOA4001046", "{\"success\":true,\"errCode\":\"0000\",\"list\":[{\"bankCardId\":\"C1\",\"bankName\":\"招商银行\","
                + "\"bankCardNo\":\"6225880012345678\",\"status\":\"1\",\"mainStatus\":\"1\",\"isRepaymentCard\":\"1\"},"
                + "{\"bankCardId\":\"C2\",\"bankName\":\"工商银行\",\"bankCardNo\":\"6222020000001111\",\"status\":\"1\","
                + "\"mainStatus\":\"0\",\"isRepaymentCard\":\"1\",\"authorizeStatus\":\"1\"}]}");
        LoanRepayBankcardInfo screen = Robolectric.buildActivity(LoanRepayBankcardInfo.class).setup().get();
        TextView main = screen.findViewById(R.id.tv_repay_bankcard_cardname);
        waitFor(() -> main.getText().length() > 0);
        assertEquals("招商银行", main.getText().toString());
        assertEquals("5678", ((TextView) screen.findViewById(R.id.tv_repay_bankcard_bankno)).getText().toString());
        ListView cards = ((PullToRefreshListView) screen.findViewById(R.id.listview_loan_repay_bankcard)).getRefreshableView();
        // Header and footer rows are subtracted, leaving the one card.
        assertEquals(1, cards.getAdapter().getCount() - cards.getHeaderViewsCount() - cards.getFooterViewsCount());

        // The header opens the main card page, and the add row opens the add card screen.
        screen.findViewById(R.id.rl_card_repay_main).performClick();
        assertEquals(LoanUserBankActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.rl_loan_bankcard_info_add).performClick();
        assertEquals(LoanRepayAddCardActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // a repayment card opens its page, where 删除 asks the gateway to unbind it
        cards.getAdapter().getView(cards.getHeaderViewsCount(), null, cards).findViewById(R.id.goto_detail_cd).performClick();
        // The row at the header count is the first card row, C2; its detail button opens the
        // unbind page.
        Intent unbind = shadowOf(screen).getNextStartedActivity();
        LoanUnBindCardActivity card = Robolectric.buildActivity(LoanUnBindCardActivity.class, unbind).setup().get();
        assertEquals("工商银行", ((TextView) card.findViewById(R.id.tv_unbind_cardname)).getText().toString());
        // A failing unbind shows errMsg as the toast and leaves the page open. The answer is then
        // switched to success.
        answers.put("LOA4001050", "{\"success\":false,\"errCode\":\"E1\",\"errMsg\":\"该卡尚有借款未还\"}");
        card.findViewById(R.id.tv_app_titlebar_right).performClick();
        waitFor(() -> "该卡尚有借款未还".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该卡尚有借款未还", ShadowToast.getTextOfLatestToast());
        assertTrue(!card.isFinishing());
        // sent returns the first LOA4001050 call, the failed one, which carried C2's id and
        // number.
        assertEquals("LU9", sent("LOA4001050", "userId"));
        assertEquals("C2", sent("LOA4001050", "bankCardId"));
        assertEquals("6222020000001111", sent("LOA4001050", "bankCardNo"));
        answers.put("LOA4001050", "{\"success\":true,\"errCode\":\"0000\"}");
        card.findViewById(R.id.tv_app_titlebar_right).performClick();
        // After a successful unbind the page finishes.
        waitFor(card::isFinishing);
        assertTrue(card.isFinishing());
    }

    @Test
    public void bankCardInfoEmptiesTheListWhenTheCardsAreGone() {
        withLoanAccount();
        // Once the list shows its one card, the answer becomes an empty list. Pausing and resuming
        // the screen brings the list back down to just its header and footer rows.
        answers.put("LOA4001046", "{\"success\":true,\"errCode\":\"0000\",\"list\":[{\"bankCardId\":\"C2\",\"bankName\":\"工商银行\","
                + "\"bankCardNo\":\"6222020000001111\",\"status\":\"1\",\"mainStatus\":\"0\",\"isRepaymentCard\":\"1\",\"authorizeStatus\":\"1\"}]}");
        org.robolectric.android.controller.ActivityController<LoanRepayBankcardInfo> controller =
                Robolectric.buildActivity(LoanRepayBankcardInfo.class).setup();
        ListView cards = ((PullToRefreshListView) controller.get().findViewById(R.id.listview_loan_repay_bankcard)).getRefreshableView();
        // frame counts the rows that are not cards, so frame + 1 means exactly one card.
        int frame = cards.getHeaderViewsCount() + cards.getFooterViewsCount();
        waitFor(() -> cards.getCount() == frame + 1);

        // back on the page after the card was removed elsewhere
        answers.put("LOA4001046", "{\"success\":true,\"errCode\":\"0000\",\"list\":[]}");
        // pause().resume() runs the lifecycle again; the next card query gets the empty list.
        controller.pause().resume();
        waitFor(() -> cards.getCount() == frame);
        assertEquals(frame, cards.getCount());
    }

    @Test
    public void waitingForAuthorisationClosesItselfAfterTenSeconds() {
        // The channelType extra selects the waiting text asserted. Nine simulated seconds leave
        // the screen open, and the tenth closes it.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LoanWaitForAccreditActivity.class)
                .putExtra("channelType", "GJJ");
        LoanWaitForAccreditActivity screen = Robolectric.buildActivity(LoanWaitForAccreditActivity.class, intent).setup().get();
        assertEquals("需要连接公积金系统进行查询，耗时可能较长请您耐心等待",
                ((TextView) screen.findViewById(R.id.content_tv)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(9));
        assertTrue(!screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void personalInfoSavesTheEdits() {
        LoanUserInfoActivity screen = storedProfile();
        ((EditText) screen.findViewById(R.id.et_loan_user_unit)).setText("新公司");
        // storedProfile loads districtCode "440305". The edited workUnit is saved with LOA3004019
        // together with that stored code.
        screen.findViewById(R.id.btn_loan_userinfo_next).performClick();
        waitFor(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("新公司", sent("LOA3004019", "workUnit"));
        assertEquals("440305", sent("LOA3004019", "districtCode"));
    }

    @Test
    public void personalInfoSavesTheFormWhenTheStoredProfileCannotBeReloaded() {
        LoanUserInfoActivity screen = storedProfile();
        // The profile answer becomes a failure only after the form is filled. Saving still
        // succeeds, sending userId "L100" and the address already in the form.
        answers.put("LOA3004015", "{\"success\":false,\"errCode\":\"E1\",\"errMsg\":\"busy\"}");
        screen.findViewById(R.id.btn_loan_userinfo_next).performClick();
        waitFor(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("L100", sent("LOA3004019", "userId"));
        assertEquals("中山路1号", sent("LOA3004019", "recentlyAddress"));
    }

    /** The personal info page, filled from a complete stored profile. */
    private LoanUserInfoActivity storedProfile() {
        // Sets the same name and id as personalInfoShowsTheStoredProfile. This profile also
        // carries province, city and district codes and relationType, and LOA3004019 answers saves
        // with success.
        user.startDate = "张三";
        user.bankName = "110101199001011234";
        answers.put("LOA3004015", "{\"success\":true,\"errCode\":\"0000\",\"domain\":{\"userId\":\"L100\",\"provinceCode\":\"440000\","
                + "\"cityCode\":\"440300\",\"districtCode\":\"440305\",\"recentlyAddress\":\"中山路1号\",\"workUnit\":\"某公司\","
                + "\"workEmail\":\"a@b.cn\",\"relationName\":\"李四\",\"relationType\":\"1\",\"relationPhone\":\"13900000000\"}}");
        answers.put("LOA3004019", "{\"success\":true,\"errCode\":\"0000\"}");
        LoanUserInfoActivity screen = Robolectric.buildActivity(LoanUserInfoActivity.class).setup().get();
        EditText unit = screen.findViewById(R.id.et_loan_user_unit);
        // Returns only once the form is filled, so callers work on the loaded profile.
        waitFor(() -> unit.getText().length() > 0);
        return screen;
    }

    @Test
    public void addressPickerGoesProvinceCityCountyAndFillsTheProfile() {
        // No answer is registered for this picker. It lists three provinces; the third has two
        // cities, and the second of those has one county. Picking that county finishes with a
        // SurveyDict whose extraText is "440305", and the address item shows the three names
        // joined by ">".
        LoanUserInfoActivity screen = Robolectric.buildActivity(LoanUserInfoActivity.class).setup().get();
        ListMenuItem address = screen.findViewById(R.id.listmenu_loan_user_address);
        address.findViewById(R.id.llayout_app_listMenuItem_wrapper).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        LoanUserInfoAddressActivity picker = Robolectric.buildActivity(LoanUserInfoAddressActivity.class, pick).setup().get();
        ListView provinces = picker.findViewById(R.id.lv_loan_userinfo_province);
        ListView cities = picker.findViewById(R.id.lv_loan_userinfo_city);
        ListView counties = picker.findViewById(R.id.lv_loan_userinfo_county);
        assertEquals(3, provinces.getAdapter().getCount());
        provinces.performItemClick(null, 2, 2);
        assertEquals(android.view.View.VISIBLE, cities.getVisibility());
        assertEquals(2, cities.getAdapter().getCount());
        cities.performItemClick(null, 1, 1);
        assertEquals(1, counties.getAdapter().getCount());
        counties.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        SurveyDict chosen = (SurveyDict) shadowOf(picker).getResultIntent().getSerializableExtra("SelectedItem");
        assertEquals("440305", chosen.extraText);
        shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("广东省>深圳市>南山区", address.getInfo());

        // a municipality is its own only city
        LoanUserInfoAddressActivity again = Robolectric.buildActivity(LoanUserInfoAddressActivity.class, pick).setup().get();
        ((ListView) again.findViewById(R.id.lv_loan_userinfo_province)).performItemClick(null, 0, 0);
        // For the first province, the city list has one entry, whose own list has two counties.
        ListView only = again.findViewById(R.id.lv_loan_userinfo_city);
        assertEquals(1, only.getAdapter().getCount());
        only.performItemClick(null, 0, 0);
        assertEquals(2, ((ListView) again.findViewById(R.id.lv_loan_userinfo_county)).getAdapter().getCount());
    }

    @Test
    public void mainCardPageShowsTheCardAndAsksForACityBeforeTheBranch() throws Exception {
        withLoanAccount();
        // The main card page takes the card number from the back end's card detail path and sends
        // it with "LU9" as LOA3004025. It shows the bank name and a number ending "1111", and asks
        // for a city before the branch.
        answerPath("/account/bankCard/detail", "{\"cardNo\":\"6222020000001111\",\"bankName\":\"工商银行\",\"card_id\":7}");
        answers.put("LOA3004025", "{\"success\":true,\"errCode\":\"0000\",\"bankName\":\"工商银行\",\"bankNo\":\"ICBC\","
                + "\"bankCardNo\":\"6222020000001111\"}");
        LoanUserBankActivity screen = Robolectric.buildActivity(LoanUserBankActivity.class).setup().get();
        TextView bank = screen.findViewById(R.id.tv_loan_user_bank_name);
        waitFor(() -> bank.getText().length() > 0);
        assertEquals("工商银行", bank.getText().toString());
        assertEquals("LU9", sent("LOA3004025", "userId"));
        assertEquals("6222020000001111", sent("LOA3004025", "bankCardNo"));
        assertTrue(((ListMenuItem) screen.findViewById(R.id.listmenu_loan_userbank_cardno)).getInfo().endsWith("1111"));

        ListMenuItem site = screen.findViewById(R.id.listmenu_loan_userbank_site);
        site.findViewById(R.id.llayout_app_listMenuItem_wrapper).performClick();
        assertEquals("请选择所在城市", ShadowToast.getTextOfLatestToast());
    }

    /** Answers a path of the app's own back end with success and this data, encrypted as it expects. */
    private void answerPath(String path, String dataJson) throws Exception {
        // The envelope carries code "1000" and data as AES ciphertext under the environment's key
        // and IV. It is stored per path, so a later call for the same path replaces it.
        paths.put(path, "{\"code\":\"1000\",\"msg\":\"success\",\"message\":\"success\",\"data\":\""
                + CryptoUtils.aesEncrypt(dataJson, ApiConfig.environment.getJBHApiAesKey(), ApiConfig.environment.getJBHApiAesIv()) + "\"}");
    }

    /**
     * A linear scan under the lock; true as soon as any recorded call carries this apiMethodName.
     */
    private boolean called(String method) {
        synchronized (calls) {
            for (HttpUrl call : calls) {
                if (method.equals(call.queryParameter("apiMethodName"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the parameter of the first recorded call of this method, so with repeated calls it
     * is the earliest one. It returns null if that call lacks the parameter, and throws
     * AssertionError if the method was never called.
     */
    private String sent(String method, String name) {
        synchronized (calls) {
            for (HttpUrl call : calls) {
                if (method.equals(call.queryParameter("apiMethodName"))) {
                    return call.queryParameter(name);
                }
            }
        }
        throw new AssertionError("no call " + method);
    }

    /** Lets the answer already on its way reach the screen. */
    private static void settle() {
        // The condition turns true only once 300 ms of wall-clock time have passed, which gives
        // answers already on their way time to arrive.
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
