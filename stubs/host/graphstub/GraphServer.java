// Small working replacement for Facebook's Graph API (v2.4), which can't be reached here: a JDK
// HTTP server on 127.0.0.1 answering from graph-data.json beside it. Host side only: start()
// also sends the app's https://*.facebook.com requests to it (GraphUrlHandler).
package graphstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphServer {
    /** The system property that holds the replacement's base URL, e.g. http://127.0.0.1:40123. */
    public static final String URL_PROPERTY = "graphstub.url";

    final JSONObject page;
    final Map<String, JSONObject> nodes = new HashMap<>();
    final Map<String, JSONObject> usersByToken = new HashMap<>();

    GraphServer(JSONObject data) throws JSONException {
        page = data.getJSONObject("page");
        nodes.put(page.getString("id"), page);
        JSONArray posts = page.getJSONObject("posts").getJSONArray("data");
        for (int i = 0; i < posts.length(); i++) {
            nodes.put(posts.getJSONObject(i).getString("id"), posts.getJSONObject(i));
        }
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            usersByToken.put((String) user.remove("token"), user);
            nodes.put(user.getString("id"), user);
        }
    }

    /** Starts the replacement once per JVM and sends the app's Facebook requests to it. */
    public static synchronized String start() throws IOException, JSONException {
        if (System.getProperty(URL_PROPERTY) == null) {
            InputStream in = GraphServer.class.getResourceAsStream("graph-data.json");
            GraphServer graph = new GraphServer(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", graph::handle);
            server.start();
            System.setProperty(URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        }
        GraphUrlHandler.install();
        return System.getProperty(URL_PROPERTY);
    }

    /**
     * Every HTTP method is answered as a GET here. A POST to /{id}/comments lists comments and
     * stores nothing, whereas Graph would create the comment and return its id.
     */
    void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json";
        byte[] body;
        try {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            // the SDK sends /v2.4/<path>, and "/" + id gives a doubled slash
            String path = exchange.getRequestURI().getPath().replaceFirst("^/v\\d+\\.\\d+", "").replaceAll("/+", "/");
            String[] parts = path.substring(1).split("/");
            JSONObject answer;
            if (parts.length == 2 && (parts[1].equals("picture") || parts[1].endsWith(".png"))) {
                type = "image/png";
                answer = null;
            } else if (parts.length == 1 && parts[0].equals("me")) {
                JSONObject user = usersByToken.get(query.get("access_token"));
                answer = user == null ? error("Invalid OAuth access token.", "OAuthException", 190) : select(user, query.get("fields"));
            } else if (parts.length == 2 && parts[1].equals("comments") && nodes.containsKey(parts[0])) {
                answer = comments(parts[0], query);
            } else if (parts.length == 1 && nodes.containsKey(parts[0])) {
                answer = select(nodes.get(parts[0]), query.get("fields"));
            } else {
                answer = error("Unsupported get request.", "GraphMethodException", 100);
            }
            if (answer == null) {
                body = picture(path, query);
            } else {
                status = answer.has("error") ? 400 : 200;
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException e) {
            status = 500;
            body = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The next "limit" comments of a post after the "after" cursor, with paging. */
    JSONObject comments(String postId, Map<String, String> query) throws JSONException {
        JSONObject edge = nodes.get(postId).optJSONObject("comments");
        JSONArray all = edge == null ? new JSONArray() : edge.getJSONArray("data");
        // The cursor here is a plain row index, where Graph's cursors are opaque strings. For
        // example, after=20 with limit=20 returns rows 20 to 39, and "after" becomes "40".
        int start = query.containsKey("after") ? Integer.parseInt(query.get("after")) : 0;
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 25;
        int end = Math.min(all.length(), start + limit);
        JSONArray data = new JSONArray();
        for (int i = start; i < end; i++) {
            data.put(select(all.getJSONObject(i), query.get("fields")));
        }
        JSONObject paging = new JSONObject().put("cursors", new JSONObject().put("before", String.valueOf(start)).put("after", String.valueOf(end)));
        if (end < all.length()) {
            // the SDK uses "next" as it stands, so it carries every parameter of this request
            StringBuilder next = new StringBuilder("https://graph.facebook.com/v2.4/" + postId + "/comments?");
            query.put("after", String.valueOf(end));
            for (Map.Entry<String, String> parameter : query.entrySet()) {
                next.append(parameter.getKey()).append('=').append(URLEncoder.encode(parameter.getValue(), StandardCharsets.UTF_8)).append('&');
            }
            paging.put("next", next.substring(0, next.length() - 1));
        }
        return new JSONObject().put("data", data).put("paging", paging);
    }

    /**
     * Keeps the fields that the request names, as Graph does: "name,posts.limit(2){id,likes.summary(true)}".
     * An edge ({"data": [...]}) takes limit(n) and summary(true); a nested list applies to its items.
     */
    static JSONObject select(JSONObject node, String fields) throws JSONException {
        if (fields == null) return node;
        JSONObject out = new JSONObject();
        if (node.has("id")) out.put("id", node.get("id"));
        for (String field : splitTopLevel(fields)) {
            int brace = field.indexOf('{');
            String head = brace < 0 ? field : field.substring(0, brace);
            String nested = brace < 0 ? null : field.substring(brace + 1, field.lastIndexOf('}'));
            String[] modifiers = head.split("\\.");
            Object value = node.opt(modifiers[0]);
            if (value instanceof JSONObject && ((JSONObject) value).opt("data") instanceof JSONArray) {
                JSONArray items = ((JSONObject) value).getJSONArray("data");
                JSONObject edge = new JSONObject();
                JSONArray kept = new JSONArray();
                int limit = items.length();
                for (String modifier : modifiers) {
                    if (modifier.startsWith("limit(")) limit = Math.min(limit, Integer.parseInt(modifier.substring(6, modifier.length() - 1)));
                    if (modifier.equals("summary(true)")) edge.put("summary", new JSONObject().put("total_count", items.length()));
                }
                for (int i = 0; i < limit; i++) {
                    kept.put(select(items.getJSONObject(i), nested));
                }
                // Nested edges get no paging object here, unlike Graph's.
                out.put(modifiers[0], edge.put("data", kept));
            } else if (value instanceof JSONObject) {
                out.put(modifiers[0], select((JSONObject) value, nested));
            } else if (value != null) {
                out.put(modifiers[0], value);
            }
        }
        return out;
    }

    static Iterable<String> splitTopLevel(String fields) {
        java.util.List<String> parts = new java.util.ArrayList<>();
        int depth = 0, start = 0;
        for (int i = 0; i < fields.length(); i++) {
            char c = fields.charAt(i);
            if (c == '{') depth++;
            if (c == '}') depth--;
            if (c == ',' && depth == 0) {
                parts.add(fields.substring(start, i).trim());
                start = i + 1;
            }
        }
        parts.add(fields.substring(start).trim());
        return parts;
    }

    static JSONObject error(String message, String type, int code) throws JSONException {
        return new JSONObject().put("error", new JSONObject().put("message", message).put("type", type).put("code", code));
    }

    static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    /**
     * A placeholder PNG of the asked width and height (Graph's /{id}/picture?width=&height=, and
     * the data's /{id}/name.png image files), one colour per picture.
     */
    static byte[] picture(String id, Map<String, String> query) throws IOException {
        // Graph answers /picture by default with a redirect to a stored image. Here the PNG bytes
        // come back directly, in one colour seeded by the path: width=40&height=20 gives 40 by 20,
        // each side defaults to 50 and is capped at 2000.
        int width = Math.min(2000, Integer.parseInt(query.getOrDefault("width", "50")));
        int height = Math.min(2000, Integer.parseInt(query.getOrDefault("height", "50")));
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(new Random(id.hashCode()).nextFloat(), 0.5f, 0.8f);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
