// Stand-in for the app's content server (the catalog behind com.bralerix.request.RequestManager): a small
// HTTP server on the loopback address serving the data files under stubs/data. Used by the tests and the start.
//
//   GET /api/<collection>        {"errorCode":0,"errorMsg":"ok","data":{"<listField>":[...]}} from
//                                 <data>/<collection>.json, a file {"list":"<listField>","items":[{...},...]}.
//                                 Each query parameter but page/size keeps the items whose field of that name
//                                 equals its value (as a string; an empty value keeps all); page (1-based) and
//                                 size then page the list.
//   GET /api/<collection>/<key>  {"errorCode":0,"errorMsg":"ok","data":{the item whose "key" or "id" is key}}
//   GET /files/<name>            <data>/files/<name>, with Content-Length
// Anything else, or a missing item or file: 404. String values "/files/..." in the data are answered as
// absolute URLs of this server.
//
// Run on its own: java contentserver.ContentServer <port> [data dir, default stubs/data]
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * It is started once with start and then used through port, baseUrl and stop. Each request is
 * routed by handle on a thread of the server's pool, and the data files are read again for every
 * request, so edits under the data folder show up without a restart.
 */
public final class ContentServer {
    private final File dataDir;
    /**
     * Null until start runs; port, baseUrl and stop dereference it, so they may only be called
     * after start.
     */
    private HttpServer server;

    public ContentServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts listening on {@code port} of the loopback address (0: any free port). */
    public ContentServer start(int port) throws IOException {
        // A backlog of 0 lets the system pick its default queue length.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // A cached pool gives concurrent requests their own threads; without an executor
        // HttpServer would answer them one at a time on its dispatcher thread.
        server.setExecutor(Executors.newCachedThreadPool());
        // One root context receives every path, and handle does all the routing.
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public int port() {
        // When start was given port 0, this reports the port the system actually chose.
        return server.getAddress().getPort();
    }

    /** "http://<loopback>:<port>/" */
    public String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + port() + "/";
    }

    public void stop() {
        // Delay 0 closes the listener at once, without waiting for exchanges in progress; the pool
        // is shut down separately because HttpServer.stop leaves a caller-supplied executor
        // running.
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            // Splitting keeps the leading empty part and drops trailing ones, so "/api/themes/abc"
            // gives ["", "api", "themes", "abc"] (length 4), while "/files/a.png" and
            // "/api/themes/" both give length 3.
            String[] path = exchange.getRequestURI().getPath().split("/");
            // Any method but GET, and paths with fewer than two segments such as "/" or "/api",
            // get an empty 404.
            if (!"GET".equals(exchange.getRequestMethod()) || path.length < 3) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else if (path[1].equals("files") && path.length == 3) {
                sendFile(exchange, path[2]);
            } else if (path[1].equals("api") && path.length == 3) {
                sendList(exchange, path[2]);
            } else if (path[1].equals("api") && path.length == 4) {
                sendItem(exchange, path[2], path[3]);
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } finally {
            // Closing in finally releases the exchange even when a handler throws, for example on
            // a non-numeric size.
            exchange.close();
        }
    }

    /**
     * Returns null when the name starts with a dot or no such file exists; both callers turn that
     * into a 404.
     */
    private JsonObject collection(String name) throws IOException {
        File file = new File(dataDir, name + ".json");
        if (name.startsWith(".") || !file.isFile()) {
            return null;
        }
        // The file is parsed anew on each call, and a file whose top level is not an object makes
        // getAsJsonObject throw.
        return JsonParser.parseString(Files.readString(file.toPath())).getAsJsonObject();
    }

    private void sendList(HttpExchange exchange, String name) throws IOException {
        JsonObject collection = collection(name);
        if (collection == null) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JsonArray found = new JsonArray();
        // Filtering runs before paging, so pages count only the matching items.
        for (JsonElement item : collection.getAsJsonArray("items")) {
            if (matches(item.getAsJsonObject(), query)) {
                found.add(item);
            }
        }
        JsonArray list = found;
        // With 25 matches, page=2&size=10 gives indexes 10 to 19 and page=3 gives 20 to 24. Size
        // alone gives the first page. Page alone takes the size to be all matches, so page=1
        // returns everything and page=2 returns nothing.
        if (query.containsKey("page") || query.containsKey("size")) {
            int size = query.containsKey("size") ? Integer.parseInt(query.get("size")) : found.size();
            int page = query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1;
            list = new JsonArray();
            // The i >= 0 test makes page 0 or a negative page give an empty list instead of
            // reading below index zero.
            for (int i = (page - 1) * size; i >= 0 && i < page * size && i < found.size(); i++) {
                list.add(found.get(i));
            }
        }
        JsonObject data = new JsonObject();
        // The list is placed under the field named by the file's "list" entry, so "list":"themes"
        // yields data.themes.
        data.add(collection.get("list").getAsString(), list);
        sendJson(exchange, data);
    }

    /**
     * An item passes only if its field equals every non-empty filter other than page and size,
     * compared as strings. A missing field, an object, an array or JSON null fails, so
     * "?type=2&name=" keeps items whose type is 2 or "2" and ignores name.
     */
    private static boolean matches(JsonObject item, Map<String, String> query) {
        for (Map.Entry<String, String> filter : query.entrySet()) {
            String field = filter.getKey();
            if (field.equals("page") || field.equals("size") || filter.getValue().isEmpty()) {
                continue;
            }
            JsonElement value = item.get(field);
            if (value == null || !value.isJsonPrimitive() || !value.getAsString().equals(filter.getValue())) {
                return false;
            }
        }
        return true;
    }

    private void sendItem(HttpExchange exchange, String name, String key) throws IOException {
        JsonObject collection = collection(name);
        if (collection != null) {
            for (JsonElement element : collection.getAsJsonArray("items")) {
                JsonObject item = element.getAsJsonObject();
                // "key" wins over "id": an item that has a key is matched only by its key. The
                // first matching item is the one returned.
                JsonElement id = item.has("key") ? item.get("key") : item.get("id");
                if (id != null && id.getAsString().equals(key)) {
                    sendJson(exchange, item);
                    return;
                }
            }
        }
        // Reached both for an unknown collection and when no item matches.
        send(exchange, 404, "text/plain", new byte[0]);
    }

    private void sendFile(HttpExchange exchange, String name) throws IOException {
        // getPath has already percent-decoded the name, and the file is looked up in the files
        // subfolder of the data directory.
        File file = new File(new File(dataDir, "files"), name);
        if (name.startsWith(".") || !file.isFile()) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        // A length of -1 tells HttpServer that no body follows, so an empty file is answered with
        // headers only; passing 0 would instead select chunked encoding.
        exchange.sendResponseHeaders(200, file.length() == 0 ? -1 : file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    private void sendJson(HttpExchange exchange, JsonElement data) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", 0);
        answer.addProperty("errorMsg", "ok");
        // Rewriting on the way out lets the data files hold server-relative "/files/" paths
        // whatever port the server gets.
        answer.add("data", absoluteUrls(data));
        send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A copy of {@code element} with each "/files/..." string made an absolute URL of this server. */
    private JsonElement absoluteUrls(JsonElement element) {
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                copy.add(entry.getKey(), absoluteUrls(entry.getValue()));
            }
            return copy;
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                copy.add(absoluteUrls(item));
            }
            return copy;
        }
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
                && element.getAsString().startsWith("/files/")) {
            return new JsonPrimitive(baseUrl() + element.getAsString().substring(1));
        }
        // Numbers, booleans, nulls and other strings are returned as the same element.
        return element;
    }

    /**
     * A null query gives an empty map. A later repeat of a name overwrites the earlier value, a
     * name without "=" maps to "", and parts with an empty name (from "&&" or "=x") are dropped,
     * so "type=2&type=3&tag" gives type→3 and tag→"".
     */
    private static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                if (!name.isEmpty()) {
                    // URLDecoder also turns "+" into a space.
                    query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // The same -1 rule as in sendFile applies: empty bodies, such as the 404s, send headers
        // only, and no body stream is then written.
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        // args[0], the port, is required; the data folder defaults to stubs/data relative to the
        // working directory.
        File data = new File(args.length > 1 ? args[1] : "stubs/data");
        ContentServer server = new ContentServer(data).start(Integer.parseInt(args[0]));
        // The server's non-daemon threads keep the process running after main returns.
        System.out.println("Content server on " + server.baseUrl() + " serving " + data.getAbsolutePath());
    }
}
