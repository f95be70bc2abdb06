/*
 * Stand-in for the live-check server behind faceUrl: it answers FaceCheckActivity's form with
 * status 1 and data made from tokenId, idnum and name, or status 0.
 * Start: java stubs/livecheck/LiveCheckServer.java [port]   (default 8090, on 127.0.0.1)
 */
package livecheck;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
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
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] field = pair.split("=", 2);
            form.put(URLDecoder.decode(field[0], "UTF-8"), field.length > 1 ? URLDecoder.decode(field[1], "UTF-8") : "");
        }
        String tokenId = form.get("tokenId"), idnum = form.get("idnum"), name = form.get("name");
        String json = "{\"status\":0}";
        if (tokenId != null && !tokenId.isEmpty() && idnum != null && !idnum.isEmpty() && name != null && !name.isEmpty()) {
            // The similarity is not measured from any photo but taken from a hash of the three
            // fields: the masked hash modulo 4000, divided by 100, plus 60, gives a value from
            // 60.00 to 99.99. verifyCode is "1" only from 80 up.
            double similarity = 60 + ((tokenId + "|" + idnum + "|" + name).hashCode() & 0x7fffffff) % 4000 / 100.0;
            json = "{\"status\":1,\"data\":{\"similarity\":\"" + String.format(Locale.ROOT, "%.2f", similarity)
                    + "\",\"resourceUrl\":\"http://" + exchange.getRequestHeaders().getFirst("Host")
                    + "/shian-huoti/livePhotoCheck/resource/" + URLEncoder.encode(tokenId, "UTF-8") + ".jpg"
                    + "\",\"verifyCode\":\"" + (similarity >= 80 ? "1" : "0") + "\"}}";
        }
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
