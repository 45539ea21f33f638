/*
 * Stand-in for the app's backend (the main API of "Talking to servers"), which cannot be had
 * here. A small HTTP server on loopback (JDK com.sun.net.httpserver) that answers each call from
 * the data files it is given, in the app's wire format, with the app's own crypto classes and
 * the local environment's keys (ApiConfig with jubao.env=local, keys jubao.api.*). It invents
 * no answers: a call without a data file gets an error envelope.
 *
 * Data folder: <dir>/<businesscode>.json for the business-code channel (POST to the API host
 * itself, JSON envelope with "businesscode"), <dir>/<path>.json for the path channel
 * (e.g. /platform/domainName -> <dir>/platform/domainName.json). A file holds either the payload
 * (sent as "data" with code "1000") or a whole envelope (a JSON object with "code" and "msg" or
 * "message"). "${host}" in a file stands for this server's base URL.
 * Data: AES/Base64 (key and iv of the environment) on the path channel, and on the business-code
 * channel when the request's data was encrypted and the payload is no list (lists are read
 * plain by the app). Signs are checked as the app makes them (MD5 with the environment's salt).
 *
 * The older generation's SOAP and plain HTTP calls are answered by LegacyHandler (data under
 * <dir>/legacy/).
 *
 * Start: java ... localbackend.LocalBackend <dataDir> [port] with -Djubao.env=local and
 * -Djubao.api.md5Salt/aesKey/aesIv set (android-all on the class path for android.util.Base64),
 * or LocalBackend.start(dir, port) in-process; both set jubao.api.host to the server's URL.
 */
package localbackend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.lornera.elementlib.common.ElementComParams;
import com.lornera.jubao.config.ApiConfig;
import com.lornera.jubao.config.LocalEnvConfig;
import com.lornera.jubao.util.CryptoUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class LocalBackend {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final File dataDir;
    private final HttpServer server;
    private final String baseUrl;

    private LocalBackend(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Starts a server on loopback (port 0: any free port) and points jubao.api.host at it. */
    public static LocalBackend start(File dataDir, int port) throws IOException {
        if (!(ApiConfig.environment instanceof LocalEnvConfig)) {
            throw new IllegalStateException("the local environment is needed: -D" + ApiConfig.ENV + "=local");
        }
        LocalBackend backend = new LocalBackend(dataDir, port);
        backend.server.start();
        System.setProperty(LocalEnvConfig.PREFIX + "host", backend.baseUrl);
        // the older generation's host (ServerDataManager): answered by LegacyHandler
        System.setProperty(ElementComParams.PROP_HOST_URL, backend.baseUrl + "/");
        return backend;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: LocalBackend <dataDir> [port]");
            System.exit(2);
        }
        LocalBackend backend = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("LocalBackend on " + backend.getBaseUrl() + " answering from " + args[0]);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (LegacyHandler.accepts(exchange)) {
            LegacyHandler.handle(exchange, dataDir);
            return;
        }
        int status = 200;
        ObjectNode envelope;
        try {
            String path = exchange.getRequestURI().getPath();
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            boolean pathChannel = path.length() > 1;
            String key;
            boolean encrypt;
            String signError;
            if (pathChannel) {
                key = path.substring(1);
                encrypt = true;
                signError = checkPathSign(exchange, body);
            } else {
                JsonNode request = MAPPER.readTree(body);
                key = request.path("businesscode").asText();
                String data = request.path("data").asText(null);
                encrypt = data != null && !data.trim().startsWith("{");
                signError = checkCodeSign(request);
            }
            if (signError != null) {
                status = 403;
                envelope = error("403", signError);
            } else {
                envelope = answer(key, encrypt);
                if (envelope == null) {
                    status = 404;
                    envelope = error("404", "no data file for " + key);
                }
            }
        } catch (Exception e) {
            status = 500;
            envelope = error("500", String.valueOf(e));
        }
        byte[] out = MAPPER.writeValueAsBytes(envelope);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** Business-code channel: md5(businesscode + channel + data + random + token + salt). */
    private static String checkCodeSign(JsonNode request) {
        String expected = CryptoUtils.md5(request.path("businesscode").asText(null)
                + request.path("channel").asText(null)
                + request.path("data").asText(null)
                + request.path("random").asText(null)
                + request.path("token").asText(null)
                + ApiConfig.environment.getJBHApiMd5Salt());
        return expected.equals(request.path("sign").asText()) ? null : "sign mismatch";
    }

    /**
     * Path channel: x-jbh-sign = md5(salt + data + channel + nonce), data being the (encrypted)
     * text of {"data": ...} or "" without parameters. Plain object data is sent re-serialised,
     * so its signed text cannot be rebuilt here; such calls are taken unchecked.
     */
    private static String checkPathSign(HttpExchange exchange, String body) throws IOException {
        JsonNode data = MAPPER.readTree(body).path("data");
        if (data.isObject()) {
            return null;
        }
        String text = data.isTextual() ? data.asText() : "";
        String expected = CryptoUtils.md5(ApiConfig.environment.getJBHApiMd5Salt() + text
                + exchange.getRequestHeaders().getFirst("x-jbh-channel")
                + exchange.getRequestHeaders().getFirst("x-jbh-nonce"));
        return expected.equals(exchange.getRequestHeaders().getFirst("x-jbh-sign")) ? null : "sign mismatch";
    }

    /** The envelope for a data file, or null when there is none. */
    private ObjectNode answer(String key, boolean encrypt) throws Exception {
        File file = new File(dataDir, key + ".json");
        if (key.isEmpty() || key.contains("..") || !file.isFile()) {
            return null;
        }
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("${host}", baseUrl);
        JsonNode node = MAPPER.readTree(text);
        ObjectNode envelope;
        if (node.isObject() && node.has("code") && (node.has("msg") || node.has("message"))) {
            envelope = (ObjectNode) node;
        } else {
            envelope = MAPPER.createObjectNode();
            envelope.put("code", "1000");
            envelope.set("data", node);
        }
        String msg = envelope.has("msg") ? envelope.get("msg").asText() : envelope.path("message").asText("");
        envelope.put("msg", msg);
        envelope.put("message", envelope.has("message") ? envelope.get("message").asText() : msg);
        if (!envelope.has("remark")) {
            envelope.put("remark", "");
        }
        JsonNode data = envelope.get("data");
        if (encrypt && data != null && !data.isNull() && !data.isArray()) {
            envelope.put("data", CryptoUtils.aesEncrypt(MAPPER.writeValueAsString(data),
                    ApiConfig.environment.getJBHApiAesKey(), ApiConfig.environment.getJBHApiAesIv()));
        }
        return envelope;
    }

    private static ObjectNode error(String code, String msg) {
        ObjectNode envelope = MAPPER.createObjectNode();
        envelope.put("code", code);
        envelope.put("msg", msg);
        envelope.put("message", msg);
        envelope.put("remark", "");
        envelope.putNull("data");
        return envelope;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
