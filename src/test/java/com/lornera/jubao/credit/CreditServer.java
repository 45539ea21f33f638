package com.lornera.jubao.credit;

import com.lornera.jubao.credit.util.Base64Helper;
import com.lornera.jubao.credit.util.TripleDesUtil;

import com.lornera.jubao.repository.CreditRepository2;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;

/**
 * The test's credit server on loopback: reads the app's signed request (3DES jsonParam, its three
 * keys RSA-encrypted with this run's own key pair, set as jubao.api.creditPublicKey), answers the
 * request's service code (busiNo) with the JSON the test gives, 3DES-encrypted with the reply keys the app's
 * client carries.
 */
public class CreditServer {
    /** The reply keys written in CreditApiClient (placeholders; any run's server uses them). */
    private static final String[] REPLY_KEYS = {"YOUR_RESPONSE_KEY_1", "YOUR_RESPONSE_KEY_2", "YOUR_RESPONSE_KEY_3"};

    private final MockWebServer server = new MockWebServer();
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    /** busiNo, serviceId and busiObject of each call, in order. */
    public final List<JSONObject> calls = new ArrayList<>();
    private KeyPair keys;

    private static CreditServer shared;

    /**
     * The one server of the run: the credit client keeps the host it was built with (the
     * repository is a singleton), so every test talks to the same server, its answers reset.
     */
    public static synchronized CreditServer shared() throws Exception {
        if (shared == null) {
            shared = new CreditServer().start();
        }
        // other tests point the settings at their own servers: point them back here, and have the
        // credit client (a singleton keeping the host it was built with) built anew
        shared.pointSettingsHere();
        Field instance = CreditRepository2.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        shared.answers.clear();
        synchronized (shared.calls) {
            shared.calls.clear();
        }
        return shared;
    }

    public CreditServer start() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keys = generator.generateKeyPair();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    String body = request.getBody().clone().readUtf8();
                    if (body.startsWith("{")) {
                        // the carrier channel: a JSON POST to the communication host + path
                        JSONObject call = new JSONObject(body).put("path", request.getPath());
                        synchronized (calls) {
                            calls.add(call);
                        }
                        String answer = answers.get(request.getPath());
                        return answer == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(answer);
                    }
                    String byPath = answers.get(request.getRequestUrl().encodedPath());
                    if (byPath != null) {
                        // a plain form POST to a path the test answers (the loan middle office)
                        JSONObject call = new JSONObject().put("path", request.getPath()).put("form", body);
                        synchronized (calls) {
                            calls.add(call);
                        }
                        return new MockResponse().setBody(byPath);
                    }
                    JSONObject call = decode(params(request));
                    synchronized (calls) {
                        calls.add(call);
                    }
                    String answer = answerFor(call);
                    if (answer == null) {
                        return new MockResponse().setResponseCode(404);
                    }
                    return new MockResponse().setBody(TripleDesUtil.encrypt(answer, REPLY_KEYS[0], REPLY_KEYS[1], REPLY_KEYS[2]));
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(400).setBody(String.valueOf(e));
                }
            }
        });
        server.start();
        pointSettingsHere();
        // the loan middle-office addresses are fixed when CreditUrls first loads: load it now, here
        if (!CreditUrls.loanMidApiHost.startsWith(url())) {
            throw new IllegalStateException("CreditUrls was loaded with another host: " + CreditUrls.loanMidApiHost);
        }
        return this;
    }

    private void pointSettingsHere() {
        System.setProperty("jubao.api.creditPublicKey",
                new String(Base64Helper.encode(keys.getPublic().getEncoded()), StandardCharsets.UTF_8));
        System.setProperty("jubao.api.host", url());
    }

    /** The server's base address, as the app's settings take it (no trailing slash). */
    public String url() {
        return server.url("/").toString().replaceAll("/$", "");
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /**
     * Answers service code {@code busiNo} (or, for the carrier channel and form POSTs, the path such as "/app/")
     * with this JSON (the whole bean the app parses).
     */
    public CreditServer answer(String busiNo, String json) {
        answers.put(busiNo, json);
        return this;
    }

    /**
     * The answer given for "busiNo?field=value" when the request's busiObject has that value
     * (e.g. "7000300?dictKey=unit_size"), else the one given for the busiNo.
     */
    private String answerFor(JSONObject call) {
        String busiNo = call.optString("busiNo");
        JSONObject object = call.optJSONObject("busiObject");
        for (Map.Entry<String, String> e : answers.entrySet()) {
            String[] key = e.getKey().split("[?=]", 3);
            if (key.length == 3 && key[0].equals(busiNo) && object != null && key[2].equals(object.optString(key[1]))) {
                return e.getValue();
            }
        }
        return answers.get(busiNo);
    }

    /** The request's fields: the form body the client posts, else the query. */
    private static HttpUrl params(RecordedRequest request) {
        String body = request.getBody().readUtf8();
        return body.isEmpty() ? request.getRequestUrl() : HttpUrl.get("http://local/?" + body);
    }

    private JSONObject decode(HttpUrl url) throws Exception {
        String[] dkeys = new String[3];
        for (int i = 0; i < 3; i++) {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            dkeys[i] = new String(rsa.doFinal(Base64Helper.decode(url.queryParameter("dkey" + (i + 1)))), StandardCharsets.UTF_8);
        }
        String plain = TripleDesUtil.decrypt(url.queryParameter("jsonParam"), dkeys[0], dkeys[1], dkeys[2]);
        return new JSONObject(plain);
    }
}
