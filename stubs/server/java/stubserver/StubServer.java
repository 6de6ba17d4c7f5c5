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
}
