/*
 * Exercises the account client end to end against a loopback MockWebServer. A static block fixes
 * the environment and crypto properties. setUp puts the Robolectric application into EkApp's
 * static context and points jubao.api.host at the server. One test checks the request envelope
 * (business code, channel, encrypted data, md5 sign) and the decrypted reply. One checks how a
 * server error code, an HTTP 500 and a non-JSON body become LoadResult codes and then an
 * ApiException. One serves domain names from a LocalBackend data folder and checks that they
 * replace the web host.
 */
package com.lornera.jubao.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.config.ApiConfig;
import com.lornera.jubao.config.ApiResponse;
import com.lornera.jubao.config.LocalEnvConfig;
import com.lornera.jubao.config.PreferenceUtils;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.rx.ApiException;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.net.service.AccountApi;
import com.lornera.jubao.repository.UserRepository;
import com.lornera.jubao.util.CryptoUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import io.reactivex.Observable;
import localbackend.LocalBackend;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The main-API client as the app joins it (ServiceFactory -> repository -> BaseApi/HttpApi ->
 * RequestHelper -> OkHttpConnection), pointed at loopback by ApiConfig's setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiClientTest {

    static {
        // The local environment and this run's keys (kept when another test set them first:
        // ApiConfig and the API clients read them once).
        setDefault(ApiConfig.ENV, "local");
        // Each value is 16 characters, a length AES accepts for a key and for an IV.
        setDefault("jubao.api.aesKey", "local-aes-key-16");
        setDefault("jubao.api.aesIv", "local-aes-iv--16");
        setDefault("jubao.api.md5Salt", "local-salt");
    }

    /**
     * These run after the static block above, so they hold whichever values won, this run's
     * defaults or those an earlier test set.
     */
    private static final String AES_KEY = System.getProperty("jubao.api.aesKey");
    private static final String AES_IV = System.getProperty("jubao.api.aesIv");
    private static final String MD5_SALT = System.getProperty("jubao.api.md5Salt");

    /**
     * Never overwrites a value: ApiConfig reads these once, so replacing them later would leave
     * the encryption here and the client's out of step.
     */
    private static void setDefault(String name, String value) {
        if (System.getProperty(name) == null) {
            System.setProperty(name, value);
        }
    }

    private static final ObjectMapper MAPPER = new ObjectMapper();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final MockWebServer server = new MockWebServer();

    /** The account service the splash and the login screens use (ServiceFactory hands out this one). */
    private final AccountApi accounts = UserRepository.getInstance();

    @Before
    public void setUp() throws Exception {
        // The runner's application is plain Application, not EkApp, so the private static
        // appContext is set by reflection; null is the target because the field is static.
        Field context = EkApp.class.getDeclaredField("appContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        server.start();
        System.setProperty("jubao.api.host", server.url("/").toString().replaceAll("/$", ""));
    }

    @After
    public void tearDown() throws Exception {
        // JUnit builds a new instance, and so a new server, for each test; shutting it down frees
        // the port.
        server.shutdown();
    }

    /**
     * The first test's assertions show these two fields sent as uid and login_token.
     */
    private static ProductSummary savedUser() {
        ProductSummary user = new ProductSummary();
        user.productCode = "10001";
        user.productName = "token-10001";
        return user;
    }

    /**
     * code and msg are inserted raw, so callers pass text without quotes or backslashes. A
     * non-null data is written as a JSON string, which is how the encrypted payload arrives; null
     * gives a JSON null.
     */
    private static String envelope(String code, String msg, String data) throws Exception {
        return "{\"code\":\"" + code + "\",\"msg\":\"" + msg + "\",\"message\":\"" + msg
                + "\",\"remark\":\"\",\"data\":" + (data == null ? "null" : MAPPER.writeValueAsString(data)) + "}";
    }

    @Test
    public void savedUserReloadSendsSignedEncryptedCodeAndReadsEncryptedUser() throws Exception {
        // Any other environment would use other keys, and decryption below would fail.
        assertTrue(ApiConfig.environment instanceof LocalEnvConfig);
        String user = "{\"uid\":\"10001\",\"mobile\":\"13800000001\",\"true_name\":\"Local User\"}";
        server.enqueue(new MockResponse().setBody(envelope("1000", "ok",
                CryptoUtils.aesEncrypt(user, AES_KEY, AES_IV))));

        LoadResult<ProductInfo> result = accounts.getUserInfo(savedUser());

        // getUserInfo has already returned, so the request is recorded and takeRequest does not
        // wait.
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertTrue(request.getHeader("Content-Type").startsWith("application/json"));
        JsonNode body = MAPPER.readTree(request.getBody().readUtf8());
        assertEquals("1010", body.get("businesscode").asText());
        assertEquals("android", body.get("channel").asText());
        String data = body.get("data").asText();
        // The sign is the md5 of business code, channel, encrypted data, random, token and salt
        // concatenated in that order; changing the order or any field changes the digest.
        assertEquals(CryptoUtils.md5("1010android" + data + body.get("random").asText()
                + body.get("token").asText() + MD5_SALT), body.get("sign").asText());
        JsonNode params = MAPPER.readTree(CryptoUtils.aesDecrypt(data, AES_KEY, AES_IV).trim());
        assertEquals("10001", params.get("uid").asText());
        assertEquals("token-10001", params.get("login_token").asText());

        assertTrue(result.success);
        // The decrypted reply's uid lands in productCode and the saved token in groupName.
        assertEquals("10001", result.data.productCode);
        assertEquals("token-10001", result.data.groupName);
    }

    @Test
    public void serverCodeHttpErrorAndBadBodyReachTheCallerAsTheAppMapsThem() throws Exception {
        // MockWebServer answers in queue order, so the three calls below get the error code, the
        // 500 and the HTML body in turn.
        server.enqueue(new MockResponse().setBody(envelope("1011", "login expired", null)));
        server.enqueue(new MockResponse().setResponseCode(500).setBody("oops"));
        server.enqueue(new MockResponse().setBody("<html>not json</html>"));

        LoadResult<ProductInfo> expired = accounts.getUserInfo(savedUser());
        LoadResult<ProductInfo> httpError = accounts.getUserInfo(savedUser());
        LoadResult<ProductInfo> badBody = accounts.getUserInfo(savedUser());

        // LoadResult carries the server code in errorCode and the text in errorMessage.
        assertFalse(expired.success);
        assertEquals("1011", expired.errorCode);
        assertEquals("login expired", expired.errorMessage);
        // The assertions fix the mapping: an HTTP failure becomes 1001 with "Server Error", and an
        // unparseable body becomes 1002 with "server data error".
        assertEquals("1001", httpError.errorCode);
        assertEquals("Server Error", httpError.errorMessage);
        assertEquals("1002", badBody.errorCode);
        assertEquals("server data error", badBody.errorMessage);

        // RxUtils hands them on as ApiException(text, code): observers see the code "1011".
        Throwable error = Observable.just(expired).compose(RxUtils.<ProductInfo>unwrapResult())
                .test().errors().get(0);
        // test() subscribes at once, and the first error must be an ApiException; any other type
        // fails the cast.
        assertEquals("1011", ((ApiException) error).getCode());
        assertEquals("login expired", error.getMessage());
    }

    @Test
    public void domainNamesFromTheBackendStandInReplaceTheWebHost() throws Exception {
        File dir = folder.newFolder("data");
        new File(dir, "platform").mkdirs();
        // The file holds the ${host} placeholder, and the assertion below expects it replaced by
        // the backend's base URL.
        Files.write(new File(dir, "platform/domainName.json").toPath(),
                "{\"web\": \"${host}/web\"}".getBytes(StandardCharsets.UTF_8));
        LocalBackend backend = LocalBackend.start(dir, 0);
        try {
            // This is the api package's AccountApi, a different class from the net.service type of
            // the accounts field.
            ApiResponse<Map<String, String>> rsp = new com.lornera.jubao.api.AccountApi().getDomainNames();

            assertEquals("1000", rsp.code);
            // Saving the returned map is what changes getJBHWebHost; the assertion reads it
            // straight back.
            PreferenceUtils.saveDomainNames(rsp.data);
            assertEquals(backend.getBaseUrl() + "/web", ApiConfig.environment.getJBHWebHost());
            // The data folder has no file for this call, and the expected code is 1001, the same
            // code the HTTP 500 gave above.
            assertEquals("1001", new com.lornera.jubao.api.AccountApi().getNewbeeTask(savedUser()).code);
        } finally {
            // Stopping in finally releases the backend even when an assertion above fails.
            backend.stop();
        }
    }
}
