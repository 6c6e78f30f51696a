// Stand-in for the app's backend server (shared/API.md): HTTP, JSON envelope and placeholder media.
package qiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class QiServer {
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Api api;
    private final Path clip;
    private String base;

    private QiServer(int port) throws IOException {
        Path catalogue = Path.of(System.getProperty("qiserver.catalogue", "stubs/server/catalogue.json"));
        api = new Api(JsonParser.parseString(Files.readString(catalogue)).getAsJsonObject());
        clip = catalogue.resolveSibling("media/clip.ts");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    public static QiServer start(int port) {
        System.setProperty("java.awt.headless", "true");
        try {
            QiServer s = new QiServer(port);
            s.base = "http://localhost:" + s.http.getAddress().getPort() + "/";
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        QiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("QiServer listening on " + s.base);
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "").trim();
            if (path.startsWith("media/") || path.startsWith("comments/")) {
                media(ex, path);
                return;
            }
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject out = new JsonObject();
            int code = 200;
            try {
                JsonElement parsed = text.isBlank() ? null : JsonParser.parseString(text);
                JsonObject body = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
                JsonObject result;
                synchronized (api) {
                    result = absolute(api.route(path, body, ex.getRequestHeaders().getFirst("api_session"))).getAsJsonObject();
                }
                out.addProperty("status", "success");
                out.add("result", result);
                for (Map.Entry<String, JsonElement> e : result.entrySet())
                    if (!e.getKey().equals("status") && !e.getKey().equals("result") && !e.getKey().equals("error"))
                        out.add(e.getKey(), e.getValue());
            } catch (Api.Err e) {
                code = e.code;
                out = error(code, e.getMessage());
            } catch (com.google.gson.JsonParseException e) {
                code = 400;
                out = error(code, "The request could not be read");
            } catch (RuntimeException e) {
                e.printStackTrace();
                code = 500;
                out = error(code, "The server could not answer: " + e);
            }
            send(ex, code, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject error(int code, String description) {
        JsonObject err = new JsonObject(), out = new JsonObject();
        err.addProperty("code", code);
        err.addProperty("description", description);
        out.addProperty("status", "error");
        out.add("error", err);
        return out;
    }

    /** Relative media and comment paths in an answer become URLs on this server. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            e.getAsJsonObject().entrySet().forEach(x -> o.add(x.getKey(), absolute(x.getValue())));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            e.getAsJsonArray().forEach(x -> a.add(absolute(x)));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("media/") || s.startsWith("comments/")) return new JsonPrimitive(base + s);
        }
        return e;
    }

    private void media(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] avatar;
        synchronized (api) {
            avatar = api.avatars.get(path);
        }
        if (avatar != null) send(ex, 200, "image/png", avatar);
        else if (path.startsWith("comments/"))
            send(ex, 200, "text/html; charset=utf-8", ("<html><body><h3>Comments: " + name + "</h3><p>No comments yet.</p></body></html>").getBytes(StandardCharsets.UTF_8));
        else if (name.endsWith(".png")) send(ex, 200, "image/png", png(name));
        else if (name.endsWith(".wav")) send(ex, 200, "audio/wav", wav());
        else if (name.endsWith(".m3u8"))
            send(ex, 200, "application/vnd.apple.mpegurl", ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:2.0,\n"
                    + name.replace(".m3u8", ".ts") + "\n#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8));
        else if (name.endsWith(".ts")) send(ex, 200, "video/mp2t", Files.readAllBytes(clip));
        else send(ex, 404, "text/plain", ("No such media: " + path).getBytes(StandardCharsets.UTF_8));
    }

    /** A solid-colour image whose colour comes from the name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.55f, 0.85f);
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** One second of silence: 8 kHz, 16-bit, mono PCM. */
    private static byte[] wav() {
        int data = 16000;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + data).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + data).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(data);
        return b.array();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
