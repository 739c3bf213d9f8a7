package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the SDKs' back end (sign-in, billing, config, notices), which is not rebuilt: a plain
 * HTTP server on loopback, started in-process by the start and by tests. The own SDK's routes live
 * under /kyzh (KyzhBackend), the aggregate SDK's under /juhe (JuHeBackend).
 */
public class StandInServer {

    /** Answers one request: the path and the query and form parameters, merged. */
    public interface Route {
        String answer(String path, Map<String, String> params) throws Exception;
    }

    private final HttpServer http;
    public final KyzhBackend kyzh;
    public final JuHeBackend juhe;

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        kyzh = new KyzhBackend(this);
        juhe = new JuHeBackend(this);
    }

    /** Starts a server on a free loopback port. */
    public static StandInServer start() throws IOException {
        StandInServer server = new StandInServer();
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Serves every path below prefix with route. */
    public void route(String prefix, Route route) {
        http.createContext(prefix, exchange -> {
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
                params.putAll(parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
                body = route.answer(exchange.getRequestURI().getPath(), params).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
            } catch (Exception e) {
                body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(500, body.length);
            }
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }
}
