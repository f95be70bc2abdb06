/*
 * Stand-in for the live-check server behind faceUrl, which is not here: it answers the form POST
 * of FaceCheckActivity (tokenId, idnum, name) at PATH with the JSON that LiveCheckBean reads.
 * Status 1 with data made from the posted fields when all three are given, else status 0.
 * Start: java stubs/livecheck/LiveCheckServer.java [port]   (default 8090, on 127.0.0.1)
 */
package livecheck;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LiveCheckServer {
    public static final String PATH = "/shian-huoti/livePhotoCheck/check";

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("live-check stand-in: http://127.0.0.1:" + server.getAddress().getPort() + PATH);
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, LiveCheckServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "{\"status\":0,\"message\":\"POST only\"}");
            return;
        }
        Map<String, String> form = parseForm(readBody(exchange.getRequestBody()));
        String tokenId = form.get("tokenId"), idnum = form.get("idnum"), name = form.get("name");
        if (isEmpty(tokenId) || isEmpty(idnum) || isEmpty(name)) {
            send(exchange, 200, "{\"status\":0,\"message\":\"tokenId, idnum and name are required\"}");
            return;
        }
        int hash = (tokenId + "|" + idnum + "|" + name).hashCode() & 0x7fffffff;
        double similarity = 60 + hash % 4000 / 100.0;
        String resourceUrl = "http://" + exchange.getRequestHeaders().getFirst("Host")
                + "/shian-huoti/livePhotoCheck/resource/" + tokenId + ".jpg";
        send(exchange, 200, "{\"status\":1,\"data\":{"
                + "\"similarity\":" + quote(String.format(Locale.ROOT, "%.2f", similarity))
                + ",\"resourceUrl\":" + quote(resourceUrl)
                + ",\"verifyCode\":" + quote(similarity >= 80 ? "1" : "0") + "}}");
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static String quote(String value) {
        StringBuilder builder = new StringBuilder("\"");
        for (char c : value.toCharArray()) {
            if (c == '"' || c == '\\') {
                builder.append('\\').append(c);
            } else if (c < 0x20) {
                builder.append(String.format("\\u%04x", (int) c));
            } else {
                builder.append(c);
            }
        }
        return builder.append('"').toString();
    }

    private static void send(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
