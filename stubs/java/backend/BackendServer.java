package backend;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Backend stand-in (not the app's real backend), on the JDK's HTTP server, bound to 127.0.0.1.
 * POST /api/&lt;name&gt; runs the endpoint an area registered under the lower-case Constant name; all but the open ones
 * need the vpsToken of a login, else status -1. Other paths registered with path() (the cloud-drive API) answer as
 * their endpoint says; any other GET serves a static file of the store (seeded files and uploads).
 * Tests: BackendServer s = BackendServer.start(8765); ... s.stop(). The start command runs main() (port: "vps.port").
 */
public final class BackendServer {

    private final HttpServer http;
    private final Store store;
    private final Map<String, Endpoint> api = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final Map<String, Endpoint> paths = new HashMap<>();
    private final List<Closeable> closers = new ArrayList<>();

    private BackendServer(int port, Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    /** Loads a fresh store from the data file, registers every area and starts serving. */
    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(port, Store.load());
        for (Area area : Areas.all()) {
            area.register(s);
        }
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
        for (Closeable c : closers) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Closes what an area opened beside the HTTP server (e.g. a socket server) when the stand-in stops. */
    public void onStop(Closeable c) {
        closers.add(c);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    /** POST /api/name, for a logged-in teacher only. */
    public void api(String name, Endpoint endpoint) {
        api.put(name, endpoint);
    }

    /** POST /api/name, without vpsToken. */
    public void open(String name, Endpoint endpoint) {
        api.put(name, endpoint);
        open.add(name);
    }

    /** Any method on an exact path below the root, e.g. "/1/file/ls"; no envelope, no vpsToken check. */
    public void path(String path, Endpoint endpoint) {
        paths.put(path, endpoint);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Request r = new Request(ex, store);
            String path = r.path();
            String name = path.startsWith("/api/") ? path.substring(5) : null;
            Object out;
            try {
                if (name != null && api.containsKey(name)) {
                    out = open.contains(name) || r.user() != null ? api.get(name).handle(r) : Endpoint.expired();
                } else if (paths.containsKey(path)) {
                    out = paths.get(path).handle(r);
                } else if ("GET".equals(r.method()) && store.file(path.substring(1)) != null) {
                    String type = URLConnection.guessContentTypeFromName(path);
                    r.type(type == null ? "application/octet-stream" : type);
                    out = store.file(path.substring(1));
                } else {
                    r.status(404).type("text/plain");
                    out = new byte[0];
                }
            } catch (Exception e) {
                e.printStackTrace();
                r.status(500).type("text/plain;charset=UTF-8");
                out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            }
            byte[] body = out instanceof byte[] ? (byte[]) out : JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", out instanceof byte[] ? r.type : "application/json;charset=UTF-8");
            r.headers.forEach(ex.getResponseHeaders()::set);
            ex.sendResponseHeaders(r.status, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
        } finally {
            ex.close();
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(Integer.getInteger("vps.port", 8765));
        System.out.println("Backend stand-in on http://127.0.0.1:" + s.port() + "/");
    }
}
