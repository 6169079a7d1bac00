// Stand-in for the app's backend, which cannot be had: a small local HTTP server that answers the
// app's /api/method/<path> calls from its own in-memory state (seeded from stubs/server/seed.json).
// It is not part of the app and is never shipped with it.
package server;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Starts the stand-in server on 127.0.0.1. {@code main} takes the port as args[0] (0 = any free
 * port); tests use {@link #start(int)}, {@link #port()}, {@link #stop()} and the test-only setters.
 */
public final class StubServer {

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Api api;
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> lastHeaders = new ConcurrentHashMap<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        String base = "http://127.0.0.1:" + http.getAddress().getPort();
        api = new Api(base, Paths.get(System.getProperty("sbhy.seed", "stubs/server/seed.json")));
        http.createContext("/api/method/", this::onApi);
        http.createContext("/img/", this::onImage);
        http.createContext("/upload/", this::onUpload);
        http.createContext("/album/", this::onAlbum);
        http.setExecutor(pool);
        http.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Test only: marks a user as a paid member (is_member / is_vip 1) or back to unpaid. */
    public void setMember(String userId, boolean paid) {
        api.setMember(userId, paid);
    }

    /** Test only: marks a user's guarantee as paid (guarantee_status "1") or back to unpaid. */
    public void setGuarantee(String userId, boolean paid) {
        api.setGuarantee(userId, paid);
    }

    /** Test only: the last SMS code sent to a phone (the server log shows it too), or null. */
    public String smsCode(String phone) {
        return api.smsCode(phone);
    }

    /** Test only: the next call of an endpoint (path under /api/method/) is refused with code "1" and this message. */
    public void failNext(String name, String message) {
        api.failNext(name, message);
    }

    /** Test only: the http-* headers of the last call of an endpoint (path under /api/method/), or null. */
    public Map<String, String> lastHeaders(String name) {
        return lastHeaders.get(name);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        Api.log("listening on http://127.0.0.1:" + server.port() + "/api/method/");
    }

    private void onApi(HttpExchange ex) throws IOException {
        try {
            String name = ex.getRequestURI().getPath().substring("/api/method/".length());
            Req req = Req.parse(ex);
            Map<String, String> sent = new java.util.TreeMap<>();
            req.headers.forEach((k, v) -> {
                if (k.toLowerCase().startsWith("http-")) {
                    sent.put(k.toLowerCase(), v.get(0));
                }
            });
            lastHeaders.put(name, sent);
            ObjectNode reply = api.call(name, req);
            Api.log(ex.getRequestMethod() + " " + name + " " + req.params.keySet() + " user=" + req.uid
                    + " -> " + reply.path("code").asText() + " " + reply.path("message").asText());
            send(ex, 200, "application/json;charset=utf-8", Api.M.writeValueAsBytes(reply));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** /img/<name>.png: a small solid-colour PNG whose colour comes from the name. */
    private void onImage(HttpExchange ex) throws IOException {
        try {
            String name = ex.getRequestURI().getPath().substring("/img/".length());
            send(ex, 200, "image/png", images.computeIfAbsent(name, n -> png(colour(n), 64, 64)));
        } finally {
            ex.close();
        }
    }

    /** /upload/<name>: a file that came in with a multipart request. */
    private void onUpload(HttpExchange ex) throws IOException {
        try {
            byte[] data = api.uploads.get(ex.getRequestURI().getPath().substring("/upload/".length()));
            if (data == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "image/png", data);
            }
        } finally {
            ex.close();
        }
    }

    /** /album/<id>: an album of the outside album site (seed "albums") as the bare list of its goods. */
    private void onAlbum(HttpExchange ex) throws IOException {
        try {
            ObjectNode album = api.find("albums", ex.getRequestURI().getPath().substring("/album/".length()));
            if (album == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json;charset=utf-8", Api.M.writeValueAsBytes(album.get("goods")));
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static int colour(String name) {
        int h = name.hashCode() * 0x9E3779B1;
        return ((96 + (h >>> 25)) << 16) | ((96 + ((h >>> 17) & 0x7f)) << 8) | (96 + ((h >>> 9) & 0x7f));
    }

    /** Encodes a w x h RGB PNG of one colour (no image library needed). */
    static byte[] png(int rgb, int w, int h) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        z.write(rgb >> 16);
                        z.write(rgb >> 8);
                        z.write(rgb);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
