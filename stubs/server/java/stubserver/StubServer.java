package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Stand-in for the SDK's own server, which cannot be had: a small HTTP server on this machine's
 * loopback, at a port chosen when it starts. It answers the SDK's calls from the settings file
 * (stubs/server/settings.json): the token and feature config per device, and the icon images.
 * Request bodies come encoded by the StringCipher stand-in (Base64 of UTF-8) or as plain JSON.
 * Run alone: java stubserver.StubServer [port] [settings.json].
 */
public class StubServer {
    public final JsonObject settings;
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final HttpServer server;

    public StubServer(int port, Path settingsFile) throws IOException {
        settings = JsonParser.parseString(new String(Files.readAllBytes(settingsFile), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/sdk/getToken", json(this::token));
        server.createContext("/icons/", this::icon);
        server.createContext("/", this::page);
        remotePlans(settingsFile);
    }

    public static StubServer start() throws IOException {
        StubServer stub = new StubServer(0, Paths.get("stubs/server/settings.json"));
        stub.server.start();
        return stub;
    }

    /** Base address the SDK's placeholder hosts are pointed at (app.bridge.Hosts). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path settings = Paths.get(args.length > 1 ? args[1] : "stubs/server/settings.json");
        StubServer stub = new StubServer(port, settings);
        stub.server.start();
        System.out.println("stub server at " + stub.baseUrl());
    }

    /** A handler that reads the request JSON and answers JSON. */
    public interface JsonRoute {
        Object answer(JsonObject request) throws Exception;
    }

    public HttpHandler json(JsonRoute route) {
        return exchange -> {
            try {
                JsonObject request = readJson(exchange);
                reply(exchange, 200, "application/json", new Gson().toJson(route.answer(request)).getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        };
    }

    public static JsonObject readJson(HttpExchange exchange) throws IOException {
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
        if (body.isEmpty()) return new JsonObject();
        if (!body.startsWith("{")) {
            body = new String(Base64.getDecoder().decode(body), StandardCharsets.UTF_8);
        }
        JsonElement parsed = JsonParser.parseString(body);
        return parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static JsonObject ok(Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("msg", "ok");
        reply.add("data", new Gson().toJsonTree(data));
        return reply;
    }

    public static JsonObject fail(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }

    /** The device's token; a token is issued per device id (uuid) on first request. */
    private Object token(JsonObject request) {
        if (!request.has("uuid")) return fail(400, "uuid missing");
        String uuid = request.get("uuid").getAsString();
        String token = tokens.computeIfAbsent(uuid, id -> UUID.nameUUIDFromBytes(("token:" + id).getBytes(StandardCharsets.UTF_8)).toString());
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        for (Map.Entry<String, JsonElement> e : settings.getAsJsonObject("features").entrySet()) {
            data.add(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, JsonElement> e : settings.getAsJsonObject("icons").entrySet()) {
            data.add(e.getKey(), e.getValue());
        }
        for (String key : new String[]{"speedDescription", "speedLinkText", "speedLink", "speedScaleBase", "loopMode", "hookConfig", "clicksRatio", "jsCode", "scriptCode"}) {
            if (settings.has(key)) data.add(key, settings.get(key));
        }
        if (settings.has("smallWindowSetting")) {
            data.addProperty("smallWindowSetting", settings.get("smallWindowSetting").toString());
        }
        return ok(data);
    }

    /** A plain square PNG of a colour taken from the icon's name. */
    private void icon(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/icons/".length());
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.55f, 0.85f);
        for (int x = 0; x < 96; x++) {
            for (int y = 0; y < 96; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        reply(exchange, 200, "image/png", out.toByteArray());
    }

    /** Pages the SDK shows in a WebView (guides, previews): a plain page naming what was asked. */
    private void page(HttpExchange exchange) throws IOException {
        String html = "<html><body><h3>" + exchange.getRequestURI().getPath() + "</h3></body></html>";
        reply(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------------------------------------
    // Remote plans (issues 8 and 9): shared plans, their use and rating per device, review codes,
    // publishing with a cover, and the review status of published plans. Plans live in memory,
    // seeded from "plans" in the settings file; "reviewCodes" lists the valid review codes; a
    // "reviews" entry {"<plan id>": {"status": 1 or 2, "reason": "..."}} in the settings file
    // approves or rejects a plan (the file is read again on each list request; an entry takes effect once), as review(...) does.
    // ---------------------------------------------------------------------------------------------
    public static final String ASSISTANT = "/business/assistant/";
    public final Map<String, JsonObject> plans = java.util.Collections.synchronizedMap(new java.util.LinkedHashMap<>());
    /** Use status per device and plan ("uuid|id"): 1 used, 2 rated good, 3 rated bad. */
    public final Map<String, Integer> useStatus = new ConcurrentHashMap<>();
    /** Devices allowed to review plans, until the given time (ms). */
    public final Map<String, Long> reviewers = new ConcurrentHashMap<>();
    public final Map<String, byte[]> covers = new ConcurrentHashMap<>();
    private Path remoteSettingsFile;
    private final Map<String, String> appliedReviews = new ConcurrentHashMap<>();
    private int nextPlanId = 100;

    private void remotePlans(Path settingsFile) {
        remoteSettingsFile = settingsFile;
        resetRemotePlans();
        server.createContext(ASSISTANT + "list", json(request -> planList(request, false)));
        server.createContext(ASSISTANT + "verifyList", json(request -> planList(request, true)));
        server.createContext(ASSISTANT + "use", json(this::use));
        server.createContext(ASSISTANT + "code", json(this::reviewCode));
        server.createContext(ASSISTANT + "publish", json(this::publish));
        server.createContext(ASSISTANT + "publishList", json(this::publishList));
        server.createContext(ASSISTANT + "upload", this::upload);
        server.createContext("/covers/", this::cover);
        server.createContext("/ootssUI/assistant/", this::icon); // the default cover of a plan published without one
    }

    /** Back to the plans of the settings file, with no uses, reviewers or covers. */
    public void resetRemotePlans() {
        plans.clear();
        useStatus.clear();
        reviewers.clear();
        covers.clear();
        appliedReviews.clear();
        if (settings.has("plans")) {
            for (JsonElement seed : settings.getAsJsonArray("plans")) {
                JsonObject plan = seed.getAsJsonObject().deepCopy();
                plans.put(plan.get("id").getAsString(), plan);
            }
        }
    }

    /** Approves (1) or rejects (2, with a reason) a plan, or puts it back to waiting (0). */
    public void review(String id, int status, String reason) {
        JsonObject plan = plans.get(id);
        if (plan == null) return;
        plan.addProperty("status", status);
        plan.addProperty("reason", reason == null ? "" : reason);
    }

    private void applyReviewsFromSettings() throws IOException {
        if (remoteSettingsFile == null || !Files.exists(remoteSettingsFile)) return;
        JsonObject file = JsonParser.parseString(new String(Files.readAllBytes(remoteSettingsFile), StandardCharsets.UTF_8)).getAsJsonObject();
        if (!file.has("reviews")) return;
        for (Map.Entry<String, JsonElement> e : file.getAsJsonObject("reviews").entrySet()) {
            // each entry is applied once, so a plan published again is not rejected again by it
            if (e.getValue().toString().equals(appliedReviews.put(e.getKey(), e.getValue().toString()))) continue;
            JsonObject r = e.getValue().getAsJsonObject();
            review(e.getKey(), r.get("status").getAsInt(), r.has("reason") ? r.get("reason").getAsString() : "");
        }
    }

    private static String text(JsonObject request, String key) {
        return request.has(key) && !request.get(key).isJsonNull() ? request.get(key).getAsString() : "";
    }

    private boolean isReviewer(String uuid) {
        Long until = reviewers.get(uuid);
        return until != null && until > System.currentTimeMillis();
    }

    /** One page of approved plans (or, for reviewers, of plans waiting or rejected). filter 1: this screen's resolution. */
    private Object planList(JsonObject request, boolean verify) throws IOException {
        applyReviewsFromSettings();
        String uuid = text(request, "uuid");
        if (verify && !isReviewer(uuid)) return fail(403, "review not allowed");
        int filter = request.has("filter") ? request.get("filter").getAsInt() : 0;
        int page = request.has("page") ? Math.max(1, request.get("page").getAsInt()) : 1;
        int size = request.has("size") ? request.get("size").getAsInt() : 20;
        java.util.List<JsonObject> matching = new java.util.ArrayList<>();
        synchronized (plans) {
            for (JsonObject plan : plans.values()) {
                int status = plan.get("status").getAsInt();
                if (verify ? status == 1 : status != 1) continue;
                if (filter == 1 && !text(plan, "resolution").equals(text(request, "resolution"))) continue;
                JsonObject item = plan.deepCopy();
                item.addProperty("auditResult", status);
                item.addProperty("useStatus", useStatus.getOrDefault(uuid + "|" + text(plan, "id"), 0));
                matching.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("verify", isReviewer(uuid) ? 1 : 0);
        data.add("list", new Gson().toJsonTree(matching.subList(Math.min(matching.size(), (page - 1) * size), Math.min(matching.size(), page * size))));
        return ok(data);
    }

    /** type 1: the device used the plan; 2 good, 3 bad: once, and only after use. */
    private Object use(JsonObject request) {
        String id = text(request, "id");
        JsonObject plan = plans.get(id);
        if (plan == null) return fail(404, "no such plan");
        String key = text(request, "uuid") + "|" + id;
        int type = request.has("type") ? request.get("type").getAsInt() : 0;
        int current = useStatus.getOrDefault(key, 0);
        if (type == 1) {
            if (current == 0) useStatus.put(key, 1);
            plan.addProperty("useCount", (plan.has("useCount") ? plan.get("useCount").getAsInt() : 0) + 1);
            return ok(null);
        }
        if ((type != 2 && type != 3) || current != 1) return fail(409, current == 0 ? "not used yet" : "already rated");
        useStatus.put(key, type);
        String count = type == 2 ? "goodCount" : "badCount";
        plan.addProperty(count, (plan.has(count) ? plan.get(count).getAsInt() : 0) + 1);
        return ok(null);
    }

    /** A code from the settings lets this device review plans for 24 hours. */
    private Object reviewCode(JsonObject request) {
        String code = text(request, "code");
        if (settings.has("reviewCodes")) {
            for (JsonElement valid : settings.getAsJsonArray("reviewCodes")) {
                if (valid.getAsString().equals(code)) {
                    reviewers.put(text(request, "uuid"), System.currentTimeMillis() + 24L * 3600 * 1000);
                    return ok(null);
                }
            }
        }
        return fail(1, "invalid code");
    }

    /** Stores the plan as waiting for review; publishing again under the same id replaces it. */
    private synchronized Object publish(JsonObject request) {
        String uuid = text(request, "uuid");
        String id = text(request, "id");
        JsonObject old = plans.get(id);
        if (id.isEmpty() || old == null || !uuid.equals(text(old, "owner"))) {
            id = String.valueOf(nextPlanId++);
        }
        JsonObject plan = new JsonObject();
        plan.addProperty("id", id);
        for (String key : new String[]{"title", "author", "described", "cover", "content", "resolution"}) {
            plan.addProperty(key, text(request, key));
        }
        plan.addProperty("publishAt", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        plan.addProperty("owner", uuid);
        plan.addProperty("status", 0);
        plan.addProperty("reason", "");
        plans.put(id, plan);
        JsonObject reply = ok(null);
        reply.addProperty("data", id);
        return reply;
    }

    /** Review state of the plans this device published. */
    private Object publishList(JsonObject request) throws IOException {
        applyReviewsFromSettings();
        String uuid = text(request, "uuid");
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        synchronized (plans) {
            for (JsonObject plan : plans.values()) {
                if (!uuid.equals(text(plan, "owner"))) continue;
                JsonObject item = new JsonObject();
                item.addProperty("id", text(plan, "id"));
                item.addProperty("status", plan.get("status").getAsInt());
                item.addProperty("reason", text(plan, "reason"));
                list.add(item);
            }
        }
        JsonObject reply = ok(null);
        reply.add("data", list);
        return reply;
    }

    /** Multipart upload (boundary from the Content-Type): keeps the "file" part, answers its address. */
    private void upload(HttpExchange exchange) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1);
        byte[] file = null;
        if (at >= 0) {
            for (String part : body.split(java.util.regex.Pattern.quote("--" + type.substring(at + 9)))) {
                int headerEnd = part.indexOf("\r\n\r\n");
                if (headerEnd < 0 || !part.contains("name=\"file\"")) continue;
                String content = part.substring(headerEnd + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                file = content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        if (file == null || file.length == 0) {
            reply(exchange, 200, "application/json", new Gson().toJson(fail(400, "no file")).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = UUID.randomUUID() + ".jpg";
        covers.put(name, file);
        JsonObject answer = ok(null);
        answer.addProperty("data", baseUrl() + "/covers/" + name);
        reply(exchange, 200, "application/json", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private void cover(HttpExchange exchange) throws IOException {
        byte[] image = covers.get(exchange.getRequestURI().getPath().substring("/covers/".length()));
        if (image == null) {
            reply(exchange, 404, "text/plain", new byte[0]);
        } else {
            reply(exchange, 200, "image/jpeg", image);
        }
    }
}
