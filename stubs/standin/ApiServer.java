/*
 * Stand-in for the app's backend, which can't be had: a small in-memory HTTP server on 127.0.0.1
 * (plain JDK HttpServer, JSON through Gson). It keeps what the app sends and answers from what it
 * kept, in the JSON shape of the beans that parse the answers ({"result":0,"msg":"ok",...}).
 * Its address is the app's "api.host" setting (ApiConfig.API_HOST). Routes are grouped by area in
 * the *Routes classes; an unknown path answers 404.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarimex.cowherdhastalk.ApiConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class ApiServer {

    /** Handles one path: returns the JSON answer (a Map), a file's bytes, or null for 404. */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    public final Store store = new Store();
    /** Uploaded files, served back under /files/. */
    public final File filesDir;
    private final Map<String, Route> routes = new HashMap<>();
    private final Gson gson = new Gson();
    private HttpServer http;

    private static ApiServer shared;

    /** The one server of this class loader, started on first use. */
    public static synchronized ApiServer shared() throws IOException {
        if (shared == null) {
            shared = new ApiServer().start();
        }
        return shared;
    }

    public ApiServer() throws IOException {
        filesDir = Files.createTempDirectory("standin-files").toFile();
        registerRoutes();
    }

    /** Empties the store and puts back every area's routes. */
    public void reset() {
        store.clear();
        routes.clear();
        registerRoutes();
    }

    private void registerRoutes() {
        // one class per area of screens
        StartRoutes.register(this);
        HomeRoutes.register(this);
        SocialRoutes.register(this);
        LoginRoutes.register(this);
        ReaderRoutes.register(this);
        RecordRoutes.register(this);
        AuthorRoutes.register(this);
        MakeRoutes.register(this);
        WebRoutes.register(this);
    }

    /** The server's base URL, the app's API host: http://127.0.0.1:port/ */
    public static String baseUrl() {
        return ApiConfig.API_HOST;
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public ApiServer start() throws IOException {
        URI uri = URI.create(baseUrl());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    /** Puts the rows of a JSON file {"table": [rows...]} into the store. */
    @SuppressWarnings("unchecked")
    public void loadSeed(File json) throws IOException {
        try (Reader reader = Files.newBufferedReader(json.toPath(), StandardCharsets.UTF_8)) {
            Map<String, List<Map<String, Object>>> tables = gson.fromJson(reader,
                    new TypeToken<Map<String, List<Map<String, Object>>>>() {}.getType());
            for (Map.Entry<String, List<Map<String, Object>>> table : tables.entrySet()) {
                for (Map<String, Object> row : table.getValue()) {
                    store.insert(table.getKey(), (Map<String, Object>) whole(row));
                }
            }
        }
    }

    /** Gson reads every JSON number as a double: whole ones become longs again. */
    @SuppressWarnings("unchecked")
    private static Object whole(Object value) {
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
            return ((Double) value).longValue();
        }
        if (value instanceof Map) {
            ((Map<String, Object>) value).replaceAll((k, v) -> whole(v));
        } else if (value instanceof List) {
            ((List<Object>) value).replaceAll(ApiServer::whole);
        }
        return value;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        byte[] answer;
        int status = 200;
        try {
            File file = new File(filesDir, path.replaceFirst("^files/", ""));
            if (path.startsWith("files/") && file.isFile()) {
                answer = Files.readAllBytes(file.toPath());
            } else {
                Route route = routes.get(path);
                Request request = new Request(this, path, exchange.getRequestURI().getRawQuery(),
                        exchange.getRequestHeaders(), readAll(exchange.getRequestBody()));
                Object json = route == null ? null : route.handle(request);
                System.out.println("[standin] " + path + " " + request.fields + " -> " + (json == null ? 404 : "ok"));
                if (json == null) {
                    status = 404;
                    answer = "not found".getBytes(StandardCharsets.UTF_8);
                } else if (json instanceof byte[]) {
                    answer = (byte[]) json;
                } else {
                    answer = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the server alone: ApiServer [seed.json] */
    public static void main(String[] args) throws Exception {
        ApiServer server = new ApiServer();
        if (args.length > 0) {
            server.loadSeed(new File(args[0]));
        }
        server.start();
        System.out.println("[standin] listening on " + baseUrl());
    }
}
