/*
 * Stand-in for the three servers the app talks to, which can't be had here (README names it):
 * - the app's own server (ApiFXConstants.newUrl): agreement addresses, the update config and
 *   feedback, from the data files in stubs/server/data; feedback is stored in a file; the update
 *   packages of data/download at /download/<name>;
 * - the joke server (ApiFXConstants.BaseJiSuUrl, xiaohua/pic): pages the jokes of its data file;
 * - the image server (https://visual.volcengineapi.com/), a renderer, so a plain stand-in: it checks
 *   the request's signature with the configured key pair and answers with a picture made from the
 *   uploaded one.
 * Each host listens on the address that the JVM's hosts file gives it (stubs/server/hosts, set with
 * -Djdk.net.hosts.file) on its URL's port; the https ones serve the certificate of the key store
 * that the JVM trusts (-Djavax.net.ssl.trustStore, made by the build). So the app's own addresses
 * reach this program without a change to its code.
 */
package standin.server;

import com.gm.clear.ease.api.ApiFXConstantsKt;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServers {
    private static final Gson GSON = new Gson();
    private final File data;
    private final File store;
    private final List<HttpServer> servers = new ArrayList<>();

    /** data: the folder of data files (stubs/server/data); store: where feedback is kept. */
    public StandInServers(File data, File store) {
        this.data = data;
        this.store = store;
    }

    public StandInServers start() throws Exception {
        handle(serve(ApiFXConstantsKt.newUrl, "/ntyyap/agmbrv/", this::app), "/download/", this::download);
        serve(ApiFXConstantsKt.BaseJiSuUrl, "/xiaohua/pic", this::jokes);
        serve("https://visual.volcengineapi.com/", "/", this::image);
        return this;
    }

    public void stop() {
        for (HttpServer server : servers) server.stop(0);
        servers.clear();
    }

    /** The stored feedback, oldest first. */
    public List<JsonObject> feedback() throws IOException {
        List<JsonObject> list = new ArrayList<>();
        File file = new File(store, "feedback.jsonl");
        if (file.exists()) {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                list.add(JsonParser.parseString(line).getAsJsonObject());
            }
        }
        return list;
    }

    private interface Handler {
        void handle(HttpExchange exchange, String path, String body) throws Exception;
    }

    private HttpServer serve(String url, String context, Handler handler) throws Exception {
        URI uri = URI.create(url);
        boolean https = uri.getScheme().equals("https");
        int port = uri.getPort() != -1 ? uri.getPort() : https ? 443 : 80;
        InetSocketAddress address = new InetSocketAddress(InetAddress.getByName(uri.getHost()), port);
        HttpServer server;
        if (https) {
            HttpsServer httpsServer = HttpsServer.create(address, 0);
            httpsServer.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            server = httpsServer;
        } else {
            server = HttpServer.create(address, 0);
        }
        handle(server, context, handler);
        server.start();
        servers.add(server);
        return server;
    }

    private static void handle(HttpServer server, String context, Handler handler) {
        server.createContext(context, exchange -> {
            try {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                handler.handle(exchange, exchange.getRequestURI().getPath().substring(context.length()), body);
            } catch (Exception e) {
                JsonObject error = new JsonObject();
                error.addProperty("code", 500);
                error.addProperty("message", String.valueOf(e));
                reply(exchange, 500, error);
            } finally {
                exchange.close();
            }
        });
    }

    /** The certificate and key of the key store that the JVM trusts. */
    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        // The first provider's TLS: under Robolectric that is Conscrypt, which also breaks the JDK's
        // own TLS once it has been installed.
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    // ---- the app's server ----

    private void app(HttpExchange exchange, String path, String body) throws Exception {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("message", "success");
        switch (path) {
            case "protocol/config/getConfig.json":
                answer.add("data", read("agreements.json"));
                break;
            case "configInfo/list.json":
                answer.add("data", config(JsonParser.parseString(body).getAsJsonObject()));
                break;
            case "feedback/add.json":
                JsonObject feedback = JsonParser.parseString(body).getAsJsonObject();
                if (blank(feedback, "content") || blank(feedback, "contactInformation")) {
                    answer.addProperty("code", 400);
                    answer.addProperty("message", "反馈内容和联系方式不能为空");
                    break;
                }
                feedback.addProperty("createTime", System.currentTimeMillis());
                store.mkdirs();
                Files.write(new File(store, "feedback.jsonl").toPath(),
                        (feedback + "\n").getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                answer.addProperty("data", "提交成功，感谢您的反馈");
                break;
            default:
                answer.addProperty("code", 404);
                answer.addProperty("message", "no such interface: " + path);
        }
        reply(exchange, 200, answer);
    }

    /** GET /download/<name>: the file of that name in data/download, else 404. */
    private void download(HttpExchange exchange, String name, String body) throws Exception {
        File file = new File(data, "download/" + name);
        if (name.contains("/") || !file.isFile()) {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 404);
            answer.addProperty("message", "no such file: " + name);
            reply(exchange, 404, answer);
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The first config of the request's key whose channel is the request's or not given; its
     *  configValue goes out as a JSON string, as the app reads it. */
    private JsonElement config(JsonObject request) throws IOException {
        for (JsonElement element : read("configs.json").getAsJsonArray()) {
            JsonObject config = element.getAsJsonObject().deepCopy();
            if (!text(config, "configKey").equals(text(request, "configKey"))) continue;
            if (!blank(config, "channelName") && !text(config, "channelName").equals(text(request, "channelName"))) continue;
            config.addProperty("configValue", config.get("configValue").toString());
            return config;
        }
        return null;
    }

    // ---- the joke server ----

    private void jokes(HttpExchange exchange, String path, String body) throws Exception {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JsonObject answer = new JsonObject();
        // The app key: the same setting as the app's withAppKey; none set refuses every request.
        String appKey = System.getProperty("jisu.appkey");
        if (appKey == null || !appKey.equals(query.get("appkey"))) {
            answer.addProperty("status", 101);
            answer.addProperty("msg", "appkey错误");
            reply(exchange, 200, answer);
            return;
        }
        int pageNum = Math.max(1, Integer.parseInt(query.getOrDefault("pagenum", "1")));
        int pageSize = Math.max(1, Integer.parseInt(query.getOrDefault("pagesize", "20")));
        List<JsonObject> jokes = new ArrayList<>();
        for (JsonElement joke : read("jokes.json").getAsJsonArray()) jokes.add(joke.getAsJsonObject());
        if ("addtime".equals(query.get("sort"))) {
            jokes.sort(Comparator.comparing((JsonObject joke) -> text(joke, "addtime")).reversed());
        }
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(jokes.size(), pageNum * pageSize); i++) {
            page.add(jokes.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", String.valueOf(jokes.size()));
        result.addProperty("pagenum", String.valueOf(pageNum));
        result.addProperty("pagesize", String.valueOf(pageSize));
        result.add("list", page);
        answer.addProperty("status", 0);
        answer.addProperty("msg", "ok");
        answer.add("result", result);
        reply(exchange, 200, answer);
    }

    // ---- the image server (plain stand-in of a renderer) ----

    private void image(HttpExchange exchange, String path, String body) throws Exception {
        // Every path and query gets the same treatment here, while Volcengine's own API picks the
        // operation from the Action and Version query parameters.
        JsonObject answer = new JsonObject();
        String refused = checkSignature(exchange, body);
        if (refused != null) {
            answer.addProperty("code", "50400");
            answer.addProperty("message", refused);
            reply(exchange, 401, answer);
            return;
        }
        String base64 = query(body).get("image_base64");
        BufferedImage picture = base64 == null ? null
                : ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
        if (picture == null) {
            answer.addProperty("code", "50207");
            answer.addProperty("message", "image_base64 is no picture");
            reply(exchange, 400, answer);
            return;
        }
        // The "rendering": the uploaded picture with its colours cut to four steps a channel.
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                picture.setRGB(x, y, picture.getRGB(x, y) & 0xffc0c0c0 | 0x202020);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        JsonObject result = new JsonObject();
        result.addProperty("image", Base64.getEncoder().encodeToString(png.toByteArray()));
        answer.addProperty("code", "10000");
        answer.addProperty("message", "Success");
        answer.add("data", result);
        reply(exchange, 200, answer);
    }

    /** null when the Authorization header is signed with the configured secret over this request
     *  (HMAC-SHA256, key derived from date, region, service and "request"), else the reason. */
    private static String checkSignature(HttpExchange exchange, String body) throws Exception {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("HMAC-SHA256 ")) return "no signature";
        Map<String, String> parts = new HashMap<>();
        for (String part : authorization.substring("HMAC-SHA256 ".length()).split(",\\s*")) {
            int eq = part.indexOf('=');
            if (eq > 0) parts.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
        }
        String credential = parts.getOrDefault("Credential", "");
        int slash = credential.indexOf('/');
        String accessKey = System.getProperty("hs.accessKey");
        String secretKey = System.getProperty("hs.secretKey");
        if (slash < 0 || accessKey == null || secretKey == null || !credential.substring(0, slash).equals(accessKey)) {
            return "unknown access key";
        }
        String scope = credential.substring(slash + 1);
        String[] scopeParts = scope.split("/");
        String bodyHash = sha256Hex(body.getBytes(StandardCharsets.UTF_8));
        if (scopeParts.length != 4 || !bodyHash.equals(exchange.getRequestHeaders().getFirst("X-Content-Sha256"))) {
            return "body hash mismatch";
        }
        String signedHeaders = parts.getOrDefault("SignedHeaders", "");
        StringBuilder headers = new StringBuilder();
        for (String name : signedHeaders.split(";")) {
            headers.append(name).append(':').append(exchange.getRequestHeaders().getFirst(name)).append('\n');
        }
        String canonical = String.join("\n", exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(),
                exchange.getRequestURI().getRawQuery(), headers, signedHeaders, bodyHash);
        String date = exchange.getRequestHeaders().getFirst("X-Date");
        String toSign = String.join("\n", "HMAC-SHA256", date, scope,
                sha256Hex(canonical.getBytes(StandardCharsets.UTF_8)));
        byte[] key = secretKey.getBytes(StandardCharsets.UTF_8);
        for (String step : scopeParts) key = hmac(key, step);
        return hex(hmac(key, toSign)).equals(parts.get("Signature")) ? null : "signature mismatch";
    }

    private static byte[] hmac(byte[] key, String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String sha256Hex(byte[] bytes) throws Exception {
        return hex(MessageDigest.getInstance("SHA-256").digest(bytes));
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    // ---- helpers ----

    private JsonElement read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8));
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static boolean blank(JsonObject object, String name) {
        return text(object, name).trim().isEmpty();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static void reply(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
