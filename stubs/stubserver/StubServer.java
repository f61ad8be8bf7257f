package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the servers that can't be had here, on loopback (JDK HttpServer), started by
 * tests. The log server (POST /sdk/logv3.htm) keeps every body it receives.
 * It can't read them: the client seals each body for the maker's own key, so it answers 200 with a
 * plain "stored", which the client can't take for its sealed "OK" and so keeps its log files.
 * The analytics collector (POST /client/, where AgaConfig.apiServer points) keeps each body,
 * gunzipped when it was sent gzip-compressed, and answers 200. The payment gateway is GatewayStub.
 */
public class StubServer {

    public static final String LOG_PATH = "/sdk/logv3.htm";
    public static final String COLLECTOR_PATH = "/client/";

    private final HttpServer server;
    private final List<String> logBodies = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> collectorBodies = Collections.synchronizedList(new ArrayList<String>());

    private final GatewayStub gateway;

    private StubServer(HttpServer server) {
        this.server = server;
        this.gateway = new GatewayStub(baseUrl());
    }

    public GatewayStub gateway() {
        return gateway;
    }

    /**
     * Starts on a free loopback port.
     */
    public static StubServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        StubServer stub = new StubServer(http);
        http.createContext(LOG_PATH, stub::handleLog);
        http.createContext(COLLECTOR_PATH, stub::handleCollector);
        http.createContext(GatewayStub.PATH, stub.gateway::handle);
        http.createContext(GatewayStub.UPDATE_PATH, stub.gateway::handleUpdate);
        http.start();
        return stub;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public List<String> logBodies() {
        synchronized (logBodies) {
            return new ArrayList<>(logBodies);
        }
    }

    public List<String> collectorBodies() {
        synchronized (collectorBodies) {
            return new ArrayList<>(collectorBodies);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handleLog(HttpExchange exchange) throws IOException {
        logBodies.add(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        reply(exchange, 200, "stored");
    }

    private void handleCollector(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        collectorBodies.add(new String(readAll(in), StandardCharsets.UTF_8));
        reply(exchange, 200, "ok");
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }
}
