/*
 * Part of the backend stand-in (see LocalBackend): the older generation's calls, which go through
 * com.lornera.elementlib.model.ServerDataManager to the host of the setting elementlib.host_url
 * (LocalBackend.start points it here). It answers from data files and invents nothing:
 *  - SOAP 1.1 POSTs (header SOAPAction "urn:Magento#<method>"): <dir>/legacy/soap/<method>.json is
 *    sent Des2-encoded (the app's own Des2 with the run's key, as the screens decode it), or
 *    <dir>/legacy/soap/<method>.txt as it stands; in a <method>Response/result element.
 *    A method without a file gets a SOAP Fault.
 *  - plain GETs and form POSTs of a relative URL (RequestBean.requestUrl): <dir>/legacy/<path> as
 *    JSON text (the screens parse it with Gson); 404 without a file.
 */
package localbackend;

import com.lornera.elementlib.common.ElementComParams;
import com.lornera.jubao.common.Des2;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class LegacyHandler {

    private LegacyHandler() {
    }

    /** A legacy call: a SOAP POST, a GET, or a form POST (the main API only sends JSON POSTs). */
    static boolean accepts(HttpExchange exchange) {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        return exchange.getRequestHeaders().containsKey("SOAPAction")
                || "GET".equals(exchange.getRequestMethod())
                || (contentType != null && contentType.startsWith("application/x-www-form-urlencoded"));
    }

    static void handle(HttpExchange exchange, File dataDir) throws IOException {
        // the request body is not needed for the answer; read it so the connection stays usable
        exchange.getRequestBody().readAllBytes();
        String soapAction = exchange.getRequestHeaders().getFirst("SOAPAction");
        if (soapAction != null) {
            String method = soapAction.replace("\"", "");
            method = method.substring(method.indexOf('#') + 1);
            File json = new File(dataDir, "legacy/soap/" + method + ".json");
            File txt = new File(dataDir, "legacy/soap/" + method + ".txt");
            if (!method.matches("\\w+") || (!json.isFile() && !txt.isFile())) {
                send(exchange, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:Server</faultcode>"
                        + "<faultstring>no data file for " + escape(method) + "</faultstring></soap:Fault>"));
                return;
            }
            String result = json.isFile() ? Des2.encode(read(json)) : read(txt);
            send(exchange, 200, "text/xml; charset=utf-8", envelope("<ns:" + method + "Response xmlns:ns=\""
                    + ElementComParams.SOAP_NAMESPACE + "\"><result>" + escape(result) + "</result></ns:"
                    + method + "Response>"));
            return;
        }
        String path = exchange.getRequestURI().getPath();
        File file = new File(dataDir, "legacy" + path);
        if (path.contains("..") || !file.isFile()) {
            send(exchange, 404, "text/plain; charset=utf-8", "no data file for " + path);
            return;
        }
        send(exchange, 200, "application/json; charset=utf-8", read(file));
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>";
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange exchange, int status, String contentType, String text) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
