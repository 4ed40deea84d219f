/*
 * Stand-in for the app's own HTTP API server, which can't be had here: a small working replacement on
 * 127.0.0.1, on every port the app's URLs use (80, 443, 8080 as http and https, 8081), routing by path alone. Its answers
 * come from an in-memory Store seeded from stubs/server/data/*.json. The host names of the URLs reach it
 * through the hosts file stubs/server/hosts (-Djdk.net.hosts.file).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    /** One endpoint: answers a request from the store. */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    /** What the handler gets: path, parameters (query, form or multipart fields) and uploaded files. */
    public static class Request {
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public final Map<String, String> fileNames = new HashMap<>();
        public final String host;
        /** Whether the request came over TLS (https://). */
        public final boolean secure;

        Request(String path, String host, boolean secure) {
            this.path = path;
            this.host = host;
            this.secure = secure;
        }

        public String get(String name) {
            return params.get(name);
        }

        public String get(String name, String def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        public int getInt(String name, int def) {
            try {
                return Integer.parseInt(get(name, String.valueOf(def)).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** A ready answer with its own content type (files, pages). */
    public static class Raw {
        final String contentType;
        final byte[] body;
        final int status;

        public Raw(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    public static final int[] HTTP_PORTS = {80, 8081};
    public static final int HTTPS_PORT = 443;
    /** The code calls this port both as http:// and as https://: each connection goes on by its first byte. */
    public static final int DUAL_PORT = 8080;

    private static StubServer running;

    public final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();
    private ServerSocket dual;

    public StubServer(Store store) {
        this.store = store;
        Routes.registerAll(this);
    }

    /** Starts one server for this process (the tests and the run share it), seeded afresh from the data folder. */
    public static synchronized StubServer start() throws Exception {
        if (running == null) {
            running = new StubServer(Store.load(System.getProperty("wuwu.server.data", "stubs/server/data")));
            running.listen(System.getProperty("wuwu.server.keystore", "target/tls/server.p12"));
        } else {
            running.store.reset();
        }
        return running;
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    private void listen(String keystore) throws Exception {
        for (int port : HTTP_PORTS) {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
            servers.add(s);
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", HTTPS_PORT), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        servers.add(https);
        HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 50);
        servers.add(plain);
        for (HttpServer s : servers) {
            s.createContext("/", this::serve);
            s.start();
        }
        dual = new ServerSocket(DUAL_PORT, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!dual.isClosed()) {
                try {
                    Socket client = dual.accept();
                    PushbackInputStream in = new PushbackInputStream(client.getInputStream());
                    int first = in.read();
                    in.unread(first);
                    // 0x16 opens a TLS handshake
                    Socket server = new Socket("127.0.0.1", first == 0x16 ? HTTPS_PORT : plain.getAddress().getPort());
                    pipe(in, server.getOutputStream(), server, client);
                    pipe(server.getInputStream(), client.getOutputStream(), client, server);
                } catch (IOException e) {
                    // the port closed, or the client went away
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    private static void pipe(InputStream from, OutputStream to, Socket toSocket, Socket fromSocket) {
        Thread t = new Thread(() -> {
            byte[] buf = new byte[8192];
            try {
                int n;
                while ((n = from.read(buf)) > 0) {
                    to.write(buf, 0, n);
                    to.flush();
                }
                toSocket.shutdownOutput();
            } catch (IOException e) {
                try {
                    toSocket.close();
                    fromSocket.close();
                } catch (IOException ignored) {
                    // both ends are gone
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    public void stop() {
        for (HttpServer s : servers) {
            s.stop(0);
        }
        servers.clear();
        try {
            dual.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Request req = new Request(ex.getRequestURI().getPath(), ex.getRequestHeaders().getFirst("Host"), ex instanceof HttpsExchange);
            parseQuery(ex.getRequestURI().getRawQuery(), req.params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                Multipart.parse(body, type, req);
            } else if (body.length > 0) {
                parseQuery(new String(body, StandardCharsets.UTF_8), req.params);
            }
            Route route = routes.get(req.path);
            if (route == null) {
                // a route for every path under a folder: "/folder/*"
                route = routes.get(req.path.substring(0, req.path.lastIndexOf('/') + 1) + "*");
            }
            Object answer = route == null ? null : route.handle(req);
            if (answer == null) {
                send(ex, new Raw(404, "text/plain", ("no such path " + req.path).getBytes(StandardCharsets.UTF_8)));
            } else if (answer instanceof Raw) {
                send(ex, (Raw) answer);
            } else {
                send(ex, new Raw(200, "application/json;charset=utf-8",
                        Store.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, new Raw(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)));
        }
    }

    private static void send(HttpExchange ex, Raw raw) throws IOException {
        ex.getResponseHeaders().set("Content-Type", raw.contentType);
        ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(raw.body);
        }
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

    static void parseQuery(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(k, v);
        }
    }
}
