package com.lornera.jubao;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.lornera.jubao.config.ApiConfig;
import com.lornera.jubao.util.CryptoUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The test's backend on loopback: answers each business code (JSON body "businesscode") or path
 * with the envelope the app reads ({code, msg, message, remark, data}); data is AES-encrypted with
 * the local environment's key when the answer says so, as the app's own client expects.
 */
public class TestBackend {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final MockWebServer server = new MockWebServer();
    private final Map<String, String[]> answers = new ConcurrentHashMap<>();
    public final List<String> calls = new ArrayList<>();
    private final Map<String, String> bodies = new ConcurrentHashMap<>();

    public TestBackend start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = request.getBody().readUtf8();
                String key = keyOf(request, body);
                bodies.put(key, body);
                synchronized (calls) {
                    calls.add(key);
                }
                String[] answer = answers.get(key);
                if (answer == null) {
                    return new MockResponse().setResponseCode(404);
                }
                return new MockResponse().setBody(envelope(answer[0], answer[1], answer[2], "enc".equals(answer[3])));
            }
        });
        server.start();
        String host = server.url("/").toString().replaceAll("/$", "");
        // LocalEnvConfig reads the host on each call; env and keys are set by TestEkApp
        System.setProperty("jubao.api.host", host);
        return this;
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** Answers a code or path with success ("1000") and the given data. */
    public TestBackend ok(String key, String dataJson, boolean encrypted) {
        return answer(key, "1000", "success", dataJson, encrypted);
    }

    public TestBackend answer(String key, String code, String msg, String dataJson, boolean encrypted) {
        answers.put(key, new String[]{code, msg, dataJson, encrypted ? "enc" : "plain"});
        return this;
    }

    public boolean called(String key) {
        synchronized (calls) {
            return calls.contains(key);
        }
    }

    /** The data the app last sent to a code or path, decrypted with the local environment's key. */
    public JsonNode sent(String key) throws Exception {
        JsonNode data = MAPPER.readTree(bodies.get(key)).path("data");
        return !data.isTextual() ? data : MAPPER.readTree(CryptoUtils.aesDecrypt(data.asText(),
                ApiConfig.environment.getJBHApiAesKey(), ApiConfig.environment.getJBHApiAesIv()).trim());
    }

    private static String keyOf(RecordedRequest request, String body) {
        String path = request.getPath();
        int q = path.indexOf('?');
        path = q >= 0 ? path.substring(0, q) : path;
        if (!"/".equals(path) && !path.isEmpty()) {
            return path;
        }
        try {
            return MAPPER.readTree(body).path("businesscode").asText();
        } catch (IOException e) {
            return path;
        }
    }

    private static String envelope(String code, String msg, String dataJson, boolean encrypted) {
        ObjectNode node = MAPPER.createObjectNode();
        node.put("code", code);
        node.put("msg", msg);
        node.put("message", msg);
        node.put("remark", "");
        try {
            if (dataJson == null) {
                node.putNull("data");
            } else if (encrypted) {
                node.put("data", CryptoUtils.aesEncrypt(dataJson, ApiConfig.environment.getJBHApiAesKey(),
                        ApiConfig.environment.getJBHApiAesIv()));
            } else {
                node.set("data", MAPPER.readTree(dataJson));
            }
            return MAPPER.writeValueAsString(node);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
